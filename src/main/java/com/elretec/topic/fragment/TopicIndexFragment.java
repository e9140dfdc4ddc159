package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.RefreshUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionCommentListActivity;
import com.elretec.topic.activity.QuestionWriteActivity;
import com.elretec.topic.activity.SearchSpeciaListActivity;
import com.elretec.topic.activity.TopicDetailActivity;
import com.elretec.topic.activity.TopicMessageActivity;
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.activity.TopicSearchListActivity;
import com.elretec.topic.adapter.TopicIndexQuestionListAdapter;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.BorderRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区首页Fragment
 */
public class TopicIndexFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	BGARefreshLayout refreshLayout;
	BorderRecyclerView listView;
	View needOffsetView;
	View et_search_lay; //搜索区域

	//状态相关信息:
	BGABadgeLinearLayout icon_notification;//系统消息标注
	ImageView img_back; //返回按钮
	ImageView write_question; //编写问题处

	OnViewCreateListener onViewCreateListener;
	TopicIndexQuestionListAdapter adapter;
	private boolean isHasMore=true;
	private int currentPage=1;
	private int flag=0; //第一次加载 ,加载更多

	public View getNeedOffsetView() {
		return needOffsetView;
	}

	/**
	 * 获取未读消息的数量
	 */
	public void getUnReadTopicMessageCount() {
		String getUnReadTopicMessageCount = CUrl.getUnReadTopicMessageCount;

		Map<String, String> post = new HashMap<>();
		HttpUtil.get(post, getUnReadTopicMessageCount, new BaseParser<String>() {
			@Override
			public void pareserError(CoreDomain domain, String error) {
			}

			@Override
			public void pareserAll(CoreDomain domain, String data) {
				if(CommonUtil.null2Int(data)>0){
					icon_notification.showTextBadge(""+data);
				}else{
					icon_notification.hiddenBadge();
				}
			}

		});
	}

	@Override
	public void initData() {
		initListData();
		getUnReadTopicMessageCount();
	}

	protected void initListData() {
		String getIndexQuestionList = CUrl.getIndexQuestionList;

		Map<String, String> post=new HashMap<String, String>();
		post.put("currentPage",""+currentPage);

		HttpUtil.get(post, getIndexQuestionList, new BaseParser<EXPQuestionList>() {

			@Override
			public void pareserAll(CoreDomain domain, List<EXPQuestionList> list) {

				helper.restore();
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(list);

					RefreshUtil.resetScroll(listView);

				} else {
					adapter.addAll(list);
				}

				if (list.size() <= 0) {
					isHasMore = false;
				}

				if (adapter.getItemCount() == 0){
					helper.showMessage("未查询到数据");
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}


			@Override
			public void pareserError(CoreDomain domain, String error) {
				helper.restore();

				if (flag == 0) {
					adapter.clear();
				}
				if (domain != null && domain.getCode() == -3){
					isHasMore = false;
				}

				if (adapter.getItemCount() == 0){
					helper.showMessage(error);
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		initEventBus();

		refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
		listView= (BorderRecyclerView) getView().findViewById(R.id.listView);
		needOffsetView= getView().findViewById(R.id.needOffsetView);
		et_search_lay= getView().findViewById(R.id.et_search_lay);

		icon_notification= (BGABadgeLinearLayout) getView().findViewById(R.id.icon_notification);
		img_back= (ImageView) getView().findViewById(R.id.img_back);
		write_question= (ImageView) getView().findViewById(R.id.write_question);

		if (onViewCreateListener !=null){
			onViewCreateListener.createCommolete();
		}
		//刷新事件: the layout's holder is the statusViewHolder below (each holder set adds its header view)
		refreshLayout.setDelegate(this);
		adapter = new TopicIndexQuestionListAdapter(context, new TopicIndexQuestionListAdapter.OnClickListener() {
			@Override
			public void toogleAttention(EXPQuestionList data) {
				saveAttention(data);
			}

			@Override
			public void toQuestionComment(EXPQuestionList data) {
				QuestionCommentListActivity.toActivity(context,data.id);
			}

			@Override
			public void toQuestionDetail(EXPQuestionList data) {
				if (data!=null){
					TopicQuestionDetailActivity.toActivity(context,data.id,data.title);
				}
			}

			@Override
			public void toSpeciaList() {
				SearchSpeciaListActivity.toActivity(context);
			}

			@Override
			public void toTopicDetail(EXPQuestionList data) {
				if (data !=null && data.exportTopicBase != null){
					TopicDetailActivity.toActivity(context,data.exportTopicBase.id,null);
				}
			}

		});

		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);

		icon_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicMessageActivity.toActivity(context);
			}
		});

		write_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionWriteActivity.toActivity(context);
			}
		});

		et_search_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicSearchListActivity.toActivity(context);
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		//滚动事件:
		listView.setOnBorderListener(new BorderRecyclerView.OnBorderListener() {
			@Override
			public void onTop() {

			}

			@Override
			public void onBottom() {

			}

			@Override
			public void onScroll(int dy) {

			}

			@Override
			public void onShow() {
				//顶部展示
				needOffsetView.animate().translationY(0)
						.setInterpolator(new AccelerateInterpolator(2)).start();

				//问题按钮滚回
				write_question.animate().translationY(0)
						.setInterpolator(new DecelerateInterpolator(2)).start();

			}


			@Override
			public void onHide() {
				//顶部隐藏
				needOffsetView.animate().translationY(-needOffsetView.getHeight())
						.setInterpolator(new AccelerateInterpolator(2)).start();

				// 右下角
				int bottomMargin = ((FrameLayout.LayoutParams) write_question.getLayoutParams()).bottomMargin;
				write_question.animate().translationY(write_question.getHeight() + bottomMargin)
						.setInterpolator(new AccelerateInterpolator(2)).start();

			}
		});





		BGANormalRefreshViewHolder statusViewHolder = new BGANormalRefreshViewHolder(getActivity(), true) {
			@Override
			public void changeToIdle() {
				super.changeToIdle();
				needOffsetView.setVisibility(View.VISIBLE);
			}

			@Override
			public void changeToPullDown() {
				super.changeToPullDown();
				needOffsetView.setVisibility(View.INVISIBLE);

			}

			@Override
			public void changeToReleaseRefresh() {
				super.changeToReleaseRefresh();
				needOffsetView.setVisibility(View.INVISIBLE);

			}

			@Override
			public void changeToRefreshing() {
				super.changeToRefreshing();
			}
		};
		refreshLayout.setRefreshViewHolder(statusViewHolder);


		initLoadViewHelper(refreshLayout);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

		currentPage++;
		flag = 1;
		initListData();
		return isHasMore;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

		currentPage = 1;
		flag = 0;
		initListData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.topic_index_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		getUnReadTopicMessageCount();
	}
	/**
	 *  保存或者取消关注
	 */
	public void saveAttention(final EXPQuestionList data){
		String saveQuestionAttention = CUrl.saveQuestionAttention;
		Map<String, String> post = new HashMap<>();
		post.put("questionId",""+data.id);

		HttpUtil.get(post,saveQuestionAttention,new BaseParser<String>(){

			@Override
			public void pareserError(CoreDomain domain, String error) {
				closeProgressDialog();
				showToastMsg(error);
			}

			@Override
			public void pareserAll(CoreDomain domain, String attentioned) {
				closeProgressDialog();
				data.attentioned = CommonUtil.null2Boolean(attentioned);
				if (CommonUtil.null2Boolean(attentioned)){
					data.attention = CommonUtil.null2Int(data.attention)+1;
				}else{
					data.attention = CommonUtil.null2Int(data.attention)-1;

				}
				adapter.notifyItemChanged(adapter.getPosition(data));
			}
		});
	}
	@Override
	public void onVisableChange(boolean isVisible) {

	}

	public void setOnViewCreateListener(OnViewCreateListener onViewCreateListener) {
		this.onViewCreateListener = onViewCreateListener;
	}

	public interface OnViewCreateListener{
		public void createCommolete();
	}

}
