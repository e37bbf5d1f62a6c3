/*
 * Fetches a JSON reply from one URL on a background AsyncTask and passes the result to a
 * LoadCallback on the main thread. The background step returns either the JSONObject or a String
 * message, and onPostExecute routes it to onLoaded or onFailed by its type. GdtClickData then
 * pulls the click id and download link out of a successful reply.
 */
package com.daldevel.universe.omb.network.gdt;

import android.content.Context;
import android.os.AsyncTask;

import com.daldevel.universe.omb.GdtApi;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtClient implements GdtLoader {
    private final String url;

    public class GdtFetchTask extends AsyncTask<Void, Void, Object> {
        private final LoadCallback callback;

        public GdtFetchTask(LoadCallback callback) {
            this.callback = callback;
        }

        /**
         * Returns a JSONObject only on success. Otherwise it returns a String, either a fixed
         * message or the exception text, and onPostExecute uses that type difference to decide
         * which callback to call.
         */
        protected Object request(Void... params) {
            Object result;
            try {
                JSONObject object = GdtApi.fetchJson(GdtClient.this.url, null, null, null);
                result = object;
                // A missing "ret" field reads as -11, so a reply without it is treated as an error
                // just like a nonzero code.
                if (object.optInt("ret", -11) != 0) {
                    result = "gdt ret code error";
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                result = e.toString();
            }
            return result;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null callback or null result does nothing. Results that are neither JSONObject nor
            // String are also dropped without any callback.
            if (this.callback != null && result != null) {
                if (result instanceof JSONObject) {
                    this.callback.onLoaded((JSONObject) result);
                } else if (result instanceof String) {
                    this.callback.onFailed((String) result);
                }
            }
        }
    }

    public static class GdtClickData {
        public String clickId;
        public String downloadUrl;

        /**
         * Reads "clickid" and "dstlink" from the "data" object. If "data" is missing or either
         * field is absent, the exception is caught and null is returned, so callers must check for
         * null.
         */
        public static GdtClickData parse(JSONObject object) {
            try {
                JSONObject data = object.optJSONObject("data");
                GdtClickData gdtClickData = new GdtClickData();
                gdtClickData.clickId = data.getString("clickid");
                gdtClickData.downloadUrl = data.getString("dstlink");
                return gdtClickData;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public GdtClient(String url) {
        this.url = url;
    }

    @Override
    public void load(Context context, Map<String, String> params, LoadCallback callback) {
        new GdtFetchTask(callback).execute();
    }
}
