/*
 * Screen that shows a CustomWebView with JavaScript on and loads the url passed in the
 * feed_ad_web_url_key extra; with no extra it stays blank.
 */
package com.ck.view.webview;

import android.os.Bundle;

import com.ck.core_mvp.utils.BaseActivity;
import com.ck.view.R;

/**
 * 用 CustomWebView 打开启动时传入的 url
 */
public class WebViewActivity extends BaseActivity implements IWebView {

    private static final String URL_KEY = "feed_ad_web_url_key";

    private CustomWebView mWebView;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(URL_KEY);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, which then notifies any registered
        // listener.
        mWebView.destroy();
        super.onDestroy();
    }
}
