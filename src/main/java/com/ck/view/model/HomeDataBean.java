/*
 * A Serializable payload holding a list of HomeViewBean entries with int size and page values;
 * toString prints the list through each entry's own toString.
 */
package com.ck.view.model;

import java.io.Serializable;
import java.util.List;

public class HomeDataBean implements Serializable {
    public List<HomeViewBean> homeViewBeans;
    public int size;
    public int page;

    @Override
    public String toString() {
        return "HomeDataBean{" +
                "homeViewBeans=" + homeViewBeans +
                ", size=" + size +
                ", page=" + page +
                '}';
    }
}
