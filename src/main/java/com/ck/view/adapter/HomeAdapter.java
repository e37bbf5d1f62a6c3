/*
 * Binds each HomeViewBean to an item_home row: the title and created_at strings go into two text
 * views, and the cover image is loaded into the icon view.
 */
package com.ck.view.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.ck.core_mvp.utils.ImageLoader;
import com.ck.view.R;
import com.ck.view.model.HomeViewBean;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.List;

public class HomeAdapter extends BaseSmartAdapter<HomeViewBean> {
    private Context mContext;

    public HomeAdapter(Context context, List<HomeViewBean> list) {
        super(context, R.layout.item_home, list);
        this.mContext = context;
    }

    @Override
    public void bindData(SmarViewHolder holder, HomeViewBean homeViewBean) {
        Log.e("wsj", "HomeAdapter bindData: homeViewBean = " + homeViewBean.toString());
        holder.setText(R.id.item_home_title, homeViewBean.title);
        holder.setText(R.id.item_home_time, homeViewBean.created_at);
        // ImageLoader gets the Context saved by the constructor, the no-response error image
        // resource, the cover URL and the row's icon view, which is cast from the holder's generic
        // view.
        ImageLoader.display(mContext, R.mipmap.ic_error_no_response, homeViewBean.cover, (ImageView) holder.getView(R.id.item_home_icon));

    }
}
