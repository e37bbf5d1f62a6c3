/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

import android.content.Context;

import com.daldevel.universe.omb.config.OmbConfig;
import com.daldevel.universe.omb.log.Logger;

public class OmbSdk {

    public static void init(Context context, OmbConfig config) {
        ContextHolder.setContext(context.getApplicationContext());
        Logger.log("init for " + config.packageName);
    }
}
