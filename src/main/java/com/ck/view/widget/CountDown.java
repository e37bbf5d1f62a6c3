/*
 * Forwards each tick and the finish of an Android CountDownTimer to an optional listener, so
 * callers can react to the countdown without subclassing the timer.
 */
package com.ck.view.widget;

import android.os.CountDownTimer;

public class CountDown extends CountDownTimer {


    /**
     * Null until setOnChangeListaner runs; ticks and the finish that happen before then are
     * dropped.
     */
    private OnChangeListaner mListaner;

    public CountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if (mListaner != null) {
            mListaner.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListaner != null) {
            mListaner.onTick(millisUntilFinished);
        }
    }

    public void setOnChangeListaner(OnChangeListaner listaner) {
        this.mListaner = listaner;
    }

    public interface OnChangeListaner {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
