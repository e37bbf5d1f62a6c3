/*
 * Loads an image url off the main thread and shows it in an ImageView. display puts resId in at
 * once and calls loadImage, which tags the view with the url and runs fetch on a shared cached
 * thread pool. The result is posted back to the main looper through HANDLER. There the tag is
 * compared again, so only the url most recently asked for a view lands in it.
 */
package com.ck.core_mvp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程下载图片，回到主线程放进 ImageView；取不到时显示给定的资源
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * resId 先占位，下载失败时也留着它
     */
    public static void display(Context context, int resId, String url, ImageView imageView) {
        imageView.setImageResource(resId);
        loadImage(context, resId, url, imageView);
    }

    public static void loadImage(Context context, final int errorId, final String url, final ImageView imageView) {
        // A recycled row may be bound to another url before this load ends: the tag says which is current.
        imageView.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a row loaded with url A and then rebound to B gets A's
                        // result while tagged B, and drops it.
                        if (!TextUtils.equals(url, (String) imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (errorId != 0) {
                            imageView.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        // A null or empty url returns null without opening a connection, so the error resource is
        // shown.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any code but 200 counts as failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream yields null for data it cannot decode, which is then treated like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("ImageLoader", "load " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
