/*
 * Drives Android runtime permission requests for an activity and shows a SplashPermissionDialog
 * explaining what is missing. check finds the ungranted permissions and either requests them
 * directly or first shows the dialog. The activity's permission result is then passed to doResult,
 * which reports success, asks again through check, or offers the app's settings page.
 * checkSystemSetting handles write-system-settings access the same way, but through a settings
 * screen rather than a permission request. Each outcome reaches the caller through
 * PermissionViewListener, tagged with the request code it was started with.
 */
package com.ck.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.ck.view.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    /**
     * Request code passed to startActivityForResult when the write-settings screen opens, so the
     * activity can tell that result apart from others.
     */
    private static final int WRITE_SETTINGS = 1100;
    public static final String  WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String READ_SMS = "android.permission.READ_SMS";
    public static final String WRITE_SMS = "android.permission.WRITE_SMS";
    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    public static final String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    public static final String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    public static final String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * A settings intent action, not a runtime permission; it sits in PERMISSIONS so the dialog can
     * show a row for it and requestPermissionSystemSetting can read it as PERMISSIONS[10].
     */
    public static final String ACTION_MANAGE_WRITE_SETTINGS = "android.settings.action.MANAGE_WRITE_SETTINGS";

    /**
     * SplashPermissionDialog matches strings against this array by index, so reordering or
     * inserting entries changes which icon and text each row gets and what PERMISSIONS[10]
     * resolves to.
     */
    public static  final String[] PERMISSIONS = {
            WRITE_EXTERNAL_STORAGE,
            READ_PHONE_STATE,
            CAMERA,
            READ_SMS,
            WRITE_SMS,
            READ_CONTACTS,
            WRITE_CONTACTS,
            READ_CALL_LOG,
            WRITE_CALL_LOG,
            ACCESS_COARSE_LOCATION,
            ACTION_MANAGE_WRITE_SETTINGS
    };

    /**
     * Shows the short not_permission message; it reads no permission state.
     */
    public static void Toast(Context context) {
        Toast.makeText(context, R.string.not_permission, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a request under code, and the activity must hand its result to doResult. The listener
     * hears at once when every permission is already held; otherwise the system request either
     * starts directly or waits behind the explanation dialog.
     */
    public static  void check(final int code, final Activity activity, final String[] permissions, final PermissionViewListener listener) {
        // Before API 23, permissions are granted at install, so success is reported without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionsGranted(code);
        } else {
            //根据权限检查结果来 区分操作，1，直接申请。 2，提示请求用户去开启权限。拒绝并不再询问
            final List<String> list = new ArrayList<>();
            //1.先检查是否全部的权限都已经获得
            for (String permission : permissions) {
                // Only permissions not yet granted go on to the request; granted ones are dropped
                // here.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            //2.全部权限都已经获得
            if (list.isEmpty()) {
                listener.onPermissionsGranted(code);
            } else {
                //4.是否需要 再次 提示用户 授予权限
                List<String> mListPermissionNo = null;
                List<String> mListPermissionAsk = null;
                for (String permission : list) {
                    // True when the user denied this permission before without choosing not to be
                    // asked again. It is false both for a permission never asked and for one
                    // denied for good, so both go to the direct-request group, and a lasting
                    // denial surfaces later in doResult.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        if (mListPermissionNo == null) {
                            mListPermissionNo = new ArrayList<>();
                        }
                        mListPermissionNo.add(permission);
                    } else {
                        if (mListPermissionAsk == null) {
                            mListPermissionAsk = new ArrayList<>();
                        }
                        mListPermissionAsk.add(permission);
                    }
                }
                // Rebuilds list with the previously denied permissions first, then the rest, so
                // the dialog and the request keep that order. Example: with denied [CAMERA,
                // READ_SMS] and a rationale only for READ_SMS, the list becomes [READ_SMS,
                // CAMERA].
                list.clear();
                if (mListPermissionNo != null) {
                    list.addAll(mListPermissionNo);
                }
                if (mListPermissionAsk != null) {
                    list.addAll(mListPermissionAsk);
                }

                // One permission needing a rationale puts the whole denied set behind the dialog:
                // refuse reports all of them as refused, and next starts the system request for
                // all of them.
                if (mListPermissionNo != null) {
                    final String[] permissionList1 = new String[list.size()];
                    list.toArray(permissionList1);

                    // Codes 80 and 81 use the variant that hides the dialog's top image, and other
                    // codes keep the layout as inflated; both pass notAgain false.
                    if (code != 80 && code != 81) {
                        show(activity, permissionList1, new SplashPermissionDialog.OnClickListener() {
                            @Override
                            public void onClicked(SplashPermissionDialog dialog) {
                                listener.onPermissionsRefused(code, permissionList1);
                                dialog.dismiss();
                            }
                        }, new SplashPermissionDialog.OnClickListener() {
                            @Override
                            public void onClicked(SplashPermissionDialog dialog) {
                                ActivityCompat.requestPermissions(activity, permissionList1, code);
                                dialog.dismiss();

                            }
                        },false);
                    }else {
                        showNoTopView(activity, permissionList1, new SplashPermissionDialog.OnClickListener() {
                            @Override
                            public void onClicked(SplashPermissionDialog dialog) {
                                listener.onPermissionsRefused(code,permissionList1);
                                dialog.dismiss();
                            }
                        }, new SplashPermissionDialog.OnClickListener() {
                            @Override
                            public void onClicked(SplashPermissionDialog dialog) {
                                ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), code);
                                dialog.dismiss();


                            }
                        },false);

                    }
                } else {
                    // No rationale is needed, so the system prompt appears directly with no
                    // explanation first.
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), code);
                }
            }

        }
    }

    /**
     * Returns true when the app may already write system settings, and always below API 23.
     * Otherwise it shows the dialog and returns false at once, and the outcome comes later. Refuse
     * gives a toast and onPermissionsCancel(911). Next opens the settings screen, whose return
     * reaches the activity under WRITE_SETTINGS.
     */
    public static boolean checkSystemSetting(final  PermissionViewListener listener, final Activity context){
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (Settings.System.canWrite(context)){
                result = true;
            }
            else {
                show(context, new String[]{ACTION_MANAGE_WRITE_SETTINGS}, new SplashPermissionDialog.OnClickListener() {
                    @Override
                    public void onClicked(SplashPermissionDialog dialog) {
                        dialog.dismiss();
                        Toast.makeText(context,R.string.permission_need,Toast.LENGTH_SHORT).show();
                        listener.onPermissionsCancel(911);
                    }
                }, new SplashPermissionDialog.OnClickListener() {
                    @Override
                    public void onClicked(SplashPermissionDialog dialog) {
                        dialog.dismiss();
                        requestPermissionSystemSetting(context);
                    }
                },false);
            }
        }
        else {
            result = true;
        }
        return  result;
    }

    /**
     * Handles the activity's permission result for a request begun by check. A null listener, or
     * empty arrays (as Android delivers for an interrupted request), sends the result back to the
     * activity's own onRequestPermissionsResult.
     */
    @TargetApi(23)//小于23,检测权限没有意义，无需申请
    public static void doResult(final  Activity activity, final PermissionViewListener listener, int requestCode, String[] permissions, int[] grantResults){
        //1.先检验权限是否已经被授予
        if (listener == null||(permissions.length == 0 && grantResults.length == 0)) {
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else {
            List<String> permissionList = null;
            // Collects each name whose result is not GRANTED, reading permissions and grantResults
            // by the same index, so the two arrays must line up.
            for (int i = 0; i < grantResults.length; i++) {
                if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    if (permissionList == null) {
                        permissionList = new ArrayList<>();
                    }
                    permissionList.add(permissions[i]);
                }
            }
            final int code = requestCode;
            //已获得全部权限,则返回, 回调.
            if (permissionList == null||permissionList.size() == 0) {
                listener.onPermissionsGranted(requestCode);
            } else {
                final String[] newPermissions;
                // For codes 80 and 81 only storage and coarse location count, and other denials
                // are dropped, so with neither denied the listener hears of success. If either of
                // the two can still be asked, check runs again on just the denied ones and returns.
                if ((requestCode == 80 )||(requestCode == 81 )){
                    //判断地址权限与存储权限，如果其中包含一个，则判断是否被拒绝过0已拒绝
                   List<String> newPermissionList = new ArrayList<>();
                    if (permissionList.contains(PermissionHelper.WRITE_EXTERNAL_STORAGE)){
                        newPermissionList.add(PermissionHelper.WRITE_EXTERNAL_STORAGE);
                    }
                    if (permissionList.contains(PermissionHelper.ACCESS_COARSE_LOCATION)){
                        newPermissionList.add(PermissionHelper.ACCESS_COARSE_LOCATION);
                    }
                    if (newPermissionList.size() > 0){
                        if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, PermissionHelper.WRITE_EXTERNAL_STORAGE)) ||
                                (ActivityCompat.shouldShowRequestPermissionRationale(activity, PermissionHelper.ACCESS_COARSE_LOCATION))){
                            String[] permissionList1 = new String[newPermissionList.size()];
                            newPermissionList.toArray(permissionList1);
                            check(requestCode, activity, permissionList1, listener);
                            return;
                        }
                        else {
                            // Neither can be asked again, so other denials are dropped and only
                            // storage and location reach the settings dialog below. Example:
                            // denied [CAMERA, WRITE_EXTERNAL_STORAGE] becomes
                            // [WRITE_EXTERNAL_STORAGE].
                            permissionList.clear();
                            permissionList.addAll(newPermissionList);
                        }
                    } else {
                        listener.onPermissionsGranted(requestCode);
                        return;
                    }
                }

                newPermissions = new String[permissionList.size()];
                permissionList.toArray(newPermissions);
                // If any remaining denial can still be asked, check runs again and shows the
                // rationale dialog before a new system request.
                boolean again = false;
                for (String permission : permissionList) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        again = true;
                    }
                }
                // In the else branch none can be asked again, so the system will not prompt. The
                // dialog is shown with notAgain true, which reveals the bottom title built from
                // setting_path and hides the top image.
                if (again) {
                    //再次请求权限
                    check(requestCode, activity, newPermissions, listener);
                } else {
                    //提示用户去开启权限
                    show(activity, newPermissions, new SplashPermissionDialog.OnClickListener() {
                        @Override
                        public void onClicked(SplashPermissionDialog dialog) {

                            listener.onPermissionsRefused(code, newPermissions);
                            dialog.dismiss();
                        }
                    }, new SplashPermissionDialog.OnClickListener() {
                        @Override
                        public void onClicked(SplashPermissionDialog dialog) {
                            // Opens this app's details page in system settings.
                            // onPermissionsGrantInSet only reports that the page was opened,
                            // because the user's choice there does not come back here.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            listener.onPermissionsGrantInSet(code);
                            dialog.dismiss();

                        }
                    },true);
                }
            }
        }
    }

    /**
     * Opens the system screen where the user lets this package modify settings. The query first
     * checks that some activity handles the intent; if none does, nothing opens and no callback
     * fires.
     */
    private static void requestPermissionSystemSetting(Activity activity) {
        Intent intent = new Intent(PERMISSIONS[10], Uri.parse("package:" + activity.getPackageName()));
        List<ResolveInfo> infos =  activity.getPackageManager().queryIntentActivities(intent, 0);
        if (infos.size() > 0){
            activity.startActivityForResult(intent, WRITE_SETTINGS); // 设置权限
        }
    }

    /**
     * Builds and shows the permission dialog. create must run before the visibility setters
     * because it assigns the builder's views. With notAgain false, the top image and bottom title
     * keep their layout defaults.
     */
    private static void show(final Context context, final String[] newPermissions, final SplashPermissionDialog.OnClickListener onRefuseListener, final SplashPermissionDialog.OnClickListener onNextListener, boolean notAgain) {
        SplashPermissionDialog.Builder builder = new SplashPermissionDialog.Builder(context);
        Dialog dialog = builder.create(newPermissions, onRefuseListener, onNextListener);
        if (notAgain) {
            builder.setBottomTitleVisibility(View.VISIBLE);
            builder.setImageVisibility(View.GONE);
        }
        dialog.show();
    }


    /**
     * Works like show, except that the top image is hidden whatever notAgain is.
     */
    private static void showNoTopView(final Context context, final String[] newPermissions, final SplashPermissionDialog.OnClickListener onRefuseListener,
                                      final SplashPermissionDialog.OnClickListener onNextListener, boolean notAgain){
        SplashPermissionDialog.Builder builder = new SplashPermissionDialog.Builder(context);
        Dialog dialog = builder.create(newPermissions, onRefuseListener, onNextListener);
        builder.setImageVisibility(View.GONE);
        if (notAgain) {
            builder.setBottomTitleVisibility(View.VISIBLE);
        }
        dialog.show();
    }
}
