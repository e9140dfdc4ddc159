/*
 * Adds a reusable popup menu with two actions to list adapters built on CommonBaseAdapter.
 * showMenuPopup builds the popup once, picks which action rows are visible from the given type
 * codes, shows it under an anchor and dims the activity window. Clicking an action reports its
 * code to the PopupMenuOperaCallBack passed in the latest showMenuPopup call. The callback's
 * success and failure methods close the popup, and closing it restores the window's brightness.
 */
package com.drarorel.android.cnkimoble.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

import java.util.List;

public abstract class BasePopupMenuAdapter<T> extends CommonBaseAdapter<T> {

	/**
	 * Shared by every call of showMenuPopup and by every callback instance, which dismiss this
	 * same window.
	 */
	protected PopupWindow mOperaPopup; // 复用的菜单控件
	/**
	 * Replaced on each showMenuPopup call; the click listeners read it at click time, so the
	 * reused popup always reports to the newest callback.
	 */
	private PopupMenuOperaCallBack mOperaCallBack;
	protected Activity mActivity;
	
	public BasePopupMenuAdapter(Activity activity,List<T> dataList) {
		super(activity, dataList);
		mActivity = activity;
	}
	
	/**
	 * 菜单操作回调
	 */
	public abstract class PopupMenuOperaCallBack{
		/**
		 * Receives 1 for the cancel-attention row and 2 for the edit row.
		 */
		public abstract void onPerfomOpera(int what);
		/**
		 * The dismiss is wrapped in try/catch, so a failing dismiss is only logged and never
		 * reaches the caller.
		 */
		public void onOperaSucc(){
			try {
				mOperaPopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		public void onOperaFail(){
			try {
				mOperaPopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void showMenuPopup(View anchor, int[] operaTypes, PopupMenuOperaCallBack callBack){
		// Must be stored before showing, since the item listeners built on first use read this
		// field and not the argument.
		mOperaCallBack = callBack;
		// The popup is built once and reused; operaTypes sets item visibility on every call.
		if(null == mOperaPopup){
			View view = View.inflate(mContext, R.layout.popup_opera_subject, null);
			//pop
			mOperaPopup = new PopupWindow(mContext);
			
			mOperaPopup.setBackgroundDrawable(new ColorDrawable(mContext
					.getResources().getColor(R.color.transparent)));
			mOperaPopup.setContentView(view);
			mOperaPopup.setFocusable(true);
			mOperaPopup.setOutsideTouchable(true);
			mOperaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Undoes the 0.8 dimming applied at the end of showMenuPopup, however the
					// popup is closed.
					WindowManager.LayoutParams params = mActivity
							.getWindow().getAttributes();
					params.alpha = 1.0f;
					mActivity.getWindow().setAttributes(params);
				}
			});
			// Consumes the back key to close the popup and passes every other key on.
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							mOperaPopup.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					} else {
						return false;
					}
				}
			});

			//Opera item
			LinearLayout lin_cancelAttention = (LinearLayout) view
					.findViewById(R.id.lin_cancel_attention_popup);
			lin_cancelAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Skipped when no callback was given, so a click then does nothing.
					if(null != mOperaCallBack){
						mOperaCallBack.onPerfomOpera(1);
					}
				}
			});
			LinearLayout lin_edit = (LinearLayout) view
					.findViewById(R.id.lin_edit_popup);
			lin_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(null != mOperaCallBack){
						mOperaCallBack.onPerfomOpera(2);
					}
				}
			});
		}
		// Rows are looked up again on each call because the inflated view only exists as a local
		// inside the first-time block.
		LinearLayout lin_cancelAttention = (LinearLayout) mOperaPopup.getContentView()
				.findViewById(R.id.lin_cancel_attention_popup);
		LinearLayout lin_edit = (LinearLayout) mOperaPopup.getContentView()
				.findViewById(R.id.lin_edit_popup);
			//初始化不显示
			lin_cancelAttention.setVisibility(View.GONE);
			lin_edit.setVisibility(View.GONE);
			// Both rows start hidden; codes 1 and 2 reveal them, others are ignored, and a null
			// array leaves an empty menu.
			if(null != operaTypes){
				for (int i = 0; i < operaTypes.length; i++) {
					int type = operaTypes[i];
					if(type == 1){
						lin_cancelAttention.setVisibility(View.VISIBLE);
					}else if(type == 2){
						lin_edit.setVisibility(View.VISIBLE);
					}
				}
			}
		
		// The popup is shifted 107dp left and 5dp up from the anchor's lower-left corner.
		int xoff = ScreenInfomationLoader.getInstance().dpToPx(107);
		int yoff = ScreenInfomationLoader.getInstance().dpToPx(5);
		mOperaPopup.showAsDropDown(anchor, -xoff , -yoff, Gravity.LEFT);

		// 设置背景颜色改变
		WindowManager.LayoutParams params = mActivity
				.getWindow().getAttributes();
		// Dims the whole activity window while the popup is open; the dismiss listener resets
		// alpha to 1.0.
		params.alpha = 0.8f;
		mActivity.getWindow().setAttributes(params);
	}

}
