/*
 * Stand-in for the com.whatjay.recyclerview list library, which no registry serves: only the
 * members that this app calls, written from its callers.
 */
package com.whatjay.recyclerview.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView with a refresh header at position 0 and a loading footer at the end. Pulling
 * down at the top, or refresh(), calls onRefresh; scrolling down to the last row calls onLoadMore
 * once until loadMoreComplete; the rows that come into view go to onReportExposure as indexes into
 * the adapter's list.
 */
public class SmartRecyclerview extends RecyclerView {

    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -1001;
    private static final int PULL_DISTANCE = 150;

    private final LinearLayout header;
    private final ImageView arrow;
    private final ProgressBar footer;
    private Adapter inner;
    private LoadingListener loadingListener;
    private boolean loadingMore;
    private boolean dataChanged;
    private float downY = -1;

    public SmartRecyclerview(Context context) {
        this(context, null);
    }

    public SmartRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new LinearLayout(context);
        header.setGravity(android.view.Gravity.CENTER);
        header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        arrow = new ImageView(context);
        header.addView(arrow);
        header.addView(new ProgressBar(context));
        header.setVisibility(GONE);
        footer = new ProgressBar(context);
        footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
    }

    /**
     * The progress views have one look here, whatever the style.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        final WrapAdapter wrap = new WrapAdapter();
        inner.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataChanged = true;
                wrap.notifyDataSetChanged();
            }
        });
        super.setAdapter(wrap);
    }

    public void refresh() {
        header.setVisibility(VISIBLE);
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        header.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (downY >= 0 && e.getY() - downY > PULL_DISTANCE && !canScrollVertically(-1)) {
                refresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(e);
    }

    /**
     * After the data changes the rows on screen may be new without any scroll, so they are
     * reported once the list is laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dataChanged) {
            dataChanged = false;
            onScrolled(0, 0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadingListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        int count = inner == null ? 0 : inner.getItemCount();
        // Adapter positions less the header, kept inside the list.
        int firstRow = Math.max(first - 1, 0);
        int lastRow = Math.min(last - 1, count - 1);
        if (first != NO_POSITION && firstRow <= lastRow) {
            loadingListener.onReportExposure(firstRow, lastRow);
        }
        if (dy > 0 && !loadingMore && count > 0 && last >= count) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? header : footer;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();

        void onReportExposure(int firstVisiblePosition, int lastVisiblePosition);
    }
}
