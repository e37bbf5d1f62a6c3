/*
 * Lets a component be given the Responder for its results.
 */
package com.ck.core_mvp.biz;

/**
 * 关联响应器
 *
 */
public interface ResponderAware {
    void setResponder(Responder responder);
}
