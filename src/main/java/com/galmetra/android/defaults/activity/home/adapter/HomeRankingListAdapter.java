/*
 * Shows one row per ranking board, with the board name and the champion user's name and round head
 * image. The list and a Context come in through the constructor, with no later update method.
 * onCreateViewHolder inflates home_ranking_item. onBindViewHolder reads each RankingInfo and loads
 * the head image through ImageLoader with the stored Context.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.ranking.domain.RankingInfo;

import java.util.List;

/**
 * <p>
 * 首页龙虎榜
 * <p>
 */
public class HomeRankingListAdapter extends RecyclerView.Adapter<HomeRankingListAdapter.RankingViewHolder> {
	
	private List<RankingInfo> mRankingInfoList;
	private Context mContext;
	
	public class RankingViewHolder extends RecyclerView.ViewHolder {

		TextView boardNameTv;
		TextView championNameTv;
		ImageView championHeadIv;
		public RankingViewHolder(View view) {

			super(view);
			championNameTv = (TextView) view.findViewById(R.id.home_ranking_board_item_user_name_iv);
			championHeadIv = (ImageView) view.findViewById(R.id.home_ranking_board_item_head_iv);
			boardNameTv = (TextView) view.findViewById(R.id.home_ranking_board_item_name);
		}
	}
	
	public HomeRankingListAdapter(List<RankingInfo> rankingInfoList, Context context) {
		mContext = context;
		mRankingInfoList = rankingInfoList;
	}
	
	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mRankingInfoList == null ? 0 : mRankingInfoList.size();
	}
	
	@Override
	public void onBindViewHolder(RankingViewHolder holder, int position) {
		RankingInfo info = mRankingInfoList.get(position);
		UserInfo championUser = info.getChampionUser();
		// A board with no champion user clears the name and the head image in this method.
		if(championUser!=null){
			holder.championNameTv.setText(championUser.getUserName());
			// The face URL is loaded as a round head image using the Context from the constructor.
			ImageLoader.setHeadRoundImageView(holder.championHeadIv,championUser.getFaceUrl(), mContext);
		} else {
			holder.championNameTv.setText("");
			holder.championHeadIv.setImageDrawable(null);
		}
		// The board name is set whether or not there is a champion.
		holder.boardNameTv.setText(info.getRankingName());
	}
	
	@Override
	public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates against the parent without attaching it, so the item's layout parameters come
		// from the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ranking_item, parent, false);
		return new RankingViewHolder(view);
	}

}
