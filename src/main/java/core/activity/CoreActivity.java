/*
 * Abstract base for AppCompatActivity screens with window setup, AppContext registration, xUtils
 * injection and a setView-then-initData sequence. Here initData is called directly at the end of
 * onCreate, so it runs before the first layout pass. On destroy the activity removes itself from
 * AppContext, unregisters from EventBus and drops the progress dialog. CheckLoginEvent codes are
 * relayed to login hooks, and replaceFragment swaps support fragments into a container.
 */
package core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * 普通Activity逻辑
 */
public abstract class CoreActivity extends AppCompatActivity {
	/**
	 * A fixed log tag, so the log line does not say which subclass received the event.
	 */
	private static final String TAG = "BaseActivityByJdoe";
	public AppContext appContext;

	private InputMethodManager inputMethodManager;

	protected MyProgressDialog progressDialog;

	protected LoadViewHelper helper;

	protected Activity context;

	protected abstract int getContentView();

	public abstract void initData();

	protected abstract void setView();

	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Finds a view by resource name in this package; an unknown name makes getIdentifier return 0.
	 */
	protected View findViewByName(String name) {
		return findViewById(getResources().getIdentifier(name, "id",
				getPackageName()));
	}

	protected void hideSoftKeyboard() {
		// onCreate stores ADJUST_RESIZE | STATE_HIDDEN (0x12), not STATE_HIDDEN alone (0x2), so
		// hiding proceeds unless the mode is later set to exactly 0x2.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void initLoadViewHelper(final View view, OnLoadListener onloadLisener) {
		helper = new LoadViewHelper(view, onloadLisener);
	}

	public void initLoadViewHelper(final View view) {
		helper = new LoadViewHelper(view, new OnLoadListener() {

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		appContext = (AppContext) this.getApplication();
		appContext.addActivity(this);
		context = this;

		// The layout must exist before injection, and setView runs after injection so injected
		// fields are usable.
		setContentView(getContentView());
		x.view().inject(this);
		setView();
		// Runs synchronously inside onCreate, so views have not yet been measured or laid out when
		// it executes.
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		appContext.removeActivity(this);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void onEventMainThread(CheckLoginEvent event) {
		String msg = "onEventMainThread收到了消息：" + event.getMessage();
		Log.d(TAG, msg);
		// Code -1 calls onNoLoginInEvent and any code 0 or above calls onLoginInEvent. Codes below
		// -1 are only logged.
		if (event.getCode() == -1) {
			onNoLoginInEvent();
		} else if (event.getCode() >= 0) {
			onLoginInEvent();
		}
	}

	protected void onLoginInEvent() {

	}

	protected void onNoLoginInEvent() {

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
		// A true cancel flag makes the dialog non-cancelable and swallows the back key. A false
		// flag leaves back cancellation enabled.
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

	public void showToastMsg(String msg) {
		CommonUtil.showToast(context, msg);
	}

	/**
	 * If the fragment is not yet added, it replaces whatever occupies container id. If it is
	 * already added, it is only shown, and no other fragment is hidden.
	 */
	protected void replaceFragment(Fragment fragment, int id) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (!fragment.isAdded()) { // 先判断是否被add过
			try {
				getFragmentManager().beginTransaction();
				transaction.replace(id, fragment);
				// Any exception from replace or commit, such as committing after state has been
				// saved, is swallowed and the fragment is not shown.
				transaction.commit();
			} catch (Exception e) {
			}

		} else {
			transaction.show(fragment);
			transaction.commit();
		}
	}

	/**
	 * Null and non-TextView views give "". An EditText passes both checks and yields the same
	 * text.
	 */
	public String getViewText(View view) {
		String text = "";
		if (view instanceof TextView) {
			String txt = ((TextView) view).getText().toString();
			if (txt != null) {
				text = txt;
			}
		}
		if (view instanceof EditText) {
			String txt = ((EditText) view).getText().toString();
			if (txt != null) {
				text = txt;
			}
		}
		return text;
	}

}
