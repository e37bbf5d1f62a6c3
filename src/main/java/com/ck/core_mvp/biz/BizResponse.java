package com.ck.core_mvp.biz;

/**
 * 标志接口，所有的业务响应类都实现之
 *
 */
public interface BizResponse<T> {
}
