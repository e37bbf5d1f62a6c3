package com.ck.core_mvp.utils;

/**
 * 业务数据 B 与界面数据 V 之间的转换
 */
public interface DataConverter<V, B> {
    V fromBiz(B bizData);

    B fromUi(V dataFromUi);
}
