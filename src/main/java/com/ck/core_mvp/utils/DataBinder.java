/*
 * Holds business data B and converts it into view data V.
 */
package com.ck.core_mvp.utils;

/**
 * 持有业务数据，并把它转换成界面数据
 */
public interface DataBinder<V, B> {
    void clear();

    void addBizData(B bizData);

    V toViewData(B bizData);
}
