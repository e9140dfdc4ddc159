/*
 * Shows the exam paper's modal confirm dialogs. Three public entry points each pick the message
 * and button texts and hand them to one private builder. The builder inflates a shared OK/cancel
 * layout, wires both buttons and sizes the window before showing it.
 */
package com.dormenex.component;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.util.Utils;

public class DialogUtil {
  /**
   * Submit confirmation with both OK and cancel labels. It is not cancelable, so only the two
   * buttons close it.
   */
  public static void showDialog(Context context, View.OnClickListener listener) {
    DialogUtil.showDialog(context, R.string.exam_paper_dialog_submit_message, R.string.exam_paper_dialog_ok,
        Utils.getString(context, R.string.exam_paper_dialog_cancel), false, listener);
  }

  public static void showForceSubmitDialog(Context context, View.OnClickListener listener) {
    // Passes null cancel text, so the cancel label shows empty, but tapping that view still
    // dismisses the dialog.
    DialogUtil.showDialog(context, R.string.exam_paper_dialog_overtime_submit_message, R.string.exam_paper_ok, null,
        false, listener);
  }

  public static void showRetrySubmitDialog(Context context, View.OnClickListener listener) {
    DialogUtil.showDialog(context, R.string.exam_paper_dialog_submit_failure, R.string.exam_paper_dialog_submit_exam_paper, null, false, listener);
  }

  private static void showDialog(Context context, @StringRes int messageRes, @StringRes int okRes, String cancelText,
                                 boolean cancelable, View.OnClickListener listener) {
    try {
      Dialog dialog = new Dialog(context);
      View customView = LayoutInflater.from(context).inflate(R.layout.exam_dialog_ok_cancel, null);

      TextView tvOk = customView.findViewById(R.id.tv_ok);
      TextView tvCancel = customView.findViewById(R.id.tv_cancel);
      TextView tvMsg = customView.findViewById(R.id.tv_msg);
      tvCancel.setText(cancelText);
      tvOk.setText(okRes);
      tvMsg.setText(messageRes);
      dialog.setCancelable(cancelable);
      dialog.setContentView(customView);
      // The dialog is dismissed before the listener runs; a null listener just closes it.
      tvOk.setOnClickListener(v -> {
        dialog.dismiss();
        if (listener != null) listener.onClick(v);
      });
      tvCancel.setOnClickListener(v -> dialog.dismiss());
      WindowManager.LayoutParams mLP = new WindowManager.LayoutParams();
      // Copies the current window attributes so that only width and height change below.
      mLP.copyFrom(dialog.getWindow().getAttributes());
      // Uses 85% of the screen width, e.g. a 1080 px wide screen gives a 918 px dialog.
      mLP.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
      mLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setAttributes(mLP);
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
