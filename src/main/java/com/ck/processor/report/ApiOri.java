/*
 * Performs HTTP GET requests on ApiAbs's shared pool. fetchDgFly turns a response into a
 * JSONObject or an error code and passes it to its callback. The report overloads send requests
 * whose bodies are only logged. Public methods return at once, because the network work runs on
 * worker threads, and results reach callbacks on the main thread through ApiAbs. fetchWithUrl and
 * request are synchronized on the instance, so only one request from this object runs at a time.
 */
package com.ck.processor.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiOri extends ApiAbs implements IApi {

    private String TAG = "db_api";

    /**
     * This value is computed once at construction and sent as the User-Agent header on every
     * request.
     */
    private final String defaultUserAgent;
    private Context mContext;

    ApiOri(Context context) {
        super(context);
        defaultUserAgent = getDefaultUserAgent(context);
        mContext = context;
    }

    // Returns the response body, or an error code as a string on failure.
    private synchronized String fetchWithUrl(String httpUrl) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            Log.i(TAG, "Fetch data from url: " + httpUrl);
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(SdkReportUtils.TIMEOUT);
            connection.setConnectTimeout(SdkReportUtils.TIMEOUT);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", defaultUserAgent);
            // Only status 200 counts as success; any other status yields ERROR_RESPONSE_FAILED
            // (500) as text.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                // The body is gathered in 1 KB chunks and decoded by toString() with the platform
                // default charset.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] buf = new byte[1024];
                while ((len = inputStream.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                String result = baos.toString();
                Log.i(TAG, "Fetch data: " + result + " success from url");
                return result;
            } else {
                return String.valueOf(SdkReportUtils.ERROR_RESPONSE_FAILED);
            }
        } catch (IOException e) {
            String errorMsg = "Fetch data from url with error: " + e.getMessage();
            Log.e(TAG, errorMsg);
        } finally {
            // This cleanup runs on success, on a non-200 status and after an exception, so the
            // stream and connection are released before any return.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != connection) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(SdkReportUtils.ERROR_OPEN_CONNECT);
    }

    /**
     * From API 17 the public static WebSettings.getDefaultUserAgent is used. Older versions build
     * WebSettings by reflection with a null WebView, and if that throws, they create a real
     * WebView and read its agent string.
     */
    @SuppressLint("NewApi")
    public static String getDefaultUserAgent(Context context) {
        String userAgentString;
        if (Build.VERSION.SDK_INT >= 17) {
            userAgentString = WebSettings.getDefaultUserAgent(context);
        } else {
            try {
                Constructor<WebSettings> constructor = WebSettings
                        .class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    userAgentString = settings.getUserAgentString();
                } finally {
                    // Accessibility is reset even when newInstance throws.
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                userAgentString = new WebView(context).getSettings().getUserAgentString();
            }
        }
        return userAgentString;
    }

    /**
     * Sends the same GET as fetchWithUrl, but the body is only logged, and nothing is returned to
     * a caller or passed to a callback.
     */
    private synchronized void request(String httpUrl) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            Log.i(TAG, "Request to url: " + httpUrl);
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(SdkReportUtils.TIMEOUT);
            connection.setConnectTimeout(SdkReportUtils.TIMEOUT);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", defaultUserAgent);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] buf = new byte[1024];
                while ((len = inputStream.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                String result = baos.toString();
                Log.d(TAG, "the result of Request the url: " + httpUrl + " success with message: " + result);
            } else {
                Log.e(TAG, "Request to url: " + httpUrl + " had non response from server!");
            }
        } catch (IOException e) {
            String errorMsg = "Fetch data from url: " + httpUrl + " with error: " + e.getMessage();
            Log.e(TAG, errorMsg);
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != connection) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fetchDgFly(final String url, final Callback<JSONObject> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty url skips all work, so the callback is never invoked.
                if (!TextUtils.isEmpty(url)) {
                    String result = fetchWithUrl(url);
                    try {
                        // fetchWithUrl returns error codes as numeric text, so a result that
                        // parses as an integer is treated as a failure code. For example, "600"
                        // gives a failed callback with code 600.
                        int errorCode = Integer.valueOf(result);
                        callback(callback, errorCode);
                    } catch (NumberFormatException notAnErrorCode) {
                        // Any other text must be a JSON object. For example, "{}" succeeds with an
                        // empty JSONObject, while "[1]" fails with ERROR_PARSE_JSON (411).
                        try {
                            JSONObject object = new JSONObject(result);
                            callback(callback, object);
                        } catch (JSONException e) {
                            String userMessage = "Parse online with exception: " + notAnErrorCode.getMessage();
                            Log.e(TAG, userMessage);
                            callback(callback, SdkReportUtils.ERROR_PARSE_JSON);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void report(final String url) {
        // An empty url is rejected before a task is scheduled, whereas fetchDgFly checks on the
        // worker thread.
        if (!TextUtils.isEmpty(url)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    request(url);
                }
            });
        }
    }

    @Override
    public void report(final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            Log.e(TAG, "this report url is null");
        } else {
            // One worker requests every URL in order. A malformed entry only logs its IOException,
            // and the loop moves on to the next URL.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    for (String url : urls) {
                        request(url);
                    }
                }
            });
        }
    }

    @Override
    public void report(final String[] urls) {
        if (urls == null || urls.length == 0) {
            Log.e(TAG, "this report url is null");
        } else {
            // The array overload behaves the same as the list overload.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    for (String url : urls) {
                        request(url);
                    }
                }
            });
        }
    }
}
