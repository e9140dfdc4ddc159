/*
 * Shows a page-picking dialog that slides up from the bottom, with a RecyclerView wheel and
 * previous, confirm and next text buttons. onCreate sets the content layout and stretches the
 * window to the full display width at the bottom with an entry animation. It then looks up the
 * four views into public fields for callers to wire up. These fields stay null until the dialog is
 * first created by showing it, since Dialog runs onCreate only then.
 */
package com.galmetra.android.defaults.race.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * @des 页码选择弹窗
 */
public class PageDialog extends Dialog {

    /**
     * Kept so initWindowParams can reach the window manager and read the display width.
     */
    private Context mContext;

    //滑动选择器
    public RecyclerView wheelView;

    //上一页按钮
    public TextView lastPage;

    //确定按钮
    public TextView confirmPage;

    //下一页按钮
    public TextView nextPage;

    public PageDialog(Context context) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_dialog_layout);
        initWindowParams();
        wheelView = (RecyclerView) findViewById(R.id.page_dialog_recycle_view);
        lastPage = (TextView) findViewById(R.id.page_dialog_last_page_text);
        confirmPage = (TextView) findViewById(R.id.page_dialog_confirm_page_text);
        nextPage = (TextView) findViewById(R.id.page_dialog__next_page_text);
    }

    /**
     * @description 初始化Dialog的窗口参数
     */
    private void initWindowParams() {
        Window dialogWindow = getWindow();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The window is made as wide as the whole display in pixels; its height is left to the
        // theme and layout.
        lp.width = (int) (display.getWidth()); // 宽度
        dialogWindow.setGravity(Gravity.BOTTOM);//设置从底部弹出
        // The changed width only takes effect once the attributes are written back to the window.
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);//弹出动画
    }

}
