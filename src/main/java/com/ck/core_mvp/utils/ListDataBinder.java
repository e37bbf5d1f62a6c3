/*
 * DataBinder that keeps business items in an ArrayList, in insertion order and with duplicates
 * kept, and makes view data by handing each item to the DataConverter's fromBiz.
 */
package com.ck.core_mvp.utils;

import java.util.ArrayList;
import java.util.List;

public class ListDataBinder<V, B> implements DataBinder<V, B> {

    private final List<B> bizData = new ArrayList<>();
    private final DataConverter<V, B> converter;

    public ListDataBinder(DataConverter<V, B> converter) {
        this.converter = converter;
    }

    @Override
    public void clear() {
        bizData.clear();
    }

    @Override
    public void addBizData(B data) {
        bizData.add(data);
    }

    @Override
    public V toViewData(B data) {
        return converter.fromBiz(data);
    }
}
