/*
 * Receives each command's result together with the code that was sent.
 */
package com.ck.core_mvp.biz;

/**
 * 响应器
 *
 */
public interface Responder {
    void onBizResponse(int commandCode, Object response);
}
