/*
 * Builds a menu dialog anchored to the bottom of the screen. buildDialog inflates the layout and
 * creates the Dialog, the setters adjust it, and show turns the collected menu items into rows.
 * buildDialog must run before setTitle, setCancelable, hideCancelButton, setCanceledOnTouchOutside
 * and show, because these use the views and the Dialog it creates. Picking a row calls its
 * listener with the row index and then closes the dialog.
 */
package com.ck.core_mvp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ck.core_mvp.R;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogBuilder {

    /**
     * Created on the first addMenuItem; while it is null, show adds no rows.
     */
    private List<MenuItem> menuItems;

    private TextView titleView;

    private TextView cancelView;

    private LinearLayout contentLayout;

    private ScrollView scrollView;

    private View divider;

    private Dialog dialog;

    private Context context;

    /**
     * Default display from the window service, used for the full-width layout and the half-height
     * cap; stays null when the service is unavailable.
     */
    private Display display;

    /**
     * Set only by setTitle; read when choosing each row's background.
     */
    private boolean hasTitle = false;
    private boolean autoHeight = true;

    public BottomDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    /**
     * 动态添加菜单选项
     */
    private void addMenuItemViews() {
        if (menuItems == null || menuItems.size() <= 0) {
            return;
        }
        int size = menuItems.size();
        // Seven or more items cap the scroll area at half the display height so it scrolls; for
        // example, a 1920 px display gives 960 px. Fewer items keep the layout's own height.
        if (size >= 7 && autoHeight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }
        for (int i = 0; i <= size - 1; i++) {
            MenuItem menuItem = menuItems.get(i);
            String strItem = menuItem.text;
            int color = menuItem.color;
            final ItemClickListener listener = menuItem.listener;
            TextView mTextView = new TextView(context);
            mTextView.setTextColor(color);
            mTextView.setText(strItem);
            // A textSize of 0 means unset and falls back to 18 sp.
            if (menuItem.textSize == 0) {
                mTextView.setTextSize(18.0f);
            } else {
                mTextView.setTextSize(menuItem.textSize);
            }
            mTextView.setGravity(Gravity.CENTER);
            if (size - 1 == 0) {
                if (hasTitle) {
                    mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                } else {
                    mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                }
            } else {
                if (hasTitle) {
                    if (i >= 0 && i < size - 1) {
                        mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    } else {
                        mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    }
                } else {
                    if (i == 0) {
                        mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    } else if (i < size - 1) {
                        mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    } else {
                        mTextView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    }
                }
            }
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 45 dp to pixels with rounding: density 2.0 gives (int)(90 + 0.5) = 90 px,
            // and density 1.5 gives (int)(67.5 + 0.5) = 68 px.
            int height = (int) (45 * scale + 0.5f);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // Copied into a final local so each click handler reports its own index rather than
            // the loop variable.
            final int position = i;

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog closes.
                    listener.onClick(position);
                    dialog.dismiss();
                }
            });
            contentLayout.addView(mTextView);
            // 分割线
            if (i >= 0 && i < size - 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#c6c6c6"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(params);
                contentLayout.addView(line);
            }
        }
    }

    /**
     * 建立menu窗体
     */
    public BottomDialogBuilder buildDialog() {
        // Inflated with no parent, so the root's layout attributes are not applied;
        // setMinimumWidth makes it span the display width instead.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_bottom_layout, null);
        view.setMinimumWidth(display.getWidth());
        scrollView = view.findViewById(R.id.scroll_view_layout_content);
        contentLayout = view.findViewById(R.id.layout_popup_window_content);
        titleView = view.findViewById(R.id.tv_popup_window_title);
        divider = view.findViewById(R.id.view_line);
        cancelView = view.findViewById(R.id.tv_popup_window_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionGeneralDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom-start corner with zero offsets, so the sheet sits
            // flush against the bottom of the screen.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * 客户端设置标题
     */
    public BottomDialogBuilder setTitle(String title) {
        // Only the title and its divider become visible here; hasTitle affects the rows built
        // later in show.
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /** 添加菜单选项
     */
    public BottomDialogBuilder addMenuItem(String text, int color, ItemClickListener listener) {
        // Items are only stored here and their views are made in show, so a duplicate item gives a
        // duplicate row.
        if (menuItems == null) {
            menuItems = new ArrayList<MenuItem>();
        }
        menuItems.add(new MenuItem(text, color, listener));
        return this;
    }

    /** 设置是否可取消
     */
    public BottomDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /** 设置取消按钮隐藏
     */
    public BottomDialogBuilder hideCancelButton() {
        cancelView.setVisibility(View.GONE);
        return this;
    }

    /** 设置是否触屏取消
     */
    public BottomDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        // Item views are built here, not in addMenuItem, so items added after buildDialog still
        // appear. Those of an earlier show are removed first, so a second show lists each once.
        contentLayout.removeAllViews();
        addMenuItemViews();
        dialog.show();
    }

    public class MenuItem {
        String text;

        int color;

        /**
         * Stays 0 unless it is set directly, which makes the row use 18 sp.
         */
        int textSize = 0;

        ItemClickListener listener;

        public MenuItem(String text, int color, ItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }


    public interface ItemClickListener {
        /**
         * id is the item's zero-based position in the order the items were added.
         */
        void onClick(int id);
    }

}
