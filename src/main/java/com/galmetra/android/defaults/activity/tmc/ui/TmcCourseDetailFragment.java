/*
 * Shows one micro-course item, or a given detail URL, in an X5 web view under a title bar with
 * back and review buttons. Arguments come from one of the two newInstance factories. The
 * course-and-position form builds the URL from the item's material info, while the string form
 * passes id, name and URL directly together with a detail_fragment tag. Back navigation and the
 * review button's visibility depend on the static TmcCourseMultitaskAndDetailsActivity.instance
 * and its isEndterDetails flag. The chrome client swaps the web view for the page's custom view
 * and swaps it back when that view is hidden.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.domain.TmcCourseSco;
import com.galmetra.android.defaults.activity.tmc.domain.TmcMaterialInfo;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * web内容展示界面
 */
public class TmcCourseDetailFragment extends BackHandledFragment {
    private boolean isExistView = false;
	// 视频播放框架
	private FrameLayout videoview;
	//微课ID
	private  String courseId;
	// 微课父项
	private TimeMicroCourse timeMicroCourse;
	// 二级页面标题
	private String title;
	// 二级页面所要显示的内容
	private String url;
	//从哪个入口点进来的二级页面
	private String detail_fragment;
	// 当前子项进度
	private int position;
	//X5内核的webView
	private X5WebView webView;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so title and url are ready when initComponents builds the
		// views.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tmc_detail_activity, null);
			initComponents(view);
		return view;
	}

	/**
	 * 网页加载，标题加载等
	 */
	private void initComponents(View view) {
		initTitle(view);
		initVideoView(view);
		initWebview(view);

	}

	private void initData() {
		// Both factories set arguments, so the bundle is non-null only when the fragment is
		// created through them.
		Bundle bundle = getArguments();
		timeMicroCourse = bundle.getParcelable("TimeMicroCourse");
		position = bundle.getInt("item_position", 0);
		detail_fragment = bundle.getString("detail_fragment", null);
		// When TmcUtil.isDetalFragment accepts the tag, the string arguments are used directly.
		// The course form stores no tag, so detail_fragment is null for it.
		if (TmcUtil.isDetalFragment(detail_fragment)) {
			courseId = bundle.getString("courseId");
			title = bundle.getString("courseName");
			url = bundle.getString("detail_url");
		} else {
			courseId = timeMicroCourse.getId();
			title = timeMicroCourse.getCourseTitle();
			List<TmcCourseSco> courseItems = timeMicroCourse.getCourseItems();
			// position must be a valid index into the course items, or get throws. url stays null
			// if the item has no material info.
			TmcMaterialInfo materialInfo = courseItems.get(position).getMaterialInfo();
			if (materialInfo != null) {
				//根据sourceType和MaterialID等信息组成url
				url = TmcUtil.getTmcLink(materialInfo.getSourceType(), timeMicroCourse.getId(), timeMicroCourse.getCurrentItemId(), 
													courseItems.get(position).getResourceId(), materialInfo.getMaterialId());
			}
		}
	}

	private void initTitle(View view) {
		TextView backButton = (TextView) view.findViewById(R.id.iv_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the details screen was entered directly, the whole activity closes; otherwise
				// the previous fragment is popped back.
				if (TmcCourseMultitaskAndDetailsActivity.instance.isEndterDetails) {
					getActivity().finish();
				} else {
					getActivity().getSupportFragmentManager().popBackStack();
				}

			}
		});
		TextView scoreText = (TextView) view
				.findViewById(R.id.tmc_detail_title_tv);
		scoreText.setText(title);
		TextView reviewBtn = (TextView) view
				.findViewById(R.id.tmc_detail_review_text_btn);
		isShowReviewBtn(reviewBtn);
		reviewBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						TmcActionReviewActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("courseName", title);
				startActivity(intent);
				// The host activity is finished after the review screen starts, so pressing back
				// from the review screen does not return here.
				getActivity().finish();
			}
		});
	}


	private void initVideoView(View view) {
		videoview = (FrameLayout) view.findViewById(R.id.tmc_video_view);
	}

	private void initWebview(View view) {
		webView = (X5WebView) view.findViewById(R.id.tmc_detail_webview);
		webView.setWebChromeClient(new WebChromeClient() {
			View myVideoView;
			View myNormalView;
			IX5WebChromeClient.CustomViewCallback callback;

			@Override
			public void onShowCustomView(View view,
					IX5WebChromeClient.CustomViewCallback customViewCallback) {
				// The web view is looked up through the activity by its id and must be a
				// FrameLayout. The custom view is appended to the same parent, and the original is
				// kept so onHideCustomView can put it back.
				FrameLayout normalView = (FrameLayout) getActivity()
						.findViewById(R.id.tmc_detail_webview);
				ViewGroup viewGroup = (ViewGroup) normalView.getParent();
				viewGroup.removeView(normalView);
				viewGroup.addView(view);
				myVideoView = view;
				myNormalView = normalView;
				callback = customViewCallback;

			}

			@Override
			public void onHideCustomView() {
				// The X5 callback is told first, then the custom view is removed and the saved web
				// view is appended to its parent again.
				if (callback != null) {
					callback.onCustomViewHidden();
					callback = null;
				}
				if (myVideoView != null) {
					ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
					viewGroup.removeView(myVideoView);
					viewGroup.addView(myNormalView);
					myVideoView = null;
				}
			}
		});

		// url may be null when the course item had no material info.
		webView.loadUrl(url);

	}

	public static TmcCourseDetailFragment newInstance(TimeMicroCourse course,
			int position) {

		TmcCourseDetailFragment subItemDetailFragment = new TmcCourseDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("item_position", position);
		bundle.putParcelable("TimeMicroCourse", course);
		subItemDetailFragment.setArguments(bundle);
		return subItemDetailFragment;
	}

	/**
	 * Needs at least three strings in the order id, name, URL; fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static TmcCourseDetailFragment newInstance(String targetFragment,
			String... courseID_Name_Url) {
		TmcCourseDetailFragment subItemDetailFragment = new TmcCourseDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("detail_fragment", targetFragment);
		bundle.putString("courseId", courseID_Name_Url[0]);
		bundle.putString("courseName", courseID_Name_Url[1]);
		bundle.putString("detail_url", courseID_Name_Url[2]);
		subItemDetailFragment.setArguments(bundle);
		return subItemDetailFragment;
	}

	@Override
	public boolean onBackPressed() {
		// Loads a blank page and pauses the view, so page content such as playing media stops on
		// back.
		webView.loadUrl("about:blank");
		webView.onPause();
		return false;
	}

	

	@Override
	public void onDestroy() {
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (webView != null)
			webView.onPause();
		super.onPause();
	}

	private void isShowReviewBtn(View reviewBtn) {
		// activity_review hides the button but keeps its space (INVISIBLE). Entering details
		// directly, or the today_task tag, shows it. Any other case removes it from the layout
		// (GONE).
		if (StringUtils.isNotEmpty(detail_fragment)
				&& detail_fragment.equals("activity_review")) {
			reviewBtn.setVisibility(View.INVISIBLE);
		} else if (TmcCourseMultitaskAndDetailsActivity.instance.isEndterDetails
				|| (StringUtils.isNotEmpty(detail_fragment) && detail_fragment
						.equals("today_task"))) {
			reviewBtn.setVisibility(View.VISIBLE);
		} else {
			reviewBtn.setVisibility(View.GONE);
		}

	}

}
