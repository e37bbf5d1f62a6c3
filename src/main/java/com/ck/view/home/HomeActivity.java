/*
 * Shows the home feed as a pull-to-refresh, load-more list with a banner image above it, and turns
 * user actions into numbered requests sent through notifyInteraction. Requests go out in Handler
 * posts, and results come back through the IHomeView callbacks, which fill mHomeContentDatas, the
 * same list the adapter reads, and then call notifyDataSetChanged. The page counter is set to 1 by
 * onRefresh, raised by onLoadMore and lowered again when a load-more fails. mReport keeps every
 * report URL already sent, so each exposure or click URL goes out at most once per activity
 * instance.
 */
package com.ck.view.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ck.core_mvp.utils.BaseActivity;
import com.ck.core_mvp.utils.ImageLoader;
import com.ck.view.R;
import com.ck.view.adapter.HomeAdapter;
import com.ck.view.model.HomeViewBean;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeActivity extends BaseActivity implements IHomeView
        , BaseSmartAdapter.OnRecyclerViewItemClickListener, SmartRecyclerview.LoadingListener {
    private static final String TAG = "HomeActivity";
    private static final boolean DEBUG = true;
    private SmartRecyclerview mRecyclerView;
    private HomeAdapter mAdapter;
    private int page = 1;//初始化为1
    private ImageView mTopImg;
    private ProgressBar mLoadingView;
    private LinearLayout mErrorll;
    private ImageView mError_img;
    private TextView mError_tx;

    /**
     * This list object is handed to the adapter, so callbacks change it in place and must not
     * replace it.
     */
    private List<HomeViewBean> mHomeContentDatas;
    private boolean mRefreshing;
    /**
     * Report URLs already sent, each ending in "&act=s" for shown or "&act=c" for clicked; it is
     * never cleared, not even by a refresh.
     */
    private Set<String> mReport = new HashSet<>();

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
    }

    private void initViews() {
        mTopImg = findViewById(R.id.home_top_img);
        mLoadingView = findViewById(R.id.loading_view);
        mErrorll = findViewById(R.id.error_view);
        mError_img = findViewById(R.id.error_view_img);
        mError_tx = findViewById(R.id.error_view_txt);
        mErrorll.setVisibility(View.GONE);

        // A tap on the error view starts a new pull-to-refresh, so this view doubles as the retry
        // button.
        mErrorll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.refresh();
            }
        });
        mRecyclerView = findViewById(R.id.home_content_rv);
        mRecyclerView.setRefreshProgressStyle(17);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        //设置下拉刷新箭头
        mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadingListener(this);
        mHomeContentDatas = new ArrayList<>();
        mAdapter = new HomeAdapter(this, mHomeContentDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Starts the first load through the list widget, whose LoadingListener is this activity.
        mRecyclerView.refresh();

        // The banner request is posted to the main looper, so it is sent after the current setup
        // code finishes instead of during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.e("wsj", "HomeActivity run: 请求头部");
                notifyInteraction(Action.ITEM_REFRESH_HOME_TOP_DATA);
            }
        });


    }

    @Override
    public void onItemClick(View view, int position) {

        notifyInteraction(Action.ITEM_SHOW_DETAIL_WEB_ACTIVITY, mHomeContentDatas.get(position - 1).url);//点击需要减1,头部占用了一个position
        // With the banner header taking position 0, a click at position 1 reads item 0 and reports
        // that item's rtp_url with "&act=c" added.
        String clickRtpUrl = mHomeContentDatas.get(position - 1).rtp_url + "&act=c";
        if (!mReport.contains(clickRtpUrl)) {
            mReport.add(clickRtpUrl);
            notifyInteraction(Action.ITEM_REPORT, clickRtpUrl);
        }

    }


    /**
     * 加载头部数据成功
     *
     * @param homeTopData
     */
    @Override
    public void loadHomeTopData(List<HomeViewBean> homeTopData) {
        //设置头部
        if (homeTopData == null || homeTopData.size() == 0) {
            // Without data the banner keeps its current image and gets no click listener.
            return;
        }
        // Only the first entry is used for the banner; any further entries are ignored.
        final HomeViewBean viewBean = homeTopData.get(0);
        //头部
        ImageLoader.display(this, R.mipmap.img_banner154, viewBean.cover, mTopImg);
        String statisticsUrl = viewBean.rtp_url + "&act=s";
        if (!mReport.contains(statisticsUrl)) {
            mReport.add(statisticsUrl);
            notifyInteraction(Action.ITEM_REPORT, statisticsUrl);
        }
        // The listener captures this viewBean, so a later loadHomeTopData call replaces both the
        // listener and the entry it opens.
        mTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页面
                notifyInteraction(Action.ITEM_SHOW_DETAIL_WEB_ACTIVITY, viewBean.url);
                String clickRtpUrl = viewBean.rtp_url + "&act=c";
                if (!mReport.contains(clickRtpUrl)) {
                    mReport.add(clickRtpUrl);
                    notifyInteraction(Action.ITEM_REPORT, clickRtpUrl);
                }
            }
        });
    }

    /**
     * 加载数据失败
     *
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void loadMordFailed(int errorCode, String errorMessage) {
        // The list and the error view stay as they are; the footer goes and the failed page is
        // asked again by the next load-more.
        mLoadingView.setVisibility(View.GONE);
        // For example, if page 3 was requested and failed, page drops back to 2, so the next
        // onLoadMore requests 3 again.
        page = page - 1;
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadMoreHomeContentData(List<HomeViewBean> contentData) {

        // Null data only logs, but loadMoreComplete still runs below, so the load-more footer
        // always ends.
        if (contentData == null) {
            Log.e("wsj", "HomeActivity loadMoreHomeContentData: 上拉加载更多取的数据为空");
        } else {
            mHomeContentDatas.addAll(contentData);
        }

        mRecyclerView.loadMoreComplete();
        // The adapter reads mHomeContentDatas directly, so it only needs to be told that the data
        // changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新主页面数据失败
     *
     * @param errorCode
     * @param errorMessage
     */
    @Override
    public void pullToRefreshFailed(int errorCode, String errorMessage) {
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        // Other error codes leave the image and text from the layout or an earlier failure in
        // place, but the error view is still shown.
        if (errorCode == Action.ITEM_REFRESH_FAILED_NO_RESPONSE) {
            mError_img.setImageDrawable(getResources().getDrawable(R.mipmap.ic_error_no_response));
            mError_tx.setText(getResources().getString(R.string.store_response_error));
        } else if (errorCode == Action.ITEM_REFRESH_FAILED_NO_NETWORK) {
            mError_img.setImageDrawable(getResources().getDrawable(R.mipmap.ic_error_no_wifi));
            mError_tx.setText(getResources().getString(R.string.store_network_error));
        }
        mErrorll.setVisibility(View.VISIBLE);
    }


    /**
     * 加载数据成功。刷新操作
     *
     * @param contentData
     */
    @Override
    public void pullToRefreshHomeContentData(List<HomeViewBean> contentData) {
        //调用adapter的相关方法。
        Log.e("wsj", "HomeActivity pullToRefreshHomeContentData: contentSize = " + (contentData == null ? 0 : contentData.size()));
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Refresh replaces the whole list, so null data leaves it empty instead of showing the old
        // entries.
        mHomeContentDatas.clear();

        if (contentData != null) {
            mHomeContentDatas.addAll(contentData);
        }
        for (HomeViewBean mHomeContentData : mHomeContentDatas) {
            Log.e("wsj", "HomeActivity pullToRefreshHomeContentData: mHomeContentData.toString = " + mHomeContentData.toString());

        }

        // refreshComplete ends the pull-down indicator before the adapter is told to redraw.
        mRecyclerView.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorll.setVisibility(View.GONE);
        // Reset here so the next load-more asks for page 2.
        page = 1;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyInteraction(Action.ITEM_REFRESH_HOME_CONTENT_DATA);
            }
        });
    }

    @Override
    public void onLoadMore() {
        Log.e("wsj", "HomeActivity onLoadMore: begining ... ");
        // Each call keeps its own page, so two quick calls from page 1 ask for 2 and 3.
        page = page + 1;
        // The value is copied into a final local, so the posted request keeps this page even if
        // page changes before it runs.
        final int requestPage = page;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyInteraction(Action.ITEM_LOAD_MORE_HOME_CONTENT_DATA, requestPage);
            }
        });
    }

    @Override
    public void onReportExposure(int firstVisiblePosition, int lastVisiblePosition) {
        Log.e("wsj", "HomeActivity onReportExposure: first = " + firstVisiblePosition + ",,last = " + lastVisiblePosition);
        // Both bounds are inclusive, and positions at or past the list size are skipped, so a
        // range of 0..5 over 3 items reports only items 0 to 2.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (mHomeContentDatas.size() > i) {
                HomeViewBean homeViewBean = mHomeContentDatas.get(i);
                String statisticsUrl = homeViewBean.rtp_url + "&act=s";
                if (homeViewBean != null && !mReport.contains(statisticsUrl)) {
                    mReport.add(statisticsUrl);
                    Log.e("wsj", "HomeActivity onReportExposure: 展示上报=" + statisticsUrl);
                    notifyInteraction(Action.ITEM_REPORT, statisticsUrl);
                }
            }
        }
    }
}
