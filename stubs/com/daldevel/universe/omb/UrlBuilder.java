/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

import android.content.Context;

public class UrlBuilder {

    /**
     * The ad server: the system property ck.host when it is set, without its trailing slash.
     */
    public static String getHost(Context context) {
        String host = System.getProperty("ck.host", "http://203.0.113.1:7701/");
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
