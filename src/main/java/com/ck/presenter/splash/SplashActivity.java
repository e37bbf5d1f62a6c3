/*
 * Concrete splash screen that extends the view-layer SplashActivity and, after the base presenter
 * setup, attaches a SplashPresenter backed by a SplashBizModel; onCreate only defers to the
 * parent.
 */
package com.ck.presenter.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ck.processor.splash.SplashBizModel;

public class SplashActivity extends com.ck.view.splash.SplashActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setPresenter() {
        super.setPresenter();
        new SplashPresenter(this, new SplashBizModel());
    }
}
