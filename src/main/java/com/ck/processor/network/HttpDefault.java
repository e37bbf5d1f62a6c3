/*
 * Blocking HTTP helpers built on the Apache HttpClient classes. Every fetch goes through fetchUrl,
 * which fills in a User-Agent header and lets buildRequest choose POST for non-empty form data or
 * GET otherwise. It then runs the request on a fresh client from buildHttpClient, using the given
 * timeout and an optional proxy. fetchHtml and fetchFile accept only status 200 and read the body
 * into a UTF-8 string or a file; fetchJson parses that string. IOExceptions leave through rethrow
 * unchecked, so callers receive them without a throws clause.
 */
package com.ck.processor.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDefault {

	private static final String TAG = "http";
	/**
	 * In milliseconds, used for both the connect timeout and the socket read timeout when the
	 * caller gives none.
	 */
	private static final int DEFAULT_TIMEOUT = 55000;


	/**
	 * A new client is made for every request, so no connection is reused between calls.
	 */
	private static DefaultHttpClient buildHttpClient (String proxy, int timeout) {
		HttpParams params = new BasicHttpParams ();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout (params, timeout);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout (params, timeout);

		DefaultHttpClient httpclient = new DefaultHttpClient (params);
		httpclient.setRedirectHandler (new DefaultRedirectHandler () {
			@Override
			public boolean isRedirectRequested (HttpResponse response,
												HttpContext context) {
				boolean r = super.isRedirectRequested (response, context);
				// When the base handler declines a 301 or 302, this override accepts it, so those
				// redirects are followed for any request method; other status codes keep the base
				// decision.
				if (!r) {
					int i = response.getStatusLine ().getStatusCode ();
					if (301 == i || 302 == i) {
						r = true;
					}
				}
				return r;
			}
		});
		if (proxy != null) {
			// prepare the proxy object.
			String[] parts = proxy.split (":");
			HttpHost httpHost;
			if (parts.length > 1) {
				try {
					int port = Integer.parseInt (parts[1]);
					httpHost = new HttpHost (parts[0], port);
				} catch (NumberFormatException e) {
					httpHost = new HttpHost (parts[0]);
				}
			} else {
				httpHost = new HttpHost (parts[0]);
			}
			httpclient.getParams ().setParameter (ConnRoutePNames.DEFAULT_PROXY,
					httpHost);
		}
		return httpclient;
	}

	private static HttpUriRequest buildRequest (String url,
												Map<String, String> postData, Map<String, String> extraHeader)
			throws UnsupportedEncodingException {
		HttpUriRequest m = null;

		// Null or empty postData means a GET with nothing added to the URL. Otherwise every entry
		// becomes a UTF-8 URL-encoded form field in a POST body.
		if (postData != null && postData.size () != 0) {
			HttpPost p = new HttpPost (url);
			m = p;
			List<NameValuePair> params = new ArrayList<NameValuePair> (
					postData.size ());
			for (Map.Entry<String, String> entry : postData.entrySet ()) {
				params.add (new BasicNameValuePair (entry.getKey (), entry
						.getValue ()));
			}
			p.setEntity (new UrlEncodedFormEntity (params, "utf-8"));
		} else {
			HttpGet g = new HttpGet (url);
			m = g;
		}

		// setHeader replaces an existing value instead of adding another, so each key is sent
		// once.
		if (extraHeader != null) {
			for (Map.Entry<String, String> entry : extraHeader
					.entrySet ()) {
				m.setHeader (entry.getKey (), entry.getValue ());
			}
		}

		return m;
	}

	/**
	 * Copies in 1 KB chunks until the end of the stream and leaves both streams open; callers
	 * close them.
	 */
	private static void copy (InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int byteCount = 0;
		while ((byteCount = input.read (buffer)) != -1) {
			output.write (buffer, 0, byteCount);
		}
	}

	public static void fetchFile (String url, String proxy, File toFile) {

		fetchFile (url, proxy, toFile, DEFAULT_TIMEOUT);
	}

	/**
	 * Any IOException, including a non-200 status or a file that cannot be opened, is rethrown
	 * unchecked. Both streams are closed in finally, even on failure.
	 */
	public static void fetchFile (String url, String proxy, File toFile,
								  int timeout) {
		InputStream is = null;
		OutputStream os = null;
		try {
			try {
				HttpResponse httpResponse = fetchUrl (url, null, null, proxy,
						timeout);
				StatusLine sl = httpResponse.getStatusLine ();
				if (sl.getStatusCode () != 200) {
					if (httpResponse.getEntity () != null) {
						httpResponse.getEntity ().consumeContent ();
					}
					throw new IOException ("Invalid response from server: "
							+ sl.toString ());
				}
				is = httpResponse.getEntity ().getContent ();
				os = new FileOutputStream (toFile);
				copy (is, os);
			} finally {
				if (is != null) {
					is.close ();
				}
				if (os != null) {
					os.close ();
				}
			}
		} catch (IOException e) {
			throw rethrow (e);
		}
	}

	public static String fetchHtml (String url, Map<String, String> postData,
									Map<String, String> extraHeader, String proxy) {

		return fetchHtml (url, postData, extraHeader, proxy, DEFAULT_TIMEOUT);
	}

	/**
	 * Returns the whole body as a UTF-8 string. Any status other than 200, including a redirect
	 * that was not followed, raises an IOException carrying the status line.
	 */
	public static String fetchHtml (String url, Map<String, String> postData,
									Map<String, String> extraHeader, String proxy, int timeout) {
		try {
			HttpResponse httpResponse = fetchUrl (url, postData, extraHeader,
					proxy, timeout);
			StatusLine sl = httpResponse.getStatusLine ();
			if (sl.getStatusCode () != 200) {
				// The body is read to its end so that its connection is released.
				if (httpResponse.getEntity () != null) {
					httpResponse.getEntity ().consumeContent ();
				}
				throw new IOException ("Invalid response from server: "
						+ sl.toString ());
			}
			return getStringBody (httpResponse);
		} catch (IOException e) {
			throw rethrow (e);
		}
	}


	public static JSONObject fetchJson (String url, Map<String, String> postData,
										Map<String, String> extraHeader, String proxy) throws JSONException {
		return fetchJson (url, postData, extraHeader, proxy, DEFAULT_TIMEOUT);
	}

	/**
	 * Throws JSONException when the body is not a JSON object, for example an HTML page served
	 * with status 200.
	 */
	public static JSONObject fetchJson (String url, Map<String, String> postData,
										Map<String, String> extraHeader, String proxy, int timeout) throws JSONException {
		JSONObject json = new JSONObject (fetchHtml (url, postData, extraHeader, proxy, timeout));
		return json;
	}

	private static HttpResponse fetchUrl (String url,
										  Map<String, String> postData, Map<String, String> exHeader,
										  String proxy, int timeout) throws IOException {

		// A caller-supplied header map is changed in place: the User-Agent from the http.agent
		// system property is added to it and stays there for later calls that reuse the map.
		if (exHeader == null) {
			exHeader = new TreeMap<String, String> ();
		}
		if (!exHeader.containsKey ("User-Agent")) {
			exHeader.put ("User-Agent", System
					.getProperty ("http.agent"));
		}
		HttpUriRequest m = buildRequest (url, postData, exHeader);
		DefaultHttpClient httpClient = buildHttpClient (proxy, timeout);
		return httpClient.execute (m);
	}

	/**
	 * Returns the system default proxy as "host:port", or null when ACCESS_NETWORK_STATE is not
	 * granted, there is no active network or no default host is set. A port of 0 or less becomes
	 * 80, so host h with port -1 yields "h:80".
	 */
	public static String getProxy (Context context) {
		final int DEFAULT_HTTP_PORT = 80;
		if (context.checkCallingOrSelfPermission (android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
					.getSystemService (Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo ();
			if (activeNetworkInfo == null) {
				return null;
			}
			String defaultHost = Proxy.getDefaultHost ();
			if (defaultHost == null || defaultHost.trim ().equals ("")) {
				return null;
			}
			int defaultPort = Proxy.getDefaultPort ();
			if (defaultPort <= 0) {
				defaultPort = DEFAULT_HTTP_PORT;
			}
			return defaultHost + ":" + defaultPort;
		}
		return null;
	}

	/**
	 * The bytes are always decoded as UTF-8, whatever charset the response declares.
	 */
	private static String getStringBody (HttpResponse serverResponse) {

		try {
			InputStream content = null;
			try {
				content = serverResponse.getEntity ().getContent ();
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream ();
					copy (content, baos);
					return new String (baos.toByteArray (), "UTF-8");
				} finally {
					if (baos != null) {
						baos.close ();
					}
				}
			} finally {
				if (content != null) {
					content.close ();
				}
			}
		} catch (IOException e) {
			throw rethrow (e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings ("unchecked")
	private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
		// The RuntimeException return type lets callers write throw rethrow(e), so the compiler
		// sees each path end. Because the cast to T is unchecked, the original IOException itself
		// is what propagates.
		throw (T) thrown;
	}
}
