/*
 * Shows a full-screen player for the track held by the QtkPlayService singleton. It reads the
 * current track and play list from the service, registers itself as a track-state listener in
 * onCreate and unregisters in onDestroy. updateData redraws every view on resume and whenever the
 * service reports a track change. Button taps are passed to the service (play, pause, next,
 * previous, seek, play a list position), and the service's callbacks drive the play/pause icon,
 * the rotating cover and the time labels. Favorite state takes one of two paths chosen by the
 * track's play source: the presenter, which answers through the show* view callbacks, or FmApiUtil
 * callbacks handled inline.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elretec.util.FmApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkPlayTrackListPopupWindowAdapter;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkPlayPresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.service.TrackStateListener;
import com.galmetra.android.defaults.activity.qtk.util.TrackCreateTimeDownComparator;
import com.galmetra.android.defaults.activity.qtk.util.TrackCreateTimeUpComparator;
import com.galmetra.android.defaults.activity.qtk.view.QtkPlayView;
import com.galmetra.android.mc.util.DensityUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import core.po.CoreDomain;
import core.util.CommonUtil;

import java.util.Collections;
import java.util.List;

/**
 * Serves as the MVP view for QtkPlayPresenter, the item-click listener for the play-list adapter
 * and a TrackStateListener, so both the presenter and the service call back into this activity.
 */
