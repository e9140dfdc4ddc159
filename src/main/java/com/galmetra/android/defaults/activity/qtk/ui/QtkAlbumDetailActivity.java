/*
 * Shows one album's detail screen. onCreate reads the album id, the dimension and a show flag from
 * the intent, asks the presenter to load the album and wires two tabs. The presenter answers
 * through showAlbumDetail, which fills the header and opens the tracks tab, and later through the
 * like-status callbacks. The tabs swap an intro fragment or a tracks fragment into one container.
 * A floating player fragment lives in a second container: it is added at start when the flag is
 * set, or on resume when a track is playing and none is present. The like button adds or removes a
 * favourite through the presenter, based on isLike.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkAlbumDetailPresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.view.QtkAlbumDetailView;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * @Description: 趣听课 专辑课程详情
 */
public class QtkAlbumDetailActivity extends BaseMVPActivity<QtkAlbumDetailPresenter> implements QtkAlbumDetailView {

    /**
     * Intent extra keys the caller uses to pass the album id, the show-player flag and the
     * dimension.
     */
    public static final String ALBUM_ID = "album_id";
    public static final String ISSHOW = "isShow";
    public static final String DIMENSION = "dimension";
    /**
     * Tag under which the floating player fragment is added, so onResume can find it and avoid
     * adding a second one.
     */
    private static final String FRAGMENTTAG = "com.galmetra.android.defaults.activity.qtk.ui.QtkAlbumDetailActivity";
    /**
     * Null until showAlbumDetail receives a non-empty list; tab clicks return early while it is
     * null, and initView assumes it is set.
     */
    private Album album;
    private ImageView albumCoverImageView;//专辑封面
    private TextView albumTitleTextView;//专辑标题
    private TextView albumPlayCountTextView;//播放次数
    private TextView likeStatusTextView;//喜欢状态
    private ImageView likeIconImageView;//喜欢图标
    private LinearLayout likeLinearLayout;//喜欢控件
    private LinearLayout leftScope, rightScope;//tab左右范围
    private ImageView leftCursor, rightCursor;//tab左右游标
    private TextView introScope, tracksScope;//tab左右文本
    /**
     * Starts false and changes only in presenter callbacks, so a tap made before the existence
     * check answers sends an add request.
     */
    private boolean isLike = false;//是否喜欢
    /**
     * Passed on to the tracks fragment and to addMyFavorite.
     */
    private String dimension;

    private void initData() {
        String albumId = this.getIntent().getStringExtra(ALBUM_ID);
        dimension = this.getIntent().getStringExtra(DIMENSION);
        // initView reads tracksScope, which initTab assigns after this call, so the detail
        // callback must arrive after onCreate has finished initTab.
        mPresenter.loadData(albumId);
        // A missing flag counts as false, which hides the float container.
        if (getIntent().getBooleanExtra(ISSHOW, false)) {
            findViewById(R.id.qtk_album_detail_play_float_container).setVisibility(View.VISIBLE);
            initQtkFloatPlayFragment();
        } else {
            findViewById(R.id.qtk_album_detail_play_float_container).setVisibility(View.GONE);
        }
    }

