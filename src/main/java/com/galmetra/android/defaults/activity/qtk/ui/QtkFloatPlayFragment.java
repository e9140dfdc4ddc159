/*
 * Drives a small now-playing bar that mirrors the QtkPlayService singleton's current track, play
 * state and progress. It offers play/pause, next track, a favourite toggle, and a tap on the bar
 * that opens QtkPlayActivity. The fragment registers as a TrackStateListener in onCreate and
 * unregisters in onDestroy, receiving play, progress and track-change callbacks in between.
 * onCreateView binds the views before building the cover animator, and updateData refreshes the
 * bar on every resume and track change. isLike holds the favourite state: the presenter's view
 * callbacks set it, and the like button reads it to choose between add and remove.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkFloatPlayPresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.service.TrackStateListener;
import com.galmetra.android.defaults.activity.qtk.util.CircleProgressBar;
import com.galmetra.android.defaults.activity.qtk.view.QtkFloatPlayView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class QtkFloatPlayFragment extends BaseMVPFragment<QtkFloatPlayPresenter> implements QtkFloatPlayView, TrackStateListener{
	private CircleProgressBar mCircleProgressBar;
	private ImageView mCoverImageView;
	private ImageView likeImageView;
	private TextView mTrackNameTextView;
	private TextView mAlbumNameTextView;
	private ImageView playPauseImageView;
	private ImageView nextTrackImageView;
	private Track mCurrentTrack;
	private boolean isLike;
	/**
	 * Spins the cover; stopPlayCoverAnim rewrites its value range so playback resumes from the
	 * paused angle.
	 */
	private ObjectAnimator mObjectAnimator;
	View fragmentView;

	
	@Override
	protected QtkFloatPlayPresenter initPresenter() {
		return new QtkFloatPlayPresenter(this);
	}
	
	public static QtkFloatPlayFragment newInstance() {
		return new QtkFloatPlayFragment();
	}
	
	private void initAnimator() {
		// One full turn every 20000 ms at constant speed, repeating forever. It is built after
		// initViews because it targets mCoverImageView.
		mObjectAnimator = ObjectAnimator.ofFloat(mCoverImageView, View.ROTATION, 0, 360);
		mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mObjectAnimator.setDuration(20000);
		mObjectAnimator.setInterpolator(new LinearInterpolator());
    }
	
	private void initViews() {
		mTrackNameTextView = fragmentView.findViewById(R.id.qtk_play_float_music_layout_track_name);
		mAlbumNameTextView = fragmentView.findViewById(R.id.qtk_play_float_music_layout_album_name);
		mCoverImageView = fragmentView.findViewById(R.id.qtk_play_float_music_layout_cover);
		likeImageView = fragmentView.findViewById(R.id.qtk_play_float_music_layout_like);
		playPauseImageView = fragmentView.findViewById(R.id.qtk_play_float_music_layout_play);
		nextTrackImageView = fragmentView.findViewById(R.id.qtk_play_float_music_layout_next_track);
		mCircleProgressBar = fragmentView.findViewById(R.id.qtk_play_float_music_layout_progress_bar);
		// Sets the starting icon from the service, so it is correct before any play callback
		// arrives.
		if (QtkPlayService.getInstance().isPlaying()) {
			playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
		} else {
			playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
		}
		likeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until updateData has found a current track. Adding sends the
				// track id, title, album id and null.
				if(mCurrentTrack != null) {
					if(isLike){
						//取消我的收藏
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(mCurrentTrack.getDataId()));
					} else {
						//添加我的收藏
						mPresenter.addMyFavorite(String.valueOf(mCurrentTrack.getDataId()), mCurrentTrack.getTrackTitle(), String.valueOf(mCurrentTrack.getAlbum().getAlbumId()), null);
					}
			    }
			}
		});
		playPauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the service's actual state at click time, not the icon
                // currently shown.
                if (QtkPlayService.getInstance().isPlaying()) {
                	QtkPlayService.getInstance().pause();
                	playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
		            stopPlayCoverAnim();
                } else {
                	playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
                	QtkPlayService.getInstance().play();
		            startPlayCoverAnim();
                }
            }
        });
		nextTrackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is not refreshed here; the new track arrives through updateTrackinfo.
                QtkPlayService.getInstance().playNext();
            }
        });
	}
	
	private void startPlayCoverAnim() {
        // The guards let start and stop be called repeatedly from resume, callbacks and clicks
        // without restarting a running spin or cancelling a stopped one.
        if (null != mObjectAnimator && (!mObjectAnimator.isRunning())) {
            mObjectAnimator.start();
        }
    }

	private void stopPlayCoverAnim() {
        if (null != mObjectAnimator && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
            //这里设置下值，不然每次都是从0开始转的, 比如在转到135度的时候暂停了,如果不设置好值,下次又会从0开始转了
            float value = (float) mObjectAnimator.getAnimatedValue();
            // Each pause shifts the range again. For example, a second pause at 300 during
            // 135..495 gives 300..660; the values keep growing while the visible angle stays the
            // same.
            mObjectAnimator.setFloatValues(value, 360f + value);
        }
    }
	
	private void updateData() {
		// Re-read on every call; a null track leaves the previous texts and like state on screen.
		mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
		if (mCurrentTrack != null) {
		    ImageLoader.setRoundImageView(mCoverImageView, mCurrentTrack.getCoverUrlMiddle(), R.drawable.qtk_play_track_default_cover, this);
			mTrackNameTextView.setText(mCurrentTrack.getTrackTitle());
			mAlbumNameTextView.setText("专辑：" + mCurrentTrack.getAlbum().getAlbumTitle());
			mPresenter.checkIsExistByReferId(String.valueOf(mCurrentTrack.getDataId()));
		}
		// The icon and the spin are set together, so they cannot disagree after a resume or track
		// change.
		if (QtkPlayService.getInstance().isPlaying()) {
		    playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
            startPlayCoverAnim();
		} else {
		    playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
            stopPlayCoverAnim();
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so the singleton service stops calling this
		// fragment once it is destroyed.
		QtkPlayService.getInstance().addTrackStateListener(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.qtk_play_float_music_layout, container, false);
		fragmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(getActivity(), QtkPlayActivity.class);
                getActivity().startActivity(intent);
			}
		});
		initViews();
		initAnimator();
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopPlayCoverAnim();
		QtkPlayService.getInstance().removeTrackStateListener(this);
	}

	@Override
	public void onPlayStart() {
		playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_pause);
		startPlayCoverAnim();
	}

	@Override
	public void onPlayStop() {
		playPauseImageView.setImageResource(R.drawable.qtk_play_float_music_play);
		stopPlayCoverAnim();
	}
	
	//Activity成完全显示的时候
	@Override
	public void onResume() {
		super.onResume();
		updateData();
	}
	
	@Override
	public void showAddMyFavoriteSuccess() {
		isLike = true;
		likeImageView.setImageResource(R.drawable.qtk_play_float_music_like);
	}
	
	@Override
	public void showAlbumLikeStatus(boolean isAlbumLike) {
		// The icon always follows the reported boolean, and the next like click uses it to choose
		// between add and remove.
		this.isLike = isAlbumLike;
		if (this.isLike) {
    		likeImageView.setImageResource(R.drawable.qtk_play_float_music_like);
		} else {
    		likeImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
		}
	}
	
	@Override
	public void showRemoveMyFavoriteSuccess() {
		isLike = false;
		likeImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
	}
	
	@Override
	public void updateProgress(int currentPosition, int duration) {
		// Negative values are clamped. For example, (-5, 180000) shows progress 0 of 180000.
		if (currentPosition < 0) {
			currentPosition = 0;
		}
		if (duration < 0) {
			duration = 0;
		}
		// Max is set before progress, so the progress is measured against the new duration.
		mCircleProgressBar.setMax(duration);
		mCircleProgressBar.setProgress(currentPosition);
	}

	@Override
	public void updateTrackinfo(PlayableModel oldTrack, PlayableModel newTrack) {
		// Both arguments are ignored; updateData reads the new track from the service instead.
		updateData();
	}
	
}
