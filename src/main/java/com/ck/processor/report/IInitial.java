/*
 * Setup calls: set a debug flag and initialise with an Android Context.
 */
package com.ck.processor.report;

import android.content.Context;

interface IInitial {
    void setDebug(boolean isDebug);
    void init(Context context);
}
