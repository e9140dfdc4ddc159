package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.library.re.Presenter;

/**
 * Screen with a presenter: createPresent gives it, and it is attached to the screen in onCreate,
 * so a subclass may fetch right after super.onCreate. mHandler delivers messages to handleMessage
 * on the main thread; onDestroy detaches the presenter and calls clear.
 */
public abstract class BaseActivityEx extends BaseActivity {
	@SuppressWarnings("rawtypes")
	public Presenter mPresent;
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseActivityEx.this.handleMessage(msg);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresent = createPresent();
		mPresent.attach(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		mPresent.dettach();
		mPresent.clear();
		clear();
	}

	@SuppressWarnings("rawtypes")
	public abstract Presenter createPresent();

	public abstract void handleMessage(Message msg);

	public abstract void clear();
}
