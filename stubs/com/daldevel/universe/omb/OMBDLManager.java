/*
 * Stand-in for the ad SDK (com.daldevel.universe.omb), which can't be had: only the members that
 * this app and the SDK code in src/main call, written from those callers.
 */
package com.daldevel.universe.omb;

public class OMBDLManager {

    public static class DownloadRequest {
        public final OmbSdkResponse response;
        public final String url;

        private DownloadRequest(OmbSdkResponse response, String url) {
            this.response = response;
            this.url = url;
        }

        public static DownloadRequest create(OmbSdkResponse response, String url) {
            return new DownloadRequest(response, url);
        }

        public DownloadRequest build() {
            return this;
        }
    }
}
