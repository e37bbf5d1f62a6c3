/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.launchminilib.launcher;

import android.content.Context;

import com.daldevel.universe.omb.log.Logger;

/**
 * Mini programs open in another app, which no device here has: never available.
 */
public class MiniProgramLauncherImpl implements MiniProgramLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void launch(Context context, String myAppId, String appId, String path) {
        Logger.log("no app opens mini program " + appId);
    }
}
