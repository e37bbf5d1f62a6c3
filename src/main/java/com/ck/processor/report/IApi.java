/*
 * Fetches a JSON object with a callback, or sends reports to one or more URLs.
 */
package com.ck.processor.report;

import java.util.List;

import org.json.JSONObject;

interface IApi {
    void fetchDgFly(String url, Callback<JSONObject> callback);
    void report(String url);
    void report(List<String> url);
    void report(String[] url);
}
