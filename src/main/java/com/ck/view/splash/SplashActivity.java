/*
 * Runs the launch splash as a sequence of messages on a main-thread handler. Once permissions are
 * granted it requests the splash ad and arms a 3-second timeout. An ad duration from the presenter
 * cancels the timeout and starts a skip countdown, while an error or the timeout goes straight
 * home. Every exit path ends in next(), which reports the home interaction and finishes. Leaving
 * the screen, through onStop or a result for request 27, sets canJump so that the next onResume
 * goes home instead of showing the splash again.
 */
package com.ck.view.splash;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.core_mvp.utils.BaseActivity;
import com.ck.view.R;
import com.ck.view.receiver.SplashAdReceiver;
import com.ck.view.widget.CountDown;
import com.ck.view.widget.PermissionHelper;
import com.ck.view.widget.PermissionViewListener;

public class SplashActivity extends BaseActivity implements ISplashView, CountDown.OnChangeListaner,
        PermissionViewListener {

    private final static boolean DEBUG = true;

    private static final String TAG = "SplashActivity";

    /**
     * What codes for MyHandler; each one maps to a single step of the splash sequence.
     */
    private static final int MSG_REQUESP_AD_0 = 0;

    private static final int MSG_CHANGE_CANJUMP_1 = 1;

    private static final int MSG_AD_SUCCESS_2 = 2;

    private static final int MSG_AD_FAILURE_3 = 3;

    private static final int MSG_AD_TIME_OUT_4 = 4;

    private static final int MSG_SNACK_TONGJI_5 = 5;

    /**
     * Request code whose result makes onActivityResult set canJump and stop the countdown; it is
     * public so other code can start activities with it.
     */
    public static final int RESULT_CODE = 27;

    /**
     * Set only by MSG_CHANGE_CANJUMP_1, 50 ms after onStop or a request-27 result; onResume reads
     * it to go home instead of resuming the splash.
     */
    private boolean canJump = false;

    private CountDown mCountDown;

    private ImageView mIvAD;

    private FrameLayout mFrameLayout;

    private TextView mCountDownText;

    /**
     * %d receives whole seconds left, because onTick divides milliseconds by 1000, so 4300 ms
     * shows 4.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    private MyHandler mHandler;

    /**
     * Created and registered only when an ad succeeds, which is why onDestroy unregisters it only
     * when it is non-null.
     */
    private SplashAdReceiver mReceiver;

    /**
     * Used only to move the ad request from the permission callback onto the main looper.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checked with request code 120 in onCreateImpl; a refusal closes the splash.
     */
    private String[] permissions = {

            Manifest.permission.READ_PHONE_STATE,

            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.ACCESS_COARSE_LOCATION

    };

    @Override
    public void loadAdDur(long duration) {
        // obj boxes the duration as a Long, and the handler unboxes it with a cast.
        Message message = Message.obtain();

        message.what = MSG_AD_SUCCESS_2;

        message.obj = duration;

        // Nothing is sent if this arrives before onCreateImpl has created the handler, or after
        // the splash has moved on to home.
        if (mHandler != null && !isFinishing()) {

            mHandler.sendMessage(message);
        }
    }

    @Override
    public void loadAdError(String message) {

        if (mHandler != null && !isFinishing()) {

            mHandler.sendEmptyMessage(MSG_AD_FAILURE_3);
        }
    }

    /**
     * Single exit shared by the countdown end, the skip click, the receiver, the failure, timeout
     * and resume paths.
     */
    public void next() {

        notifyInteraction(Action.ITEM_START_HOME_CLICK);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("xyz", "onActivityResult: 111" );
        super.onActivityResult(requestCode, resultCode, data);
        // A result for this request is handled like onStop: canJump turns true 50 ms later and the
        // countdown stops, so the next onResume goes home.
        if (requestCode == RESULT_CODE) {
            Log.e("xyz", "onActivityResult: 222" );
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_CHANGE_CANJUMP_1, 50);
            }
            mCountDown.cancel();
        }
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Results come back through the PermissionViewListener methods below, and a grant starts
        // the ad request. mHandler is created after this call, so the grant callback posts its
        // work instead of sending directly.
        PermissionHelper.check(120, this, permissions, this);

        mHandler = new MyHandler();

        //初始化控件
        mIvAD = findViewById(R.id.splash_img);
        mFrameLayout = findViewById(R.id.splash_framelayout);

        mFrameLayout.setBackgroundResource(R.mipmap.img_kaipinde1);
        mCountDownText = findViewById(R.id.skip_view);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("zhangsan", "onDestroy: " );
        if (mHandler != null) {
            // A timeout still queued would otherwise open home after the user has left.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Stopping the timer keeps onTick and onFinish from running on a destroyed activity.
        if (mCountDown != null) {
            mCountDown.cancel();
        }

        // The receiver is registered only after a successful ad, so this check covers the failure,
        // timeout and refusal paths.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onFinish() {
        // Timer expiry ends the splash the same way a skip click does.
        next();
    }

    @Override
    protected void onPause() {
        Log.e("xyz", "onPause: " );
        super.onPause();
    }

    /**
     * Cancel and in-set results send nothing, so only a grant requests the ad and only a refusal
     * finishes the activity.
     */
    @Override
    public void onPermissionsCancel(int requestCode) {

    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

        // Posting runs the send after the current main-thread work, so it still reaches mHandler
        // even if the grant is reported from inside onCreateImpl before the handler exists.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                mHandler.sendEmptyMessage(MSG_REQUESP_AD_0);

            }
        });


    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] deniedPermissions) {

        // The splash then closes without requesting an ad or reporting the home interaction.
        PermissionHelper.Toast(this);

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An interrupted request, with both arrays empty, is left to the platform.
        if (permissions.length == 0 && grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            PermissionHelper.doResult(this, this, requestCode, permissions, grantResults);
        }

    }


    @Override
    protected void onResume() {
        Log.e("xyz", "onResume: 111" );
        super.onResume();
        //如果能跳过的情况下就执行next();
        if (canJump) {
            Log.e("xyz", "onResume: 222" );
            next();
        }
    }


    @Override
    protected void onStop() {
        Log.e("xyz", "onStop: " );

        //如果此activity进入stop状态,延时发送一条针对canJump的Message
        if (mHandler != null) {
            Log.e("xyz", "onStop: 222" );
            // The delayed flag lets a later onResume go home. Cancelling the countdown keeps
            // onFinish from calling next() while the screen is hidden.
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_CANJUMP_1, 50);
        }

        //取消倒计时
        if (mCountDown != null)
            mCountDown.cancel();

        super.onStop();

    }

    //倒计时回调函数
    @Override
    public void onTick(long millisUntilFinished) {
        //显示倒计时文案
        mCountDownText.setText(String.format(SKIP_TEXT, millisUntilFinished / 1000));

    }

    /**
     * Created on the main thread in onCreateImpl without a looper argument, so it dispatches there
     * and may touch views directly.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg.what == MSG_REQUESP_AD_0) {

                if(DEBUG)Log.e(TAG,".msg = 0, 展示开屏广告");

                // Both views go to the ad interaction, and the presenter answers through loadAdDur
                // or loadAdError.
                notifyInteraction(Action.ITEM_START_SPLASH_AD_CLICK, mIvAD, mFrameLayout);

                notifyInteraction(Action.ITEM_FOR_SNACK);

                // If neither answer arrives within 3000 ms, MSG_AD_TIME_OUT_4 goes home; a success
                // removes this message first.
                mHandler.sendEmptyMessageDelayed(MSG_AD_TIME_OUT_4, 3000);

            } else if (msg.what == MSG_CHANGE_CANJUMP_1) {

                if(DEBUG)Log.e(TAG,".msg = 1, 设置canJump=true");
                canJump = true;

            } else if (msg.what == MSG_AD_SUCCESS_2) {

                if(DEBUG)Log.e(TAG,".msg = 2, 请求广告成功,先移除延时的消息");

                if (mHandler.hasMessages(MSG_AD_TIME_OUT_4)) {
                    mHandler.removeMessages(MSG_AD_TIME_OUT_4);
                }

                //设置倒计时文案可显示
                mCountDownText.setVisibility(View.VISIBLE);

                //启动计时器
                //这里倒计时的总时长是即将显示的广告时长数 +50毫秒
                long duration = (long) msg.obj;

                // For a 5000 ms ad the timer runs 5050 ms and ticks every 1000 ms, and onTick
                // shows whole seconds.
                mCountDown = new CountDown(duration + 50, 1000);
                mCountDown.setOnChangeListaner(SplashActivity.this);
                mCountDown.start();

                //初始化注册广播
                mReceiver = new SplashAdReceiver(SplashActivity.this, mCountDown);

                IntentFilter intentFilter = new IntentFilter();

                intentFilter.addAction("com.wangcai.accountbook.ACTION_SPLASH_AD_CLICKED");//开屏点击后会发送的广播
                intentFilter.addAction("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED");//开屏点击后会发送的广播

                intentFilter.addAction("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED_TOAST");//开屏点击后会发送的broadcast

                registerReceiver(mReceiver, intentFilter);

                //为文本增加点击事件
                mCountDownText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击后立即取消倒计时并且跳转
                        mCountDown.cancel();
                        next();
                    }
                });

            } else if (msg.what == MSG_AD_FAILURE_3) {

                // Clearing the queue also drops the pending timeout, so failure and timeout cannot
                // both call next().
                if(DEBUG)Log.e(TAG,".msg = 3,请求广告失败,直接进入APP");

                if (mHandler != null) {
                    //删除消息队列
                    mHandler.removeCallbacksAndMessages(null);
                }
                next();
            } else if (msg.what == MSG_AD_TIME_OUT_4) {

                if(DEBUG)Log.e(TAG,".msg = 4,说明3s内没有请求到广告，直接进入APP");

                if (mHandler != null) {
                    //删除消息队列
                    mHandler.removeCallbacksAndMessages(null);
                }

                // next() finishes the activity, so a late loadAdDur or loadAdError sends nothing
                // because of their isFinishing checks.
                next();
            }


        }
    }

}
