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

        public GdtFetchTask(LoadCallback loadCallback) {
            this.callback = loadCallback;
        }

        protected Object request(Void... voidArr) {
            Object parse;
            try {
                JSONObject object = GdtApi.fetchJson(GdtClient.this.url, null, null, null);
                parse = object;
                if (object.optInt("ret", -11) != 0) {
                    parse = "gdt ret code error";
                }
            } catch (IOException e) {
                e.printStackTrace();
                parse = e.toString();
            } catch (JSONException e2) {
                e2.printStackTrace();
                parse = e2.toString();
            }
            return parse;
        }

        @Override
        protected Object doInBackground(Void... voidArr) {
            return request(voidArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            if (this.callback != null && obj != null) {
                if (obj instanceof JSONObject) {
                    this.callback.onLoaded((JSONObject) obj);
                } else if (obj instanceof String) {
                    this.callback.onFailed((String) obj);
                }
            }
        }
    }

    public static class GdtClickData {
        public String clickId;
        public String downloadUrl;

        public static GdtClickData parse(JSONObject object) {
            try {
                JSONObject optJSONObject = object.optJSONObject("data");
                String string = optJSONObject.getString("clickid");
                String string2 = optJSONObject.getString("dstlink");
                GdtClickData gdtClickData = new GdtClickData();
                gdtClickData.clickId = string;
                gdtClickData.downloadUrl = string2;
                return gdtClickData;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public GdtClient(String str) {
        this.url = str;
    }

    @Override
    public void load(Context context, Map<String, String> map, LoadCallback loadCallback) {
        new GdtFetchTask(loadCallback).execute(new Void[0]);
    }
}
