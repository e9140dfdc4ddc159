/*
 * Hosts a fast and a slow registration fragment in one container and switches between them through
 * two tab labels. onCreate reuses the tagged fragments after recreation or adds the fast one, then
 * selects the fast tab. setTabSelection hides every existing fragment, adds the chosen one if
 * needed or shows it, and commits once. The "radioId" extra goes to both fragments as an argument,
 * and static fields holding this instance and the fragments are cleared in onDestroy only while
 * they still point at this activity's objects.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.FastRegister_Fragment;
import com.drarorel.android.cnkimoble.fragment.SlowRegister_Fragment;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used both as tab ids for setTabSelection and as indexes into mFragemntLists.
     */
    public static final int VIEW_FAST = 0;
	public static final int VIEW_SLOW = 1;
	private FrameLayout fl_register;
	private FragmentManager fragmentManager;
	private Fragment fastRegister_Fragment;
	private Fragment slowRegister_Fragment;
	private TextView fast_register;
	private TextView slow_register;
	private View view_fast;
	private View view_slow;
	/**
	 * Static and cleared in onDestroy only if still this instance, so a newer activity keeps its
	 * reference.
	 */
	private static RegisterActivity mInstance=null;
	private static final String TAG_FAST = "fast_register";
	private static final String TAG_SLOW = "slow_register";
	public Activity mActivity;
	private boolean mReturn = false;
	/**
	 * Shared by all instances; slot 0 is the fast fragment and slot 1 the slow one.
	 */
	private static Fragment[] mFragemntLists=new Fragment[2];
	private ImageView mBack;
	/**
	 * Defaults to -1 when the extra is missing and is passed on unchanged.
	 */
	private int mRadioId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mInstance = this;
		fl_register = (FrameLayout) findViewById(R.id.fl_register);
		fast_register = (TextView) findViewById(R.id.fast_register);
		slow_register = (TextView) findViewById(R.id.slow_register);
		view_fast = findViewById(R.id.view_fast);
		view_slow = findViewById(R.id.view_slow);
		mBack = (ImageView) findViewById(R.id.register_back);
		mBack.setOnClickListener(this);
		mRadioId = getIntent().getIntExtra("radioId", -1);
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragments, so looking them up by tag
		// avoids adding duplicates.
		if (savedInstanceState != null) {
			fastRegister_Fragment = fragmentManager.findFragmentByTag(TAG_FAST);
			slowRegister_Fragment = fragmentManager.findFragmentByTag(TAG_SLOW);
			mFragemntLists[VIEW_FAST]=fastRegister_Fragment;
			mFragemntLists[VIEW_SLOW]=slowRegister_Fragment;
		}
		// Only the fast fragment is created up front; the slow one is added the first time its tab
		// is picked.
		if (fastRegister_Fragment == null) {
			initFragment();
		}
		// initFragment has already added the fast fragment, so this call finds it non-null and
		// shows it instead of adding it again.
		setTabSelection(VIEW_FAST);
		fast_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(VIEW_FAST);
			}
		});
		slow_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(VIEW_SLOW);
			}
		});
    }
	//初始化界面
    private void initFragment(){
    	// 获取Fragment 管理器
    	fragmentManager = getSupportFragmentManager();
    	FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
    	// 初始化Fragment 此fragment 为父视图界面
		fastRegister_Fragment = new FastRegister_Fragment();
		Bundle b = new Bundle();
		b.putInt("radioId", mRadioId);
		fastRegister_Fragment.setArguments(b);
		mFragemntLists[VIEW_FAST]=fastRegister_Fragment;
		beginTransaction.add(R.id.fl_register, fastRegister_Fragment, TAG_FAST);
		beginTransaction.commit();
	}
    //设置当前正在显示的视图
	private void setTabSelection(int view_display_id) {
	    // 重置切换控件状态
		clearSelection();
		//打开fragmentTransction ,即打开视图切换模式
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		//隐藏其他Fragment 视图
		hideFragments(beginTransaction);
		// Any other id leaves both fragments hidden but still commits the transaction.
		switch (view_display_id) {
		case VIEW_FAST:
		    fast_register.setSelected(true);
            view_fast.setVisibility(View.VISIBLE);
            view_slow.setVisibility(View.GONE);
			if (fastRegister_Fragment == null) {
				//默认显示视图
				fastRegister_Fragment = new FastRegister_Fragment();
				Bundle b= new Bundle();
				b.putInt("radioId", mRadioId);
				fastRegister_Fragment.setArguments(b);
				mFragemntLists[VIEW_FAST]=fastRegister_Fragment;
				beginTransaction.add(R.id.fl_register, fastRegister_Fragment, TAG_FAST);
			} else {
			    //重新打开此视图
				beginTransaction.show(fastRegister_Fragment);
			}
			break;
        case VIEW_SLOW:
            slow_register.setSelected(true);
            view_slow.setVisibility(View.VISIBLE);
            view_fast.setVisibility(View.GONE);
            // Created and tagged on first selection; later selections only show it again.
            if (slowRegister_Fragment == null) {
                //默认显示视图
            	slowRegister_Fragment = new SlowRegister_Fragment();
            	Bundle b= new Bundle();
            	b.putInt("radioId", mRadioId);
            	slowRegister_Fragment.setArguments(b);
            	mFragemntLists[VIEW_SLOW]=slowRegister_Fragment;
            	beginTransaction.add(R.id.fl_register, slowRegister_Fragment, TAG_SLOW);
            } else {
                //重新打开此视图
                beginTransaction.show(slowRegister_Fragment);
            }
            break;
		}
		// One commit applies the hides and the show or add together.
		beginTransaction.commit();
	}

	private void clearSelection() {
		fast_register.setSelected(false);
		slow_register.setSelected(false);
	}

	/**
	 * Both existing fragments are hidden whichever tab is chosen; the chosen one is shown again in
	 * the same transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fastRegister_Fragment != null) {
             //隐藏fast信息Fragment 
			 transaction.hide(fastRegister_Fragment);
		}
		if (slowRegister_Fragment != null) {
			//隐藏slow信息Fragment 
			transaction.hide(slowRegister_Fragment);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_back:
        	// Calls setReturn(true) on the fast fragment before the activity finishes.
        	if(fast_register!=null){
        		(((FastRegister_Fragment)fastRegister_Fragment)).setReturn(true);
        	}
            finish();
            break;
        }
    }

	@Override
	protected void onDestroy() {
		if (mInstance == this) {
			mInstance = null;
		}
		// The static slots are cleared only if they still hold this activity's fragments.
		if (mFragemntLists[VIEW_FAST] == fastRegister_Fragment) {
			mFragemntLists[VIEW_FAST] = null;
		}
		if (mFragemntLists[VIEW_SLOW] == slowRegister_Fragment) {
			mFragemntLists[VIEW_SLOW] = null;
		}
		super.onDestroy();
	}
	
}
