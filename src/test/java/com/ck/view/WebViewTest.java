/*
 * Robolectric tests for the app's web view. One test starts WebViewActivity with an address in the
 * "feed_ad_web_url_key" extra and checks that the CustomWebView with id web_view loaded exactly
 * that address. The other test checks that a long press on a CustomWebView passes the pressed
 * address to the registered callback only when the hit-test result is an image. The hit helper
 * builds the hit-test results that the second test feeds into the view's shadow.
 */
package com.ck.view;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ck.presenter.webview.WebViewActivity;
import com.ck.view.webview.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void theWebViewScreenLoadsTheUrlItWasStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("feed_ad_web_url_key", "http://127.0.0.1:7701/page/1");
        // setup() takes the activity through its creation and resume steps, so the layout is
        // inflated and the page load requested before the view is looked up.
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        CustomWebView web = screen.findViewById(R.id.web_view);
        // The shadow records the argument of the last loadUrl call without fetching anything, so
        // the local address needs no running server.
        assertEquals("http://127.0.0.1:7701/page/1", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds a HitTestResult through Robolectric's reflection helpers, which set its type and
     * extra directly.
     */
    private static WebView.HitTestResult hit(int type, String extra) {
        WebView.HitTestResult result = ReflectionHelpers.callConstructor(WebView.HitTestResult.class);
        ReflectionHelpers.callInstanceMethod(result, "setType", ClassParameter.from(int.class, type));
        ReflectionHelpers.callInstanceMethod(result, "setExtra", ClassParameter.from(String.class, extra));
        return result;
    }

    @Test
    public void aLongPressOnAnImageHandsItsAddressOn() {
        CustomWebView web = new CustomWebView(Robolectric.setupActivity(Activity.class));
        List<String> heard = new ArrayList<>();
        web.setLongClickCallBackListener(heard::add);
        shadowOf(web).setHitTestResult(hit(WebView.HitTestResult.IMAGE_TYPE, "http://img/1.png"));
        // Calls the long-click listener the view holds, as a real long press would, after the
        // shadow was given the image hit.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf(web).setHitTestResult(hit(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://link"));
        // The second press hits a link rather than an image, so the test expects the callback to
        // stay silent for it.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        assertEquals(Arrays.asList("http://img/1.png"), heard);
    }
}
