/*
 * Wraps an inflated layout holding a title text and a delete icon; a long press on the frame can
 * reveal the icon, callers can also set its visibility directly, and a tap on it is forwarded to
 * an optional DeleteClickListener. The flag mIsLongClickMode decides whether long presses reveal
 * the icon: it starts true, setDeleteVisible clears it and initTitle(title, isLongClick) sets it.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class FrameLayout_TV extends FrameLayout implements View.OnClickListener {

	private Context context;

	private TextView title;
	/**
	 * While false, long presses leave the icon's visibility untouched.
	 */
	private boolean mIsLongClickMode = true;


	public ImageView iv;
	public FrameLayout_TV(Context context) {
		this(context, null);
	}

	public FrameLayout_TV(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	private void init(){
		View inflate = View.inflate(context, R.layout.framelayout_tv, null);
		title = (TextView) inflate.findViewById(R.id.title);
		iv = (ImageView) inflate.findViewById(R.id.iv);
		iv.setOnClickListener(this);

		//长按事件，设置子控件显示状态
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press only ever shows the icon; hiding it again needs
				// setDeleteVisible(false).
				if (mIsLongClickMode) {
					iv.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		addView(inflate);
	}

	public TextView getTitle(){
		return title;
	}

	public void initTitle(String title) {
		this.title.setText(title);
	}


	private DeleteClickListener deleteClickListener;

	public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	//定义点击回调接口
	public interface DeleteClickListener {
		void deleteClick();
	}

	public FrameLayout_TV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must be stored before init, which inflates the layout with this context.
		this.context = context;
		init();
	}

	@Override
	public void onClick(View v) {
		if (deleteClickListener != null) {
			deleteClickListener.deleteClick();
		}
	}


	/**
	 * 开放出来，以便主动设置删除按钮
	 */
	public void setDeleteVisible(boolean isVisible) {

		// Any explicit call switches off long-press reveal, so a later long press cannot undo the
		// visibility chosen here.
		mIsLongClickMode = false;

		if (isVisible) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	public void initTitle(String title, boolean isLongClick) {

		this.mIsLongClickMode = isLongClick;
		initTitle(title);
	}
}
