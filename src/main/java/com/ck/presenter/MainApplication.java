/*
 * Application entry point: it initialises the processor, view and presenter layers, in that order,
 * each with this Application.
 */
package com.ck.presenter;

import android.app.Application;

import com.ck.processor.ProcessorApplication;
import com.ck.view.ViewApplication;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessorApplication.getInstance().init(this);
        ViewApplication.getInstance().init(this);
        PresenterApplication.getInstance().init(this);
    }
}
