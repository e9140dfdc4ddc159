package com.dormenex.pxb.lib.base.delegate;

public interface IActivity {

    /**
     * Called last, from onPostCreate, after setUpView.
     */
    void getData();

    /**
     * 初始化一些参数
     */
    void initialize();

    /**
     * 初始化一些数据
     */
    void initView();

    /**
     * 通常在这里处理 Adapter 和 Presenter 有关的东西
     */
    void setUpView();

}
