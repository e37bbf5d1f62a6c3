/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.daldevel.universe.omb.network.bzy.BzyAdConfig;
import com.daldevel.universe.omb.network.report.ReportTrackerImpl;

import org.json.JSONObject;

/**
 * Loads one ad for a posid from the bzy ad server off the main thread and answers on the main
 * thread; the loaded ad's show and clicks go to a ReportTrackerImpl made for it.
 */
public class OMBNative {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private Reporter reporter;

    public OMBNative() {
        this(null);
    }

    public OMBNative(Activity activity) {
        this.activity = activity;
    }

    public void load(final String posid, final AdListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = GdtApi.fetchJson(BzyAdConfig.getSharedAdapter().getBaseUrl() + "?posid=" + posid, null, null, null);
                    if (json.optInt("ret", -1) != 0) {
                        answerError(listener, json.optString("msg", "no ad"));
                        return;
                    }
                    final OmbSdkResponse response = OmbSdkResponse.parse(json.getJSONObject("ad"));
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            ReportTrackerImpl tracker = new ReportTrackerImpl(response);
                            tracker.setActivity(activity);
                            reporter = new Reporter(tracker);
                            listener.onLoaded(response);
                        }
                    });
                } catch (Exception e) {
                    answerError(listener, e.toString());
                }
            }
        }).start();
    }

    private static void answerError(final AdListener listener, final String message) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    /**
     * Null until an ad has loaded.
     */
    public Reporter getReporter() {
        return reporter;
    }

    public static class Reporter {
        private final OMBTracker tracker;

        Reporter(OMBTracker tracker) {
            this.tracker = tracker;
        }

        public void reportShow() {
            tracker.onShown();
        }

        public void reportClick(PointF down, PointF up) {
            tracker.onClicked(down, up);
        }
    }

    public interface AdListener {
        void onError(String message);

        void onListLoaded(OmbSdkListResponse response);

        void onLoaded(OmbSdkResponse response);
    }

    public enum Style {
        BANNER, SPLASH
    }
}
