/*
 * Reacts to three splash actions: opening the home screen, loading a splash ad and sending a
 * startup statistics request. The ad path builds a native ad bound to the given image view,
 * container and activity, then reports the loaded ad's duration or the error message back to the
 * view. The statistics request ignores both its response and its error.
 */
package com.ck.presenter.splash;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ck.core_mvp.biz.ResponderAware;
import com.ck.core_mvp.presenter.BasePresenter;
import com.ck.presenter.home.HomeActivity;
import com.ck.processor.manager.OMBNativeWrapper;
import com.ck.processor.network.CallBack;
import com.ck.processor.network.FuliSnack;
import com.ck.processor.network.Requests;
import com.ck.view.splash.ISplashView;
import com.daldevel.universe.omb.OMBNative;
import com.daldevel.universe.omb.OmbSdkListResponse;
import com.daldevel.universe.omb.OmbSdkResponse;

import org.json.JSONObject;

public class SplashPresenter extends BasePresenter<ISplashView, ResponderAware> {

    private static final String TAG = "SplashPresenter";
    private static final boolean DEBUG = true;

    public SplashPresenter(ISplashView view, ResponderAware responderAware) {
        super(view, responderAware);
    }

    @Override
    public void onInteraction(int cmd, ISplashView view, Object... args) {
        super.onInteraction(cmd, view, args);
        // Commands other than these three are passed to the base class and then ignored here.
        if (cmd == ISplashView.Action.ITEM_START_HOME_CLICK) {
            if (DEBUG)
                Log.e("dev", "SplashPresenter onInteraction: 跳转到HomeActivity");
            HomeActivity.startActivity(view.getActivity());
        } else if (cmd == ISplashView.Action.ITEM_START_SPLASH_AD_CLICK) {
            if (DEBUG)
                Log.e("dev", "SplashPresenter onInteraction: 需要请求开屏广告");
            // args[0] must be the ImageView for the ad and args[1] the FrameLayout that hosts it;
            // any other types throw ClassCastException.
            ImageView imageView = (ImageView) args[0];
            FrameLayout frameLayout = (FrameLayout) args[1];
            // The chained calls only configure the ad; nothing is requested until fetch() at the
            // end.
            OMBNativeWrapper.newNativeAd(view.getContext()).imageView(imageView).posid("POS00088").viewGroup(frameLayout)
                    .contextActivity(view.getActivity()).loadListener(new OMBNative.AdListener() {
                // The list callback is left empty; only the single-ad result drives the view.
                @Override
                public void onListLoaded(OmbSdkListResponse feedAdList) {
                }

                @Override
                public void onLoaded(OmbSdkResponse ombSdkResponse) {
                    // The ad's display duration from its info is passed straight to the view
                    // through loadAdDur.
                    long dur = ombSdkResponse.getAdInfo().getDur();
                    if (DEBUG) Log.e("dev", "SplashPresenter onLoaded: 开屏广告显示时长：" + dur);
                    view.loadAdDur(dur);
                }

                @Override
                public void onError(String message) {
                    if (DEBUG)
                        Log.e("dev", "onError: P层请求钉广告出错哟：" + message);
                    // Errors reach the view as the raw message through loadAdError.
                    view.loadAdError(message);
                }
            }).fetch();
        } else if (cmd == ISplashView.Action.ITEM_FOR_SNACK) {
            if (DEBUG)
                Log.e("dev", "SplashPresenter onInteraction: 上报服务端统计");
            // Builds an INDEX request and sends it through tasteLater; with both callbacks empty,
            // its outcome never reaches the view.
            new FuliSnack.Builder().request(Requests.INDEX).callBack(new CallBack() {
                @Override
                public void onResponse(JSONObject response) {

                }

                @Override
                public void onError(String error) {
                }
            }).build().tasteLater();
        }
    }
}
