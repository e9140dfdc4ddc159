/*
 * Hosts three tabs that swap fragments in one shared container, plus a floating player bar in a
 * second container. On creation it shows the square tab and asks the presenter for the user's last
 * play record. The presenter answers through showUserPlayRecord, which remembers the track id and
 * requests that album's track list. showTrackList then finds the remembered track in the list,
 * hands the list to the play service and shows the player bar. onResume restores the bar when the
 * service has a current track but no player fragment exists, and leaving the screen releases the
 * play service.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.fm.fragment.FmTabFragment;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkIndexPresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.view.QtkIndexView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.List;

public class QtkIndexActivity extends BaseMVPActivity<QtkIndexPresenter> implements QtkIndexView {

    private LinearLayout leftScope;
    private LinearLayout middleScope;
    private LinearLayout rightScope;
    private ImageView leftCursor;
    private ImageView qtk_index_fm_cursor;
    private ImageView rightCursor;
    private TextView squareScope;
    private TextView qtk_index_fm_scope;
    private TextView favoriteScope;
    /**
     * Null until showUserPlayRecord receives a non-null record; showTrackList compares it against
     * each track's data id turned into a string.
     */
    private String lastRecordTrackId;
    /**
     * Only the floating player fragment is added under this tag, so onResume can tell from a tag
     * lookup whether that fragment already exists.
     */
    private final static String FRAGMENTTAG = "com.galmetra.android.defaults.activity.qtk.ui.QtkIndexActivity";

    /**
     * Created once and then reused each time the middle tab is chosen, unlike the square and
     * favorite tabs, which get a new instance on every click.
     */
    FmTabFragment fmTabFragment;

    private void initQtkFavoriteFragmentNew() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
        // replace removes whichever tab fragment is in the container, so only one tab's fragment
        // is shown at a time.
        supportFragmentTransaction.replace(R.id.qtk_index_container, QtkFavoriteFragmentNew.newInstance());
        supportFragmentTransaction.commit();
    }

    private void initQtkFloatPlayFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
        // The tag is what lets onResume find this fragment again and avoid adding a second one.
        supportFragmentTransaction.replace(R.id.qtk_index_play_float_container,
                QtkFloatPlayFragment.newInstance(),FRAGMENTTAG);
        supportFragmentTransaction.commit();
    }

    private void initQtkFmFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction supportFragmentTransaction = supportFragmentManager
                .beginTransaction();
        if (fmTabFragment == null) {
            fmTabFragment = FmTabFragment.getInstance();
        }
        supportFragmentTransaction.replace(R.id.qtk_index_container, fmTabFragment);
        supportFragmentTransaction.commit();
    }

    private void initQtkSquareFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
        supportFragmentTransaction.replace(R.id.qtk_index_container, QtkSquareFragment.newInstance());
        supportFragmentTransaction.commit();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The play service is released before finishing, so playback does not outlive this
                // screen when the back icon is used.
                QtkPlayService.getInstance().releasePlayService();
                finish();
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
        // Each tab handler sets its own label to the highlight color and the other two to black,
        // and makes only its own cursor visible before swapping in its fragment.
        leftScope.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                qtk_index_fm_scope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                leftCursor.setVisibility(View.VISIBLE);
                qtk_index_fm_cursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);
                initQtkSquareFragment();
            }
        });
        middleScope.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                qtk_index_fm_scope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                leftCursor.setVisibility(View.INVISIBLE);
                qtk_index_fm_cursor.setVisibility(View.VISIBLE);
                rightCursor.setVisibility(View.INVISIBLE);
                initQtkFmFragment();
            }
        });
        rightScope.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                squareScope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                favoriteScope.setTextColor(ResourcesUtils.getColor(R.color.qtk_index_title));
                qtk_index_fm_scope.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
                leftCursor.setVisibility(View.INVISIBLE);
                qtk_index_fm_cursor.setVisibility(View.INVISIBLE);
                rightCursor.setVisibility(View.VISIBLE);
                initQtkFavoriteFragmentNew();
            }
        });
    }

    public String getLastRecordTrackId(){
        return lastRecordTrackId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the play service on the back key, mirroring the back icon's handler.
        QtkPlayService.getInstance().releasePlayService();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_index);
        initView();
        // The square tab is the fragment shown first.
        initQtkSquareFragment();
        // The result comes back through showUserPlayRecord, which in turn triggers the track list
        // request.
        mPresenter.getUserPlayRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QtkFloatPlayFragment floatPlayFragment = (QtkFloatPlayFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENTTAG);
        // Adds the player bar only when no tagged player fragment exists and the service already
        // has a current track, so returning to this screen neither duplicates the bar nor shows it
        // with nothing to play.
        if(floatPlayFragment == null && QtkPlayService.getInstance().getCurrentTrack() != null){
            findViewById(R.id.qtk_index_play_float_container).setVisibility(View.VISIBLE);
            initQtkFloatPlayFragment();
        }
    }

    @Override
    protected QtkIndexPresenter initPresenter() {
        return new QtkIndexPresenter(this);
    }

    @Override
    public void showTrackList(TrackList trackList) {
        List<Track> tracks = trackList.getTracks();
        // Falls back to index 0, the first track, when no track matches the remembered id.
        int i = 0;
        // The loop does not stop at a match, so the last matching index wins; for data ids 5, 7, 9
        // and a remembered id of "7", i ends as 1, and for a null id equals is always false, so i
        // stays 0.
        for (int j = 0; j < tracks.size(); j++) {
            String dataId = String.valueOf(tracks.get(j).getDataId());
            if(dataId.equals(lastRecordTrackId)){
                i = j;
            }
        }
        // The service receives the whole album list together with the start index found above.
        QtkPlayService.getInstance().setPlayList(tracks,i);
        findViewById(R.id.qtk_index_play_float_container).setVisibility(View.VISIBLE);
        initQtkFloatPlayFragment();
    }

    @Override
    public void showUserPlayRecord(UserPlayRecord playRecord) {
        // A null record means there is nothing to resume, so the player container is hidden
        // instead of loading an album.
        if(playRecord != null) {
            lastRecordTrackId = playRecord.getSoundId();
            // The record's sound id was stored first, because showTrackList needs it when this
            // album's tracks arrive.
            mPresenter.getTrackListById(playRecord.getAlbumId());
        }else{
            findViewById(R.id.qtk_index_play_float_container).setVisibility(View.GONE);
        }
    }

}
