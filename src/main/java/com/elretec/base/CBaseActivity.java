/*
 * Base activity for screens with the shared header bar. onCreate tints the status bar after the
 * core setup, and subclasses call setHeadText once their layout is set, which wires both back
 * controls to finish, hides the operate icon and shows the title. It also provides helpers for a
 * progress dialog that can block the back key, for window dimming, and for attaching a
 * pull-to-refresh layout whose delegate is this activity.
 */
package com.elretec.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.elretec.electricAndorid.R;

import core.activity.CoreActivity;
import core.util.StatusBarUtil;
import core.windget.MyProgressDialog;

import java.util.List;

public abstract class CBaseActivity extends CoreActivity {
    /**
     * Holds the runtime subclass's simple name, so each screen logs under its own tag.
     */
    public final String TAG = getClass().getSimpleName();
    protected TextView head_title;
    protected ImageView head_goback;

    View head_goback_lay;
    protected ImageView head_operate;


    /**
     * 判断当前是否在前台。
     *
     * @param context 应用上下文
     * @return true 如果当前正处于前台运行即为true，否则为false。
     */
    private boolean isApplicationOnFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final String packageName = context.getPackageName(); // 获取当前APP的包名
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly as the package and ranked IMPORTANCE_FOREGROUND counts;
            // a null process list counts as background.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * lp.alpha runs from 0.0 (invisible) to 1.0 (opaque); callers that lower it must set 1.0 again
     * themselves.
     */
    protected void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    protected void closeProgressDialogNew(Dialog cosDialog) {
        // A null dialog is accepted and ignored.
        if (cosDialog != null) {
            cosDialog.dismiss();
        }
    }

    public void initRefreshLayout(BGARefreshLayout bgaRefreshLayout) {
        // The cast throws ClassCastException unless the subclass implements
        // BGARefreshLayoutDelegate.
        bgaRefreshLayout.setDelegate((BGARefreshLayout.BGARefreshLayoutDelegate) this);

        // The true argument turns on the load-more footer in the view holder.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override setStatusBar to change the colour; it runs after the core onCreate.
        setStatusBar();
    }

    protected void setHeadText(String title) {
        // Call only after the content view is set; every header view is optional and is skipped
        // when the layout lacks it.
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_goback_lay = findViewById(R.id.head_goback_lay);
        if (head_goback != null) {
            head_goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (head_goback_lay != null) {
            head_goback_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        head_title = (TextView) findViewById(R.id.head_title);

        head_operate = (ImageView) findViewById(R.id.head_operate);
        if (head_operate != null) {
            // INVISIBLE keeps the icon's space, so the title does not shift.
            head_operate.setVisibility(View.INVISIBLE);
        }

        if (head_title != null) {
            head_title.setVisibility(View.VISIBLE);
            head_title.setText(title);
        }
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color),0);
    }

    protected Dialog showProgressDialogNew(String message, final boolean blockBack) {
        MyProgressDialog myDialog = new MyProgressDialog(this);
        myDialog.show();
        myDialog.setMessage(message);
        // 点击其他地方不让其消失
        myDialog.setCanceledOnTouchOutside(false);
        if (blockBack == true) {
            // 屏蔽返回按物理键的效果
            myDialog.setCancelable(false);
            // 屏蔽返回按物理键的效果
            myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back consumes the key so the dialog stays open; other
                    // keys return false and keep default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // The caller keeps this dialog and later passes it to closeProgressDialogNew.
        return myDialog;
    }

    /**
     * 用户未登录时的操作
     */
    protected void startLogin() {
    }

}
