package com.ck.processor.okhttp.exception;

/**
 * 请求失败：连接出错、非 2xx 应答或应答不是期望的 JSON
 */
public class OkHttpException extends Exception {
    public OkHttpException(String message) {
        super(message);
    }
}
