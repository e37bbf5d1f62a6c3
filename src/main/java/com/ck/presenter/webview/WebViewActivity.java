/*
 * Concrete web page screen: a static launcher puts the url in the intent under URL_KEY, and
 * setPresenter attaches a WebViewPresenter backed by a WebViewBizModel after the base setup.
 */
package com.ck.presenter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ck.processor.webview.WebViewBizModel;

public class WebViewActivity extends com.ck.view.webview.WebViewActivity {

    /**
     * Extra key for the page url; whatever reads the url from the intent must use the same key.
     */
    private static final String URL_KEY = "feed_ad_web_url_key";

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    protected void setPresenter() {
        super.setPresenter();
        new WebViewPresenter(this, new WebViewBizModel());
    }
}
