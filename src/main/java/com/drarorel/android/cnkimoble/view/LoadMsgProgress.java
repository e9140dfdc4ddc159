/*
 * Frame overlay with loading, empty-message, add-prompt and back-to-top views, where setState
 * shows at most one of them or hides all four. It uses the same state numbers 0 to 4 as
 * LoadDataProgress, but its empty state inflates progress_nomsg and view_loading is public. A tap
 * on the up button calls its listener and then hides everything, while a tap on the add prompt
 * only calls its listener.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.MyLog;

public class LoadMsgProgress extends FrameLayout implements View.OnClickListener {
	private String TAG = LoadMsgProgress.class.getSimpleName();
	public static final int LOADING_DATA = 0;
	public static final int NO_DATA = 1;
	public static final int LOAD_SECCESS = 2;
	public static final int NO_TITLE = 3;
	public static final int TOUP = 4;
	public View view_loading;
	private View view_nodata;
	private View view_notitle;
	private RelativeLayout rlNotitle;
	private ImageView iv, up_iv, notitle_iv;
	private TextView sure_tv;
	private View view_toup;
	private Context context;
	private AddToUpClickListener addToUpClickListener;
	private AddClickListener addClickListener;

	public LoadMsgProgress(Context context) {
		this(context, null);

	}

	public LoadMsgProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so init builds the children once per instance.
	 */
	public LoadMsgProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		view_loading = View.inflate(context, R.layout.progress_loading, null);
		view_nodata = View.inflate(context, R.layout.progress_nomsg, null);
		view_notitle = View.inflate(context, R.layout.progress_notitle, null);
		view_toup = View.inflate(context, R.layout.progress_toup, null);
		up_iv = (ImageView) view_toup.findViewById(R.id.up_iv);
		iv = (ImageView) view_nodata.findViewById(R.id.iv);
		notitle_iv = (ImageView) view_notitle.findViewById(R.id.notitle_iv);
		rlNotitle = (RelativeLayout) view_notitle.findViewById(R.id.notitle_tv);
		rlNotitle.setOnClickListener(this);
		up_iv.setOnClickListener(this);
		// Every child starts hidden until setState picks one.
		view_loading.setVisibility(View.GONE);
		view_nodata.setVisibility(View.GONE);
		view_notitle.setVisibility(View.GONE);
		view_toup.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// Full-size children are centered, and the up button keeps its own size in the
		// bottom-right corner.
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		addView(view_loading, params);
		addView(view_nodata, params);
		addView(view_notitle, params);
		addView(view_toup, params2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notitle_tv:
			// If no listener is set, the tap does nothing.
			if (addClickListener != null) {
				addClickListener.addClick();
			}
			break;

		case R.id.up_iv:
			if (addToUpClickListener != null) {
				addToUpClickListener.addToUpClick();
			}
			// LOAD_SECCESS hides all four children, so the up button disappears after it is
			// tapped.
			setState(LOAD_SECCESS);
			break;
		}

	}

	/**
	 * 需要实现的回调接口
	 * 
	 */
	public interface AddClickListener {
		public void addClick();
	}

	/**
	 * 需要实现的回调接口
	 * 
	 */
	public interface AddToUpClickListener {
		public void addToUpClick();
	}

	/**
	 * 回调
	 * 
	 * @param addClickListener
	 */
	public void setAddClickListener(AddClickListener addClickListener) {
		this.addClickListener = addClickListener;
	}

	/**
	 * 回调
	 * 
	 * @param addToUpClickListener
	 */
	public void setAddToUpClickListener(
			AddToUpClickListener addToUpClickListener) {
		this.addToUpClickListener = addToUpClickListener;
	}

	public void setState(int i) {
		// Each known case sets all four views, so the result does not depend on the previous
		// state; a value outside 0 to 4 matches no case and changes nothing.
		switch (i) {
		case LOADING_DATA:
			MyLog.v(TAG, "loading data");
			view_loading.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
			view_notitle.setVisibility(View.GONE);
			view_toup.setVisibility(View.GONE);
			break;
		case NO_DATA:
			MyLog.v(TAG, "NO_DATA");
			view_loading.setVisibility(View.GONE);
			view_notitle.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
			view_toup.setVisibility(View.GONE);
			break;
		case LOAD_SECCESS:
			MyLog.v(TAG, "LOAD_SECCESS");
			view_loading.setVisibility(View.GONE);
			view_nodata.setVisibility(View.GONE);
			view_notitle.setVisibility(View.GONE);
			view_toup.setVisibility(View.GONE);
			break;
		case NO_TITLE:
			view_loading.setVisibility(View.GONE);
			view_nodata.setVisibility(View.GONE);
			view_toup.setVisibility(View.GONE);
			view_notitle.setVisibility(View.VISIBLE);
			break;
		case TOUP:
			view_loading.setVisibility(View.GONE);
			view_nodata.setVisibility(View.GONE);
			view_toup.setVisibility(View.VISIBLE);
			view_notitle.setVisibility(View.GONE);
			break;
		}
	}

}
