/*
 * Shared base activity. It registers each screen with AppContext on create and with
 * ActivityLifecycleManager when an int layout is set, and removes it from both on destroy. It
 * colors the status bar and reports resume and pause to Umeng analytics. It also attaches a
 * floating online-service view to the decor view on every resume, when a stored switch allows it,
 * and detaches it on pause.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ActivityLifecycleManager;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.view.OnLineView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import core.AppContext;

public class BaseAppCompatActivity extends AppCompatActivity implements OnLineView.IOnLine {
	
	private OnLineView mOnLineView;
	//是否展示在线客服布局
	private boolean mShowOnLine = true;

    @Override
    public Resources getResources() {
        // Every call resets the resources' configuration to defaults, so, for example, a system
        // font scale of 1.3 is dropped back to 1.0 for text sizes.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

	/**
	 * Takes effect at the next onResume, so it must be called before then to keep the overlay off.
	 */
	public void setShowOnLine(boolean showOnLine) {
		this.mShowOnLine = showOnLine;
	}

	protected void initFinishBtn(View finishBtn) {
		if (finishBtn != null) {
			finishBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}
	
	/**
	 * Works only after the content view is set, since it uses findViewById.
	 */
	protected void initFinishBtn(int finishBtnId) {
		initFinishBtn(findViewById(finishBtnId));
	}

	/**
	 * Activity销毁的时候对该Activity保存到栈中的引用进行删除
	 */
	@Override
	protected void onDestroy() {
		AppContext.getInstance().removeActivity(this);
		super.onDestroy();
		ActivityLifecycleManager.removeActivity(this);
	}
	
	@Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int-layout overload registers the activity with ActivityLifecycleManager and
        // sets the status bar color.
        ActivityLifecycleManager.addActivity(this);
        //设置状态栏颜色
        setStatusBar();
    }
	/**
	 * 设置状态栏颜色为主题色
	 */
	protected void setStatusBar() {
		StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.themeColor));
	}

    @Override
	protected void onResume() {
		super.onResume();
		//添加承载客服布局到DecorView
		addOnLine();
		
		MobclickAgent.onResume(this);
	}
	/**
	 * 添加承载客服布局到DecorView
	 */
	public void addOnLine() {
		//0-关，1-开
		String onlineServiceSwitch = TbcSharedpreferences.get("online_service_switch", "0");

		// Any value other than "1" leaves the overlay off. The stored default is "0".
		if(TextUtils.isEmpty(onlineServiceSwitch)){
			return;
		}
		if(onlineServiceSwitch.equals("1")){
			if(mShowOnLine){
				if (mOnLineView == null) {
					mOnLineView = new OnLineView(this);
					mOnLineView.setOnLine(this);
				}
				ViewGroup localView = (ViewGroup)this.getWindow().getDecorView();
				// onPause removes the view from its parent, so it can be added again here on each
				// resume without already having a parent.
				localView.addView(mOnLineView);
				mOnLineView.bringToFront();
			}
		}
	}
	@Override
	public void jump2OnLine() {
		String url = TbcSharedpreferences.get("online_service_url", "");
		// With no stored URL the button is hidden instead of opening an empty page.
		if(TextUtils.isEmpty(url)){
			mOnLineView.setVisibility(View.GONE);
			return;
		}
		Intent intent = new Intent(this, AppWebViewActivity.class);
		intent.putExtra("url", url);
		// This exact title makes AppWebViewActivity switch its own overlay off.
		intent.putExtra("title", "在线客服");
		startActivity(intent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(mOnLineView != null){
			ViewGroup parent = (ViewGroup)mOnLineView.getParent();
			if(parent != null){
				parent.removeView(mOnLineView);
			}
		}
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		
		mOnLineView = new OnLineView(this);
		mOnLineView.setOnLine(this);
		//标记应用已经启动
		PushAgent.getInstance(this).onAppStart();
	}
	
}
