/*
 * Base for fragments that load their data lazily and share helpers for dialogs, toasts, the
 * keyboard and event delivery. onViewCreated marks the view as loaded and calls initView. initData
 * then runs once, from onActivityCreated or from setUserVisibleHint, guarded by the isViewLoad and
 * isDataLoad flags. Subclasses that call initEventBus receive CheckLoginEvent posts through
 * onEventMainThread, which routes them to the onLoginInEvent and onNoLoginInEvent hooks; they are
 * unregistered in onDestroyView.
 */
package core.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewCallback;
import com.loadview.LoadViewHelper;

import core.AppContext;
import core.event.CheckLoginEvent;
import core.util.CommonUtil;
import core.util.MyLogger;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    //是否调用了 onViewCreated,初始化 控件 ，事件等
    protected Boolean isViewLoad = false;
    //是否调用了 initData
    protected Boolean isDataLoad = false;
    //是否是用户可见的
    protected Boolean isUserVisibleHint = false;
    //统一的加载View
    protected LoadViewHelper helper;

    /**
     * Host activity captured in onCreate. Toasts and the progress dialog are built from it, so
     * they must not be used before onCreate.
     */
    protected Activity context;

    protected MyProgressDialog progressDialog;
    public AppContext appContext;

    /**
     * 输入法管理者
     */
    private InputMethodManager inputMethodManager;


    /**
     * Resolves rId as an id resource name in the activity's package and searches the whole
     * activity layout, not only this fragment's view. getActivity() must be non-null.
     */
    protected View findViewByName(String rId) {
        int resId = getResources().getIdentifier(rId, "id",
                getActivity().getPackageName());
        return getActivity().findViewById(resId);
    }

    /**
     * 关闭进度条
     */
    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 隐藏输入键盘
     */
    protected void hideSoftKeyboard() {
        // inputMethodManager is assigned only in onActivityCreated, so this must not run before
        // then. Nothing happens when no view has focus or when the window's soft input mode is
        // already the hidden state.
        if (getActivity() != null)
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
    }


    protected void initEventBus() {
        // The registration check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void initLoadViewHelper(View v, LoadViewCallback f){
        helper=new LoadViewHelper(v,f);
    }

    public void initLoadViewHelper(View v) {
        helper = new LoadViewHelper(v, new LoadViewCallback() {
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        MyLogger.d(TAG, "onActivityCreated");
        // Loads data when the view already exists and initData has not yet run. Visibility is not
        // checked on this path, so the first load can happen here even while isUserVisibleHint is
        // false.
        if (this.isViewLoad && !isDataLoad) {
            this.initData();
            isDataLoad = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) this.getActivity().getApplication();
        context = this.getActivity();

    }

    /**
     * 获取View 的文本
     *
     * @param v
     * @return
     */
    public String getViewText(View v) {
        String r = "";
        // Any view that is not a TextView, including null, yields an empty string.
        if (v instanceof TextView) {
            r = ((TextView) v).getText().toString();
        }
        if (v instanceof EditText) {
            r = ((EditText) v).getText().toString();
        }
        return r;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes whatever initEventBus registered, so a fragment whose view is destroyed no longer
        // receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(core.event.CheckLoginEvent event) {
        Log.d(TAG, "onEventMainThread收到了消息：" + event.getMessage());
        // Any code other than -1 or 0 is ignored.
        if (event.getCode() == -1) {
            onNoLoginInEvent();
        } else if (event.getCode() == 0) {
            onLoginInEvent();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MyLogger.d(TAG, "onViewCreated");
        // isViewLoad and isDataLoad are never cleared in this class. After the view is destroyed
        // and recreated, the flags still read true, so initData is not called again.
        isViewLoad = true;
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, this.getView());
        initView();
    }

    protected void initView() {
    }

    protected abstract void initData();

    protected void onNoLoginInEvent() {
    }

    protected void onLoginInEvent() {
    }


    protected void replaceFragment(Fragment fragment, int fragContainer) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // A fragment not yet added replaces whatever is in fragContainer. An added one is only
        // shown, which keeps its state but does not hide other fragments in the container.
        if (!fragment.isAdded()) {
            try {
                getFragmentManager().beginTransaction();
                transaction.replace(fragContainer, fragment);
                transaction.commit();
            } catch (Exception e) {
            }
        } else {
            transaction.show(fragment);
            transaction.commit();
        }
    }

    public abstract void onVisableChange(boolean isVisibaleToUser);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isUserVisibleHint = isVisibleToUser;
        MyLogger.d(this.getClass().getSimpleName(), "setUserVisibleHint" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a fragment that becomes visible after its view loaded but before initData ran.
        // The flag limits initData to one call.
        if (isUserVisibleHint && isViewLoad && !isDataLoad) {
            this.initData();
            isDataLoad = true;
        }

        // onVisableChange is reported only once the view exists, so subclasses can use their views
        // in it. Hint changes made before onViewCreated are not reported.
        if (isViewLoad) {
            onVisableChange(isVisibleToUser);
        }

    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }

    protected void showProgressDialog(String text, boolean isCancel) {
        // Each call dismisses any earlier dialog, then creates a new one and stores it in the
        // field.
        closeProgressDialog();
        progressDialog = new MyProgressDialog(context);
        progressDialog.show();
        progressDialog.setMessage(text);
        progressDialog.setCanceledOnTouchOutside(false);
        // A non-cancelable dialog also swallows the Back key. Returning true for KEYCODE_BACK
        // consumes it, while other keys pass through.
        if (!isCancel) {
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
