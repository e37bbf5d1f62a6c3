/*
 * Presenter for the web page screen that only passes its view and responder to BasePresenter and
 * adds no action handling of its own.
 */
package com.ck.presenter.webview;

import com.ck.core_mvp.biz.ResponderAware;
import com.ck.core_mvp.presenter.BasePresenter;
import com.ck.view.webview.IWebView;

public class WebViewPresenter extends BasePresenter<IWebView, ResponderAware> {

    public WebViewPresenter(IWebView view, ResponderAware responderAware) {
        super(view, responderAware);
    }
}