public class QtkPlayActivity extends BaseMVPActivity<QtkPlayPresenter> implements QtkPlayView,
		QtkPlayTrackListPopupWindowAdapter.RecyclerViewItemClickListener, TrackStateListener{

	public static final String TRACKLIST = "TrackList";
	public static final String POS = "pos";

	//封面
	ImageView mCoverImageView;
	ViewPager mCoverViewPager;

	//音频名称
	TextView mTrackNameTextView;

	//专辑名称
	TextView mAlbumNameTextView;

	//时长
	TextView mPlayTimeTextView;
	TextView mTotalTimeTextView;

	//进度
	SeekBar mSeekBar;

	//上一曲
	ImageView mPreTrackImageView;

	//下一曲
	ImageView mNextTrackImageView;

	//播放或暂停按钮
	ImageView mPlayPauseImageView;

	private ImageView mTrackLikeImageView;

	//播放列表
	ImageView mAlbumListImageView;

	private ObjectAnimator mObjectAnimator;

	private float mPosX;
	private float mPosY;
	private float mCurrentPosX;
	private float mCurrentPosY;

	private Track mCurrentTrack;
	private List<Track> mTrackList;

	/**
	 * A new dialog is built on every showTrackListDialog call; it is kept so the cancel button,
	 * item clicks and onDestroy can dismiss whichever one is showing.
	 */
	Dialog trackListDialog;

	/**
	 * Favorite state of the current track on the presenter path, set by the show* callbacks; the
	 * like button reads it to choose between remove and add.
	 */
	private boolean isLike = false;

	private boolean isLoadingTrack = false;

	/**
	 * Sort direction of the dialog's play list, where true means newest first by creation time; it
	 * is reset to true each time the dialog opens.
	 */
	boolean isDownSort = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qtk_play);
		initData();
		initViews();
		initAnimator();
	}

	/**
	 * Must run before initViews and updateData because both read mCurrentTrack and mTrackList; the
	 * listener registered here is removed again in onDestroy.
	 */
	private void initData() {
		QtkPlayService.getInstance().addTrackStateListener(this);
		mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
		mTrackList = QtkPlayService.getInstance().getPlayList();
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCoverViewPager = findViewById(R.id.qtk_play_album_cover_view_pager);
		mCoverImageView = findViewById(R.id.qtk_play_album_cover);
		mTrackNameTextView = findViewById(R.id.qtk_play_track_name);
		mAlbumNameTextView = findViewById(R.id.qtk_play_album_name);
		mPlayTimeTextView = findViewById(R.id.qtk_play_track_play_time);
		mTotalTimeTextView = findViewById(R.id.qtk_play_track_total_time);
		mSeekBar = findViewById(R.id.qtk_play_seekbar);
		mAlbumListImageView = findViewById(R.id.qtk_play_track_list);
		mPlayPauseImageView = findViewById(R.id.qtk_play_track_play_pause_view);
		mNextTrackImageView = findViewById(R.id.qtk_play_next_track_view);
		mPreTrackImageView = findViewById(R.id.qtk_play_pre_track_view);
		mTrackLikeImageView = findViewById(R.id.qtk_play_track_like_view);
		mTrackLikeImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The current track is read again from the service at click time, since the cached
				// one may be stale after a track change.
				mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
				if(mCurrentTrack!=null){
					// Tracks whose play source is -9999999 keep their favorite flag on the Track
					// itself and go through FmApiUtil; all others go through the presenter, whose
					// success callbacks update isLike and the icon.
					if(mCurrentTrack.getPlaySource() != -9999999){
						if(isLike){
							mPresenter.removeMyFavorite(MainApplication.getUserId_2(),String.valueOf(mCurrentTrack.getDataId()));
						}else{
							mPresenter.addMyFavorite(String.valueOf(mCurrentTrack.getDataId()),mCurrentTrack.getTrackTitle(),String.valueOf(mCurrentTrack.getAlbum().getAlbumId()),QtkPlayService.dimension);
						}
					}
					else{
						// The request sends the negation of the track's own flag. track and
						// wasLike are captured so a reply arriving after a track change still
						// flips the right Track, while the icon changes only if that track is
						// still the current one.
						isLike = mCurrentTrack.isLike();
						final Track track = mCurrentTrack;
						final boolean wasLike = isLike;
						if (isLike) {
							FmApiUtil.getInstance().saveFavoriteFmAudio(mCurrentTrack.getDataId()+"",!isLike, new FmApiUtil.BaseCallback() {
								@Override
								public void onSuccess(CoreDomain response) {
									if (mCurrentTrack != null && mCurrentTrack.getDataId() == track.getDataId()) {
										mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
									}
									track.setLike(!wasLike);
								}

								@Override
								public void onError(String errorMsg) {
								}
							});
						} else {
							FmApiUtil.getInstance().saveFavoriteFmAudio(mCurrentTrack.getDataId()+"",!isLike, new FmApiUtil.BaseCallback() {
								@Override
								public void onSuccess(CoreDomain response) {
									if (mCurrentTrack != null && mCurrentTrack.getDataId() == track.getDataId()) {
										mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
									}
									track.setLike(!wasLike);
								}

								@Override
								public void onError(String errorMsg) {

								}
							});
						}
					}
				}
			}
		});
		//播放暂停按钮监听
		mPlayPauseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops rotation first; in the pause branch the second call finds the animator no
				// longer running and only clears the view animation.
				stopPlayCoverAnim();
				//正在播放
				if (QtkPlayService.getInstance().isPlaying()) {
					QtkPlayService.getInstance().pause();
					mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
					stopPlayCoverAnim();
				} else {
					mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
					QtkPlayService.getInstance().play();
					startPlayCoverAnim();
				}
			}
		});
		//播放列表按钮监听
		mAlbumListImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTrackListDialog();
			}
		});
		//下一曲按钮监听
		mNextTrackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QtkPlayService.getInstance().playNext();
			}
		});
		//上一曲按钮监听
		mPreTrackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QtkPlayService.getInstance().playPre();
			}
		});

		//进度条拖动监听
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the finger lifts, handing the service both progress and max so
				// it can work out the fraction, e.g. progress 45000 of max 180000 is a quarter of
				// the track.
				QtkPlayService.getInstance().seekToByPercent(seekBar.getProgress(), seekBar.getMax());
			}
		});
	}

	/**
	 * Builds a bottom dialog the width of the screen and 300 dp high, fills it with mTrackList and
	 * shows it if it is not already showing.
	 */
	private void showTrackListDialog(){
		//弹出列表
		trackListDialog = new Dialog(this, R.style.qtk_play_track_list_dialog_style);
		final View popupWindowView = getLayoutInflater().inflate(R.layout.qtk_play_popupwindow, null);
		trackListDialog.setContentView(popupWindowView);
		trackListDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		trackListDialog.setCancelable(true);
		Window window = trackListDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -20; // 新位置Y坐标
		lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
		popupWindowView.measure(0, 0);
		lp.height = DensityUtils.dpToPx(this, 300);// 高度
		lp.alpha = 9f; // 透明度
		window.setAttributes(lp);


		//播放列表
		RecyclerView recyclerView = (RecyclerView) popupWindowView.findViewById(R.id.qtk_play_popupwindow_recyclerview);
		// Sorts mTrackList in place, so the index onClick(position) receives matches the order
		// shown in the dialog.
		Collections.sort(mTrackList, new TrackCreateTimeDownComparator());
		isDownSort = true;
		QtkPlayTrackListPopupWindowAdapter qtkPlayTrackListPopupWindowAdapter =
				new QtkPlayTrackListPopupWindowAdapter(this, mTrackList, mCurrentTrack != null?mCurrentTrack.getDataId():-1);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(qtkPlayTrackListPopupWindowAdapter);

		//取消按钮
		TextView cancelTextView = (TextView) popupWindowView.findViewById(R.id.qtk_play_popupwindow_cancel_btn);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(trackListDialog != null){
					trackListDialog.dismiss();
				}
			}
		});

		//排序
		final LinearLayout sortLayout = (LinearLayout) popupWindowView.findViewById(R.id.qtk_play_popupwindow_sort_ll);
		final ImageView sortIconImageView = (ImageView) popupWindowView.findViewById(R.id.qtk_play_popupwindow_sort_icon);
		sortLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the direction, swaps the sort icon, re-sorts the same list in
				// place and redraws the adapter.
				if(isDownSort){
					isDownSort = false;
					sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_up);
					Collections.sort(mTrackList, new TrackCreateTimeUpComparator());
				}
				else{
					isDownSort = true;
					sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_down);
					Collections.sort(mTrackList, new TrackCreateTimeDownComparator());
				}
				qtkPlayTrackListPopupWindowAdapter.setTrackList(mTrackList);
				qtkPlayTrackListPopupWindowAdapter.notifyDataSetChanged();
			}
		});

		//显示dialog
		if(trackListDialog != null && !trackListDialog.isShowing()){
			trackListDialog.show();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to the screen, since the service may have changed track or
		// play state while it was hidden.
		updateData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(trackListDialog != null && trackListDialog.isShowing()){
			trackListDialog.dismiss();
		}
		stopPlayCoverAnim();
		// Pairs with the registration in initData so the service stops calling back into a
		// destroyed activity.
		QtkPlayService.getInstance().removeTrackStateListener(this);
	}

	private void initAnimator() {
		// One full turn every 20 seconds at constant speed, repeating until cancelled.
		mObjectAnimator = ObjectAnimator.ofFloat(mCoverImageView, View.ROTATION, new float[]{0, 360});
		mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		mObjectAnimator.setDuration(20 * 1000);
		mObjectAnimator.setInterpolator(new LinearInterpolator());
	}

	private void startPlayCoverAnim() {
		if (mObjectAnimator != null && !mObjectAnimator.isRunning()) {
			mObjectAnimator.start();
		}
	}

	private void stopPlayCoverAnim() {
		if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
			// After cancel, the last animated angle is read and the range is shifted to start
			// there, so the next start resumes rather than jumping back to 0; e.g. stopped at 90
			// it next turns from 90 to 450.
			mObjectAnimator.cancel();
			// 从当前角度继续旋转
			float value = (float) mObjectAnimator.getAnimatedValue();
			mObjectAnimator.setFloatValues(value, value+360f);
		}
		if(mCoverImageView != null){
			mCoverImageView.clearAnimation();
		}
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTransparent(this);
	}

	/**
	 * Called from onResume and updateTrackinfo; reads the current track again and redraws favorite
	 * state, cover, names, times and play state. With no current track only the play state is
	 * refreshed.
	 */
	private void updateData() {
		mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
		if(mCurrentTrack != null){
			if(mCurrentTrack.getPlaySource() != -9999999){
				//该音频是否收藏
				mPresenter.checkIsExistByReferId(String.valueOf(mCurrentTrack.getDataId()));
			}else{
				final Track track = mCurrentTrack;
				// The reply always stores the flag on the captured track but changes the icon only
				// if that track is still current.
				FmApiUtil.getInstance().getIsFavoriteFmAudio(mCurrentTrack.getDataId()+"", new FmApiUtil.BaseCallback() {
					@Override
					public void onSuccess(CoreDomain response) {
						track.setLike(CommonUtil.null2Boolean(response.getData()));
						if(mCurrentTrack == null || mCurrentTrack.getDataId() != track.getDataId()){
							return;
						}
						if(CommonUtil.null2Boolean(response.getData())){
							mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
						}else{
							mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
						}
					}

					@Override
					public void onError(String errorMsg) {

					}
				});
			}
			//封面
			ImageLoader.setRoundImageView(mCoverImageView, mCurrentTrack.getCoverUrlMiddle(),
					R.drawable.qtk_play_track_default_cover,this);
			//专辑
			mAlbumNameTextView.setText(mCurrentTrack.getAlbum().getAlbumTitle());
			//音频
			mTrackNameTextView.setText(mCurrentTrack.getTrackTitle());
			//进度
			int positionInSeconds = mCurrentTrack.getLastPlayedMills();
			// The last played value is used as is, while the duration is multiplied by 1000 for
			// both the total label and the seek max; e.g. a duration of 180 gives a max of 180000.
			// Negative values are clamped to 0 before either is used.
			int durationInSeconds = mCurrentTrack.getDuration();
			if (positionInSeconds < 0) {
				positionInSeconds = 0;
			}
			if (durationInSeconds < 0) {
				durationInSeconds = 0;
			}
			String position = ElsPlayUtil.stringForTime(positionInSeconds);
			String duration = ElsPlayUtil.stringForTime(durationInSeconds*1000);
			//时间
			mPlayTimeTextView.setText(position);
			mTotalTimeTextView.setText(duration);
			//进度
			mSeekBar.setMax(durationInSeconds*1000);
			mSeekBar.setProgress(positionInSeconds);
		}
		//播放状态
		if (QtkPlayService.getInstance().isPlaying()) {
			mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
			startPlayCoverAnim();
		} else {
			mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
			stopPlayCoverAnim();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected QtkPlayPresenter initPresenter() {
		return new QtkPlayPresenter(this);
	}

	@Override
	public void onClick(int position) {
		if(trackListDialog != null && trackListDialog.isShowing()){
			trackListDialog.dismiss();
		}
		QtkPlayService.getInstance().playList(mTrackList, position);
	}

	@Override
	public void onPlayStart() {
		mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
		startPlayCoverAnim();
	}

	@Override
	public void onPlayStop() {
		mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
		stopPlayCoverAnim();
	}

	@Override
	public void updateProgress(int currentProgress, int total) {
		int positionInSeconds = currentProgress;
		int durationInSeconds = total;
		if (positionInSeconds < 0) {
			positionInSeconds = 0;
		}
		if (durationInSeconds < 0) {
			durationInSeconds = 0;
		}
		String position = ElsPlayUtil.stringForTime(positionInSeconds);
		String duration = ElsPlayUtil.stringForTime(durationInSeconds);
		//时间
		mPlayTimeTextView.setText(position);
		mTotalTimeTextView.setText(duration);
		//进度
		mSeekBar.setMax(durationInSeconds);
		mSeekBar.setProgress(positionInSeconds);
	}

	@Override
	public void updateTrackinfo(PlayableModel oldModel, PlayableModel curModel) {
		updateData();
	}

	@Override
	public void showAddMyFavoriteSuccess() {
		isLike = true;
		mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
	}

	@Override
	public void showRemoveMyFavoriteSuccess() {
		isLike = false;
		mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
	}

	@Override
	public void showAlbumLikeStatus(boolean isLike) {
		this.isLike = isLike;
		if (isLike) {
			mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
		} else {
			mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
		}
	}

}
