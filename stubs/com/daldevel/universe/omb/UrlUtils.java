/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.daldevel.universe.omb.log.Logger;
import com.omb.component.ali.AliUriSpec;

import java.io.File;

public class UrlUtils {

    public static boolean isAliAppStoreUrl(String url) {
        return url != null && url.startsWith(AliUriSpec.SCHEME + ":");
    }

    public static String getApkPackageName(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info == null ? null : info.packageName;
    }

    /**
     * Installing belongs to the device: the stand-in only logs it.
     */
    public static void installApk(Context context, File apk) {
        Logger.log("install left to the device: " + apk);
    }

    /**
     * 1 on WiFi, 0 otherwise.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * Opens the link when an installed app handles it.
     */
    public static boolean openDeepLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
