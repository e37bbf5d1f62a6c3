/*
 * Helper for varargs, where a null array and an empty one both count as no arguments.
 */
package com.ck.core_mvp.utils;

public class ArgUtils {

    /**
     * 第一个参数，没有参数时为 null
     */
    public static Object first(Object... args) {
        return args == null || args.length == 0 ? null : args[0];
    }
}
