/*
 * DialogFragment whose content and list settings come from a Builder. Builder.create stores itself
 * into the dialog's builder field. onCreateView then inflates the builder's layout and hands the
 * view to initView for subclasses to fill, and show() commits the fragment through the builder's
 * FragmentManager.
 */
package com.ck.core_mvp.utils.widget.tdialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ck.core_mvp.R;

/**
 * 以 DialogFragment 显示 builder 给出的布局；子类在 initView 里填充它
 */
public class TDialog extends DialogFragment {

    protected Builder builder;

    /**
     * DialogFragment needs a public no-argument constructor; the builder is supplied afterwards
     * through Builder.create.
     */
    public TDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // builder must already be set, so a dialog not made by Builder.create fails here and in
        // show().
        View view = inflater.inflate(builder.getLayoutRes(), container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
    }

    public TDialog show() {
        // The fragment tag is the runtime class's simple name, for example "TListDialog" for that
        // subclass.
        show(builder.fragmentManager, getClass().getSimpleName());
        return this;
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Defaults are the dialog_recycler layout and a vertical list unless the setters change
         * them.
         */
        private int layoutRes = R.layout.dialog_recycler;
        private int orientation = LinearLayoutManager.VERTICAL;
        private TBaseAdapter adapter;
        private TBaseAdapter.OnAdapterItemClickListener adapterItemClickListener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdapter(TBaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener listener) {
            this.adapterItemClickListener = listener;
            return this;
        }

        public int getLayoutRes() {
            return layoutRes;
        }

        public int getOrientation() {
            return orientation;
        }

        public TBaseAdapter getAdapter() {
            return adapter;
        }

        public TBaseAdapter.OnAdapterItemClickListener getAdapterItemClickListener() {
            return adapterItemClickListener;
        }

        /**
         * 把 builder 交给一个对话框，例如 new TListDialog()
         */
        public <T extends TDialog> T create(T dialog) {
            // The dialog gets the same Builder object, not a copy, so later setter calls change
            // what it reads when its view is created.
            dialog.builder = this;
            return dialog;
        }
    }
}
