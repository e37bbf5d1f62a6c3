/*
 * Holds one eagerly built instance reached through getInstance, and the private constructor
 * prevents others; init does nothing with its Context.
 */
package com.ck.view;

import android.content.Context;

public class ViewApplication {

    private static final ViewApplication ourInstance = new ViewApplication();

    public static ViewApplication getInstance() {
        return ourInstance;
    }

    private ViewApplication() {
    }

    public void init(Context context) {

    }


}
