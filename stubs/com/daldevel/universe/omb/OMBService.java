/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.daldevel.universe.omb.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloading and installing apps belong to the device: this stand-in keeps the listeners and
 * logs each download it is asked for, and downloads nothing.
 */
public class OMBService extends Service {
    private static final List<DownloadListener> LISTENERS = new ArrayList<>();

    public static void registerListener(DownloadListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterListener(DownloadListener listener) {
        LISTENERS.remove(listener);
    }

    public static void startDownload(Context context, OMBDLManager.DownloadRequest request) {
        Logger.log("download left to the device: " + request.url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface DownloadListener {
        void onDownloadCompleted(String url, String path);

        void onPackageAdded(String packageName);
    }
}
