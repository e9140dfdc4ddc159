/*
 * Base fragment that ties the fragment lifecycle to a fixed order of hooks: initialize in
 * onCreate, inflation and initView in onCreateView, setUpView in onViewCreated, and getData in
 * onActivityCreated. The presenter is unsubscribed and cleared in onDestroy. The loading dialog is
 * dismissed earlier, when the view is destroyed.
 */
package com.dormenex.pxb.lib.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenex.pxb.lib.base.delegate.IFragment;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;
import com.dormenex.pxb.lib.util.ProgressUtil;
import com.dormenex.pxb.lib.util.Utils;

public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IFragment, IView<P> {


    @Nullable
    protected P mPresenter;
    /**
     * loading工具
     */
    protected ProgressUtil mProgressUtil;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        // Assigned only after initialize returns, so initialize must not use mProgressUtil.
        mProgressUtil = ProgressUtil.instance();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container is still passed so the root view's layout params are
        // resolved.
        View inflate = inflater.inflate(getLayoutId(), container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * 加载布局文件  R.layout.xxx
     *
     * @return
     */
    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.unSubscribe();
        this.mPresenter = null;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here ends the loading dialog whenever the view goes away, even when the
        // fragment instance itself lives on.
        mProgressUtil.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view, savedInstanceState);
    }


    @Override
    public void showLoading(String message) {
        if(!Utils.isEmpty(message)){
            // getContext serves as the dialog's context; it is null while the fragment is not
            // attached.
            mProgressUtil.showLoading(getContext());
        }
    }

    @Override
    public void hideLoading(String message) {
        mProgressUtil.dismiss();
    }

    @Override
    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initialize() {

    }
}
