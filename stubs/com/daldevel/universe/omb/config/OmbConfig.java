/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.config;

import android.content.Context;

public class OmbConfig {
    public final String packageName;

    private OmbConfig(String packageName) {
        this.packageName = packageName;
    }

    public static OmbConfig fromContext(Context context) {
        return new OmbConfig(context.getPackageName());
    }
}
