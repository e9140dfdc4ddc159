/*
 * Full-screen player screen for tracks run by the QtkPlayService singleton. onCreate registers the
 * activity as a track state listener, takes the service's current track and play list, binds the
 * controls and builds an endless rotation animator for the cover. updateData, run on resume and on
 * each track change, refreshes cover, titles, times, seek bar and like icon, and matches the
 * play/pause icon and cover spin to the service. Like state comes from the presenter for most
 * tracks and from FmApiUtil for tracks whose play source is -9999999. The track list dialog sorts
 * the shared list in place and plays from the tapped position.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.qtk.adapter.QtkPlayTrackListPopupWindowAdapter;
import com.galmetra.android.defaults.qtk.presenter.QtkPlayPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.service.TrackStateListener;
import com.galmetra.android.defaults.qtk.util.TrackCreateTimeDownComparator;
import com.galmetra.android.defaults.qtk.util.TrackCreateTimeUpComparator;
import com.galmetra.android.defaults.qtk.view.QtkPlayView;
import com.galmetra.android.mc.util.DensityUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import core.po.CoreDomain;
import core.util.CommonUtil;

import java.util.Collections;
import java.util.List;

public class QtkPlayActivity extends BaseMVPActivity<QtkPlayPresenter> implements QtkPlayView,
        QtkPlayTrackListPopupWindowAdapter.RecyclerViewItemClickListener, TrackStateListener {

    public static final String TRACKLIST = "TrackList";
    public static final String POS = "pos";
    ViewPager mCoverViewPager;
    ImageView mCoverImageView;
    TextView mTrackNameTextView;
    TextView mAlbumNameTextView;
    TextView mPlayTimeTextView;
    TextView mTotalTimeTextView;
    SeekBar mSeekBar;

    ImageView mAlbumListImageView;
    ImageView mPlayPauseImageView;
    ImageView mNextTrackImageView;
    ImageView mPreTrackImageView;

    private ImageView mTrackLikeImageView;
    /**
     * Spins the cover; stopPlayCoverAnim moves its value range to start at the angle where it
     * stopped, so the next start continues from there instead of jumping back to 0.
     */
    private ObjectAnimator mObjectAnimator;
    Dialog trackListDialog;
    /**
     * Re-read from the service in the click handlers and in updateData; asynchronous callbacks
     * compare their captured track against it to drop results for a track that is no longer
     * current.
     */
    private Track mCurrentTrack;

    /**
     * Sorted in place by the track list dialog, and the same list is handed back to playList, so
     * an adapter position indexes this list in its current sort order.
     */
    private List<Track> mTrackList;
    /**
     * Like state for the presenter path, set by showAlbumLikeStatus and the add/remove success
     * callbacks; on the FmApiUtil path it is overwritten from the track's own flag at each click.
     */
    private boolean isLike = false;
    private float mPosY;
    private float mCurrentPosY;
    private float mPosX;
    private float mCurrentPosX;
    private boolean isLoadingTrack = false;

    /**
     * Current sort direction of the dialog; reset to true each time the dialog is opened.
     */
    boolean isDownSort = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_play);

        // initData must run before the views are used, and initAnimator after initViews, because
        // the animator targets mCoverImageView, which is still null until initViews finds it.
        initData();
        initViews();
        initAnimator();

    }

    private void initAnimator() {
        // One turn of 0 to 360 degrees every 20 seconds at constant speed, so the cover turns 18
        // degrees per second and repeats until cancelled.
        mObjectAnimator = ObjectAnimator.ofFloat(mCoverImageView, "rotation", 0f, 360.0f);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimator.setDuration(20 * 1000);// 运行一次设置的时间为20S
        mObjectAnimator.setInterpolator(new LinearInterpolator());// 匀速

    }

    private void initData() {
        // Paired with removeTrackStateListener in onDestroy; the service's track state callbacks
        // reach this activity through this registration.
        QtkPlayService.getInstance().addTrackStateListener(this);
        mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
        mTrackList = QtkPlayService.getInstance().getPlayList();
    }

    private void initViews() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCoverViewPager = (ViewPager) findViewById(R.id.qtk_play_album_cover_view_pager);
        mCoverImageView = (ImageView) findViewById(R.id.qtk_play_album_cover);
        mTrackNameTextView = (TextView) findViewById(R.id.qtk_play_track_name);
        mAlbumNameTextView = (TextView) findViewById(R.id.qtk_play_album_name);
        mPlayTimeTextView = (TextView) findViewById(R.id.qtk_play_track_play_time);
        mTotalTimeTextView = (TextView) findViewById(R.id.qtk_play_track_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.qtk_play_seekbar);
        mAlbumListImageView = (ImageView) findViewById(R.id.qtk_play_track_list);
        mPlayPauseImageView = (ImageView) findViewById(R.id.qtk_play_track_play_pause_view);
        mNextTrackImageView = (ImageView) findViewById(R.id.qtk_play_next_track_view);
        mPreTrackImageView = (ImageView) findViewById(R.id.qtk_play_pre_track_view);
        mTrackLikeImageView = (ImageView) findViewById(R.id.qtk_play_track_like_view);

        mTrackLikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current track is read again because playback may have moved on since
                // updateData last ran.
                mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
                if (mCurrentTrack != null) {
                    if (mCurrentTrack.getPlaySource() != -9999999) {
                        if (isLike) {
                            mPresenter.removeMyFavorite(MainApplication.getUserId_2(),
                                    String.valueOf(mCurrentTrack.getDataId()));
                        } else {
                            mPresenter.addMyFavorite(String.valueOf(mCurrentTrack.getDataId()),
                                    mCurrentTrack.getTrackTitle(),
                                    String.valueOf(mCurrentTrack.getAlbum().getAlbumId()),
                                    QtkPlayService.dimension);
                        }
                    } else {
                        // On this path the like state is taken from the track itself, and wasLike
                        // freezes it, so the success callback flips the track relative to its
                        // state at click time even if isLike changes meanwhile.
                        isLike = mCurrentTrack.isLike();
                        final Track track = mCurrentTrack;
                        final boolean wasLike = isLike;
                        if (isLike) {
                            // Sends the negated state (true becomes false); on success the icon
                            // changes only if the same track is still current, while the captured
                            // track's flag is flipped in any case. Errors leave icon and flag
                            // unchanged.
                            FmApiUtil.getInstance().saveFavoriteFmAudio("" + mCurrentTrack.getDataId(), isLike ? false : true, new FmApiUtil.BaseCallback() {
                                @Override
                                public void onSuccess(CoreDomain coreDomain) {
                                    if (mCurrentTrack != null && mCurrentTrack.getDataId() == track.getDataId()) {
                                        mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
                                    }
                                    track.setLike(!wasLike);
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        } else {
                            // Same as the branch above with the opposite value: asks for the liked
                            // state and shows the like icon on success.
                            FmApiUtil.getInstance().saveFavoriteFmAudio("" + mCurrentTrack.getDataId(), isLike ? false : true, new FmApiUtil.BaseCallback() {
                                @Override
                                public void onSuccess(CoreDomain coreDomain) {
                                    if (mCurrentTrack != null && mCurrentTrack.getDataId() == track.getDataId()) {
                                        mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
                                    }
                                    track.setLike(!wasLike);
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }
                    }
                }
            }
        });

        mPlayPauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is stopped first in both branches; in the play branch
                // startPlayCoverAnim then resumes it from the angle where it stopped.
                stopPlayCoverAnim();
                if (QtkPlayService.getInstance().isPlaying()) {
                    QtkPlayService.getInstance().pause();
                    // The icon is switched at once instead of waiting for the service to report
                    // the stop through onPlayStop.
                    mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
                    stopPlayCoverAnim();
                } else {
                    mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
                    QtkPlayService.getInstance().play();
                    startPlayCoverAnim();
                }
            }
        });

        mAlbumListImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListDialog();
            }
        });

        mNextTrackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the service to move on; this handler updates none of the views itself.
                QtkPlayService.getInstance().playNext();
            }
        });

        mPreTrackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtkPlayService.getInstance().playPre();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger is lifted, passing progress and max; with a max of
                // 180000 and progress 45000 the pair stands for a quarter of the bar.
                QtkPlayService.getInstance().seekToByPercent(seekBar.getProgress(), seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so changes made while the screen was hidden are shown.
        updateData();
    }


    @Override
    protected QtkPlayPresenter initPresenter() {
        return new QtkPlayPresenter(this);
    }


    private void showTrackListDialog() {
        // A new dialog, layout and adapter are built on every tap, replacing the previous
        // trackListDialog reference.
        trackListDialog = new Dialog(this, R.style.qtk_play_track_list_dialog_style);
        View popupView = getLayoutInflater().inflate(R.layout.qtk_play_popupwindow, null);
        trackListDialog.setContentView(popupView);

        trackListDialog.setCanceledOnTouchOutside(true);
        trackListDialog.setCancelable(true);

        Window dialogWindow = trackListDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y = -20 moves the window 20 pixels past the bottom edge; width is
        // the full screen width and height a fixed 300 dp.
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        popupView.measure(0, 0);
        lp.height = DensityUtils.dpToPx(this, 300);
        lp.alpha = 9.0f;

        dialogWindow.setAttributes(lp);

        RecyclerView trackListRecyclerView = (RecyclerView) popupView.findViewById(R.id.qtk_play_popupwindow_recyclerview);

        // Each opening starts in the descending order, matching the direction flag to the list
        // order.
        isDownSort = true;
        Collections.sort(mTrackList, new TrackCreateTimeDownComparator());
        // Passes the current track's id, or -1 when no track is current.
        final QtkPlayTrackListPopupWindowAdapter adapter = new QtkPlayTrackListPopupWindowAdapter(this, mTrackList,
                mCurrentTrack != null ? mCurrentTrack.getDataId() : -1);
        trackListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        trackListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        trackListRecyclerView.setAdapter(adapter);
        //点击取消按钮的的处理逻辑

        TextView cancelTextView = (TextView) popupView.findViewById(R.id.qtk_play_popupwindow_cancel_btn);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackListDialog != null)
                    trackListDialog.dismiss();
            }
        });

        LinearLayout sortLinearLayout = (LinearLayout) popupView.findViewById(R.id.qtk_play_popupwindow_sort_ll);
        final ImageView sortIconImageView = (ImageView) popupView.findViewById(R.id.qtk_play_popupwindow_sort_icon);
        sortLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the direction, swaps the icon, re-sorts the same list and tells
                // the adapter to redraw every row.
                if (isDownSort) {
                    isDownSort = false;
                    sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_up);
                    Collections.sort(mTrackList, new TrackCreateTimeUpComparator());
                } else {
                    isDownSort = true;
                    sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_down);
                    Collections.sort(mTrackList, new TrackCreateTimeDownComparator());
                }
                adapter.setTrackList(mTrackList);
                adapter.notifyDataSetChanged();
            }
        });

        if (trackListDialog != null && !trackListDialog.isShowing()) {
            trackListDialog.show();
        }

    }


    @Override
    public void onClick(int pos) {
        // The dialog is closed before playback is asked for; pos refers to mTrackList in the order
        // the dialog last sorted it.
        if (trackListDialog != null && trackListDialog.isShowing()) {
            trackListDialog.dismiss();
        }
        QtkPlayService.getInstance().playList(mTrackList, pos);
    }

    private void startPlayCoverAnim() {

        // Starts only when not already running, so repeated calls from updateData and onPlayStart
        // do not restart the spin from its first value.
        if (mObjectAnimator != null) {
            if (mObjectAnimator != null && !mObjectAnimator.isRunning())
                mObjectAnimator.start();
        }
    }

    private void stopPlayCoverAnim() {
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            // Cancel leaves the rotation where it is; the range is then moved so the next start
            // runs from that angle, for example a stop at 90 gives 90 to 450.
            mObjectAnimator.cancel();
            float valueAvatar = (float) mObjectAnimator.getAnimatedValue();
            mObjectAnimator.setFloatValues(valueAvatar, 360.0F + valueAvatar);
        }
        if (mCoverImageView != null) {
            // Only view Animations are cleared here; the rotation set by the property animator
            // stays, so the cover rests at the angle where it stopped.
            mCoverImageView.clearAnimation();
        }
    }

    @Override
    public void showAlbumLikeStatus(boolean like) {
        // Called from the presenter's check; both the field and the icon are set so the next click
        // picks the right add or remove call.
        isLike = like;
        if (like) {

            mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
        } else {
            mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
        }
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
    public void onBackPressed() {
        // finish is called before the default back handling, which would also finish the activity.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent for this screen.
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void updateProgress(int currPos, int duration) {
        // Negative values are clamped to 0; both values go to the text and the bar unchanged, so
        // here duration is in the same unit as the position, unlike updateData, which multiplies
        // it by 1000.
        if (currPos < 0) {
            currPos = 0;
        }
        if (duration < 0) {
            duration = 0;
        }
        String currPosFormatedTime = ElsPlayUtil.stringForTime(currPos);
        String durationFormatedTime = ElsPlayUtil.stringForTime(duration);
        mPlayTimeTextView.setText(currPosFormatedTime);
        mTotalTimeTextView.setText(durationFormatedTime);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(currPos);
    }

    @Override
    public void updateTrackinfo(PlayableModel lastModel, PlayableModel curModel) {
        // Both models are ignored; the screen re-reads the current track from the service instead.
        updateData();
    }

    private void updateData() {
        mCurrentTrack = QtkPlayService.getInstance().getCurrentTrack();
        if (mCurrentTrack != null) {
            // Same split as the like button: the presenter checks ordinary tracks, FmApiUtil
            // checks tracks with play source -9999999.
            if (mCurrentTrack.getPlaySource() != -9999999) {
                mPresenter.checkIsExistByReferId(String.valueOf(mCurrentTrack.getDataId()));
            } else {
                final Track track = mCurrentTrack;
                // The track is captured so that a late reply updates the right track and is kept
                // off the icon once playback has moved on.
                FmApiUtil.getInstance().getIsFavoriteFmAudio("" + mCurrentTrack.getDataId(), new FmApiUtil.BaseCallback() {
                    @Override
                    public void onSuccess(CoreDomain coreDomain) {
                        // A null result is read through null2Boolean, and the track state and the
                        // icon are set from the same value; the icon only while that track is current.
                        track.setLike(CommonUtil.null2Boolean(coreDomain.getData()));
                        if (mCurrentTrack == null || mCurrentTrack.getDataId() != track.getDataId()) {
                            return;
                        }
                        if (CommonUtil.null2Boolean(coreDomain.getData())) {
                            mTrackLikeImageView.setImageResource(R.drawable.qtk_play_like_icon);
                        } else {
                            mTrackLikeImageView.setImageResource(R.drawable.qtk_play_unlike_icon);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
            // The cover, album title and track title come from the track just read; with no
            // current track all views keep their old content.
            ImageLoader.setRoundImageView(mCoverImageView, mCurrentTrack.getCoverUrlMiddle(),
                    R.drawable.qtk_play_track_default_cover, this);
            mAlbumNameTextView.setText(mCurrentTrack.getAlbum().getAlbumTitle());
            mTrackNameTextView.setText(mCurrentTrack.getTrackTitle());

            // Clamping matches updateProgress; a negative stored position shows as 0:00 and an
            // empty bar.
            int currPos = mCurrentTrack.getLastPlayedMills();
            int duration = mCurrentTrack.getDuration();
            if (currPos < 0) {
                currPos = 0;
            }
            if (duration < 0) {
                duration = 0;
            }
            String currPosFormatedTime = ElsPlayUtil.stringForTime(currPos);
            // For example a last played position of 65000 and a duration of 180 set the bar to max
            // 180000 with progress 65000, and the times are formatted from 65000 and 180000
            // milliseconds.
            String durationFormatedTime = ElsPlayUtil.stringForTime(duration * 1000);
            mPlayTimeTextView.setText(currPosFormatedTime);
            mTotalTimeTextView.setText(durationFormatedTime);
            // duration is in seconds, the played position in milliseconds
            mSeekBar.setMax(duration * 1000);
            mSeekBar.setProgress(currPos);
        }

        // The icon and the cover spin follow the service's playing state, also when no track is
        // current.
        if (QtkPlayService.getInstance().isPlaying()) {
            mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
            startPlayCoverAnim();
        } else {
            mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
            stopPlayCoverAnim();
        }
    }

    @Override
    public void onPlayStop() {
        // Sets the play icon and stops the spin when the service reports that playback stopped.
        mPlayPauseImageView.setImageResource(R.drawable.qtk_play_play_icon);
        stopPlayCoverAnim();
    }

    @Override
    public void onPlayStart() {
        // Sets the pause icon and resumes the spin when the service reports that playback started.
        mPlayPauseImageView.setImageResource(R.drawable.qtk_play_pause_icon);
        startPlayCoverAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cover spin is stopped and the listener removed, so the service stops calling back
        // into this destroyed activity.
        stopPlayCoverAnim();
        QtkPlayService.getInstance().removeTrackStateListener(this);
    }

}
