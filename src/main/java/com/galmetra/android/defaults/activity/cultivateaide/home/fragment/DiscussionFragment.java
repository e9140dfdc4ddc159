/*
 * Shows a class's paged discussion list with likes and replies. Paging follows the same pageNum
 * and isLoading cycle as the other lists. getDisMessListSuccess also stores classDisId, which
 * every reply screen needs. A like records what was clicked in isParent, clickPosition and
 * childDiscussionInfo, and then calls presenter.noticeGive. noticeGiveSuccess uses that record to
 * increment the right counter. Replies open NoticeReplyActivity with a fromType (0 for a new
 * discussion, 1 for a parent reply, 2 for a child reply), and onActivityResult updates the list
 * from the result. childrenAdd stores which discussion and child are open, then asks the presenter
 * for rows that selectByParentSuccess inserts.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.NoticeReplyActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.DiscussionAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.DiscussionPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.DiscussionView;

import java.util.ArrayList;
import java.util.List;

public class DiscussionFragment extends BaseMVPFragment<DiscussionPresenter> implements DiscussionView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, DiscussionAdapter.NoticeGive {
	/**
	 * All three reply launches share this code. onActivityResult tells them apart by the fromType
	 * extra in the returned Intent, not by the request code.
	 */
	public static final int               REQUEST_CODE = 101;
	private             View              mfragmentView;
	private             Context           mContext;
	private             RecyclerView      rvContent;
	private             TextView          tvEmpty;
	private             ImageView         imgEmpty;
	private             DiscussionAdapter adapter;
	private             SwipeRefreshLayout swRefresh;
	//刷新页数
	private int      pageNum = 1;
	// 班级的id
	private String   classId;
	//是否正在加载
	private boolean  isLoading;
	private TextView tvClassName;
	private String   className;
	private List<DiscussionInfo> datas;
	//讨论的id
	private String               classDisId;
	private Button               btnSubmit;
	//   是否是父评论
	private boolean              isParent;
	//  点赞的item位置
	private int                  clickPosition;
	// 子评论的对象
	private DiscussionInfo       childDiscussionInfo;
	//开了哪条讨论的对象
	private DiscussionInfo       openDiscussionInfo;
	// 子评论讨论的id
	private String               childrenDisMsgId;
	
	/**
	 * 请求数据方法
	 */
	private void getData() {
		mPresenter.getDisMessList(pageNum, classId);
	}
	
	/**
	 * The values are also kept in the arguments, so onCreate restores them when the system
	 * recreates the fragment.
	 */
	public static DiscussionFragment getInstance(String classId, String className) {
		DiscussionFragment instance = new DiscussionFragment();
		Bundle args = new Bundle();
		args.putString("classId", classId);
		args.putString("className", className);
		instance.setArguments(args);
		instance.classId = classId;
		instance.className = className;
		return instance;
	}
	
	/**
	 * 初始化UI数据
	 */
	private void initVIew() {
		tvClassName = mfragmentView.findViewById(R.id.tvClassName);
		tvClassName.setText(className);
		swRefresh = mfragmentView.findViewById(R.id.swRefresh);
		swRefresh.setOnRefreshListener(this);
		rvContent = mfragmentView.findViewById(R.id.rvContent);
		tvEmpty = mfragmentView.findViewById(R.id.tvEmpty);
		imgEmpty = mfragmentView.findViewById(R.id.imgEmpty);
		btnSubmit = mfragmentView.findViewById(R.id.btnSubmit);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		rvContent.setLayoutManager(layoutManager);
		datas = new ArrayList<>();
		adapter = new DiscussionAdapter(R.layout.cultivate_aide_item_discussion_group, datas, this);
		adapter.setOnLoadMoreListener(this, rvContent);
		rvContent.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// For a parent like, isParent and clickPosition tell noticeGiveSuccess to
				// increment datas at this position.
				if (view.getId() == R.id.llDisMsgGood) {
					//父评论点赞
					mPresenter.noticeGive(MainApplication.getUserId_2(), datas.get(position).disMsgId);
					isParent = true;
					//告诉点击的是哪一个
					clickPosition = position;
				} else if (view.getId() == R.id.llReply) {
					//跳转到评论页面
					Intent intent = new Intent(mContext, NoticeReplyActivity.class);
					//给intent传值
					intent.putExtra("classDisId", classDisId);
					// fromType 1 marks a reply to a top-level message, and disMsgParentid names
					// that message. classDisId is null until the first list response has arrived.
					intent.putExtra("disMsgParentid", datas.get(position).disMsgId);
					intent.putExtra("fromType", 1);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NoticeReplyActivity.class);
				//给intent传值
				intent.putExtra("classDisId", classDisId);
				// fromType 0 means a new discussion with no parent message. Its result makes
				// onActivityResult reload the list from page 1.
				intent.putExtra("fromType", 0);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			classId = getArguments().getString("classId");
			className = getArguments().getString("className");
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_discussion, container, false);
		mContext = mfragmentView.getContext();
		initVIew();
		getData();
		return mfragmentView;
	}
	
	@Override
	public void getDisMessListSuccess(List<DiscussionInfo> arrRows, int count, String classDisId) {
		// classDisId is stored before the empty check, so a discussion with no messages yet still
		// gives the submit button an id to pass on.
		this.classDisId = classDisId;
		// 没有一条返回
		if (count == 0 || arrRows == null || arrRows.isEmpty()) {
			rvContent.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
			imgEmpty.setVisibility(View.VISIBLE);
		} else {
			rvContent.setVisibility(View.VISIBLE);
			// 图标隐藏
			tvEmpty.setVisibility(View.GONE);
			imgEmpty.setVisibility(View.GONE);
			pageNum++;
			// 有返回值的情况
			if (!isLoading) {
				//刷新的时候要清除以前的数据
				datas.clear();
			}
			datas.addAll(arrRows);
			if (count > datas.size()) {
				adapter.setEnableLoadMore(true);
			} else {
				adapter.setEnableLoadMore(false);
				adapter.loadMoreEnd(false);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected DiscussionPresenter initPresenter() {
		return new DiscussionPresenter(this);
	}
	
	/**
	 * Clearing isLoading makes the next success replace datas. onActivityResult also calls this
	 * for fromType 0.
	 */
	@Override
	public void onRefresh() {
		isLoading = false;
		pageNum = 1;
		getData();
	}
	
	@Override
	public void onLoadMoreRequested() {
		isLoading = true;
		getData();
	}
	
	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		super.showErrorMessage(errorInfo);
		if (swRefresh.isRefreshing()) {
			swRefresh.post(new Runnable() {
				@Override
				public void run() {
					swRefresh.setRefreshing(false);
				}
			});
		}
		adapter.loadMoreFail();
	}
	
	@Override
	public void hideLoading() {
		if (swRefresh.isRefreshing()) {
			swRefresh.post(new Runnable() {
				@Override
				public void run() {
					swRefresh.setRefreshing(false);
				}
			});
		}
		adapter.loadMoreComplete();
	}
	
	//  跳转到评论页面
	@Override
	public void onReply(String disMsgId) {
		// Called from the adapter for a reply to a nested message. fromType 2 sends it down
		// onActivityResult's last branch.
		Intent intent = new Intent(mContext, NoticeReplyActivity.class);
		//给intent传值
		intent.putExtra("classDisId", classDisId);
		intent.putExtra("disMsgParentid", disMsgId);
		intent.putExtra("fromType", 2);
		startActivityForResult(intent, REQUEST_CODE);
		
	}
	
	@Override
	public void onNoticeGive(DiscussionInfo discussionInfo, int position) {
		// Here position indexes discussionInfo.children, not datas. noticeGiveSuccess later looks
		// for this same parent object to find the child.
		isParent = false;
		clickPosition = position;
		childDiscussionInfo = discussionInfo;
		mPresenter.noticeGive(MainApplication.getUserId_2(), discussionInfo.children.get(position).disMsgId);
	}
	
	/**
	 * A parent like adds one to datas[clickPosition].disMsgGood. A child like finds the parent by
	 * identity (==) and adds one to children[clickPosition]. Nothing is reloaded, and the counts
	 * change only in memory.
	 */
	@Override
	public void noticeGiveSuccess() {
		if (isParent) {
			//父评论的点赞实现
			datas.get(clickPosition).disMsgGood++;
		} else {
			//      不是父评论  是子评论
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i) == childDiscussionInfo) {
					datas.get(i).children.get(clickPosition).disMsgGood++;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 接收评论页面的回调，根据fromType来更新列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data is handled, whatever its resultCode.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && data != null) {
			// A result without a fromType extra reads as 0 and triggers a full refresh.
			int fromType = data.getIntExtra("fromType", 0);
			//   发表新讨论后刷新列表
			if (fromType == 0) {
				onRefresh();
			} else if (fromType == 1) {
				//   回复父评论
				String disMsgId = data.getStringExtra("disMsgId");
				DiscussionInfo discussionInfo = (DiscussionInfo) data.getSerializableExtra("DiscussionInfo");
				// Finds the parent whose disMsgId matches and appends the returned reply to its
				// children. If the parent has no children list yet, one is created first.
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).disMsgId.equals(disMsgId)) {
						if (datas.get(i).children != null) {
							datas.get(i).children.add(discussionInfo);
							adapter.notifyDataSetChanged();
						} else {
							List<DiscussionInfo> children = new ArrayList<>();
							children.add(discussionInfo);
							datas.get(i).children = children;
							adapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// 回复子评论  列表暂不更新
				for (int i = 0; i < datas.size(); i++) {
				}
				data.getStringExtra("disMsgId");
				DiscussionInfo discussionInfo = (DiscussionInfo) data.getSerializableExtra("DiscussionInfo");
			}
		}
	}
	
	/**
	 * Looks in the open discussion for the child whose disMsgId equals childrenDisMsgId, and
	 * inserts arrRows in front of it. For example, children [a, b, c] with b as the target and two
	 * rows r1, r2 become [a, r1, r2, b, c].
	 */
	@Override
	public void selectByParentSuccess(List<DiscussionInfo> arrRows) {
		//需要知道开启的对象  是哪一条讨论  因为要在找到的讨论里面再循环一次
		for (int i = 0; i < datas.size(); i++) {
			// 从父评论开始找  如果是打开的那一条讨论
			if (datas.get(i).disMsgId.equals(openDiscussionInfo.disMsgId)) {
				//里面判断回复的是哪一条子评论  然后把返回的数据插入到它的前面  adapter更新
				for (int j = 0; j < datas.get(i).children.size(); j++) {
					// 如果回复的是本条讨论的子评论  那么把你添加进入
					if (datas.get(i).children.get(j).disMsgId.equals(childrenDisMsgId)) {
						//在前面插入
						datas.get(i).children.addAll(j, arrRows);
						adapter.notifyDataSetChanged();
						// Without this break the loop would reach b again at its new index and
						// insert the same rows again with each pass.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Stores the open discussion and child id before the request, because selectByParentSuccess
	 * needs both to know where to insert.
	 */
	@Override
	public void childrenAdd(String disMsgId, DiscussionInfo discussionInfo) {
		//告诉开启的是哪一条讨论
		openDiscussionInfo = discussionInfo;
		//子讨论的id
		childrenDisMsgId = disMsgId;
		mPresenter.selectByParent(disMsgId);
	}
}
