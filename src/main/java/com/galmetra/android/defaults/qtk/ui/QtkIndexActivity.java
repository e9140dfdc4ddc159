/*
 * Hosts the audio section, in which three tabs (square, FM, favorites) swap fragments into one
 * container and a floating play bar sits in a second container. onCreate shows the square tab and
 * asks the presenter for the user's play record; showUserPlayRecord stores the last track id and
 * requests that album's tracks, and showTrackList positions the play service on the remembered
 * track before showing the float bar. onResume adds the float bar when it is missing but the play
 * service has a current track. Leaving through the return button or back releases the play
 * service.
 */
package com.galmetra.android.defaults.qtk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.fm.fragment.FmTabFragment;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.qtk.presenter.QtkIndexPresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.view.QtkIndexView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.List;

/**
 * Activty层：负责通过P层向M层请求数据，处理业务逻辑；同时还负责为按钮进行监听，然后进行页面跳转
 * 喜马拉雅主界面
 */
public class QtkIndexActivity extends BaseMVPActivity<QtkIndexPresenter> implements QtkIndexView {
    /**
     * Tag used when adding the float bar and when looking it up in onResume; only the float bar
     * fragment carries it.
     */
    private static final String FRAGMENTTAG = "com.galmetra.android.defaults.qtk.ui.QtkIndexActivity";
    private LinearLayout leftScope, middleScope, rightScope;
    private TextView squareScope, favoriteScope, qtk_index_fm_scope;
    private ImageView leftCursor, rightCursor, qtk_index_fm_cursor;
    /**
     * Null until a non-null play record arrives; showTrackList matches tracks against it and the
     * favorites fragment reads it through getLastRecordTrackId.
     */
    private String lastRecordTrackId;
    /**
     * Cached so the FM tab reuses one instance, while the square and favorites tabs build a new
     * fragment on every click.
     */
    FmTabFragment fmTabFragment;

