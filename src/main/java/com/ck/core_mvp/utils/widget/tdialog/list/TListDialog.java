/*
 * Fills a list dialog once its view is inflated: after the base setup it binds the builder's
 * adapter to a RecyclerView with id recycler_view, laid out linearly in the builder's orientation,
 * and passes on the builder's item click listener. Without an adapter it only logs a hint.
 */
package com.ck.core_mvp.utils.widget.tdialog.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ck.core_mvp.R;
import com.ck.core_mvp.utils.widget.tdialog.TDialog;

public class TListDialog extends TDialog {

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (builder.getAdapter() != null) {
            RecyclerView rv = view.findViewById(R.id.recycler_view);
            // A custom layout lacking this id fails here with a clear message instead of failing
            // later on a null list.
            if (rv == null)
                throw new IllegalArgumentException("自定义列表xml布局,请设置RecyclerView的控件id为recycler_view");
            //设置适配器中关联的Dialog对象
            builder.getAdapter().attachTo(this);
            // The final false keeps items in normal order rather than reversed.
            rv.setLayoutManager(new LinearLayoutManager(view.getContext(), builder.getOrientation(), false));
            rv.setAdapter(builder.getAdapter());
            //适配器数据更改,刷新
            builder.getAdapter().notifyDataSetChanged();
            //子项点击
            if (builder.getAdapterItemClickListener() != null) {
                builder.getAdapter().setOnAdapterItemClickListener(builder.getAdapterItemClickListener());
            }
        } else
            Log.d("TDialog", "列表弹窗需要先调用setAdapter()方法!");
    }
}
