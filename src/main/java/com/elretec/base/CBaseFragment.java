/*
 * Fragment counterpart of the base activity, with the same header wiring, window dimming and
 * progress-dialog helpers. It looks up header views in the fragment's root view, and its back
 * controls finish the host activity. Its refresh setup attaches a view holder with the load-more
 * footer shown but sets no delegate, which is left to the subclass. The lifecycle overrides only
 * forward to the base fragment.
 */
package com.elretec.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.elretec.electricAndorid.R;

import core.fragment.BaseFragment;
import core.windget.MyProgressDialog;

public abstract class CBaseFragment extends BaseFragment {
    protected TextView head_title;
    protected View head_goback;
    private View head_goback_lay;

    protected ImageView head_operate;

    public final String TAG = getClass().getSimpleName();

    protected void backgroundAlpha(float bgAlpha) {

        // Reads the host activity's window, so the fragment must be attached; otherwise
        // getActivity returns null.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    protected void closeProgressDialogNew(Dialog cosDialog) {
        if (cosDialog != null) {
            cosDialog.dismiss();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * No delegate is set here, unlike the activity version; the subclass must call setDelegate or
     * refresh callbacks have no receiver.
     */
    protected void initRefreshLayout(BGARefreshLayout bgaRefreshLayout)
    {
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setIsShowLoadingMoreView(true);
        refreshViewHolder.setLoadingMoreText("\u9354\u72ba\u6d47\u93c7\u6751\ue63f");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void setHeadText(String title) {
        // Requires getView to be non-null. head_title and head_operate must exist in the layout
        // because they are used without checks, while both back views are optional.
        head_goback = getView().findViewById(R.id.head_goback);
        head_title = (TextView) getView().findViewById(R.id.head_title);
        head_operate = (ImageView) getView().findViewById(R.id.head_operate);

        head_operate.setVisibility(View.INVISIBLE);
        head_title.setVisibility(View.VISIBLE);

        head_title.setText(title);
        if (head_goback != null) {
            head_goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back finishes the whole host activity, not only this fragment.
                    getActivity().finish();
                }
            });
        }
        head_goback_lay = getView().findViewById(R.id.head_goback_lay);
        if (head_goback_lay != null) {
            head_goback_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    protected Dialog showProgressDialogNew(String message, final boolean blockBack) {
        // Builds the dialog on the base fragment's context field.
        MyProgressDialog myDialog = new MyProgressDialog(context);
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
                    // Returning true for back consumes the key so the dialog stays open.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return myDialog;
    }

    /**
     * 用户未登录时的操作
     */
    protected void startLogin() {
    }

}
