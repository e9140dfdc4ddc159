/*
 * Shows a paged list of the user's live sessions, filtered by a status int taken from the
 * arguments. Pull-to-refresh resets to page 1 and replaces the adapter's contents, while load-more
 * increments the page and appends. Both go through initListData, where flag tells the callbacks
 * which mode they are in. Tapping an item fetches that session's detail and opens the manager
 * screen when its status is one of three known values.
 */
package com.elretec.elecLive.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.ElecLiveManagerMainActivity;
import com.elretec.elecLive.adapter.ElecLiveListAdapter;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.elecLive.entity.ElecLiveList;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表
 */
public class MyeleclivelistFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private static final String TAG = "MyeleclivelistFragment";

	/**
	 * Taken from the arguments in initView and sent as the status query parameter.
	 */
	private int status;

	// 刷新
	private BGARefreshLayout refreshLayout;
	private RecyclerView listView;
	// 分页
	private int currentPage = 1;
	/**
	 * 0 means a refresh that replaces the list, 1 means a load-more that appends. The response
	 * callbacks branch on it.
	 */
	private int flag = 0;
	/**
	 * Reset to true on each refresh. Set false by an empty page or error code -3, and returned to
	 * the refresh layout from load-more.
	 */
	private boolean isHasMore = true;
	// 适配器控件
	ElecLiveListAdapter adapter;
	/**
	 * Shows the full loading overlay only until the first successful response.
	 */
	private boolean isFirstLoad = true;

	public static MyeleclivelistFragment getInstance(int status) {
		MyeleclivelistFragment f = new MyeleclivelistFragment();
		Bundle b = new Bundle();
		b.putInt("status", status);
		f.setArguments(b);
		return f;

	}

	@Override
	public void initData() {
		// Opening the screen starts a refresh; the delegate set in initView receives it in
		// onBGARefreshLayoutBeginRefreshing, which loads page 1.
		refreshLayout.beginRefreshing();
	}

	protected void initListData() {
		String url = CUrl.getMyElecLiveList;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", "" + status);
		params.put("currentPage", "" + currentPage);
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.get(params, url, new BaseParser<ElecLiveList>() {

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				helper.restore();
				// A failed refresh empties the list. A failed load-more rolls the page back so the
				// next attempt asks for the same page again: page 3 fails, currentPage returns to
				// 2, and the next load-more requests 3.
				if (flag == 0) {
					adapter.clear();
				} else if (currentPage > 1) {
					currentPage--;
				}
				if (domain != null) {
					// Error code -3 stops further paging.
					if (domain.getCode() == -3) {
						isHasMore = false;
					}
				}
				adapter.getItemCount();
				// Both are ended because the same callbacks serve refresh and load-more, and only
				// one of them is in progress.
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();

			}

			@Override
			public void pareserAll(CoreDomain domain, List<ElecLiveList> list) {
				helper.restore();
				isFirstLoad = false;
				// A refresh replaces the contents and scrolls to the top, so the first item of
				// page 1 is visible.
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(list);
					listView.scrollToPosition(0);
				} else {
					adapter.addAll(list);
				}
				// An empty page ends paging, although currentPage keeps the incremented value it
				// was requested with.
				if (list.size() <= 0) {
					isHasMore = false;
				}
				// Shows the empty state only when the adapter holds no items at all; its retry
				// starts a new refresh.
				if (adapter.getItemCount() == 0) {
					helper.showEmpty("未查询到数据", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshLayout.beginRefreshing();
						}
					});
				}

				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

		});
	}

	@Override
	protected void initView() {
		// 获取状态
		status = getArguments().getInt("status");

		// 刷新控件
		refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
		listView = (RecyclerView) getView().findViewById(R.id.listView);

		adapter = new ElecLiveListAdapter(context, new ElecLiveListAdapter.OnClickListener() {

			@Override
			public void onClick(ElecLiveList item) {

				// Item taps go through a detail request rather than opening a screen directly.
				checkStaus(item);
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.eleclive_myeleclivelist_fragment, container, false);
	}

	@Override
	public void onVisableChange(boolean isVisible) {
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// The page is advanced before the request so initListData sends the new number; the error
		// callback undoes it if the request fails.
		currentPage++;
		flag = 1;
		initListData();
		return isHasMore;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		// A refresh restarts paging from scratch, including the has-more flag.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	/**
	 * Loads the tapped session's detail. Not started, in progress and ended all open the manager
	 * screen with the detail's id. A null detail or any other status only closes the progress
	 * dialog.
	 */
	protected void checkStaus(final ElecLiveList item) {
		String url = CUrl.getManagerElecLiveDetail;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("elecLiveId", "" + item.id);

		showProgressDialog("正在加载", false);

		HttpUtil.get(params, url, new BaseParser<EXPElecLiveManagerDetail>() {

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);

			}

			@Override
			public void pareserAll(CoreDomain domain, EXPElecLiveManagerDetail myElecLiveDetail) {
				closeProgressDialog();
				if (myElecLiveDetail != null) {
                    if (myElecLiveDetail.status.equals("未开始")) {
                        ElecLiveManagerMainActivity.toActivity(context, myElecLiveDetail.id);
                    }else if (myElecLiveDetail.status.equals("进行中")) {
                        ElecLiveManagerMainActivity.toActivity(context, myElecLiveDetail.id);
                    }else if (myElecLiveDetail.status.equals("直播已结束")) {
                        ElecLiveManagerMainActivity.toActivity(context, myElecLiveDetail.id);
                    }
				}
			}

		});

	}
}
