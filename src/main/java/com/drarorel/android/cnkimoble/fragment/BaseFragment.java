/*
 * Lifecycle base for the app's fragments. onCreate stores the host activity and asks for storage
 * permission. onCreateView keeps the inflater and the view that the subclass's createView returns.
 * onActivityCreated calls initView and then initData, so a subclass can set up views before it
 * loads data. The class also records the last visibility hint and offers helpers for reading
 * colors, strings and resources from the application instance.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimoble.CnkiApplication;

/**
 * 基础Fragment
 *
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreate runs; subclasses use it as their context from then on.
     */
    public Activity mActivity;
    // 布局加载器
    protected LayoutInflater mInflater;
    protected View rootView;
    protected String TAG = getClass().getSimpleName();

    // 判断当前UI对用户是否是可视的
    private boolean mIsUserVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // Runs after mActivity is set, but reads getActivity() directly.
        requestPermission();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        // The subclass always gets false here, whatever Bundle was passed in.
        rootView = createView(inflater, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This order is the contract: views are ready before data loading starts.
        initView();
        initData();
    }

    /**
     * 这里只能执行初始化数据，不能做耗时费流量的操作
     *
     * @param inflater           可用于设置view
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View createView(LayoutInflater inflater,
                                       ViewGroup container, boolean savedInstanceState);

    // 获取ViewById
    protected <T extends View> T getViewById(int id) {

        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) rootView.findViewById(id);
    }

    /**
     * 加载Layout资源文件
     */
    protected View inflateView(int resId) {
        // Because the parent is null, the root's layout_ attributes from the XML are not applied.
        return mInflater.inflate(resId, null);
    }

    // 初始化视图
    protected void initView() {
    }

    // 初始化数据
    protected void initData() {
    }

    /**
     * 获取应用上下文
     *
     */
    public CnkiApplication getApplication() {
        return CnkiApplication.getApp();
    }

    /**
     * 刷新布局
     */
    public void refresh() {
    }

    /**
     * 判断当前的Fragment的UI是否对用户是可视的
     *
     * @return 用户可见返回 true，否则返回 false
     */
    protected boolean isUserVisible() {
        // false until the first setUserVisibleHint call, then the last value passed in.
        return mIsUserVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored after super, so an override that reads isUserVisible before calling super sees
        // the previous value.
        mIsUserVisible = isVisibleToUser;
    }

    /**
     * 判断当前的Fragment是否在活动状态
     *
     * @return
     */
    protected boolean isFragmentActive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    protected int getMyColor(int id) {
        return CnkiApplication.getInstance().getResources().getColor(id);
    }

    protected String getMyString(int id) {
        return CnkiApplication.getInstance().getResources().getString(id);
    }

    protected Resources getMyResources() {
        return CnkiApplication.getInstance().getResources();
    }

    /**
     * 申请存储权限
     */
    protected void requestPermission() {
        // Asks only when the permission is not granted and no rationale should be shown, using
        // request code 10; when a rationale is due, nothing happens.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }

    }

    /**
     * 监听返回键，返回true，拦截activity默认的返回键
     * 
     * @return
     */
    public boolean onBackPressed() {
        // Returning false lets the activity handle the back key as usual; subclasses return true
        // to consume it.
        return false;
    }

}
