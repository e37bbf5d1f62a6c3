/*
 * Stand-in for the com.whatjay.recyclerview list library, which no registry serves: only the
 * members that this app calls, written from its callers.
 */
package com.whatjay.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.List;

/**
 * One row layout for every item. A click reports the row's position in the RecyclerView, which
 * counts a SmartRecyclerview's refresh header as position 0.
 */
public abstract class BaseSmartAdapter<T> extends RecyclerView.Adapter<SmarViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<T> list;
    private OnRecyclerViewItemClickListener listener;

    public BaseSmartAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    public abstract void bindData(SmarViewHolder holder, T item);

    @Override
    public SmarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SmarViewHolder holder = new SmarViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SmarViewHolder holder, int position) {
        bindData(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
