/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.omb.component.ali;

import android.net.Uri;

/**
 * App store links of the form aliappstore://download?pkg=PACKAGE.
 */
public class AliUriSpec {
    public static final String SCHEME = "aliappstore";

    public static Uri parseAliAppStoreSpec(String url) {
        return Uri.parse(url);
    }

    public static AppDlParams parseAppDlParams(Uri spec) {
        AppDlParams params = new AppDlParams();
        params.packageName = spec.getQueryParameter("pkg");
        return params;
    }

    public static class AppDlParams {
        public String packageName;
    }
}
