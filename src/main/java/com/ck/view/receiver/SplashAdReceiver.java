/*
 * Bridges ad-click broadcasts to the splash screen. Either of the two click actions stops the
 * countdown and calls the activity's next() to go home, while the third action only shows a short
 * toast. SplashActivity creates and registers this receiver once an ad loads, and unregisters it
 * in onDestroy.
 */
package com.ck.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ck.view.splash.SplashActivity;
import com.ck.view.widget.CountDown;

/**
 * 开屏广告点击后的广播接收者
 */

public class SplashAdReceiver extends BroadcastReceiver {
    private SplashActivity mActivity;
    private CountDown mCountDown;

    public SplashAdReceiver(SplashActivity activity, CountDown countDown) {
        this.mActivity = activity;
        this.mCountDown = countDown;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("com.wangcai.accountbook.ACTION_SPLASH_AD_CLICKED")
                    || intent.getAction().equals("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED")) {
                //收到开屏广告的点击广播后，结束倒计时并进入主页
                Log.e("xyz", "onReceive: 收到了开屏广告下载类的点击广播");
                // A finishing activity has already gone home, so calling next() again would repeat
                // the home interaction.
                if (mActivity != null && !mActivity.isFinishing()) {
                    Log.e("xyz", "onReceive: 结束倒计时，进入主页");
                    if (mCountDown != null) {
                        mCountDown.cancel();//取消计时
                    }
                    mActivity.next();
                }
            } else if (intent.getAction().equals("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED_TOAST")) {
                Log.e("abc","SplashAdReceiver onReceive: 需要弹个toast");
                // The toast action leaves the countdown running, so the splash keeps showing the
                // ad.
                Toast.makeText(context, "即将开始下载", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
