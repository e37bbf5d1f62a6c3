/*
 * One configured HTTP call, assembled by Builder around a Request. taste fetches the request's URL
 * with its parameters plus any additional ones and returns the JSON body, blocking the calling
 * thread. tasteLater runs the same call on an AsyncTask and delivers the result to the CallBack,
 * turning any exception into its string form.
 */
package com.ck.processor.network;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FuliSnack {
	private final static String TAG = "wsj";
	private static final boolean DEBUG = true;
	private Request request;
	private final Map<String, String> headers = new HashMap<> ();
	private final Map<String, String> additionalParams = new HashMap<> ();
	/**
	 * In milliseconds, used for both the connect timeout and the read timeout; 50000 unless
	 * Builder.timeout changes it.
	 */
	private int timeout = 50000;
	private CallBack callBack;

	private FuliSnack () {
	}

	/**
	 * Blocks on the network, so it cannot run on the Android main thread. IO failures surface
	 * unchecked from HttpDefault. The headers map is passed as is, so the User-Agent that
	 * HttpDefault adds stays in it.
	 */
	public JSONObject taste () throws JSONException {
		String url = request.getUrl ();
		Map<String, String> params = request.getParams ();
		// Additional params overwrite request params that have the same key. When the request
		// returns null params, they are dropped and the call goes out as a GET.
		if (!additionalParams.isEmpty () && request.getParams () != null) {
			params.putAll (additionalParams);
		}

		return HttpDefault.fetchJson (url, params, headers, null, timeout);

	}

	/**
	 * Without a callback, no request is sent.
	 */
	public void tasteLater () {
		if (callBack != null) {
			createAsyncTask ().execute ();


		}
	}

	private AsyncTask<Void, Void, Object> createAsyncTask () {
		return new AsyncTask<Void, Void, Object> () {
			@Override
			protected Object doInBackground (Void... params) {
				Object r = null;
				try {
					r = taste ();
				} catch (Exception e) {
					// The exception text becomes the result, and onPostExecute passes it to
					// onError on the main thread.
					r = e.toString ();
				}

				return r;
			}

			@Override
			protected void onPostExecute (Object o) {
				if (o instanceof JSONObject) {
					callBack.onResponse ((JSONObject) o);
				} else if (o instanceof String) {
					callBack.onError ((String) o);
				} else {
					callBack.onError ("unknown error");
				}
			}
		};
	}

	public static class Builder {
		private FuliSnack fuliSnack;

		public Builder () {
			this.fuliSnack = new FuliSnack ();
		}

		public Builder request (Request r) {
			this.fuliSnack.request = r;
			return this;
		}

		public Builder header (String key, String value) {
			this.fuliSnack.headers.put (key, value);
			return this;
		}

		public Builder additionalParam (String key, String value) {
			this.fuliSnack.additionalParams.put (key, value);
			return this;
		}

		public Builder timeout (int timeout) {
			this.fuliSnack.timeout = timeout;
			return this;
		}

		public Builder callBack (CallBack r) {
			this.fuliSnack.callBack = r;
			return this;
		}

		/**
		 * Each Builder wraps a single FuliSnack, so build returns the same instance every time,
		 * and later builder calls still change it.
		 */
		public FuliSnack build () {
			if (this.fuliSnack.request == null) {
				throw new RuntimeException ("no request");
			} else {
				return this.fuliSnack;
			}
		}
	}
}
