/*
 * View contract for the splash screen: the presenter reports the ad duration or a load error, and
 * Action holds the interaction codes that the activity passes to notifyInteraction.
 */
package com.ck.view.splash;

import com.ck.core_mvp.view.BaseView;

/**
 * 加载启屏广告的View层
 */

public interface ISplashView extends BaseView {
    /**
     * 广告请求成功，传入广告时长
     */
    void loadAdDur(long duration);

    /**
     * 广告加载失败
     */
    void loadAdError(String message);

    class Action{

        //进入主页
        public static final int ITEM_START_HOME_CLICK = 0x101;

        //展示开屏广告
        public static final int ITEM_START_SPLASH_AD_CLICK = 0x102;

        public static final int ITEM_FOR_SNACK = 0x103;

    }
}
