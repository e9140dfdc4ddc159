/*
 * Hosts whatever Fragment has been put in the static msFragment before the activity is started,
 * adding it to R.id.fragment_group in onCreate. FinishMsg lets any code close the activity by
 * posting a FINISH message to the handler of the most recently created instance. The back key is
 * handed to the fragment's own back button when the fragment's view has one.
 */
package com.drarorel.android.cnkimoble;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

public class FragmentLoadActivity extends BaseActivity 
{
	private static final int FINISH = 0;
	public static  Fragment msFragment;
	/**
	 * Points to the handler of the newest live instance and is cleared in onDestroy only while it
	 * still belongs to that instance.
	 */
	private static Handler msHandler;
	
	/**
	 * 发送结束该Activity的消息
	 */
	public static void FinishMsg() 
	{
		
		// Does nothing when no instance has registered a handler, so calls made before onCreate or
		// after onDestroy are dropped.
		if( FragmentLoadActivity.msHandler != null )
		{
			FragmentLoadActivity.msHandler.sendEmptyMessage(FragmentLoadActivity.FINISH);
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() 
	{

		@Override
		public void handleMessage(Message msg) 
		{
			switch( msg.what ) 
			{
			case FragmentLoadActivity.FINISH:
				FragmentLoadActivity.this.finish();
				break;
			default:
				break;
			}
			
		}
		
	};
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_fragment_load);
		
		// A newer instance overwrites this registration, so FinishMsg then finishes only the
		// newest activity.
		msHandler = mHandler;

		FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();

		trans.add(R.id.fragment_group, msFragment);
		// commitAllowingStateLoss lets the add go ahead even after state has been saved, instead
		// of throwing IllegalStateException.
		trans.commitAllowingStateLoss();
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Back is routed to the fragment's own back button when it has one. Otherwise default
		// handling runs and its result is returned.
		if( keyCode == KeyEvent.KEYCODE_BACK && msFragment.getView() != null && msFragment.getView().findViewById(R.id.btn_back) != null )
		{
			msFragment.getView().findViewById(R.id.btn_back).performClick();
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
		// Clearing only its own handler keeps an older instance's destruction from unregistering a
		// newer one.
		if( msHandler == mHandler )
		{
			msHandler = null;
		}
		// Removing queued FINISH messages stops a late message from finishing an activity that is
		// already being destroyed.
		mHandler.removeMessages(FragmentLoadActivity.FINISH);
		super.onDestroy();
	}
	
}
