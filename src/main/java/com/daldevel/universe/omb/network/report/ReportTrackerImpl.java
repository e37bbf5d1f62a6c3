/*
 * Reports ad lifecycle events to their tracking URLs and carries out the action a click calls for.
 * onShown and onClicked are the entry points. A click is reported, and then the ad's interaction
 * type selects a handler: app download, web page, deep link, mini program, or a GDT lookup that
 * ends in a download. Downloads register downloadListener with OMBService, which reports
 * completion, install and activation and launches the installed app. Every report goes through
 * eventBuilder and sender and is kept in reportedSet, so a URL list equal to one already sent is
 * skipped. The interceptor can cancel the click, download, install and activate steps.
 */
package com.daldevel.universe.omb.network.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;

import com.omb.component.ali.AliUriSpec;
import com.daldevel.launchminilib.launcher.MiniProgramLauncher;
import com.daldevel.launchminilib.launcher.MiniProgramLauncherImpl;
import com.daldevel.universe.omb.ContextHolder;
import com.daldevel.universe.omb.OMBDLManager;
import com.daldevel.universe.omb.OMBEventInterceptor;
import com.daldevel.universe.omb.OMBService;
import com.daldevel.universe.omb.OMBTracker;
import com.daldevel.universe.omb.OmbSdkResponse;
import com.daldevel.universe.omb.R;
import com.daldevel.universe.omb.UrlUtils;
import com.daldevel.universe.omb.activity.WebViewActivity;
import com.daldevel.universe.omb.log.Logger;
import com.daldevel.universe.omb.network.bzy.InteractionType;
import com.daldevel.universe.omb.network.bzy.InteractionTypeParser;
import com.daldevel.universe.omb.network.gdt.GdtClient;
import com.daldevel.universe.omb.network.gdt.GdtLoader;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ReportTrackerImpl implements OMBTracker {
    public static final ReportSender sender = new ReportSenderImpl();
    private String downloadUrl;
    private Activity activity = null;
    final ReportEventBuilder eventBuilder = new ReportEventBuilderImpl();
    private OMBEventInterceptor interceptor;
    /**
     * Registered with OMBService when a download starts. Its callbacks compare against downloadUrl
     * and packageName, so those fields tie each event to this tracker's own download.
     */
    private OMBService.DownloadListener downloadListener = new OMBService.DownloadListener() {
        private void launchApp(Context context, String packageName) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }

        private void notifyActive(String packageName) {
            ReportTrackerImpl.this.reportActive(packageName);
        }

        @Override
        public void onDownloadCompleted(String url, String path) {
            // Ignores completions for other URLs. For an Ali app-store URL the package name is
            // parsed from the URL and no install is started here. For any other URL it is read
            // from the downloaded APK, which is then installed.
            if (url.equals(ReportTrackerImpl.this.downloadUrl)) {
                if (UrlUtils.isAliAppStoreUrl(url)) {
                    ReportTrackerImpl.this.packageName = AliUriSpec.parseAppDlParams(AliUriSpec.parseAliAppStoreSpec(url)).packageName;
                    ReportTrackerImpl.this.reportDownloadCompleted(ReportTrackerImpl.this.packageName);
                } else {
                    File file = new File(path);
                    ReportTrackerImpl.this.packageName = UrlUtils.getApkPackageName(ContextHolder.getContext(), file);
                    ReportTrackerImpl.this.reportDownloadCompleted(ReportTrackerImpl.this.packageName);
                    // Download completion is already reported at this point, so intercepting only
                    // skips the install step.
                    if (ReportTrackerImpl.this.isIntercepted(OMBEventInterceptor.Event.EV_APP_INSTALL)) {
                        Logger.log("intercept app install");
                        return;
                    }
                    UrlUtils.installApk(ContextHolder.getContext(), file);
                }
            }
        }

        @Override
        public void onPackageAdded(String addedPackage) {
            // The install report and the launch both require the added package to match the one
            // this tracker downloaded. The interceptor check comes first, so an interceptor blocks
            // the launch even for the matching package.
            if (addedPackage.equals(ReportTrackerImpl.this.packageName)) {
                ReportTrackerImpl.this.reportInstalled(addedPackage);
            }
            if (ReportTrackerImpl.this.isIntercepted(OMBEventInterceptor.Event.EV_APP_ACTIVE)) {
                Logger.log("intercepted app active");
            } else if (addedPackage.equals(ReportTrackerImpl.this.packageName)) {
                launchApp(ContextHolder.getContext(), addedPackage);
                notifyActive(addedPackage);
            }
        }
    };
    private String packageName;
    // Tracking URL lists already sent, so each list is reported only once
    private Set<List<String>> reportedSet = new HashSet<>();
    private final OmbSdkResponse response;

    public ReportTrackerImpl(OmbSdkResponse ombSdkResponse) {
        Logger.log("OMBTrackerImpl被创建了");
        this.reportedSet.clear();
        this.response = ombSdkResponse;
    }

    /**
     * Records the URL for downloadListener to match, then either downloads at once or asks first.
     * The dialog is shown only when the ad's ci value is 1 and an activity has been set, since the
     * dialog needs an activity. Both paths send the splash-clicked broadcast before downloading.
     */
    private void startDownloadWithDialog(final String url) {
        this.downloadUrl = url;
        if (this.response.getAdInfo().getCi() != 1 || this.activity == null) {
            Logger.log("not install dialog");
            Intent intent = new Intent("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED");
            ContextHolder.getContext().sendBroadcast(intent);
            startDownload(url, this.response);
            return;
        }
        Logger.log("has install dialog");
        final Context context = ContextHolder.getContext();
        // The message depends on network type: 1 selects the Wi-Fi text, any other value the
        // non-Wi-Fi text. Cancel has no listener, so nothing is downloaded or reported.
        new AlertDialog.Builder(this.activity).setTitle(context.getString(R.string.omb_install_tips)).setMessage(UrlUtils.getNetworkType(context) == 1 ? context.getResources().getString(R.string.omb_install_under_wifi) : context.getResources().getString(R.string.omb_install_under_non_wifi)).setPositiveButton(context.getResources().getString(R.string.omb_install_ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent("com.daldevel.universe.omb.ACTION_SPLASH_AD_CLICKED");
                context.sendBroadcast(intent);
                ReportTrackerImpl.this.startDownload(url, ReportTrackerImpl.this.response);
            }
        }).setNegativeButton(context.getResources().getString(R.string.omb_install_cancel), null).create().show();
    }

    /**
     * The listener is registered before the download starts so completion can be caught. The
     * start-download report is sent only after the request is handed to OMBService, and not at all
     * when the step is intercepted.
     */
    private void startDownload(String url, OmbSdkResponse ombSdkResponse) {
        if (isIntercepted(OMBEventInterceptor.Event.EV_APP_START_DOWNLOAD)) {
            Logger.log("download app intercepted, return");
            return;
        }
        OMBService.registerListener(this.downloadListener);
        OMBDLManager.DownloadRequest request = OMBDLManager.DownloadRequest.create(ombSdkResponse, url);
        OMBService.startDownload(ContextHolder.getContext(), request.build());
        reportStartDownload();
    }

    /**
     * With no interceptor set, no event is ever intercepted.
     */
    private boolean isIntercepted(OMBEventInterceptor.Event event) {
        return this.interceptor != null && this.interceptor.intercept(event, this.response);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        reportShown();
    }

    @Override
    public void onClicked(PointF down, PointF up) {
        if (isIntercepted(OMBEventInterceptor.Event.EV_CLICK)) {
            Logger.log("intercept click event, return");
            return;
        }
        // Any exception while reading the type leaves it UNDEFINE, so the click is still reported
        // but no action follows.
        InteractionType type = InteractionType.UNDEFINE;
        try {
            type = InteractionTypeParser.parseInteractionType(this.response.getAdInfo().getInteractionType());
        } catch (Exception e) {
        }
        // The click is reported before any action runs. Because the set compares lists by content,
        // a repeated click with the same points builds an equal list and is not sent again.
        List<String> list = this.eventBuilder.build(this.response, Interaction.ON_CLICKED, down, up);
        if (this.reportedSet.contains(list)) {
            Logger.log("已经存在c");
        } else {
            Logger.log("不存在c");
            sender.send(list);
            this.reportedSet.add(list);
        }
        // The default case sits in the middle of the switch, but each case returns, so order does
        // not matter. UNDEFINE, SDK and any other unlisted type take no action.
        switch (type) {
            case APP:
            case MARKET_APP:
                processAppDownload();
                return;
            case WEB:
                openWeb();
                return;
            default:
                return;
            case GDTAPP:
                processGdt();
                return;
            case DEEP_LINK:
                openDeepLink();
                return;
            case MINI_PROGRAM:
                openMiniProgram();
                return;
        }
    }

    /**
     * Prefers the set activity over the application context for launching.
     */
    private void openMiniProgram() {
        Context context = ContextHolder.getContext();
        if (this.activity != null) {
            context = this.activity;
        }
        MiniProgramLauncher launcher = new MiniProgramLauncherImpl();
        launcher.init(context);
        // If the launcher reports unavailable, nothing is launched and activation is not reported.
        if (launcher.isAvailable(context)) {
            Logger.log("begining open weixin");
            launcher.launch(context, this.response.getAdInfo().getlMyAppId(), this.response.getAdInfo().getlAppId(), this.response.getAdInfo().getlWeb());
            List<String> list = this.response.activeTrackUrls;
            if (this.reportedSet.contains(list)) {
                Logger.log("已经存在a");
                return;
            }
            Logger.log("不存在a");
            sender.send(list);
            this.reportedSet.add(list);
        }
    }

    private void openDeepLink() {
        Context context = ContextHolder.getContext();
        if (this.activity != null) {
            context = this.activity;
        }
        // An empty or null deep link ends here without reporting anything.
        if (TextUtils.isEmpty(this.response.getAdInfo().getDplnk())) {
            return;
        }
        Logger.log("tracker open with deepLink");
        // Activation is reported only when opening the deep link succeeds. On failure nothing else
        // is tried, unlike in openWeb and processAppDownload.
        if (UrlUtils.openDeepLink(context, this.response.getAdInfo().getDplnk())) {
            Logger.log("deeplink拉活成功，需要上报a");
            List<String> list = this.response.activeTrackUrls;
            if (this.reportedSet.contains(list)) {
                Logger.log("已经存在a");
                return;
            }
            Logger.log("不存在a");
            sender.send(list);
            this.reportedSet.add(list);
        }
    }

    /**
     * Tries the deep link first and reports activation if it opens. If the deep link is empty or
     * fails to open, it falls back to showing downUrl in the in-app WebViewActivity. With no deep
     * link and no downUrl, nothing happens.
     */
    private void openWeb() {
        Context context = ContextHolder.getContext();
        if (this.activity != null) {
            context = this.activity;
        }
        Logger.log("web类广告，可能会有dplnk，先取dplnk字段");
        String dplnk = this.response.getAdInfo().getDplnk();
        if (TextUtils.isEmpty(dplnk)) {
            Logger.log("web类广告，dplnk字段为空");
            Logger.log("tracker open with browser");
            String downUrl = this.response.getAdInfo().getDownUrl();
            if (!TextUtils.isEmpty(downUrl)) {
                Logger.log("tracker open with browser, 改用内部浏览器打开");
                WebViewActivity.start(context, downUrl);
                return;
            }
            return;
        }
        Logger.log("web类广告，dplnk字段不为空");
        if (UrlUtils.openDeepLink(context, dplnk)) {
            Logger.log("deeplink处理成功，需要上报a");
            List<String> list = this.response.activeTrackUrls;
            if (this.reportedSet.contains(list)) {
                Logger.log("已经存在a");
                return;
            }
            Logger.log("不存在a");
            sender.send(list);
            this.reportedSet.add(list);
            return;
        }
        Logger.log("deeplink处理失败，继续按老的逻辑走");
        Logger.log("tracker open with browser");
        String downUrl = this.response.getAdInfo().getDownUrl();
        if (!TextUtils.isEmpty(downUrl)) {
            Logger.log("tracker open with browser, 改用内部浏览器打开");
            WebViewActivity.start(context, downUrl);
        }
    }

    /**
     * Asks the GDT endpoint at downUrl for a click id and a real download link, then continues as
     * an app download with that link. On failure, including a reply that cannot be parsed, the
     * download listener is unregistered and nothing is downloaded.
     */
    private void processGdt() {
        Logger.log("tracker processing gdt mode");
        new GdtClient(this.response.getAdInfo().getDownUrl()).load(ContextHolder.getContext(), null, new GdtLoader.LoadCallback() {
            @Override
            public void onFailed(String message) {
                OMBService.unregisterListener(ReportTrackerImpl.this.downloadListener);
            }

            @Override
            public void onLoaded(JSONObject object) {
                GdtClient.GdtClickData clickData = GdtClient.GdtClickData.parse(object);
                if (clickData == null) {
                    onFailed("parse gdt data error");
                    return;
                }
                // Builds the click-id event from the reply. The returned list is not sent or
                // stored here.
                ReportTrackerImpl.this.eventBuilder.build(ReportTrackerImpl.this.response, Interaction.GDT_CLICK_ID, clickData.clickId);
                ReportTrackerImpl.this.startDownloadWithDialog(clickData.downloadUrl);
                Logger.log("tracker processing gdt mode, download app");
            }
        });
    }

    /**
     * Same order as openWeb: a working deep link wins and reports activation, otherwise downUrl is
     * downloaded through startDownloadWithDialog. An empty downUrl ends the click with no action.
     */
    private void processAppDownload() {
        Context context = ContextHolder.getContext();
        Logger.log("tracker processing app download");
        Logger.log("下载类广告，可能会有dplnk，先取dplnk字段");
        String dplnk = this.response.getAdInfo().getDplnk();
        if (TextUtils.isEmpty(dplnk)) {
            Logger.log("下载类广告，dplnk字段为空，继续按原有的处理逻辑");
            String downUrl = this.response.getAdInfo().getDownUrl();
            if (!TextUtils.isEmpty(downUrl)) {
                Logger.log("downloadUrl = " + downUrl);
                startDownloadWithDialog(downUrl);
                return;
            }
            return;
        }
        Logger.log("下载类广告，dplnk不为空");
        if (UrlUtils.openDeepLink(context, dplnk)) {
            Logger.log("下载类广告，deeplink拉活成功，需要上报a");
            List<String> list = this.response.activeTrackUrls;
            if (this.reportedSet.contains(list)) {
                Logger.log("已经存在a");
                return;
            }
            Logger.log("不存在a");
            sender.send(list);
            this.reportedSet.add(list);
            return;
        }
        Logger.log("下载类广告，deeplink拉活失败，继续按原有的处理逻辑");
        String downUrl = this.response.getAdInfo().getDownUrl();
        if (!TextUtils.isEmpty(downUrl)) {
            Logger.log("downloadUrl = " + downUrl);
            startDownloadWithDialog(downUrl);
        }
    }

    /**
     * Only the first show with a given URL list is reported. Later onShown calls that build an
     * equal list are logged and skipped.
     */
    private void reportShown() {
        List<String> list = this.eventBuilder.build(this.response, Interaction.ON_SHOWN);
        if (this.reportedSet.contains(list)) {
            Logger.log("已经存在了s的上报数组，说明已经上报过s，不需要重复上报s");
            return;
        }
        Logger.log("不存在s上报数组,说明没有上报过s，然后保存起来");
        sender.send(list);
        this.reportedSet.add(list);
    }

    private void reportStartDownload() {
        List<String> list = this.eventBuilder.build(this.response, Interaction.ON_START_DOWNLOAD);
        if (this.reportedSet.contains(list)) {
            Logger.log("已经保存了d上报，说明已经上报过d");
            return;
        }
        Logger.log("不存在d上报数组，说明没有上报过d，保存起来");
        sender.send(list);
        this.reportedSet.add(list);
    }

    /**
     * The package name goes into the build, so completions for different packages give different
     * lists and are each reported once.
     */
    private void reportDownloadCompleted(String packageName) {
        List<String> list = this.eventBuilder.build(this.response, Interaction.ON_DOWNLOAD_COMPLETED, packageName);
        if (this.reportedSet.contains(list)) {
            Logger.log("已经存在dc");
            return;
        }
        Logger.log("不存在dc");
        sender.send(list);
        this.reportedSet.add(list);
    }

    /**
     * Reached only from onPackageAdded after the package matched this tracker's download.
     */
    private void reportInstalled(String packageName) {
        List<String> list = this.eventBuilder.build(this.response, Interaction.ON_INSTALLED, packageName);
        if (this.reportedSet.contains(list)) {
            Logger.log("已经存在i");
            return;
        }
        Logger.log("不存在i");
        sender.send(list);
        this.reportedSet.add(list);
    }

    /**
     * Unlike the other reports, this continues after the duplicate check and always stops
     * OMBService, even when the activation was already reported.
     */
    private void reportActive(String packageName) {
        List<String> list = this.eventBuilder.build(this.response, Interaction.ON_ACTIVE, packageName);
        if (this.reportedSet.contains(list)) {
            Logger.log("已经存在a");
        } else {
            Logger.log("不存在a");
            sender.send(list);
            this.reportedSet.add(list);
        }
        Logger.log("OMBTrackerImpl onActive: 激活成功后，就停止Service，防止重复上报");
        // Stopping the service ends its download and package callbacks, so activation is not
        // reported again.
        ContextHolder.getContext().stopService(new Intent(ContextHolder.getContext(), OMBService.class));
    }
}
