/*
 * Contract a presenter uses to register its listener and reach the Android context.
 */
package com.ck.core_mvp.view;

import android.app.Activity;
import android.content.Context;

/**
 * View 层基类：presenter 通过它注册监听，取得上下文
 */
public interface BaseView {
    void setViewListener(ViewListener listener);

    Context getContext();

    Activity getActivity();
}
