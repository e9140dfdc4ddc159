/*
 * Shows a year filter as a full-screen dialog: a grid of PopWindowBean items arrives through
 * setArguments under "list", and the result goes to the fragment given to setFragment, which must
 * implement FilterListener. OK sends the adapter's selection, Cancel sends null, and both dismiss
 * the dialog. A touch released above or below ll_top dismisses it without notifying the listener.
 * On resume a background thread waits until the grid is laid out; if less than 148dp is left below
 * it, it computes a smaller grid height that MyHandler applies on the main thread.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_YearFilter;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.ArrayList;

/**
 * 筛选，年份筛选
 * */
public class YearFilterFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Uses the application context, so the resources and the handler do not depend on the
	 * activity.
	 */
	private Context context = CnkiApplication.getInstance();
	private Adapter_YearFilter adapter;
	private GridView gridView;
	private Fragment fragment;
	private ArrayList<PopWindowBean> list;
	private MyHandler mHandler;
	/**
	 * Keeps the onResume thread looping; cleared once the grid reports a bottom, and reset in
	 * initData.
	 */
	private boolean threadFlag = true;
	private LinearLayout llTop;
	private TextView tvPubTime;
	private int screenHeight;
	/**
	 * Written by the background thread and read by MyHandler when it applies the layout.
	 */
	private int gvHeight;

	private void initData() {
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		mHandler = new MyHandler(context);
		threadFlag = true;
		adapter = new Adapter_YearFilter(CnkiApplication.getInstance(),list);
		gridView.setAdapter(adapter);
	}

	private void initView(View view) {
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		gridView = (GridView) view.findViewById(R.id.gridview);
		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onClick(View v) {
		ArrayList selectItem = null;
		switch (v.getId()) {
			case R.id.tv_cancel:
				break;
			case R.id.tv_ok:
				selectItem = adapter.getArrayList();
				break;
		}
		((FilterListener) fragment).filterComplete(selectItem);
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialogfragment_yearfilter, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		initView(view);
		tvPubTime = (TextView) view.findViewById(R.id.tv);
		llTop = (LinearLayout) view.findViewById(R.id.ll_top);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch's Y is compared with the top and bottom of ll_top.
				int beginY = llTop.getTop();
				int endY = (int) event.getY();
				int beginY1 = llTop.getBottom();
				int endY1 = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (endY < beginY) {
						dismiss();
					} else if (endY1 > beginY1) {
						dismiss();
					}
				}
				// Returns true so the root view takes every touch.
				return true;
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (threadFlag) {
					int bottom = gridView.getBottom();
					// A positive bottom means the grid has been laid out.
					if (bottom > 0) {
						threadFlag = false;
						boolean iscover = false;
						int height = screenHeight - bottom;
						int height1 = CommonUtils.dip2px(context, 148.0F);
						// For example, a 1920px screen with the grid bottom at 1600 leaves 320px;
						// at density 3, 148dp is 444px, so the grid is shrunk.
						iscover = height < height1;
						if (iscover) {
							//gridview适合的高度
							int v = llTop.getTop() + tvPubTime.getBottom();
							// With ll_top's top at 200 and tvPubTime's bottom at 100, the example
							// gives 1920 - 300 - 444 = 1176px.
							gvHeight = screenHeight - v - CommonUtils.dip2px(context, 148.0F);
							// The view change is posted to the handler because layout params must
							// be set on the main thread.
							mHandler.sendEmptyMessage(0);
						}
					}
				}
			}
		}).start();
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// args must hold the list under "list"; null args throw here.
		list = (ArrayList<PopWindowBean>) args.getSerializable("list");
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	private class MyHandler extends WeakHandler {

		public MyHandler(Object target) {
			super(target);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// LinearLayout params assume the grid's parent is a LinearLayout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gvHeight);
			gridView.setLayoutParams(layoutParams);
		}
	}

	public interface FilterListener {
		void filterComplete(ArrayList<String> selectItem);
	}
}
