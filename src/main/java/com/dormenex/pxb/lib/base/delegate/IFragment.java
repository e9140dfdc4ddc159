/*
 * Hooks that a fragment base class calls in lifecycle order; BaseFragment calls initialize,
 * initView, setUpView, then getData.
 */
package com.dormenex.pxb.lib.base.delegate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface IFragment {

    /**
     * Receives the bundle from onActivityCreated, which is null on a first creation.
     */
    void getData(@Nullable Bundle savedInstanceState);

    /**
     * 初始化一些参数
     */
    void initialize();

    /**
     * 初始化一些数据
     */
    void initView(View view);

    /**
     * 通常在这里处理 Adapter 和 Presenter 有关的东西
     *
     * @param savedInstanceState
     */
    void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState);


}
