/*
 * Base Activity that forwards its lifecycle and user actions to one ViewListener, the presenter.
 * onCreate fixes the order: the subclass's setPresenter must register the listener through
 * setViewListener, onCreateImpl builds the screen, and then the listener's onCreate runs, so the
 * presenter finds the views in place. With no listener registered, every callback is skipped
 * without notice.
 */
package com.ck.core_mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ck.core_mvp.view.BaseView;
import com.ck.core_mvp.view.ViewListener;

/**
 * Activity 基类：setPresenter 里创建的 presenter 经 setViewListener 注册，生命周期和交互都交给它
 */
public abstract class BaseActivity extends Activity implements BaseView {

    private ViewListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateImpl and listener.onCreate; a listener registered any later
        // would miss onCreate.
        setPresenter();
        onCreateImpl(savedInstanceState);
        if (listener != null) {
            listener.onCreate(this);
        }
    }

    protected void setPresenter() {
    }

    protected void onCreateImpl(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestory(this);
        }
    }

    /**
     * Commands go out as onInteraction(command, this, params); with no listener they are dropped.
     */
    protected void notifyInteraction(int command, Object... params) {
        if (listener != null) {
            listener.onInteraction(command, this, params);
        }
    }

    @Override
    public void setViewListener(ViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
