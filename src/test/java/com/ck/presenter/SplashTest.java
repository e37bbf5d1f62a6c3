/*
 * Robolectric tests of the splash screen: its permission flow, the ad request to
 * /adv/bzy?posid=POS00088, the countdown, the handling of taps for each ad interaction type, and
 * the timeout to home. The local server answers the ad image, the statistics post to /index.php
 * and the ad JSON. The tracking URLs in that JSON point back to the server, so reports are checked
 * by counting paths. Timed behaviour is driven by advancing the main looper with idleFor, while
 * network answers come in real time and are awaited with waitFor. Going home means the splash is
 * finishing and HomeActivity is the next started activity.
 */
package com.ck.presenter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.TestServer;
import com.ck.presenter.home.HomeActivity;
import com.ck.presenter.splash.SplashActivity;
import com.ck.processor.network.FuliSnackSettings;
import com.ck.view.R;
import com.ck.view.widget.PermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static com.ck.TestServer.HOST;
import static com.ck.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The order matters because the requested permissions are compared to this array element by
     * element. GRANTED and DENIED give one result per entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private TestServer server;
    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;

    /**
     * Written with single quotes and converted to double quotes, with every "H/" rewritten to the
     * server's host. For ad("web", 0) the image comes from /ad.png, dur is 3000, the click URL
     * carries __DOWN_X__-style markers and the download URL carries __CLICK_ID__. The tests expect
     * tap coordinates to fill the click markers, and expect __CLICK_ID__ to stay literal except
     * for gdt_app ads.
     */
    static String ad(String type, int ci) {
        return ("{'ret':0,'ad':{'image_url':'H/ad.png','dur':3000,'ci':" + ci + ",'interaction_type':'" + type + "','down_url':'H/down',"
                + "'show_urls':['H/t?ev=show'],'click_urls':['H/t?ev=click&x=__DOWN_X__&y=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__'],"
                + "'start_download_urls':['H/t?ev=download&id=__CLICK_ID__']}}").replace('\'', '"').replace("H/", HOST + "/");
    }

    @Before
    public void setUp() throws Exception {
        // By default the ad is a web ad with ci 0.
        server = new TestServer().answer("/ad.png", "png").answer("/index.php", "{\"ret\":0}")
                .answer("/adv/bzy?posid=POS00088", ad("web", 0));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Permissions are granted before the activity is built so that it finds them already held.
     * Without the grant, it enters the request or explanation flow instead of asking for the ad.
     */
    private void launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
    }

    /**
     * The skip view becoming visible is taken as the sign that the ad is on screen.
     */
    private TextView adShown() throws Exception {
        launch(true);
        TextView skip = splash.findViewById(R.id.skip_view);
        assertTrue(waitFor(() -> skip.getVisibility() == View.VISIBLE));
        return skip;
    }

    private long seen(String path) {
        return server.paths().stream().filter(path::equals).count();
    }

    private void assertWentHome() throws Exception {
        assertTrue(waitFor(() -> splash.isFinishing()));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * DOWN and UP at the same point 50 ms apart, so the down and up coordinates in the click
     * report are equal.
     */
    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theApplicationStartsEveryLayerAndLaunchesTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The network settings hold the application as their context, and the package's launch
        // intent resolves to the splash.
        assertTrue(FuliSnackSettings.getContext() instanceof MainApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void theAdShowsItsCountdownReportsItsShowAndEndsAtHome() throws Exception {
        TextView skip = adShown();
        ImageView image = splash.findViewById(R.id.splash_img);
        assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable && seen("/t?ev=show") == 1));
        assertTrue(waitFor(() -> server.paths().contains("/index.php")));
        // Reads the body of the first statistics post. Passing it as the assertion message prints
        // it if the check fails.
        String statistics = server.seen.stream().filter(r -> r.getPath().equals("/index.php")).findFirst().get().getBody().readUtf8();
        assertTrue(statistics, statistics.contains("prcs=yt2"));
        // With dur 3000 the label starts at 3. One idled second brings it to 2, and four seconds
        // in total end at home.
        assertEquals("点击跳过 3", skip.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("点击跳过 2", skip.getText().toString());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertWentHome();
        assertEquals(1, seen("/t?ev=show"));
    }

    @Test
    public void aTapOnTheSkipTextGoesHome() throws Exception {
        adShown().performClick();
        assertWentHome();
    }

    @Test
    public void anAdErrorGoesHomeAtOnce() throws Exception {
        // An answer with a nonzero ret goes home without any looper time passing.
        server.answer("/adv/bzy?posid=POS00088", "{\"ret\":1,\"msg\":\"no ad\"}");
        launch(true);
        assertWentHome();
    }

    @Test
    public void noAnswerWithinThreeSecondsGoesHome() throws Exception {
        // The server never answers, so only the splash's own timer can end the wait. Home does not
        // open at 2.9 s and has opened by 3.1 s of looper time.
        server.answer("/adv/bzy?posid=POS00088", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        launch(true);
        assertTrue(waitFor(() -> seen("/adv/bzy?posid=POS00088") == 1));
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertWentHome();
    }

    @Test
    public void anAdOrAnErrorAnsweredAfterTheTimeoutDoesNotOpenHomeAgain() throws Exception {
        // Runs twice, once with a late ad and once with a late error. Each answer is held back for
        // one real second, after the 3.1 s of looper time has already sent the splash home.
        for (String late : new String[]{ad("web", 0), "{\"ret\":1}"}) {
            server.answer("/adv/bzy?posid=POS00088", new MockResponse().setBody(late).setHeadersDelay(1, TimeUnit.SECONDS));
            launch(true);
            shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
            assertWentHome();
            // Real time lets the delayed answer arrive. The idle then runs anything it posted, and
            // the null check shows that no second home was started after the first intent was
            // taken.
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void leavingTheSplashWhileTheAdIsAskedForOpensNoHome() throws Exception {
        server.answer("/adv/bzy?posid=POS00088", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        launch(true);
        assertTrue(waitFor(() -> seen("/adv/bzy?posid=POS00088") == 1));
        // Leaves while the ad request is still open, then idles past the timeout to show that no
        // late home start happens.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheSplashAsItWas() {
        launch(false);
        // Request code 120 with empty arrays stands for a request the system dropped; the splash
        // must stay open.
        splash.onRequestPermissionsResult(120, new String[0], new int[0]);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aTapOnAWebAdReportsItsPointsAndOpensItsPage() throws Exception {
        adShown();
        tap(splash.findViewById(R.id.splash_img), 12, 34);
        // The tap at (12, 34) fills both the down and up coordinates in the click URL.
        assertTrue(waitFor(() -> seen("/t?ev=click&x=12&y=34&ux=12&uy=34") == 1));
        Intent page = shadowOf(splash).getNextStartedActivity();
        // A web ad opens a WebViewActivity from a different package than the home screen's, with
        // the ad's down_url in the "url" extra.
        assertEquals(com.daldevel.universe.omb.activity.WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "/down", page.getStringExtra("url"));
    }

    @Test
    public void aTapOnAnAppAdGoesHomeAndStartsTheDownload() throws Exception {
        server.answer("/adv/bzy?posid=POS00088", ad("app", 0));
        adShown();
        tap(splash.findViewById(R.id.splash_img), 5, 6);
        assertWentHome();
        // For an app ad the download report keeps __CLICK_ID__ as it is.
        assertTrue(waitFor(() -> seen("/t?ev=download&id=__CLICK_ID__") == 1));
    }

    @Test
    public void anAppAdAskingFirstDownloadsOnlyOnceEnsured() throws Exception {
        // ci 1 makes the tap ask for confirmation before downloading. Nothing leaves the splash
        // until the positive button is pressed.
        server.answer("/adv/bzy?posid=POS00088", ad("app", 1));
        adShown();
        tap(splash.findViewById(R.id.splash_img), 5, 6);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(splash.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertWentHome();
        assertTrue(waitFor(() -> seen("/t?ev=download&id=__CLICK_ID__") == 1));
    }

    @Test
    public void aTapOnAGdtAdFetchesItsClickIdThenDownloads() throws Exception {
        // Only down_url contains "/down", so it alone is pointed at /gdt. That answer's clickid,
        // c7, then fills the download report.
        server.answer("/adv/bzy?posid=POS00088", ad("gdt_app", 0).replace("/down", "/gdt"))
                .answer("/gdt", "{\"ret\":0,\"data\":{\"clickid\":\"c7\",\"dstlink\":\"" + HOST + "/app.apk\"}}");
        adShown();
        tap(splash.findViewById(R.id.splash_img), 5, 6);
        assertWentHome();
        assertTrue(waitFor(() -> seen("/t?ev=download&id=c7") == 1));
    }

    @Test
    public void permissionsNeverAskedGoToTheSystemAndAGrantRequestsTheAd() throws Exception {
        launch(false);
        // With no rationale set, the splash goes straight to the system request with code 120 and
        // shows no dialog of its own.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(120, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        splash.onRequestPermissionsResult(120, PERMISSIONS, GRANTED);
        assertTrue(waitFor(() -> seen("/adv/bzy?posid=POS00088") == 1));
    }

    @Test
    public void forCodes80And81OtherDenialsAreDroppedAndOnlyStorageOrLocationAskAgain() throws Exception {
        launch(false);
        // Codes 80 and 81 go through the helper directly. With code 80, a denied phone-state
        // permission alone shows no dialog and the ad is still requested. With code 81 and every
        // permission denied, the dialog shows its bottom title.
        PermissionHelper.doResult(splash, splash, 80, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(waitFor(() -> seen("/adv/bzy?posid=POS00088") == 1));

        PermissionHelper.doResult(splash, splash, 81, PERMISSIONS, DENIED);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.bottom_title).getVisibility());
    }

    @Test
    public void permissionsRefusedBeforeAreListedAndRefusingClosesTheSplash() throws Exception {
        for (String permission : PERMISSIONS) {
            // A rationale for every permission makes the splash show its own dialog, which lists
            // all three, instead of calling the system.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        launch(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        RecyclerView rows = dialog.findViewById(R.id.permissions_rv);
        assertEquals(3, rows.getAdapter().getItemCount());

        // Refusing shows the not-permission toast, finishes the splash and dismisses the dialog.
        dialog.findViewById(R.id.refuse).performClick();
        assertEquals(splash.getString(R.string.not_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionsRefusedForGoodOfferTheSettingsPage() throws Exception {
        launch(false);
        // A denial without a rationale brings up the dialog with its bottom title. Its next button
        // opens this app's details page in system settings.
        splash.onRequestPermissionsResult(120, PERMISSIONS, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_title).getVisibility());

        dialog.findViewById(R.id.next).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Arrays.asList("package", splash.getPackageName()), Arrays.asList(settings.getData().getScheme(), settings.getData().getSchemeSpecificPart()));
    }
}
