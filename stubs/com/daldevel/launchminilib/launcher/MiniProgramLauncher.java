/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.launchminilib.launcher;

import android.content.Context;

public interface MiniProgramLauncher {
    void init(Context context);

    boolean isAvailable(Context context);

    void launch(Context context, String myAppId, String appId, String path);
}
