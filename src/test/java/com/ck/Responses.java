package com.ck;

import java.lang.reflect.Field;

/**
 * The status a BizResponses.ofValue response carries, which it keeps private.
 */
public class Responses {
    public static int code(Object response) throws Exception {
        Field code = response.getClass().getDeclaredField("code");
        code.setAccessible(true);
        return code.getInt(response);
    }
}
