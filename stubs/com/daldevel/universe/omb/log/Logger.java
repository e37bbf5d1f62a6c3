/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("omb", message);
    }
}
