/*
 * Joins a view and a business model: the presenter listens to the view and answers the model's
 * results, and offers empty hooks for subclasses to override.
 */
package com.ck.core_mvp.presenter;

import com.ck.core_mvp.biz.Responder;
import com.ck.core_mvp.biz.ResponderAware;
import com.ck.core_mvp.view.BaseView;
import com.ck.core_mvp.view.ViewListener;

/**
 * Base Presenter 逻辑基类
 *
 */
public abstract class BasePresenter<VIEW extends BaseView, PRC extends ResponderAware> implements Responder, ViewListener<VIEW> {

    protected final VIEW view;
    protected final PRC prc;

    public BasePresenter(VIEW mView, PRC mPrc) {
        this.view = mView;
        this.prc = mPrc;
        // After this wiring, replies the model sends later arrive at this presenter's
        // onBizResponse, replacing any responder set earlier.
        this.view.setViewListener(this);
        this.prc.setResponder(this);
    }


    @Override
    public void onCreate(VIEW view) {

    }

    @Override
    public void onBizResponse(int command, Object response) {

    }

    @Override
    public void onInteraction(int command, VIEW view, Object... params) {

    }

    @Override
    public void onResume(VIEW view) {

    }

    @Override
    public void onPause(VIEW view) {

    }

    @Override
    public void onDestory(VIEW view) {

    }
}
