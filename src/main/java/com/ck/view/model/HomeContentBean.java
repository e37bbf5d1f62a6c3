/*
 * A Serializable response wrapper holding a status number and message with a HomeDataBean payload;
 * toString prints all three fields and nests the payload's own toString.
 */
package com.ck.view.model;

import java.io.Serializable;

public class HomeContentBean implements Serializable {
    public int status;
    public String msg;
    public HomeDataBean homeDataBean;

    @Override
    public String toString() {
        return "HomeContentBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", homeDataBean=" + homeDataBean +
                '}';
    }
}
