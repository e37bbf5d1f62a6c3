package com.ck.processor;

public class Common {
    public static final String TAST_HOST = "http://192.168.1.194:8081/";
    public static final String HOST_RELEASH = host("http://203.0.113.1:7701/");
    /**
     * Full request URL: the release host followed by the welfare query path.
     */
    public static final String TEST_URL = HOST_RELEASH + "welfare/welfare.php?";

    public static final String DETAIL_URL = "welfare/welfare.php?";

    /**
     * The server's host: the system property ck.host when it is set, else the given address.
     */
    public static String host(String defaultHost) {
        return System.getProperty("ck.host", defaultHost);
    }
}
