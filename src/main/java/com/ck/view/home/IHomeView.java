/*
 * Defines the callbacks the home screen implements for refresh, load-more and banner results and
 * failures, and the Action ids. The 0x2xx ids name requests HomeActivity sends through
 * notifyInteraction, and the 0x3xx ids are error codes passed back to the failure callbacks.
 */
package com.ck.view.home;

import com.ck.core_mvp.view.BaseView;
import com.ck.view.model.HomeViewBean;

import java.util.List;

public interface IHomeView extends BaseView {
    /**
     * 主页数据加载完成
     *
     * @param homeContentData 内容
     */
    void loadMoreHomeContentData(List<HomeViewBean> homeContentData);

    /**
     * 加载更多失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void loadMordFailed(int errorCode, String errorMessage);

    /**
     * 刷新数据失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void pullToRefreshFailed(int errorCode, String errorMessage);

    /**
     * 下拉刷新主页
     *
     * @param contentData
     */
    void pullToRefreshHomeContentData(List<HomeViewBean> contentData);

    /**
     * 加载头部数据
     *
     * @param homeTopData
     */
    void loadHomeTopData(List<HomeViewBean> homeTopData);

    /**
     * HomeActivity reads only ITEM_REFRESH_FAILED_NO_RESPONSE and ITEM_REFRESH_FAILED_NO_NETWORK,
     * in pullToRefreshFailed; the two load-more codes are not checked anywhere in this document.
     */
    class Action {
        /**
         * 网络错误，可能中间有网，但服务器无响应
         */
        public static final int ITEM_REFRESH_FAILED_NO_RESPONSE = 0x301;
        /**
         * 没有网络
         */
        public static final int ITEM_REFRESH_FAILED_NO_NETWORK = 0x302;
        /**
         * 加载更多，服务器无响应
         */
        public static final int ITEM_LOAD_MORE_NO_RESPONSE = 0x303;
        /**
         * 加载更多，没网络
         */
        public static final int ITEM_LOAD_MORE_NO_NETWORK = 0x304;
        /**
         * 加载首页数据
         */
        public static final int ITEM_REFRESH_HOME_CONTENT_DATA = 0x202;
        /**
         * 加载首页更多数据
         */
        public static final int ITEM_LOAD_MORE_HOME_CONTENT_DATA = 0x203;
        /**
         * 跳转到商品详情
         */
        public static final int ITEM_SHOW_DETAIL_WEB_ACTIVITY = 0x201;

        /**
         * 上报数据
         */
        public static final int ITEM_REPORT = 0x204;
        /**
         * 刷新头部主页数据
         */
        public static final int ITEM_REFRESH_HOME_TOP_DATA = 0x205;
    }
}
