/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network;

import android.graphics.PointF;

/**
 * The macros of tracking URLs: the tap's points, the event's parameter (a package name) and a
 * string (a click id).
 */
public class UrlMacros {
    public static final String DOWN_X = "__DOWN_X__";
    public static final String DOWN_Y = "__DOWN_Y__";
    public static final String UP_X = "__UP_X__";
    public static final String UP_Y = "__UP_Y__";
    public static final String PARAM = "__PARAM__";
    public static final String STRING = "__CLICK_ID__";

    public static String applyPoints(String url, PointF down, PointF up) {
        return url.replace(DOWN_X, coordinate(down, true)).replace(DOWN_Y, coordinate(down, false))
                .replace(UP_X, coordinate(up, true)).replace(UP_Y, coordinate(up, false));
    }

    public static String applyParam(String url, String param) {
        return url.replace(PARAM, param == null ? "" : param);
    }

    public static String applyString(String url, String string) {
        return url.replace(STRING, string == null ? "" : string);
    }

    /**
     * A point not known is -999.
     */
    private static String coordinate(PointF point, boolean x) {
        return point == null ? "-999" : String.valueOf(Math.round(x ? point.x : point.y));
    }
}
