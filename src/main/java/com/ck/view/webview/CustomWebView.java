/*
 * Turns long presses on images inside a WebView into a callback carrying the hit-test extra, which
 * for these image types is the image's URL. Each constructor makes the view its own long-click
 * listener, and a caller supplies the receiver through setLongClickCallBackListener.
 */
package com.ck.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 自定义一个webview
 */

public class CustomWebView extends WebView implements View.OnLongClickListener {


    private Context mContext;
    private LongClickCallBack mCallback;

    public CustomWebView(Context context) {
        super(context);
        initListener();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {

        WebView.HitTestResult result = getHitTestResult();
        //长按图片时回调图片地址
        if (result.getType() == HitTestResult.IMAGE_TYPE
                || result.getType() == HitTestResult.IMAGE_ANCHOR_TYPE
                || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // With no callback set, an image long press is simply ignored.
            if (mCallback != null) {
                mCallback.onLongClickCallBack(result.getExtra());
            }
        }

        // Returning false leaves the long click unconsumed, so the WebView's default long-press
        // handling still runs.
        return false;
    }

    public void setLongClickCallBackListener(LongClickCallBack callback) {

        this.mCallback = callback;
    }

    public interface LongClickCallBack {
        void onLongClickCallBack(String s);
    }
}