    @Override
    protected QtkIndexPresenter initPresenter() {
        return new QtkIndexPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_index);
        initView();
        initQtkSquareFragment();
        mPresenter.getUserPlayRecord();

    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play service is released before finishing, so leaving by this button does
                // the same cleanup as back.
                QtkPlayService.getInstance().releasePlayService();
                QtkIndexActivity.this.finish();
            }
        });

        leftScope = (LinearLayout) findViewById(R.id.qtk_index_left_scope);
        middleScope = (LinearLayout) findViewById(R.id.qtk_index_middle_scope);
        rightScope = (LinearLayout) findViewById(R.id.qtk_index_right_scope);
        leftCursor = (ImageView) findViewById(R.id.qtk_index_left_cursor);
        qtk_index_fm_cursor = (ImageView) findViewById(R.id.qtk_index_fm_cursor);
        rightCursor = (ImageView) findViewById(R.id.qtk_index_right_cursor);
        squareScope = (TextView) findViewById(R.id.qtk_index_square_scope);
        qtk_index_fm_scope = (TextView) findViewById(R.id.qtk_index_fm_scope);
        favoriteScope = (TextView) findViewById(R.id.qtk_index_favorite_scope);

        //为分区标签实现选中事件
        //选中第一个标题栏时
        leftScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler gives its own label the highlight color, turns the other two
                // black and shows only its own cursor before swapping the fragment.
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                qtk_index_fm_scope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                leftCursor.setVisibility(View.VISIBLE);
                qtk_index_fm_cursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);
                //初始化qtk广场Fragment界面
                initQtkSquareFragment();
            }
        });

        //选中第二个标题栏时
        middleScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                qtk_index_fm_scope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                leftCursor.setVisibility(View.INVISIBLE);
                qtk_index_fm_cursor.setVisibility(View.VISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);
                //初始化 FM 页面
                initQtkFmFragment();
            }
        });

        //选中第三个标题栏时
        rightScope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                qtk_index_fm_scope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                leftCursor.setVisibility(View.INVISIBLE);
                qtk_index_fm_cursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.VISIBLE);
                //初始化qtk收藏Fragment界面
                initQtkFavoriteFragmentNew();
            }
        });
    }

    /**
     * 初始化qtk广场Fragment
     */
    private void initQtkSquareFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        QtkSquareFragment qtkSquareFragment = QtkSquareFragment.newInstance();
        // replace drops the previous tab's fragment from the container, and the new instance
        // reloads its data.
        fragmentTransaction.replace(R.id.qtk_index_container, qtkSquareFragment);
        fragmentTransaction.commit();
    }

    /**
     * 初始化 FM 界面
     */
    private void initQtkFmFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Created once and kept, so switching back to FM shows the same fragment object.
        if (fmTabFragment == null) {
            fmTabFragment = FmTabFragment.getInstance();
        }
        fragmentTransaction.replace(R.id.qtk_index_container, fmTabFragment);
        fragmentTransaction.commit();
    }

    /**
     * 初始化qtk收藏Fragment
     */
    private void initQtkFavoriteFragmentNew() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        QtkFavoriteFragmentNew qtkFavoriteFragmentNew = QtkFavoriteFragmentNew.newInstance();
        fragmentTransaction.replace(R.id.qtk_index_container, qtkFavoriteFragmentNew);
        fragmentTransaction.commit();
    }

    /**
     * 初始化qtk悬浮播放条Fragment
     */
    private void initQtkFloatPlayFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        QtkFloatPlayFragment qtkFloatPlayFragment = QtkFloatPlayFragment.newInstance();
        // The float bar has its own container, so tab switches in the main container never remove
        // it.
        fragmentTransaction.replace(R.id.qtk_index_play_float_container, qtkFloatPlayFragment, FRAGMENTTAG);
        fragmentTransaction.commit();
    }

    /**
     * 显示用户播放记录
     *
     * @param userPlayRecord
     */
    @Override
    public void showUserPlayRecord(UserPlayRecord userPlayRecord) {
        // No record means no history to resume, so the float bar container is hidden.
        if (userPlayRecord != null) {
            lastRecordTrackId = userPlayRecord.getSoundId();
            // lastRecordTrackId is stored before the request because showTrackList compares
            // against it.
            mPresenter.getTrackListById(userPlayRecord.getAlbumId());
        } else {
            findViewById(R.id.qtk_index_play_float_container).setVisibility(View.GONE);
        }
    }

    /**
     * 显示声音列表
     *
     * @param trackList
     */
    @Override
    public void showTrackList(TrackList trackList) {
        // Position defaults to 0 and the loop keeps the last match; for ids 11, 12, 13 and a last
        // record "12" the position is 1, and with no match playback is set at 0.
        int position = 0;
        List<Track> tracks = trackList.getTracks();
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            if (String.valueOf(track.getDataId()).equals(lastRecordTrackId)) {
                position = i;
            }
        }
        // The play list and position are set before the float bar is shown, so the bar is created
        // with the remembered track already current.
        QtkPlayService.getInstance().setPlayList(tracks, position);
        findViewById(R.id.qtk_index_play_float_container).setVisibility(View.VISIBLE);
        initQtkFloatPlayFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fm = getSupportFragmentManager();
        QtkFloatPlayFragment qtkFloatPlayFragment = (QtkFloatPlayFragment) fm.findFragmentByTag(FRAGMENTTAG);
        // Checking the tag first keeps a second float bar from being added; it is added only when
        // missing and the play service has a current track, e.g. after playback started from the
        // favorites tab.
        if (qtkFloatPlayFragment == null) {
            Track track = QtkPlayService.getInstance().getCurrentTrack();
            if (track != null) {
                findViewById(R.id.qtk_index_play_float_container).setVisibility(View.VISIBLE);
                initQtkFloatPlayFragment();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back releases the play service just like the return button.
        QtkPlayService.getInstance().releasePlayService();
        finish();
    }

    /**
     * Returns null until a non-null play record has been shown.
     */
    public String getLastRecordTrackId() {
        return lastRecordTrackId;
    }
}
