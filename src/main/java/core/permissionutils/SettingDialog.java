/*
 * Non-cancellable alert shown when permissions were refused permanently. Its texts can be changed
 * through chained setters before show. The positive button opens this app's system settings page,
 * and the negative button only closes the dialog.
 */
package core.permissionutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

/**
 * <p>权限被永久拒绝时的提示框：确定后打开本应用的系统设置页。</p>
 */
public class SettingDialog implements SettingService {

    private final Context context;
    private final int requestCode;
    private final AlertDialog.Builder builder;
    /**
     * Button labels are stored and only applied in show, so setPositiveButton and
     * setNegativeButton must be called before show to take effect.
     */
    private String positiveText = "去设置";
    private String negativeText = "取消";

    SettingDialog(@NonNull Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
        // setCancelable(false) means the user must pick one of the two buttons to dismiss the
        // dialog.
        this.builder = new AlertDialog.Builder(context).setCancelable(false).setTitle("权限申请失败")
                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！");
    }

    public SettingDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        positiveText = text;
        return this;
    }

    public SettingDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    public void show() {
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                execute();
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        }).show();
    }

    @Override
    public void execute() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI selects this app's details page in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // From an Activity, the result comes back to onActivityResult with requestCode, which
        // gives a chance to recheck the permissions. A plain context cannot receive results and
        // needs a new task.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void cancel() {
    }
}
