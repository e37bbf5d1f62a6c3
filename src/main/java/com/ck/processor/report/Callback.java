/*
 * Receives one finished request: a success flag, data, an error code and a tag.
 */
package com.ck.processor.report;

public interface Callback<T> {
    void onFinish(boolean isSuccessful, T data, int code, Object tag);
}
