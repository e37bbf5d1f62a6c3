package com.ck.view.webview;

import com.ck.core_mvp.view.BaseView;

/**
 * Webview的View层
 */

public interface IWebView extends BaseView {
}
