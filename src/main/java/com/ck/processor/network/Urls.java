package com.ck.processor.network;

import android.content.Context;

import com.ck.processor.Common;

/**
 * 服务端地址，都在 Common.HOST_RELEASH 配置的主机上
 */
public class Urls {

    public static String getHost(Context context) {
        String host = Common.HOST_RELEASH;
        // Only one slash is dropped, so "h//" becomes "h/".
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String index(Context context) {
        return getHost(context) + "/index.php";
    }

    public static String dgFly(Context context) {
        return getHost(context) + "/dg_fly.php";
    }
}
