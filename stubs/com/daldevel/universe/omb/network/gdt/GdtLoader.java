/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network.gdt;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public interface GdtLoader {
    void load(Context context, Map<String, String> params, LoadCallback callback);

    interface LoadCallback {
        void onLoaded(JSONObject object);

        void onFailed(String message);
    }
}
