/*
 * Process-wide singleton that sends GET requests with OkHttp and parses the JSON answers with
 * Gson. initRequest must run first, as it builds the client with 10 s connect and read timeouts.
 * getRequest then adds each parameter to the url query and enqueues the call. However the call
 * ends, the outcome is posted to the main looper, either as onSuccess or through fail as
 * onFailure.
 */
package com.ck.processor.okhttp.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ck.processor.okhttp.exception.OkHttpException;
import com.ck.processor.okhttp.listener.DisposeDataListener;
import com.ck.processor.okhttp.request.RequestParams;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonRequestManager {
    private static final CommonRequestManager INSTANCE = new CommonRequestManager();

    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static CommonRequestManager getInstance() {
        return INSTANCE;
    }

    private CommonRequestManager() {
    }

    public void initRequest(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * GET url?params，把 JSON 应答转成 clazz；结果在主线程回调
     */
    public <T> void getRequest(String url, RequestParams params, final DisposeDataListener<T> listener, final Class<T> clazz) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // params must not be null; an empty map sends the url unchanged, and the query follows the
        // map's iteration order.
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors such as timeouts or refused connections arrive here on an OkHttp
                // thread.
                fail(listener, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only 2xx codes pass; for example, a 404 answer reports "HTTP 404".
                    if (!response.isSuccessful()) {
                        fail(listener, "HTTP " + response.code());
                        return;
                    }
                    // Gson returns null for an empty body, which is handled below; malformed JSON
                    // throws and is caught as a failure.
                    final T data = gson.fromJson(response.body().string(), clazz);
                    if (data == null) {
                        fail(listener, "empty body");
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    fail(listener, String.valueOf(e));
                } finally {
                    // The response is closed on every path so its connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * Posting makes failures, like successes, reach the listener on the main thread.
     */
    private void fail(final DisposeDataListener<?> listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new OkHttpException(message));
            }
        });
    }
}
