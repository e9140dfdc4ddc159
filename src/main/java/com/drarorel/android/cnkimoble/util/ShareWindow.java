/*
 * A full-screen popup that inflates share_window and sends clicks on five share options and the
 * cancel button to one caller-supplied listener, which must tell them apart by view id. The window
 * fills its parent in both directions, takes focus and uses a fully transparent background. A
 * touch listener on the root view dismisses it when a touch ends above the top of the view with id
 * pop, so a tap in the area above the panel closes it.
 */
package com.drarorel.android.cnkimoble.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class ShareWindow extends PopupWindow {
	
	private View mMenuView;
	private LinearLayout shareChat, shareFriend, shareQQ, shareQQzone,
			sinaWeibo;
	private TextView cancel;

	@SuppressLint("InflateParams")
	public ShareWindow(Context context, View.OnClickListener listener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's own layout params are not applied, so the window size set
		// below decides how big it is.
		mMenuView = inflater.inflate(R.layout.share_window, null);
		shareChat = (LinearLayout) mMenuView.findViewById(R.id.wechat_share);
		shareFriend = (LinearLayout) mMenuView
				.findViewById(R.id.wechatfriend_share);
		shareQQ = (LinearLayout) mMenuView.findViewById(R.id.qq_share);
		shareQQzone = (LinearLayout) mMenuView.findViewById(R.id.qq_zone_share);
		sinaWeibo = (LinearLayout) mMenuView.findViewById(R.id.sinaWeibo_share);
		cancel = (TextView) mMenuView.findViewById(R.id.cancel_share_buttom);
		// Every option shares one listener; the caller reads v.getId() to pick the target.
		shareChat.setOnClickListener(listener);
		shareFriend.setOnClickListener(listener);
		shareQQ.setOnClickListener(listener);
		shareQQzone.setOnClickListener(listener);
		sinaWeibo.setOnClickListener(listener);
		cancel.setOnClickListener(listener);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_anim);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0xffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// y is relative to mMenuView and getTop is relative to pop's parent, so the
				// comparison holds only while pop sits directly inside mMenuView.
				int height = mMenuView.findViewById(R.id.pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				return true;
			}
		});

	}

}
