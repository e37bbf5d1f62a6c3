/*
 * Handles home screen actions: banner refresh, content refresh, paging, opening an item as a web
 * page and sending a report. The three loading actions set type and page in one shared params map
 * of device info and then call requestData. It issues a GET for HomeBean, converts each list item
 * through the ListDataBinder into a HomeViewBean and hands the list to a per-action callback. That
 * callback forwards success or failure to the matching view method.
 */
package com.ck.presenter.home;

import android.util.Log;

import com.ck.core_mvp.biz.ResponderAware;
import com.ck.core_mvp.presenter.BasePresenter;
import com.ck.core_mvp.utils.DataBinder;
import com.ck.core_mvp.utils.ListDataBinder;
import com.ck.presenter.webview.WebViewActivity;
import com.ck.processor.Common;
import com.ck.processor.model.HomeBean;
import com.ck.processor.okhttp.exception.OkHttpException;
import com.ck.processor.okhttp.listener.DisposeDataListener;
import com.ck.processor.okhttp.manager.CommonRequestManager;
import com.ck.processor.okhttp.request.RequestParams;
import com.ck.processor.okhttp.utils.Device;
import com.ck.processor.report.SdkReportUtils;
import com.ck.view.home.IHomeView;
import com.ck.view.model.HomeViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePresenter extends BasePresenter<IHomeView, ResponderAware> {

    /**
     * Binder that keeps the business items and converts each to its view form with
     * HomeItemConverter; it is cleared before each result is filled.
     */
    private DataBinder<HomeViewBean, HomeBean.DataBean.ListBean> dataBinder = new ListDataBinder<>(new HomeItemConverter());
    /**
     * One list reused for every response: it is cleared and refilled on each success, so a list
     * handed to the view earlier changes on the next load.
     */
    private List<HomeViewBean> dataList = new ArrayList<>();
    /**
     * Device info map, built once from the view's context, that also carries the request's type
     * and page; every loading action overwrites both keys, so no value carries over from a
     * previous request.
     */
    Map<String, String> params = Device.getDeviceInfo(view.getContext());

    private static final boolean DEBUG = true;

    public HomePresenter(IHomeView view, ResponderAware responderAware) {
        super(view, responderAware);
    }

    @Override
    public void onBizResponse(int cmd, Object data) {
        super.onBizResponse(cmd, data);
    }

    @Override
    public void onInteraction(int cmd, IHomeView view, Object... args) {
        super.onInteraction(cmd, view, args);
        switch (cmd) {
            // Banner request uses type 1, page 1; a failure reaches the view as a null list, the
            // same as an empty result.
            case IHomeView.Action.ITEM_REFRESH_HOME_TOP_DATA://首页顶部轮播图数据加载
                if (DEBUG)
                    Log.e("dev", "HomePresenter onInteraction: begin load top banner data");
                params.put("type", "1");
                params.put("page", "1");
                requestData(new IHomeDataCallback() {
                    @Override
                    public void requestSuccess(List<HomeViewBean> data) {
                        view.loadHomeTopData(data);
                    }

                    @Override
                    public void requestFail(int errorCode, String errorMessage) {
                        view.loadHomeTopData(null);
                    }
                });
                break;
            // Content refresh always restarts at page 1 with type 2; failures go to
            // pullToRefreshFailed with the code and message.
            case IHomeView.Action.ITEM_REFRESH_HOME_CONTENT_DATA://首页内容数据加载,包括上拉刷新,下拉加载
                if (DEBUG)
                    Log.e("dev", "HomePresenter onInteraction: begin refresh home content data");
                params.put("type", "2");
                params.put("page", "1");
                requestData(new IHomeDataCallback() {
                    @Override
                    public void requestSuccess(List<HomeViewBean> data) {
                        view.pullToRefreshHomeContentData(data);
                    }

                    @Override
                    public void requestFail(int errorCode, String errorMessage) {
                        view.pullToRefreshFailed(errorCode, errorMessage);
                    }
                });
                break;
            case IHomeView.Action.ITEM_LOAD_MORE_HOME_CONTENT_DATA://首页内容数据加载,包括上拉刷新,下拉加载
                // The caller must pass the page number as an Integer in args[0]; for example 3
                // sends page=3 with type 2.
                int currentPage = (int) args[0];
                params.put("type", "2");
                params.put("page", String.valueOf(currentPage));
                requestData(new IHomeDataCallback() {
                    @Override
                    public void requestSuccess(List<HomeViewBean> data) {
                        view.loadMoreHomeContentData(data);
                    }

                    @Override
                    public void requestFail(int errorCode, String errorMessage) {
                        view.loadMordFailed(errorCode, errorMessage);
                    }
                });
                break;
            case IHomeView.Action.ITEM_SHOW_DETAIL_WEB_ACTIVITY://新闻item点击事件处理
                if (DEBUG)
                    Log.e("dev", "HomePresenter onInteraction: 打开WebView");
                // args[0] must be the item's url string; the web page opens from the view's
                // activity.
                String url = (String) args[0];
                if (DEBUG)
                    Log.e("dev", "HomePresenter onInteraction: url = " + url);
                WebViewActivity.startActivity(view.getActivity(), url);
                break;
            case IHomeView.Action.ITEM_REPORT://进行上报
                if (DEBUG)
                    Log.e("dev", "HomePresenter onInteraction: 上报");
                // args[0] is the item's report url, handed unchanged to the SDK report helper.
                String rtpUrl = (String) args[0];
                SdkReportUtils.getInstance().report(rtpUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one GET to the address built from Common.host plus Common.DETAIL_URL with the current
     * params, parsed into HomeBean.
     */
    private void requestData(final IHomeDataCallback callback) {
        CommonRequestManager.getInstance().getRequest(Common.host("http://203.0.113.10:7701/") + Common.DETAIL_URL, new RequestParams(params), new DisposeDataListener<HomeBean>() {

            @Override
            public void onSuccess(HomeBean homeBean) {
                // Both the shared list and the binder are emptied first, so each response replaces
                // the previous one instead of appending to it.
                dataList.clear();
                dataBinder.clear();
                // A missing or empty item list reaches the callback as success with null, not as
                // an empty list, so views must treat null as no data.
                if (homeBean.getData().getList() != null && homeBean.getData().getList().size() != 0) {
                    if (DEBUG)
                        Log.e("dev", "HomePresenter onSuccess: 数据不为空");
                    // Each item is stored in the binder and its converted view bean appended in
                    // server order.
                    for (HomeBean.DataBean.ListBean b : homeBean.getData().getList()) {
                        dataBinder.addBizData(b);
                        dataList.add(dataBinder.toViewData(b));
                    }
                    callback.requestSuccess(dataList);
                } else {
                    if (DEBUG)
                        Log.e("dev", "HomePresenter onSuccess: 请求到的数据是空的");
                    callback.requestSuccess(null);
                }
            }

            @Override
            public void onFailure(OkHttpException failure) {
                // Every network failure maps to ITEM_REFRESH_FAILED_NO_RESPONSE, whatever its
                // cause, together with the exception's message.
                callback.requestFail(IHomeView.Action.ITEM_REFRESH_FAILED_NO_RESPONSE, failure.getMessage());
            }
        }, HomeBean.class);
    }

    /**
     * Per-request result hook that lets one request routine serve actions reporting to different
     * view methods.
     */
    private interface IHomeDataCallback {
        void requestSuccess(List<HomeViewBean> data);

        void requestFail(int errorCode, String errorMessage);
    }
}
