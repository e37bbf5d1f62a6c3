/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad server sends it: the image, how a click is handled and the tracking URLs of
 * each event.
 */
public class OmbSdkResponse {
    public String imageUrl;
    public List<String> showTrackUrls;
    public List<String> clickTrackUrls;
    public List<String> startDownloadTrackUrls;
    public List<String> downloadCompletedTrackUrls;
    public List<String> installedTrackUrls;
    public List<String> activeTrackUrls;
    private AdInfo adInfo;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public static OmbSdkResponse parse(JSONObject ad) {
        OmbSdkResponse response = new OmbSdkResponse();
        response.imageUrl = ad.optString("image_url");
        response.showTrackUrls = urls(ad, "show_urls");
        response.clickTrackUrls = urls(ad, "click_urls");
        response.startDownloadTrackUrls = urls(ad, "start_download_urls");
        response.downloadCompletedTrackUrls = urls(ad, "download_completed_urls");
        response.installedTrackUrls = urls(ad, "installed_urls");
        response.activeTrackUrls = urls(ad, "active_urls");
        AdInfo info = new AdInfo();
        info.dur = ad.optLong("dur", 5000);
        info.ci = ad.optInt("ci");
        info.interactionType = ad.optString("interaction_type");
        info.dplnk = ad.optString("dplnk");
        info.downUrl = ad.optString("down_url");
        info.lMyAppId = ad.optString("l_my_app_id");
        info.lAppId = ad.optString("l_app_id");
        info.lWeb = ad.optString("l_web");
        response.adInfo = info;
        return response;
    }

    private static List<String> urls(JSONObject ad, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = ad.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static class AdInfo {
        private long dur;
        private int ci;
        private String interactionType;
        private String dplnk;
        private String downUrl;
        private String lMyAppId;
        private String lAppId;
        private String lWeb;

        /**
         * How long the ad shows, in milliseconds.
         */
        public long getDur() {
            return dur;
        }

        /**
         * 1: ask before installing an app ad.
         */
        public int getCi() {
            return ci;
        }

        public String getInteractionType() {
            return interactionType;
        }

        public String getDplnk() {
            return dplnk;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getlMyAppId() {
            return lMyAppId;
        }

        public String getlAppId() {
            return lAppId;
        }

        public String getlWeb() {
            return lWeb;
        }
    }
}
