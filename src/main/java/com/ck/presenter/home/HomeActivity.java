/*
 * Concrete home screen that reuses the view-layer HomeActivity and, after the base presenter
 * setup, wires a HomePresenter backed by a HomeBizModel to itself.
 */
package com.ck.presenter.home;

import android.app.Activity;
import android.content.Intent;

import com.ck.processor.home.HomeBizModel;

public class HomeActivity extends com.ck.view.home.HomeActivity {

    /**
     * Launches this subclass rather than the view-layer parent, so the presenter wiring below
     * runs.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setPresenter() {
        super.setPresenter();
        new HomePresenter(this, new HomeBizModel());
    }
}
