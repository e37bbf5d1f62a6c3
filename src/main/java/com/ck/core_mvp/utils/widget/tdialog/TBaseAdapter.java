/*
 * RecyclerView adapter base: every row is inflated from one layout and filled by the subclass's
 * onBind. Each row's click is forwarded with its position, item and the attached TDialog.
 */
package com.ck.core_mvp.utils.widget.tdialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表对话框的适配器：每行用 layoutRes 布局，点击交给 OnAdapterItemClickListener
 */
public abstract class TBaseAdapter<T> extends RecyclerView.Adapter<TBaseAdapter.ViewHolder> {

    private final int layoutRes;
    private final List<T> data;
    /**
     * Set by attachTo; it is null until then and is passed to the listener as it stands.
     */
    private TDialog dialog;
    private OnAdapterItemClickListener<T> listener;

    public TBaseAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void onBind(ViewHolder holder, int position, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        onBind(holder, position, data.get(position));
        // A new click listener is installed on every bind, replacing the one from the row's
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (listener != null) {
                    listener.onItemClick(holder, position, data.get(position), dialog);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter rather than failing.
        return data == null ? 0 : data.size();
    }

    public void attachTo(TDialog dialog) {
        this.dialog = dialog;
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        this.listener = listener;
    }

    public interface OnAdapterItemClickListener<T> {
        void onItemClick(ViewHolder holder, int position, T item, TDialog dialog);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
