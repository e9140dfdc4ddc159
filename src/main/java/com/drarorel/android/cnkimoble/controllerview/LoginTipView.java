/*
 * Shows a login prompt on the home screen by supplying its layout resource to BaseControllerView
 * and opening LoginActivity when the login text is tapped.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.LoginActivity;

public class LoginTipView extends BaseControllerView implements View.OnClickListener {
    private TextView mTvLogin;

    public LoginTipView(Context context) {
        super(context);
    }

    public LoginTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_login_tip_home;
    }

    @Override
    protected void initView(){
        // Looks the login text up inside mControllerview, which must already hold the inflated
        // layout; initListener dereferences it.
        mTvLogin = (TextView) mControllerview.findViewById(R.id.tv_login_login_tip_home);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(){
        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       int id = v.getId();
       // Only the login text is registered with this listener, so any other id does nothing.
       if(id == R.id.tv_login_login_tip_home ){
           Intent intent = new Intent(mContext, LoginActivity.class);
           mContext.startActivity(intent);
       }
    }
}
