/*
 * Runs the manager's view of a live session's info messages: a paged list with pull-to-refresh and
 * load-more, posting a new message, deleting one after confirmation, and a header showing the
 * session's status and the count of requests waiting for review. initView wires the views and
 * adapter, registers this fragment as the refresh delegate and starts a 5-second poll. Full loads
 * go through initListData, which uses the shared currentPage and flag fields, while the poll goes
 * through getHeadData, which leaves paging state alone. updateTitleTv is called from outside with
 * the session details, and onActivityResult forwards results to the message dialog.
 */
package com.elretec.elecLive.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.ElecLiveManagerMainActivity;
import com.elretec.elecLive.activity.ReviewApplyJoinLiveListActivity;
import com.elretec.elecLive.adapter.ElecLiveMgrInfoListAdapter;
import com.elretec.elecLive.dialog.WriteElecLiveMgrInfoDialog;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.elecLive.entity.ElecLiveMgrInfoList;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerElecLiveFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private BGARefreshLayout refreshLayout;
	private RecyclerView listView;
	ElecLiveMgrInfoListAdapter adapter;
	private String elecLiveId;
	private LinearLayout comment_lay;
	private ElecLiveManagerMainActivity activity;
	/**
	 * Replaced with a new dialog on each tap of the comment area and kept so that onActivityResult
	 * can pass results to the dialog that is open.
	 */
	public WriteElecLiveMgrInfoDialog writeElecLiveMgrInfoDialog;
	/**
	 * Used only to show a past start time in year/month/day and 24-hour time.
	 */
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	TextView title;
	View info_lay;
	TextView btn_unreview;
	private int currentPage = 1;
	/**
	 * 0 replaces the list and 1 appends to it. It is read when the response arrives, so a later
	 * refresh or load-more changes how an earlier response is applied.
	 */
	private int flag = 0;// 0:刷新  1:加载更多
	/**
	 * Returned to the refresh layout from load-more; it is cleared by an empty page or error code
	 * -3 and reset by a pull refresh.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	private boolean isManager = false;
	private Runnable mTimerRunnable;
	Handler mTimerHandler = new Handler();

	public static ManagerElecLiveFragment getInstance(String elecLiveId) {
		ManagerElecLiveFragment fragment = new ManagerElecLiveFragment();
		Bundle bundle = new Bundle();
		bundle.putString("elecLiveId", elecLiveId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Every 5 seconds, while the fragment is visible, the list is at the top and the refresh
	 * layout is idle, the first page is fetched and merged in through getHeadData. Paging is not
	 * reset. The repost sits outside the conditions, so polling never pauses before onDestroy.
	 */
	private void intRefreshTimer() {
		mTimerRunnable = new Runnable() {
			@Override
			public void run() {
				//刷新条件：1.当前页面显示 2.列表在顶部 3.刷新控件空闲
				if (isUserVisibleHint) {
					if (BGARefreshScrollingUtil.isRecyclerViewToTop(listView)) {
						if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
							getHeadData();
						}
					}
				}
				mTimerHandler.postDelayed(mTimerRunnable, 1000 * 5);
			}
		};
		mTimerHandler.postDelayed(mTimerRunnable, 1000 * 5);
	}


	/**
	 * On success, the row is removed from the adapter directly, without reloading, so the list
	 * stays on its current page.
	 */
	protected void doDelete(final ElecLiveMgrInfoList data) {
		String url = CUrl.saveDeleteElecLiveMgrInfo;
		Map params = new HashMap();
		params.put("elecLiveId", "" + elecLiveId);
		params.put("msgId", "" + data.id);
		showProgressDialog("正在删除", true);
		HttpUtil.get(params, url, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain domain, String s) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
				adapter.remove(data);
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
		});
	}

	/**
	 * Always asks for page 1 and passes the whole page to adapter.insertToHead, with no record of
	 * what is already shown. Errors are ignored, so a failed poll shows nothing and the next one
	 * retries 5 seconds later.
	 */
	protected void getHeadData() {
		String url = CUrl.getElecLiveMgrInfoList;
		Map params = new HashMap();
		params.put("elecLiveId", "" + elecLiveId);
		params.put("currentPage", "" + 1);
		HttpUtil.get(params, url, new BaseParser<ElecLiveMgrInfoList>() {
			@Override
			public void pareserAll(CoreDomain domain, List<ElecLiveMgrInfoList> dataList) {
				adapter.insertToHead(dataList);
				// The poll runs only when the list is already at the top, so this scroll keeps
				// newly inserted messages in view.
				listView.scrollToPosition(0);
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
			}
		});
	}

	@Override
	public void initData() {
		refreshLayout.beginRefreshing();
	}

	protected void initListData() {
		String url = CUrl.getElecLiveMgrInfoList;
		Map params = new HashMap();
		params.put("elecLiveId", "" + elecLiveId);
		// currentPage is 1 after a refresh and one more for each load-more. For example, two
		// load-mores after a refresh request page 3.
		params.put("currentPage", "" + currentPage);
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.get(params, url, new BaseParser<ElecLiveMgrInfoList>() {
			@Override
			public void pareserAll(CoreDomain domain, List<ElecLiveMgrInfoList> dataList) {
				helper.restore();
				isFirstLoad = false;
				// For example, a refresh that returns 10 messages shows 10. A following load-more
				// that returns 4 shows 14.
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(dataList);
					listView.scrollToPosition(0);
				} else {
					adapter.addAll(dataList);
				}
				if (dataList.size() <= 0) {
					isHasMore = false;
				}
				if (adapter.getItemCount() == 0) {
					// The retry calls initListData again with whatever currentPage and flag hold
					// at that moment.
					helper.showError("未查询到数据", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initListData();
						}
					});
				}

				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				// A failed refresh empties the list, while a failed load-more keeps the rows
				// already shown; neither case shows an error view or message here.
				helper.restore();
				if (flag == 0) {
					adapter.clear();
				}
				// Error code -3 is treated as the end of the data, in the same way as an empty
				// page.
				if (domain != null && domain.getCode() == -3) {
					isHasMore = false;
				}
				adapter.getItemCount();
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		// getView must return the inflated layout here, so initView has to run after onCreateView.
		elecLiveId = getArguments().getString("elecLiveId");
		title = (TextView) getView().findViewById(R.id.title);
		info_lay = getView().findViewById(R.id.info_lay);
		btn_unreview = (TextView) getView().findViewById(R.id.btn_unreview);
		refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
		listView = (RecyclerView) getView().findViewById(R.id.listView);
		comment_lay = (LinearLayout) getView().findViewById(R.id.comment_lay);
		btn_unreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the review list for the same session id.
				ReviewApplyJoinLiveListActivity.toActivity(context, elecLiveId);
			}
		});

		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		adapter = new ElecLiveMgrInfoListAdapter(context, new ElecLiveMgrInfoListAdapter.OnClickListener() {
			@Override
			public void onClick(ElecLiveMgrInfoList data) {

			}

			@Override
			public void onDelete(final ElecLiveMgrInfoList data) {
				// Delete runs only after the user confirms; cancelling just closes the dialog.
				new AlertDialog.Builder(context).setMessage("确定删除?").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDelete(data);
					}
				}).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		listView.setAdapter(adapter);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
		comment_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A successful write hands the text and photo ids to saveElecLiveMgrInfo, which
				// publishes the message to the server.
				writeElecLiveMgrInfoDialog = new WriteElecLiveMgrInfoDialog(getActivity(), "说点什么吧", new WriteElecLiveMgrInfoDialog.OnSelectSuccess() {
					@Override
					public void succress(String content, String photoIds) {
						saveElecLiveMgrInfo(content,photoIds);
					}
				}, true);
				writeElecLiveMgrInfoDialog.show();
			}
		});
		intRefreshTimer();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is assigned only when the host is ElecLiveManagerMainActivity; otherwise it
		// stays null.
		if (context instanceof ElecLiveManagerMainActivity) {
			activity = (ElecLiveManagerMainActivity) context;
		}
	}


	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The page moves forward before the request. The returned flag reflects data from earlier
		// responses, not from this page.
		currentPage += 1;
		flag = 1;
		initListData();
		return isHasMore;
	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh resets paging and re-enables load-more before loading page 1 in replace mode.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.eleclive_manager_prepare_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		// Removing the pending callback stops the self-reposting poll after destroy.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		super.onDestroy();
	}

	/**
	 * Only a toast follows; the new message reaches the list through the next head poll or a
	 * refresh.
	 */
	protected void saveElecLiveMgrInfo(String content,String photoIds) {
		String url = CUrl.saveElecLiveMgrInfo;
		Map params = new HashMap();
		params.put("elecLiveId", "" + elecLiveId);
		// Concatenation sends a null content or null photo id list as the text "null".
		params.put("content", "" + content);
		params.put("photoIds", "" + photoIds);
		showProgressDialog("正在发布", true);
		HttpUtil.get(params, url, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain domain, String s) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
		});
	}

	@Override
	public void onVisableChange(boolean visable) {
	}

	public void setManager(boolean manager) {
		isManager = manager;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive only after the comment area has been tapped at least once; before that,
		// no dialog exists and the result is dropped.
		if (writeElecLiveMgrInfoDialog != null) {
			writeElecLiveMgrInfoDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requires exp.status to be non-null. When the status is not started, liveTime must also be
	 * non-null. A status matching none of the three strings leaves the title as it was.
	 */
	public void updateTitleTv(EXPElecLiveManagerDetail exp) {
		if (exp.status.equals("未开始")) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(exp.liveTime);
			//直播时间已过
			if (exp.liveTime.before(new Date())) {
				title.setText(String.format("———主播暂未开始直播(直播时间:%s)", formateDate.format(calendar.getTime())));
			} else {
				//当天直播
				if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
					// %d does not zero-pad, so a start at 9:05 shows as 9:5.
					title.setText(String.format("———本直播将于今天%d:%d开始———", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
				} else {
					title.setVisibility(View.GONE);
				}
			}
		} else if (exp.status.equals("进行中")) {
			title.setText("直播正在进行");
		} else if (exp.status.equals("直播已结束")) {
			title.setText("直播已结束");
			// Once the session has ended, the info area is hidden.
			info_lay.setVisibility(View.GONE);
		}
		// The review button shows only when hasPassword evaluates to true through null2Boolean.
		if (CommonUtil.null2Boolean(exp.hasPassword)) {
			btn_unreview.setVisibility(View.VISIBLE);
		}else{
			btn_unreview.setVisibility(View.GONE);
		}
		// The count is turned into text, so a count of 3 shows 3 before the pending-review label.
		btn_unreview.setText(String.format("%s人待审核",exp.unReviewUserCount+""));
	}
}
