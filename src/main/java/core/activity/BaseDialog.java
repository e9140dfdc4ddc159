/*
 * Abstract dialog base using the mydialog2 style. onCreate sets the subclass layout, sizes the
 * window from the constructor's width and height values relative to the display, then injects
 * views with xUtils against the decor view. It also holds its own progress dialog and
 * LoadViewHelper for subclasses.
 */
package core.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadListener;
import com.zxg.common.R;

import core.util.CommonUtil;
import core.windget.MyProgressDialog;

import java.lang.reflect.Field;

public abstract class BaseDialog extends Dialog {

	/**
	 * The constructor overwrites both fields. Values above 0 are treated as fractions of the
	 * screen. Values of 0 or below are written straight into the layout params, so -1 and -2 act
	 * as MATCH_PARENT and WRAP_CONTENT.
	 */
	private double widthPersent, heightPersent = 0;

	protected LoadViewHelper helper;

	private MyProgressDialog progressDialog;

	protected abstract int getContentViewId();

	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public BaseDialog(Context context, double widthPersent,
			double heightPersent) {
		super(context, R.style.mydialog2);
		this.widthPersent = widthPersent;
		this.heightPersent = heightPersent;
	}

	/**
	 * Reads the status_bar_height dimension id from the internal resource class by reflection. Any
	 * failure is printed and 0 is returned, so sizing then uses the full display height.
	 */
	public int getStatusBarHeight(Context context) {
		int statusHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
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
		// Content must be set before the injection at the end, which searches the decor view.
		setContentView(getContentViewId());
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Example: a 1920 px display with a 72 px status bar gives 1848. heightPersent 0.5 then
		// yields 924 px tall, and widthPersent 0.8 on a 1080 px width gives 864 px wide.
		int screenHeight = dm.heightPixels - getStatusBarHeight(getContext());

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		if (widthPersent <= 0) {
			layoutParams.width = (int) widthPersent;
		} else {
			layoutParams.width = (int) (screenWidth * widthPersent);
		}
		if (heightPersent <= 0) {
			layoutParams.height = (int) heightPersent;
		} else {
			layoutParams.height = (int) (screenHeight * heightPersent);
		}
		getWindow().setAttributes(layoutParams);
		x.view().inject(this, this.getWindow().getDecorView());
	}

	/**
	 * 加载进度
	 */
	protected void showProgressDialog(String msg, boolean cancel) {
		// Each call dismisses any earlier dialog before replacing the field with a new one.
		closeProgressDialog();
		progressDialog = new MyProgressDialog(getContext());
		progressDialog.show();
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		// When cancel is true, the dialog cannot be cancelled and back presses are consumed. When
		// false, only outside touches are blocked.
		if (cancel) {
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new OnKeyListener() {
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
		CommonUtil.showToast(getContext(), msg);
	}

}
