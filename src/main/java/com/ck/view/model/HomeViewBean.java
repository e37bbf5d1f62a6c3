/*
 * One home-feed entry, extending SmartMultiEntity so the list library can hold it. HomeAdapter
 * shows its title, cover and created_at, and HomeActivity opens url and builds report URLs by
 * appending "&act=s" or "&act=c" to rtp_url.
 */
package com.ck.view.model;

import com.whatjay.recyclerview.entity.SmartMultiEntity;

/**
 * 主页数据。
 */
public class HomeViewBean extends SmartMultiEntity {
    public String title;
    public String cover;
    public String created_at;
    public String url;//跳转url
    public String rtp_url;//上报url
    /**
     * Held as a String, unlike the int page in HomeDataBean.
     */
    public String page;

    @Override
    public String toString() {
        return "HomeViewBean{" +
                "title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", created_at='" + created_at + '\'' +
                ", url='" + url + '\'' +
                ", rtp_url='" + rtp_url + '\'' +
                ", page='" + page + '\'' +
                '}';
    }
}
