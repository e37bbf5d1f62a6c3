/*
 * Gson model for the welfare/welfare.php answer, shaped as data.list[]. Gson fills fields by their
 * names, so rtp_url and created_at must match the JSON keys. A key missing from the answer leaves
 * its field null, so getData() and getList() may return null.
 */
package com.ck.processor.model;

import java.util.List;

/**
 * 福利接口 welfare/welfare.php 的应答
 */
public class HomeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String cover;
            private String url;
            private String rtp_url;
            private String created_at;

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getUrl() {
                return url;
            }

            public String getRtp_url() {
                return rtp_url;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
