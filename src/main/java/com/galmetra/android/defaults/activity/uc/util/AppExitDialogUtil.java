/*
 * Shows a confirmation dialog that asks whether to leave the app, with the app name put into the
 * prompt text, and exits through AppCommonUtil when the user confirms.
 */
package com.galmetra.android.defaults.activity.uc.util;

import android.app.Activity;
import android.app.Dialog;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

public class AppExitDialogUtil {
    public static void showExitDialog(final Activity activity) {
        String message = ResourcesUtils.getString(R.string.app_exit_tips, ResourcesUtils.getString(R.string.app_name));
        new TbcDialog.Builder()
                .context(activity)
                .setTitle(message)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {

                        //退出应用
                        if (position == 1) {
                            AppCommonUtil.exitApp(activity);
                        }
                        // Runs for either button, so the dialog is closed after exitApp as well as
                        // after cancel.
                        dialog.dismiss();
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }
}
