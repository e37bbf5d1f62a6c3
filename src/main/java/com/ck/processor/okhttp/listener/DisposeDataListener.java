/*
 * Result callback for CommonRequestManager.getRequest, where T is the class the JSON answer is
 * parsed into.
 */
package com.ck.processor.okhttp.listener;

import com.ck.processor.okhttp.exception.OkHttpException;

/**
 * 每个请求只回调其中一个，且在主线程
 */
public interface DisposeDataListener<T> {
    void onSuccess(T data);

    void onFailure(OkHttpException e);
}
