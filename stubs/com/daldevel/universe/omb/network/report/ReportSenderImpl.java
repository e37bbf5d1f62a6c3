/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb.network.report;

import com.daldevel.universe.omb.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each tracking URL as a GET on a background thread, in order.
 */
public class ReportSenderImpl implements ReportSender {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void send(List<String> urls) {
        final List<String> copy = new ArrayList<>(urls);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : copy) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        Logger.log("report " + url + ": " + connection.getResponseCode());
                        connection.disconnect();
                    } catch (Exception e) {
                        Logger.log("report " + url + " failed: " + e);
                    }
                }
            }
        });
    }
}
