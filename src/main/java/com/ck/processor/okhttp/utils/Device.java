/*
 * Collects device fields for use as request parameters.
 */
package com.ck.processor.okhttp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class Device {

    /**
     * 每次返回一个新的可修改的 map，调用方会往里加参数
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        // String.valueOf turns a null field into the text "null" rather than storing a null map
        // value.
        info.put("brand", String.valueOf(Build.BRAND));
        info.put("model", String.valueOf(Build.MODEL));
        info.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        info.put("android_id", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        info.put("pkg", context.getPackageName());
        return info;
    }
}
