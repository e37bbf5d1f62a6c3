/*
 * Drives the real splash and home activities end to end under Robolectric and prints what they
 * show. It reads ck.host, and only for a loopback host starts a StandInServer on that port, which
 * the finally block stops. The splash is built, waited on, and stepped a second at a time until it
 * finishes. The Intent it started is handed to a new HomeActivity, whose list, banner and error
 * view are then polled and printed. Every wait goes through waitFor, which pumps the main looper
 * between checks.
 */
package com.ck.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.presenter.home.HomeActivity;
import com.ck.presenter.splash.SplashActivity;
import com.ck.server.StandInServer;
import com.ck.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host, Robolectric, as a user would: the manifest's Application is up, the
 * permissions are granted, the launcher's splash shows the ad until its countdown ends, then the
 * home screen loads. Prints what the screens show. With ck.host on this machine it starts the
 * server stand-in there first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        URI host = URI.create(System.getProperty("ck.host"));
        StandInServer server = null;
        if ("127.0.0.1".equals(host.getHost()) || "localhost".equals(host.getHost())) {
            server = new StandInServer(host.getPort());
            server.start();
            System.out.println("server stand-in at " + server.getHost());
        }
        try {
            // These are granted before the splash is built, so its setup already holds them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            final TextView skip = splash.findViewById(R.id.skip_view);
            waitFor(() -> skip.getVisibility() == View.VISIBLE || splash.isFinishing());
            System.out.println("splash: " + (splash.isFinishing() ? "no ad" : "ad shown, countdown running"));
            // Each pass moves the main looper clock one second so the countdown's delayed messages
            // run; this loop has no time limit.
            while (!splash.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                System.out.println("splash: " + skip.getText());
            }
            // The Intent the splash started is reused, so the home activity gets its extras.
            Intent next = shadowOf(splash).getNextStartedActivity();
            final Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            final RecyclerView list = home.findViewById(R.id.home_content_rv);
            waitFor(() -> list.getAdapter().getItemCount() > 2 || home.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
            final ImageView banner = home.findViewById(R.id.home_top_img);
            waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
            System.out.println("home: banner " + (banner.getDrawable() instanceof BitmapDrawable ? "image loaded" : "placeholder"));
            // Only attached children, the rows laid out on screen, are read; children without a
            // title view are skipped.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.item_home_title);
                TextView time = list.getChildAt(i).findViewById(R.id.item_home_time);
                if (title != null) {
                    System.out.println("home row: " + title.getText() + " | " + time.getText());
                }
            }
            if (home.findViewById(R.id.error_view).getVisibility() == View.VISIBLE) {
                System.out.println("home: " + ((TextView) home.findViewById(R.id.error_view_txt)).getText());
            }
            // The condition is never true, so this just pumps the main looper for one second
            // before the server log is printed.
            waitFor(() -> false, 1000);
            if (server != null) {
                for (String request : server.seen()) {
                    System.out.println("server saw: " + request);
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 15000);
    }

    /**
     * Pumps the main looper before each check and sleeps 20 ms between checks; on timeout it
     * returns with no signal, so callers recheck what they need.
     */
    private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
