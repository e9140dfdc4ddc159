/*
 * Abstract base for FragmentActivity screens. onCreate configures the window, registers the
 * activity with the application's AppContext, inflates the subclass layout, injects views with
 * xUtils, calls setView, and posts initData to run later on the main thread. If a subclass
 * registers with EventBus, CheckLoginEvent codes are routed to two overridable login hooks.
 * onDestroy unregisters from EventBus, dismisses the progress dialog, and hands the activity back
 * to AppContext.
 */
package core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadListener;

import core.AppContext;
import core.event.CheckLoginEvent;
import core.util.CommonUtil;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Static, so every instance shares one value. Each onCreate overwrites it with the simple
	 * class name of the most recently created subclass, and the login event log uses that name.
	 */
	protected static String TAG = "";
	public AppContext appContext;

	protected InputMethodManager inputMethodManager;

	protected MyProgressDialog progressDialog;

	protected LoadViewHelper helper;

	protected Activity context;

	protected abstract int getContentView();

	protected abstract void initData();

	protected abstract void setView();

	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Resolves a view id from its resource name in this app's package. getIdentifier returns 0
	 * when no id with that name exists.
	 */
	protected View findViewByName(String name) {
		return findViewById(getResources().getIdentifier(name, "id",
				getPackageName()));
	}

	protected void hideSoftKeyboard() {
		// onCreate sets ADJUST_RESIZE | STATE_HIDDEN (0x10 | 0x2 = 0x12). That value differs from
		// STATE_HIDDEN alone (0x2), so this check passes unless the mode is later set to exactly
		// STATE_HIDDEN.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// With no focused view there is no window token to pass, so nothing is hidden.
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void initLoadViewHelper(final View view, OnLoadListener onloadLisener) {
		helper = new LoadViewHelper(view, onloadLisener);
	}

	/**
	 * Uses an anonymous listener that overrides nothing.
	 */
	public void initLoadViewHelper(final View view) {
		helper = new LoadViewHelper(view, new OnLoadListener() {

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView below; the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		appContext = (AppContext) this.getApplication();
		appContext.addActivity(this);
		context = this;
		TAG = this.getClass().getSimpleName();

		// Order matters. The layout is inflated before injection so injected fields can be found,
		// and setView runs after injection so it can use them.
		setContentView(getContentView());
		x.view().inject(this);
		setView();

		// Posting defers initData until after onCreate has returned and the runnable is taken from
		// the main-thread queue, so setView's setup is always complete first.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		appContext.finishActivity(this);
	}

	public void onEventMainThread(CheckLoginEvent event) {
		String msg = "onEventMainThread收到了消息：" + event.getMessage();
		Log.d(TAG, msg);
		// Code -1 calls onNoLoginInEvent and code 0 calls onLoginInEvent. Any other code is only
		// logged.
		if (event.getCode() == -1) {
			onNoLoginInEvent();
		} else if(event.getCode()==0){
			onLoginInEvent();
		}
	}

	/**
	 * 加载进度
	 */
	protected void showProgressDialog(String msg, boolean cancel) {
		// Each call dismisses any earlier dialog, then creates a new one and stores it in the
		// field.
		closeProgressDialog();
		progressDialog = new MyProgressDialog(this);
		progressDialog.show();
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		// When cancel is true, the dialog cannot be cancelled and the listener consumes the back
		// key. When false, only outside touches are blocked.
		if (cancel) {
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
	}

	protected void onLoginInEvent() {

	}

	protected void onNoLoginInEvent() {

	}

	public void showToastMsg(String msg) {
		CommonUtil.showToast(context, msg);
	}

	public void startActivity(Class cls) {
		this.startActivity(new Intent(this, cls));
	}

	/**
	 * Returns "" for null or for any view that is not a TextView. EditText is a TextView subclass,
	 * so it matches both checks and gets the same text twice.
	 */
	public String getViewText(View view) {
		String text = "";
		if (view instanceof TextView) {
			 String txt = ((TextView) view).getText().toString();
			 if(txt!=null){
				 text = txt;
			 }
		}
		if (view instanceof EditText) {
			String txt = ((EditText) view).getText().toString();
			if(txt!=null){
				text = txt;
			}
		}
		return text;
	}

}
