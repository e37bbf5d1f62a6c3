/*
 * Holds query parameters in a LinkedHashMap copy of the given map. A null map yields no
 * parameters, and the order follows the source's iteration order at copy time.
 */
package com.ck.processor.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数；保存一份副本，调用方之后再改自己的 map 不影响已发出的请求
 */
public class RequestParams {
    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            urlParams.putAll(source);
        }
    }
}
