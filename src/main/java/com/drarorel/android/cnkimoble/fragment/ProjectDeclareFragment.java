/*
 * Lists the projects of one subject code, read from the hosting ProjectCustomDetailActivity, page
 * by page, sorted by one of two orders chosen in a popup. getData sends a request with the shared
 * handler, and handler passes the reply string to parseData, which sets the total count, replaces
 * or appends rows and sets the list, progress and footer states. The footer, the popup and
 * parseData share currentPage, isLoadmore and currentOrder: a footer load moves to the next page
 * and appends, and a new order goes back to page 1 and replaces the list. getData uses progress,
 * so initView must run before initData.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.MyLibraryODataUtil;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.ProjectActivity;
import com.drarorel.android.cnkimoble.activity.ProjectCustomDetailActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_PopWindow;
import com.drarorel.android.cnkimoble.adapter.Adapter_Project_Declare;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;
import com.drarorel.android.cnkimoble.bean.ProjectBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseMyLibraryUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目申报列表
 */
public class ProjectDeclareFragment extends BaseFragment implements View.OnClickListener {

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean isVisibleToUser) {
		return inflater.inflate(R.layout.fragment_project_declare, null);
	}

	/** 搜索数量 */
	private int count;
	private PopupWindow popupWindow;
	private TextView search_count, publication_date;
	private RelativeLayout rl_publication_date;
	private ImageView iv_triangle;
	private ListView listView;
	private Adapter_Project_Declare adapter;
	private List<String> orderList;
	private List<PopWindowBean> popList;
	/**
	 * Flipped each time the popup opens or closes, and copied to the triangle icon's selected
	 * state.
	 */
	private boolean isSelect;
	private String currentOrder;
	private ArrayList<ProjectBean> list = new ArrayList<ProjectBean>();
	/**
	 * 1-based number of the last requested page; stepped back when a later page's reply brings no
	 * rows.
	 */
	private int currentPage = 1;
	/**
	 * True while a footer-started request is pending, so parseData appends instead of replacing.
	 */
	private boolean isLoadmore;

	@Override
	public void initView() {
		super.initView();
		FrameLayout parent = (FrameLayout) rootView.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(mActivity);
		parent.addView(progress);
		progress.setState(1);
		progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {
			@Override
			public void addToUpClick() {
				listView.smoothScrollToPosition(0);
			}
		});
		search_count = (TextView) rootView.findViewById(R.id.search_count);
		String str = mActivity.getString(R.string.search_count);
		search_count.setText(String.format(str, 0));
		publication_date = (TextView) rootView.findViewById(R.id.publication_date);
		rl_publication_date = (RelativeLayout) rootView.findViewById(R.id.rl_publish_data);
		iv_triangle = (ImageView) rootView.findViewById(R.id.iv_triangle);
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
				if (position < 0 || position >= list.size()) {
					return;
				}
				ProjectBean project = list.get(position);
				Intent intent = new Intent(mActivity, ProjectActivity.class);
				Bundle b = new Bundle();
				b.putParcelable("project", project);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Beyond the sixth row the progress view gets state 4, otherwise state 2; its
				// to-top listener scrolls the list to position 0.
				if (firstVisibleItem > 5) {
					progress.setState(4);
				} else {
					progress.setState(2);
				}
			}
		});
		adapter = new Adapter_Project_Declare(mActivity, list);
		view_footer = new ListView_FooterView(mActivity);
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

			@Override
			public void onFooterLoading() {
				// Example: with count 40, page 2 checks 30 < 40 and loads page 3; on page 3, 45 is
				// not below 40, so only the no-more-data message shows.
				if (currentPage * 15 < count) {
					currentPage++;
					isLoadmore = true;
					getData();
				} else {
					CommonUtils.show(mActivity, mActivity.getString(R.string.no_more_data));
					view_footer.setState(3);
				}
			}

		});
		// The footer starts in state 3, the state also used when no more pages remain, until a
		// reply with more than 15 results sets state 1.
		view_footer.setState(3);
		listView.addFooterView(view_footer);
		listView.setAdapter(adapter);
		rl_publication_date.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		popList = new ArrayList<PopWindowBean>();
		orderList = new ArrayList<String>();
		PopWindowBean p1 = new PopWindowBean();
		p1.text = mActivity.getString(R.string.publication_date);
		p1.isSelect = true;
		PopWindowBean p2 = new PopWindowBean();
		p2.text = mActivity.getString(R.string.end_date_);
		p2.isSelect = false;
		popList.add(p1);
		popList.add(p2);
		orderList.add("Date desc");
		orderList.add("EndDate desc");
		// Index i of popList matches index i of orderList, and both start on the first option, so
		// the popup's selection and the request order begin in step.
		currentOrder = orderList.get(0);
		getData();
	}

	private void getData() {
		progress.setState(0);
		// Assumes the host is ProjectCustomDetailActivity; any other host throws
		// ClassCastException here.
		String code = ((ProjectCustomDetailActivity) mActivity).getCode();
		try {
			// Asks for the listed fields of the subject, sorted by currentOrder, at currentPage;
			// the reply comes later through handler, not as a return value.
			MyLibraryODataUtil.getProjectDataBySubject(handler, code, "1", "Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName,Level,Organizer,Auditor,Contacts,Creator,CreateYear,TotalAmount1,ReleAchievements,FundAchievements,SubjectCode", currentOrder,
					currentPage, 0, "");
		} catch (UnsupportedEncodingException e) {
			// An encoding failure sets state 1 and sends no request, so no reply reaches handler.
			progress.setState(1);
			e.printStackTrace();
		}
	}

	private LoadDataProgress progress;
	private ListView_FooterView view_footer;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_publish_data:
			showPopWindow(v);
			isSelect();
			isPopShow(true);
			break;
		}
	}

	private void isSelect() {
		isSelect = !isSelect;
		iv_triangle.setSelected(isSelect);
	}

	// popWnidow消失的时候字体恢复原色
	private void isPopShow(boolean isShow) {
		if (isShow) {
			publication_date.setTextColor(mActivity.getResources().getColor(R.color.brown));
		} else {
			publication_date.setTextColor(mActivity.getResources().getColor(R.color.text_normal_light));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private void showPopWindow(View v) {
		// Builds a new popup each time it opens; a click while it is showing only dismisses it,
		// and the dismiss listener flips the icon and text color back.
		if (popupWindow == null || !popupWindow.isShowing()) {
			View view = View.inflate(mActivity, R.layout.pop_pafragment, null);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					isSelect();
					isPopShow(false);
				}
			});
			ListView popListView = (ListView) view.findViewById(R.id.listview);
			popListView.setAdapter(new Adapter_PopWindow(mActivity, popList));
			popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {

					// Only the clicked index reloads: it takes the matching order, returns to page
					// 1 and clears isLoadmore so the reply replaces the list, while every other
					// item is deselected.
					for (int i = 0; i < popList.size(); i++) {
						if (i == position) {
							popList.get(i).isSelect = true;
							currentOrder = orderList.get(position);
							currentPage = 1;
							isLoadmore = false;
							getData();
						} else {
							popList.get(i).isSelect = false;
						}
					}
					popupWindow.dismiss();
					publication_date.setText(popList.get(position).text);
				}
			});
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
			popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);

		} else {
			popupWindow.dismiss();
			return;
		}
	}

	/**
	 * 解析数据
	 */
	private void parseData(String result) {
		// A null parse result sets state 1; past page 1 it steps currentPage back and re-enables
		// the footer so the same page can be retried.
		JournalListBean journalListBean = GsonUtils.fromJson(result, JournalListBean.class);
		if (null != journalListBean) {
			count = journalListBean.Count;
			search_count.setText(String.format(mActivity.getString(R.string.search_count), count));
			ArrayList<JournalListBean.JournalBean> rows = journalListBean.Rows;
			ArrayList<ProjectBean> list1 = new ArrayList<ProjectBean>();
			// Missing rows on page 1 hide the list. Past page 1 the footer allows retrying the same page.
			if (null != rows) {
				for (JournalListBean.JournalBean bean : rows) {
					ProjectBean p = JsonParseMyLibraryUtil.parse2ProjectBean(bean.Cells);
					list1.add(p);
				}
			} else {
				progress.setState(1);
				if (currentPage > 1) {
					currentPage--;
					view_footer.setLoadMoreEnable();
				} else {
					listView.setVisibility(View.GONE);
				}
				return;
			}
			// A fresh load clears the old rows and scrolls to the top; a footer load keeps them
			// and resets isLoadmore for the next request.
			if (!isLoadmore) {
				list.clear();
				listView.smoothScrollToPosition(0);
			} else {
				isLoadmore = false;
			}
			list.addAll(list1);
			adapter.notifyDataSetChanged();
			// 无数据
			if (count == 0) {
				// Zero results hide the list, set the footer to state 3 and show a TipManager tip.
				listView.setVisibility(View.GONE);
				progress.setState(1);
				view_footer.setState(3);
				TipManager.getInstance().show(getActivity(), "-10187");
			} else if (count <= 15 && count > 0) {
				listView.setVisibility(View.VISIBLE);
				view_footer.setState(3);
				progress.setState(2);
			} else {
				listView.setVisibility(View.VISIBLE);
				view_footer.setState(1);
				progress.setState(2);
			}
		} else {
			progress.setState(1);
			if (currentPage > 1) {
				// 请求失败,加载重试
				currentPage--;
				view_footer.setLoadMoreEnable();
			}
			return;
		}
	}

	/**
	 * Reads the reply from the "result" key of the message bundle and hands it to parseData;
	 * requests and the footer's paging logic work only through this hand-off.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("result");
			parseData(result);
		}
	};

}
