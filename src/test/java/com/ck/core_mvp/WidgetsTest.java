/*
 * Exercises three widgets under Robolectric: the BottomDialogBuilder menu (items, dividers, clicks
 * and height cap), a TListDialog created through TDialog.Builder with a TBaseAdapter, and Glide's
 * FactoryPools. bottomMenu builds a menu whose every item records its index into a shared list.
 * Each test then looks up the shown dialog and its views by id.
 */
package com.ck.core_mvp;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.util.Pools;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import com.ck.core_mvp.dialog.BottomDialogBuilder;
import com.ck.core_mvp.utils.widget.tdialog.TBaseAdapter;
import com.ck.core_mvp.utils.widget.tdialog.TDialog;
import com.ck.core_mvp.utils.widget.tdialog.list.TListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static BottomDialogBuilder bottomMenu(Activity activity, int items, List<Integer> clicked) {
        BottomDialogBuilder builder = new BottomDialogBuilder(activity).buildDialog();
        for (int i = 0; i < items; i++) {
            // clicked::add receives the index of the tapped item.
            builder.addMenuItem("item " + i, 0xff333333, clicked::add);
        }
        return builder;
    }

    @Test
    public void bottomMenuShowsItsItemsAndReportsTheTappedIndex() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> clicked = new ArrayList<>();
        bottomMenu(activity, 3, clicked).setTitle("title").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_popup_window_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("title", title.getText().toString());
        LinearLayout content = dialog.findViewById(R.id.layout_popup_window_content);
        // three items with a divider between each two
        assertEquals(5, content.getChildCount());
        // The children run item, divider, item, divider, item, so index 2 is the second item,
        // "item 1".
        assertEquals("item 1", ((TextView) content.getChildAt(2)).getText().toString());

        // Tapping it is expected to report index 1 and dismiss the dialog.
        content.getChildAt(2).performClick();
        assertEquals(Arrays.asList(1), clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longBottomMenuScrollsInHalfTheScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        bottomMenu(activity, 6, new ArrayList<>()).show();
        ScrollView six = ShadowDialog.getLatestDialog().findViewById(R.id.scroll_view_layout_content);
        // Six items keep WRAP_CONTENT; with eight, the scroll view is pinned to half the display
        // height, for example 400 on an 800-pixel display.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, six.getLayoutParams().height);

        // Each show makes a new dialog, and getLatestDialog picks the newest one.
        bottomMenu(activity, 8, new ArrayList<>()).show();
        ScrollView eight = ShadowDialog.getLatestDialog().findViewById(R.id.scroll_view_layout_content);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() / 2, eight.getLayoutParams().height);
    }

    @Test
    public void listDialogShowsTheAdapterRowsAndReportsATap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> tapped = new ArrayList<>();
        // The root of simple_list_item_1 is a TextView, which is why onBind can cast itemView
        // directly.
        TBaseAdapter<String> adapter = new TBaseAdapter<String>(android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            protected void onBind(ViewHolder holder, int position, String item) {
                ((TextView) holder.itemView).setText(item);
            }
        };
        TListDialog dialog = new TDialog.Builder(activity.getFragmentManager())
                .setAdapter(adapter)
                .setOrientation(LinearLayoutManager.HORIZONTAL)
                .setOnAdapterItemClickListener((TBaseAdapter.OnAdapterItemClickListener<String>) (holder, position, item, tDialog) ->
                        tapped.add(position + item + (tDialog != null)))
                .create(new TListDialog());
        dialog.show();
        // show() commits the fragment asynchronously, and idling runs the transaction so
        // onCreateView has built the view before getView.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(3, list.getAdapter().getItemCount());
        // rows as wide as the list: the second one shows once scrolled to
        list.scrollToPosition(1);
        // Measuring and laying out by hand makes the list create its visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // After the scroll to position 1, the first attached child is row 1, not row 0.
        assertEquals("b", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // "1btrue" is position 1, item "b", and a non-null dialog handed to the listener.
        assertEquals(Arrays.asList("1btrue"), tapped);
    }

    /**
     * Poolable lets FactoryPools mark the object through its StateVerifier on release and clear
     * the mark on acquire.
     */
    static class Pooled implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolsResetAndMarkWhatTheyHold() {
        // The list pool is expected to clear a released list and hand the same instance back; with
        // that one taken, the next acquire makes a fresh list.
        Pools.Pool<List<String>> lists = FactoryPools.createListPool();
        List<String> list = lists.acquire();
        list.add("old");
        lists.release(list);
        List<String> again = lists.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
        assertNotSame(again, lists.acquire());

        // A pool holding up to 2 objects, which creates new ones through Pooled::new when empty.
        Pools.Pool<Pooled> pool = FactoryPools.createPool(2, Pooled::new);
        Pooled pooled = pool.acquire();
        // A freshly acquired object is not marked, so this does not throw.
        pooled.verifier.throwIfRecycled();
        pool.release(pooled);
        // A released object is marked recycled, so throwIfRecycled throws until the object is
        // acquired again.
        assertThrows(IllegalStateException.class, pooled.verifier::throwIfRecycled);
        assertSame(pooled, pool.acquire());
        pooled.verifier.throwIfRecycled();
    }
}