    private void initQtkAlbumIntroFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace discards whichever tab fragment is in the container, so only one tab's content
        // exists at a time, and each click builds a new fragment.
        transaction.replace(R.id.qtk_album_detail_container, QtkAlbumIntroFragment.newInstance(album.getAlbumIntro()));
        transaction.commit();
    }

    private void initQtkAlbumTracksFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.qtk_album_detail_container, QtkAlbumTracksFragment.newInstance(album.getId(), dimension));
        transaction.commit();
    }

    private void initQtkFloatPlayFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added under FRAGMENTTAG so findFragmentByTag in onResume can detect it.
        transaction.replace(R.id.qtk_album_detail_play_float_container, QtkFloatPlayFragment.newInstance(), FRAGMENTTAG);
        transaction.commit();
    }

    private void initTab() {
        leftScope = (LinearLayout) findViewById(R.id.qtk_album_detail_left_scope);
        rightScope = (LinearLayout) findViewById(R.id.qtk_album_detail_right_scope);
        leftCursor = (ImageView) findViewById(R.id.qtk_album_detail_left_cursor);
        rightCursor = (ImageView) findViewById(R.id.qtk_album_detail_right_cursor);
        introScope = (TextView) findViewById(R.id.qtk_album_detail_intro_scope);
        tracksScope = (TextView) findViewById(R.id.qtk_album_detail_tracks_scope);
        leftScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores tab clicks until the album has loaded, because both fragments are built
                // from album data.
                if (album == null) {
                    return;
                }
                introScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                tracksScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                leftCursor.setVisibility(View.VISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);
                initQtkAlbumIntroFragment();
            }
        });
        rightScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (album == null) {
                    return;
                }
                introScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                tracksScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                leftCursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.VISIBLE);
                initQtkAlbumTracksFragment();
            }
        });
    }

    private void initView() {
        //设置返回按钮
        initFinishBtn(R.id.iv_back);
        // The album's included track count fills the tracks tab label's format argument.
        tracksScope.setText(ResourcesUtils.getString(R.string.qtk_album_detail_tab_track, String.valueOf(album.getIncludeTrackCount())));

        //专辑封面
        albumCoverImageView = (ImageView) findViewById(R.id.qtk_album_detail_album_cover);
        ImageLoader.setImageView(albumCoverImageView, album.getCoverUrlMiddle(), R.drawable.els_cover_default_img, this);
        //专辑标题
        albumTitleTextView = (TextView) findViewById(R.id.qtk_album_detail_album_title);
        albumTitleTextView.setText(album.getAlbumTitle());
        //播放次数
        albumPlayCountTextView = (TextView) findViewById(R.id.qtk_album_detail_album_play_count);
        long playCountLong = album.getPlayCount();
        String playCountStr = String.valueOf(playCountLong);
        String playCountText;
        // Counts of 10000 or more are shown in units of ten thousand: 123456 becomes 12.3456
        // before RoundTool.roundFloat and is shown with play_count_1; smaller counts are shown as
        // they are, with play_count_2.
        if (playCountLong >= 10000) {
            float playCountFloat = (float) playCountLong / 10000;
            String playCountStr2 = String.valueOf(RoundTool.roundFloat(playCountFloat, 1, 4));
            playCountText = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, playCountStr2);
        } else {
            playCountText = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(playCountStr));
        }
        albumPlayCountTextView.setText(playCountText);
        //用户喜欢专辑/取消喜欢专辑
        //喜欢控件
        likeLinearLayout = (LinearLayout) findViewById(R.id.qtk_album_detail_album_like_ll);
        //喜欢图标控件
        likeIconImageView = (ImageView) findViewById(R.id.qtk_album_detail_album_like_icon);
        //喜欢状态控件
        likeStatusTextView = (TextView) findViewById(R.id.qtk_album_detail_album_like_status);
        //喜欢控件监听事件
        likeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the request from the local flag; the flag and the button's look change
                // only when the presenter reports success, not when the button is tapped.
                if (isLike) {
                    // Removal is keyed by user id and album id, while adding sends album id, title
                    // and dimension.
                    mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(album.getId()));
                } else {
                    mPresenter.addMyFavorite(String.valueOf(album.getId()), album.getAlbumTitle(), dimension);
                }
            }
        });
        //查询是否存在该课程
        mPresenter.checkIsExistByReferId(String.valueOf(album.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_album_detail);
        initData();
        initTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QtkFloatPlayFragment qtkFloatPlayFragment = (QtkFloatPlayFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENTTAG);
        // Adds the floating player when the screen resumes while a Track is playing and none has
        // been added yet, for example when it was opened with ISSHOW false and playback started
        // from the tracks tab.
        if (qtkFloatPlayFragment == null && QtkPlayService.getInstance().getCurrentTrack() != null && QtkPlayService.getInstance().isPlaying()) {
            findViewById(R.id.qtk_album_detail_play_float_container).setVisibility(View.VISIBLE);
            initQtkFloatPlayFragment();
        }
    }

    @Override
    public void showAddMyFavoriteSuccess() {
        //修改状态为喜欢
        isLike = true;
        // Made visible here as well, in case no like state was shown before.
        likeLinearLayout.setVisibility(View.VISIBLE);
        likeLinearLayout.setBackgroundResource(R.drawable.qtk_album_detail_like_bg_like);
        likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_like);
        likeStatusTextView.setText("已喜欢");
        likeStatusTextView.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
    }

    @Override
    public void showAlbumDetail(List<Album> albums) {
        // Only the first album of a non-empty list is used; otherwise a toast is shown and the
        // screen closes.
        if (ListUtil.isNotEmptyList(albums)) {
            album = albums.get(0);
            initView();
            // Opens the tracks tab first without changing the tab colours or cursors.
            initQtkAlbumTracksFragment();
            return;
        }
        ActivityUtils.showShortToast(this, "获取数据失败");
        finish();
    }

    @Override
    public void showAlbumLikeStatus(boolean isLikeStatus) {
        this.isLike = isLikeStatus;
        // The like views are found in initView, which runs before checkIsExistByReferId is sent,
        // so they are set before this callback can arrive.
        likeLinearLayout.setVisibility(View.VISIBLE);
        if (isLikeStatus) {
            likeLinearLayout.setBackgroundResource(R.drawable.qtk_album_detail_like_bg_like);
            likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_like);
            likeStatusTextView.setText("已喜欢");
            likeStatusTextView.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
        } else {
            likeLinearLayout.setBackgroundResource(R.drawable.qtk_album_detail_like_bg_unlike);
            likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
            likeStatusTextView.setText("喜欢");
            likeStatusTextView.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
        }
    }

    @Override
    public void showRemoveMyFavoriteSuccess() {
        //修改状态为不喜欢
        isLike = false;
        likeLinearLayout.setVisibility(View.VISIBLE);
        likeLinearLayout.setBackgroundResource(R.drawable.qtk_album_detail_like_bg_unlike);
        likeIconImageView.setImageResource(R.drawable.qtk_play_float_music_unlike);
        likeStatusTextView.setText("喜欢");
        likeStatusTextView.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
    }

    @Override
    protected QtkAlbumDetailPresenter initPresenter() {
        return new QtkAlbumDetailPresenter(this);
    }
}
