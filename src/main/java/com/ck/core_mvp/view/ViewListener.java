/*
 * Callbacks the view makes to its presenter, typed by the view V they receive.
 */
package com.ck.core_mvp.view;

/**
 * View 层的生命周期和交互回调，BasePresenter 实现之
 */
public interface ViewListener<V> {
    void onCreate(V view);

    void onInteraction(int command, V view, Object... params);

    void onResume(V view);

    void onPause(V view);

    void onDestory(V view);
}
