/*
 * A list footer with a load-more text, a second text shown beside it and a loading row. It keeps
 * the current state in mState, which callers read with getState. Tapping load more switches to
 * loading and notifies the listener, and onLoadingFinished returns to STATE_NORMAL. Construction
 * leaves it in STATE_NORMAL.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class ListView_FooterView_Creator extends LinearLayout implements View.OnClickListener {

	private View footer;
	private TextView loadmore;
	private TextView famous_expert;
	
	private LinearLayout loading;
	private ProgressBar progressBar;
	
	public static final int STATE_NORMAL = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_GONE = 3;

	/**
	 * Holds -1 only until initView calls setState, so after construction getState returns 1.
	 */
	private int mState = -1;
	private Context mContext;
	private OnCreatorFooterLoadingListener onFooterLoadingListener;

	public ListView_FooterView_Creator(Context context) {
		this(context, null);
	}

	public ListView_FooterView_Creator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListView_FooterView_Creator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context mContext) {
		this.mContext = mContext;

		footer = View.inflate(mContext, R.layout.view_listview_footer_creator, null);
		loadmore = (TextView)footer.findViewById(R.id.loadmore);
		famous_expert = (TextView)footer.findViewById(R.id.famous_expert);
		loading = (LinearLayout) footer.findViewById(R.id.loading);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);

		loadmore.setOnClickListener(this);
		
		setState(STATE_NORMAL);

		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		addView(footer,mLayoutParams);
	}
	
	

	/**
	 * Returns the inflated child, not this layout; it already has this layout as its parent.
	 */
	public View getFootView() {
		return footer;
	}

	public int getState() {
		return mState;
	}

	@Override
	public void onClick(View v) {
		// While loading, load more is GONE, so another tap cannot fire the listener until
		// onLoadingFinished or setState(STATE_NORMAL) shows it again.
		setState(STATE_LOADING);
		if(this.onFooterLoadingListener != null)
			onFooterLoadingListener.onFooterLoading();
	}

	
	
	public void onLoadingFinished(){
		setState(STATE_NORMAL);
	}
	
	
	@Override
	public void setBackgroundColor(int argb) {
		footer.setBackgroundColor(argb);
	}
	
	
	public void setFooterProgressBarDrawable(Drawable d){
		progressBar.setIndeterminateDrawable(d);
	}

	
	public void setOnCreatorFooterLoadingListener(OnCreatorFooterLoadingListener onFooterLoadingListener){
		this.onFooterLoadingListener = onFooterLoadingListener;
	}
	
	
	public void setState(int state) {
		if (state == STATE_NORMAL) {
			loadmore.setVisibility(View.VISIBLE);
			famous_expert.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
			// This branch leaves famous_expert untouched, so it stays visible when coming from
			// STATE_NORMAL and stays hidden when coming from STATE_GONE.
			loadmore.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
		} else if (state == STATE_GONE) {
			loadmore.setVisibility(View.GONE);
			famous_expert.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
		}
		// Stored even when the value matches no branch, so getState can report a state that
		// changed no visibility.
		mState = state;
	}

	public void setTextColor(int color) {
		loadmore.setTextColor(color);
	}

	public void setTextSize(int sp) {
		loadmore.setTextSize(sp);
	}
	
	public interface OnCreatorFooterLoadingListener{
		void onFooterLoading();
	}
}
