/*
 * Public entry point: a lazily created singleton that forwards every IApi call to an ApiOri built
 * in init. It also exposes the timeout and the error codes that ApiOri uses. init must run before
 * any fetch or report, because mApi stays null until then.
 */
package com.ck.processor.report;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class SdkReportUtils implements IApi, IInitial {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile SdkReportUtils INSTANCE = null;

    public static boolean SDBG = false;

    private IApi mApi;

    /**
     * This value is in milliseconds and is used for both the connect and the read timeout.
     */
    static final int TIMEOUT = 10000;

    public static final int ERROR_RESPONSE_FAILED = 500;
    public static final int ERROR_PARSE_JSON = 411;
    public static final int ERROR_URL = 420;
    public static final int ERROR_OPEN_CONNECT = 600;


    public static SdkReportUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (SdkReportUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SdkReportUtils();
                }
            }
        }
        return INSTANCE;
    }


    private SdkReportUtils() {
        super();
    }


    @Override
    public void setDebug(boolean isDebug) {
        SDBG = isDebug;
    }

    @Override
    public void init(Context context) {
        // Each call replaces the previous ApiOri.
        mApi = new ApiOri(context);
    }

    @Override
    public void fetchDgFly(String url, Callback<JSONObject> callback) {
        mApi.fetchDgFly(url, callback);
    }

    @Override
    public void report(String url) {
        mApi.report(url);
    }

    @Override
    public void report(List<String> urls) {
        mApi.report(urls);
    }

    @Override
    public void report(String[] urls) {
        mApi.report(urls);
    }
}
