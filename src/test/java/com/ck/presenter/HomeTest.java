/*
 * Robolectric tests that open the home screen against a local test server and check what it shows
 * and which requests it sends. Each test registers canned answers, opens the activity, then polls
 * with waitFor until rows, images or report requests appear, because network answers arrive off
 * the main thread. The type=1 answer feeds the banner and the type=2 answers feed the paged list.
 * Report hits are counted by exact request path. Several tests re-register an answer partway
 * through so that the next request for that path gets different content.
 */
package com.ck.presenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.TestServer;
import com.ck.presenter.home.HomeActivity;
import com.ck.presenter.webview.WebViewActivity;
import com.ck.view.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import static com.ck.TestServer.HOST;
import static com.ck.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeTest {
    /**
     * Page requests append "1" for the banner or "2&page=N" for the list, which gives paths such
     * as /welfare/welfare.php?type=2&page=1.
     */
    private static final String WELFARE = "/welfare/welfare.php?type=";
    private TestServer server;
    private HomeActivity home;
    private RecyclerView list;

    /**
     * Builds a list answer with one row per id, and items() gives an empty list. For items(1, 2)
     * the rows are titled "title 1" and "title 2", dated "day 1" and "day 2", and point at
     * /page/1, /page/2 and /report?id=1, /report?id=2. The tests then expect the app to call these
     * report URLs with act=s when a row shows and act=c when it is clicked.
     */
    static String items(int... ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) {
            // A comma goes before each object except the first, which is written while the builder
            // is still empty.
            list.append(list.length() == 0 ? "" : ",").append("{\"title\":\"title ").append(id)
                    .append("\",\"created_at\":\"day ").append(id).append("\",\"cover\":\"").append(HOST).append("/cover.png\",")
                    .append("\"url\":\"").append(HOST).append("/page/").append(id).append("\",")
                    .append("\"rtp_url\":\"").append(HOST).append("/report?id=").append(id).append("\"}");
        }
        return "{\"status\":0,\"data\":{\"list\":[" + list + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        // By default the banner holds item 900, page 1 has three rows and page 2 has two. Every
        // cover image comes from /cover.png.
        server = new TestServer().answer(WELFARE + "1", items(900)).answer(WELFARE + "2&page=1", items(1, 2, 3))
                .answer(WELFARE + "2&page=2", items(4, 5)).answer("/cover.png", new MockResponse().setBody("png"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = home.findViewById(R.id.home_content_rv);
    }

    /** The rows, less the refresh header and the loading footer. */
    private int rows() {
        return list.getAdapter().getItemCount() - 2;
    }

    private View row(int index) {
        // Adds one to skip the refresh header at adapter position 0, so row(0) is the first data
        // row.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private long seen(String path) {
        // Matches whole paths, so counting /report?id=1&act=s does not also pick up id=10.
        return server.paths().stream().filter(path::equals).count();
    }

    /** How often page N of the list was asked for. */
    private long asked(int page) {
        // Splits each path on ? and & and compares whole tokens, so "page=1" does not match
        // "page=10". For example, /welfare/welfare.php?type=2&page=1 becomes
        // [/welfare/welfare.php, type=2, page=1].
        return server.paths().stream().map(p -> Arrays.asList(p.split("[?&]")))
                .filter(p -> p.contains("type=2") && p.contains("page=" + page)).count();
    }

    @Test
    public void homeShowsTheFirstPageAndTheBannerAndReportsWhatShows() throws Exception {
        open();
        // Waiting for the third row's show report means all three show reports are in before the
        // counts below are checked.
        assertTrue(waitFor(() -> rows() == 3 && seen("/report?id=3&act=s") == 1));
        assertEquals("title 1", ((TextView) row(0).findViewById(R.id.item_home_title)).getText().toString());
        assertEquals("day 1", ((TextView) row(0).findViewById(R.id.item_home_time)).getText().toString());
        ImageView cover = row(0).findViewById(R.id.item_home_icon);
        assertTrue(waitFor(() -> cover.getDrawable() instanceof BitmapDrawable));
        ImageView banner = home.findViewById(R.id.home_top_img);
        assertTrue(waitFor(() -> banner.getDrawable() instanceof BitmapDrawable));
        assertEquals(1, seen("/report?id=900&act=s"));
        assertEquals(1, seen("/report?id=1&act=s"));

        // A small scroll plus a double tap must not send any row or banner show report again, and
        // must send only one click report.
        list.scrollBy(0, 10);
        banner.performClick();
        banner.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "/page/900", page.getStringExtra("feed_ad_web_url_key"));
        assertTrue(waitFor(() -> seen("/report?id=900&act=c") == 1));
        assertEquals(1, seen("/report?id=1&act=s"));
        assertEquals(1, seen("/report?id=900&act=s"));
    }

    @Test
    public void rowTapOpensItsPageAndReportsTheClickOnce() throws Exception {
        open();
        assertTrue(waitFor(() -> rows() == 3));
        row(1).performClick();
        row(1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "/page/2", page.getStringExtra("feed_ad_web_url_key"));
        assertTrue(waitFor(() -> seen("/report?id=2&act=c") == 1));
        // Gives a duplicate click report time to reach the server, so the equality check below can
        // catch it.
        Thread.sleep(200);
        assertEquals(1, seen("/report?id=2&act=c"));
    }

    @Test
    public void pullingDownAtTheTopLoadsTheFirstPageAgainAndReportsItsRows() throws Exception {
        open();
        assertTrue(waitFor(() -> rows() == 3 && seen("/report?id=3&act=s") == 1));
        // Changes the first page before the pull, so the refreshed list can be told apart from the
        // original by its titles.
        server.answer(WELFARE + "2&page=1", items(7, 8, 9));
        long now = SystemClock.uptimeMillis();
        // A synthetic drag from y=20 down to y=400 over 200 ms, starting at the top of the list.
        // asked(1) reaching 2 counts the initial load plus the refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(waitFor(() -> asked(1) == 2));
        assertTrue(waitFor(() -> seen("/report?id=7&act=s") + seen("/report?id=9&act=s") == 2));
        assertEquals("title 7", ((TextView) row(0).findViewById(R.id.item_home_title)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        // Ten rows make the list longer than the screen, so only a scroll to the end asks for page
        // 2. Its rows 4 and 5 then sit at row(10) and row(11).
        server.answer(WELFARE + "2&page=1", items(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        open();
        assertTrue(waitFor(() -> rows() == 10));
        list.scrollBy(0, 10000);
        assertTrue(waitFor(() -> rows() == 12));
        assertEquals("title 4", ((TextView) row(10).findViewById(R.id.item_home_title)).getText().toString());

        // two quick load-more calls ask for a page each
        home.onLoadMore();
        home.onLoadMore();
        // Counts page 1, page 2 and the two extra calls; asked then shows that they took pages 3
        // and 4 rather than the same page twice.
        assertTrue(waitFor(() -> server.paths().stream().filter(p -> p.contains("type=2")).count() == 4));
        assertEquals(1, asked(3));
        assertEquals(1, asked(4));
    }

    @Test
    public void aFailedPageIsAskedAgainByTheNextScrollToTheEnd() throws Exception {
        server.answer(WELFARE + "2&page=1", items(1, 2, 3, 4, 5, 6, 7, 8, 9, 10))
                .answer(WELFARE + "2&page=2", new MockResponse().setResponseCode(500));
        open();
        assertTrue(waitFor(() -> rows() == 10));
        list.scrollBy(0, 10000);
        assertTrue(waitFor(() -> asked(2) == 1));
        // Adapter position 11 is the footer, after the header and ten rows; it is hidden once the
        // load fails.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(11).itemView.getVisibility() == View.GONE));

        server.answer(WELFARE + "2&page=2", items(11, 12));
        // Scrolls up a little and then to the end again, so the list sees a fresh arrival at the
        // end and retries page 2.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        assertTrue(waitFor(() -> rows() == 12));
        assertEquals(2, asked(2));
        assertEquals("title 11", ((TextView) row(10).findViewById(R.id.item_home_title)).getText().toString());
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndATapLoadsAgain() throws Exception {
        server.answer(WELFARE + "2&page=1", new MockResponse().setResponseCode(500));
        open();
        View error = home.findViewById(R.id.error_view);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(home.getString(R.string.store_response_error), ((TextView) home.findViewById(R.id.error_view_txt)).getText().toString());
        // Checks the resource the error image was built from, not only that some image is set.
        assertEquals(R.mipmap.ic_error_no_response, shadowOf(((ImageView) home.findViewById(R.id.error_view_img)).getDrawable()).getCreatedFromResId());

        server.answer(WELFARE + "2&page=1", items(7));
        // Tapping the error view reloads; the first page now returns a single row.
        error.performClick();
        assertTrue(waitFor(() -> rows() == 1 && list.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void anEmptyAnswerLeavesAnEmptyList() throws Exception {
        server.answer(WELFARE + "2&page=1", items());
        open();
        // With no rows to wait for, the loading view going away marks the end of the load.
        assertTrue(waitFor(() -> home.findViewById(R.id.loading_view).getVisibility() == View.GONE));
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The banner still reports its own show for id 900, so that report is excluded. No list
        // row can report anything.
        assertEquals(Collections.emptyList(), server.paths().stream().filter(p -> p.contains("act=")).filter(p -> !p.contains("id=900")).toList());
    }
}
