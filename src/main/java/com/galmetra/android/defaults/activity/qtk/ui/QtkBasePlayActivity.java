/*
 * Base activity that overlays a mini-player bar at the bottom of each subclass's screen and fills
 * it with the sound XmPlayerManager is currently playing. onCreate locates the content FrameLayout
 * inside the window's decor view and inflates the bar. onPostCreate attaches the bar after the
 * subclass has set its own content, so the bar sits on top. On each resume the bar's views are
 * looked up again and filled from the current sound, and the presenter is asked whether that sound
 * is a favourite; its answer arrives in showAlbumLikeStatus. Screen transitions run without
 * animation.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkBasePlayPresenter;
import com.galmetra.android.defaults.activity.qtk.view.QtkBasePlayView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * 播放活动的基活动
 */

public class QtkBasePlayActivity extends BaseMVPActivity<QtkBasePlayPresenter> implements QtkBasePlayView {

	private FrameLayout mContentContainer; //内容容器

	private View mFloatView; //浮动视图

	/**************添加控件**************/
	private TextView mTrackNameTextView; //声音名字

	private TextView mAlbumNameTextView; //专辑名字

	private ImageView coverImageView; //封面

	private ImageView likeImageView; //喜欢

	private ImageView playPauseImageView; //播放/暂停

	private ImageView nextTrackImageView; //下一首

	/**
	 * Written both by showAlbumLikeStatus and by the broadcast receiver.
	 */
	private boolean isLike; //喜欢状态

	private LocalBroadcastReceiver localReceiver; //内部广播接收者

	/**
	 * Senders must use this action with a boolean "isLike" extra for the receiver to react.
	 */
	public static final String UPDATE_DATA_ACTION = "update_data_action"; //动作

	/**
	 * 注册接收喜欢状态更新的广播
	 */
	private void initBroadCast() {
		localReceiver = new LocalBroadcastReceiver();              //实例化内部广播接收者
		IntentFilter intentFilter = new IntentFilter();            //实例化意图过滤器
		intentFilter.addAction(UPDATE_DATA_ACTION);                //添加动作
		// Registered in onCreate and removed in onDestroy, so the receiver lives for the whole
		// activity lifetime, not only while the activity is visible.
		LocalBroadcastManager.getInstance(this).registerReceiver(this.localReceiver, intentFilter); //注册该广播接收者
	}

	private WindowManager windowManager;

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations closes the activity with no exit transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		ViewGroup childRoot = (ViewGroup) rootView.getChildAt(0);
		// Takes the decor view's first child, and then that child's second child, as the content
		// frame; the casts throw ClassCastException if the window layout is different.
		this.mContentContainer = (FrameLayout) childRoot.getChildAt(1);
		// Inflated with no parent, so the bar's root layout parameters are not applied here;
		// onPostCreate supplies them.
		this.mFloatView = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.qtk_play_float_music_layout, null);
		this.initBroadCast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.localReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver); //注销广播接收者
		}
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 80 is
		// Gravity.BOTTOM, so the bar spans the full width along the bottom edge.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
		layoutParams.gravity = 80;
		// Added last, so it is drawn above the content the subclass placed in the same frame.
		this.mContentContainer.addView(this.mFloatView, layoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must run before the lines below, which write into the fields it sets.
		this.initViews();

		PlayableModel playingModel = XmPlayerManager.getInstance(this).getCurrSound();
		Track track;
		String trackName = null;
		String albumName = null;
		String cover_url = null;
		// Only a Track yields title, album name and cover URL; for any other model, or when
		// nothing is playing, all three are passed on as null.
		if (playingModel instanceof Track) {
			track = (Track) playingModel;
			trackName = track.getTrackTitle();
			albumName = track.getAlbum().getAlbumTitle();
			cover_url = track.getCoverUrlMiddle();
		}
		ImageLoader.setRoundImageView(this.coverImageView, cover_url,R.drawable.els_cover_default_img, this);
		this.mTrackNameTextView.setText(trackName);
		this.mAlbumNameTextView.setText(albumName);
		if (null != playingModel) {
			// The sound's data id, as a string, is used as the refer id; the result comes back
			// through showAlbumLikeStatus.
			this.mPresenter.checkIsExistByReferId(String.valueOf(playingModel.getDataId()));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private class LocalBroadcastReceiver extends BroadcastReceiver {

		private LocalBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as false; only the field changes here, because the icon is
			// drawn by showAlbumLikeStatus.
			isLike = intent.getBooleanExtra("isLike", false);
		}
	}

	@Override
	public void showAlbumLikeStatus(boolean isLike) { //显示喜欢状态
		this.isLike = isLike;
		if (this.isLike){
			this.likeImageView.setImageResource(R.drawable.qtk_play_float_music_like);
		}else{
			this.likeImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// setFlags replaces every flag the caller had already put on the intent with this single
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  // 设置该Intent的Flag
		super.startActivity(intent);
	}

	@Override
	protected QtkBasePlayPresenter initPresenter() {
		return new QtkBasePlayPresenter(this);
	}


	/**
	 * 初始化控件
	 */
	private void initViews() {
		this.mTrackNameTextView = (TextView) this.mFloatView.findViewById(R.id.qtk_play_float_music_layout_track_name);
		this.mAlbumNameTextView = (TextView) this.mFloatView.findViewById(R.id.qtk_play_float_music_layout_album_name);
		this.coverImageView = (ImageView) this.mFloatView.findViewById(R.id.qtk_play_float_music_layout_cover);
		this.likeImageView = (ImageView) this.mFloatView.findViewById(R.id.qtk_play_float_music_layout_like);
		this.playPauseImageView = (ImageView) this.mFloatView.findViewById(R.id.qtk_play_float_music_layout_play);
		this.nextTrackImageView = (ImageView) this.mFloatView.findViewById(R.id.qtk_play_float_music_layout_next_track);
	}
}
