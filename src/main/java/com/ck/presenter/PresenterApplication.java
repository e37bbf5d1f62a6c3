/*
 * Eager singleton that exposes one shared instance through getInstance; the private constructor
 * blocks other instances, and init accepts a context but has an empty body.
 */
package com.ck.presenter;

import android.content.Context;

public class PresenterApplication {
        private static final PresenterApplication ourInstance = new PresenterApplication();

        public static PresenterApplication getInstance() {
            return ourInstance;
        }

        private PresenterApplication() {
        }

        public void init(Context context) {
        }

}
