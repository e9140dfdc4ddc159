/*
 * Requests runtime permissions, reports the outcomes through listener callbacks, and can show a
 * dialog that leads to the app's settings page after a denial. On API 23 and above, a request
 * builds an RxPermissions instance, composes its ensureEach transformer onto a trigger Observable,
 * and subscribes result, error and completion actions. Below API 23 the listener is told at once,
 * synchronously, that the permission is granted. The dialog's buttons use CancelClickListener and
 * SettingsClickListener, and the settings button gets its Intent from appSettingsIntent.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import rx.Observable;

/**
 * 功能: 获取权限类
 */
public class PermissionHelper {

    /**
     * 单个权限授权后操作的回调接口
     */
    public interface PermissionListener {
        /**
         * 成功授予权限
         *
         * @param permission 成功授予的权限
         */
        void granted(String permission);

        /**
         * 拒绝授予权限且不再询问授权
         *
         * @param permission 受限的权限
         */
        void deniedWithNeverAskAgain(String permission);

        /**
         * 拒绝授予权限
         *
         * @param permission 受限的权限
         */
        void deniedOnce(String permission);
    }

    /**
     * 多个权限授权后操作的回调接口
     */
    public interface ArrayPermissionListener {
        /**
         * 成功授予权限
         *
         * @param permission 成功授予的权限
         */
        void granted(String... permission);

        /**
         * 拒绝授予权限且不再询问授权
         *
         * @param permission 受限的权限
         */
        void deniedWithNeverAskAgain(String... permission);

        /**
         * 拒绝授予权限
         *
         * @param permission 受限的权限
         */
        void deniedOnce(String... permission);
    }

    /**
     * 获取打开应用详情设置页的Intent
     *
     * @param context 程序上下文
     * @return Intent
     */
    static Intent appSettingsIntent(Context context) {
        Intent i = new Intent();
        // NEW_TASK lets the Intent be started from a Context that is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up open the standard app-details screen for this package. API 8 and below
        // address the settings app's InstalledAppDetails activity directly and pass the package as
        // an extra. Together the two conditions cover every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            i.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        return i;
    }

    /**
     * 请求授权操作
     *
     * @param context    程序上下文
     * @param permission 权限参数
     * @param listener   授权回调
     */
    public static void requestPermission(final Activity context, final String permission, final PermissionListener listener) {
        boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        LogSuperUtil.i("permission_request", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        // Below API 23 permissions are granted at install time, so only newer platforms run the
        // runtime request.
        if (isM) {
            RxPermissions requester = new RxPermissions(context);
            requester.setLogging(true);
            // The single permission is wrapped in a one-element array so that the same ensureEach
            // path serves both entry points.
            triggerObservable()
                    .compose(requester.ensureEach(new String[]{permission}))
                    .subscribe(new PermissionResultAction(listener),
                            new ThrowableLogAction(),
                            new CallLogAction());
        } else {
            if (listener != null) {
                listener.granted(permission);
            }
        }
    }

    /**
     * 请求授权操作
     *
     * @param context    程序上下文
     * @param permission 权限参数
     * @param listener   授权回调
     */
    public static void requestPermissions(final Activity context, final String[] permission, final ArrayPermissionListener listener) {
        boolean isM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        LogSuperUtil.i("permission_request", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        if (isM) {
            RxPermissions requester = new RxPermissions(context);
            requester.setLogging(true);
            triggerObservable()
                    .compose(requester.ensureEach(permission))
                    .subscribe(new ArrayPermissionResultAction(listener), new ArrayThrowableLogAction(), new ArrayCallLogAction());
        } else {
            if (listener != null) {
                // Here the whole array arrives in one granted call, whereas the API 23 path calls
                // the listener once per permission with a single name.
                listener.granted(permission);
            }
        }
    }

    /**
     * 拒绝授权后弹出授权设置框
     *
     * @param activity Activity
     * @param str      String
     */
    public static void showPermissionDeniedDialog(final Activity activity, final String str) {
        Dialog dialog = new Dialog(activity, R.style.style_dialog_add_pic);
        View contentView = View.inflate(activity, R.layout.dialog_set_permission, null);
        dialog.setContentView(contentView);
        // Touching outside only dismisses the dialog; no cancel listener is set, so the activity
        // stays open, unlike with the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        TextView tvPermission = ((TextView) contentView
                .findViewById(R.id.tv_denied_permission_dialog_set_permission));

        TextView tvCancel = ((TextView) contentView
                .findViewById(R.id.tv_cancel_dialog_set_permission));

        TextView tvOk = ((TextView) contentView
                .findViewById(R.id.tv_ok_dialog_set_permission));

        // str is shown as the denial message. The three views must exist in dialog_set_permission,
        // or findViewById returns null.
        tvPermission.setText(str);
        tvCancel.setOnClickListener(new CancelClickListener(dialog, activity));
        tvOk.setOnClickListener(new SettingsClickListener(dialog, activity));
        dialog.show();
    }

    /**
     * 创建触发权限请求的Observable
     *
     * @return 触发权限请求的Observable
     */
    private static Observable<Void> triggerObservable() {
        // The returned Observable is the trigger that ensureEach's transformer receives when
        // composed.
        return Observable.create(new com.tbruyelle.rxpermissions.a.b_2());
    }

}
