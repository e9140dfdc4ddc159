/*
 * Plays one live session for a viewer. The host supplies the session detail through updateData,
 * initData shows its cover, and tapping the play icon starts the detail's FLV stream in the
 * embedded video view, unless the session has not started, in which case a toast says so. Playback
 * is paused in onPause and stopped in onDestroy. enterFullScren and exitFullScren switch the video
 * view's height between the screen width and 200 dp.
 */
package com.elretec.elecLive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.electricAndorid.R;
import com.qiniu.pili.droid.streaming.demo.fragment.PLVideoViewFragment;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

public class MyPlayerFragment extends CBaseFragment {

    private String elecLiveId;

    ImageView play_icon;//播放图标
    ImageView head_goback;
    AutoLoadImageView liveCover;

    Activity activity;

    /**
     * Read in onCreateView; enterFullScren uses it as the video view's height.
     */
    private static int screenWidth;
    PLVideoViewFragment pLVideoViewFragment;

    private EXPElecLiveManagerDetail data;

    public static MyPlayerFragment getInstance(String elecLiveId) {
        MyPlayerFragment f = new MyPlayerFragment();
        Bundle b = new Bundle();
        b.putString("elecLiveId", elecLiveId);
        f.setArguments(b);
        return f;

    }

    @Override
    public void initData() {
        super.initData();
        // Requires updateData to have been called first, as data is read without a null check.
        liveCover.load(data.liveCover);
    }

    @Override
    protected void initView() {
        super.initView();
        play_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Not started only shows a toast. Ended, like any other status, goes on to
                    // createElecLive.
                    if (data.status.equals("未开始")) {
                        showToastMsg("直播暂未开始");
                    } else {
                        if (data.status.equals("直播已结束")) {
                            createElecLive();
                            return;
                        }
                        createElecLive();
                    }
                }
            }
        });
        head_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Hides the play icon and cover so the video shows, sets the player up with data.streamUrlFlv
     * and starts it. Requires data to be non-null.
     */
    private void createElecLive() {
        play_icon.setVisibility(View.INVISIBLE);
        liveCover.setVisibility(View.INVISIBLE);

        pLVideoViewFragment.setupPlayer(context, data.streamUrlFlv, false);
        pLVideoViewFragment.startPlayback();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof Activity) {
            activity = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eleclive_myplayer_fragment, container, false);
        elecLiveId = getArguments().getString("elecLiveId");
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        liveCover = (AutoLoadImageView) view.findViewById(R.id.liveCover);

        head_goback = (ImageView) view.findViewById(R.id.head_goback);
        play_icon = (ImageView) view.findViewById(R.id.play_icon);
        pLVideoViewFragment = (PLVideoViewFragment) view.findViewById(R.id.pLVideoViewFragment);

        pLVideoViewFragment.setOnFullScreenChangeListener(new PLVideoViewFragment.OnFullScreenChangeListener() {

            @Override
            public void onSmallScren() {

            }

            @Override
            public void onfullScren() {

            }
        });
        return view;
    }

    public void enterFullScren() {
        // Changes the existing layout params in place. For example, on a 1080-pixel-wide screen
        // the video becomes 1080 pixels tall.
        pLVideoViewFragment.getLayoutParams().height = screenWidth;
        pLVideoViewFragment.setAspectRatioPaved();
    }

    public void exitFullScren() {
        // Restores a fixed height of 200 dp, converted with CommonUtil.dip2px, and switches the
        // aspect-ratio mode back to fit the parent.
        pLVideoViewFragment.getLayoutParams().height = CommonUtil.dip2px(context, 200);
        pLVideoViewFragment.setAspectRatioFitParent();
    }

    @Override
    public void onVisableChange(boolean isVisible) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pLVideoViewFragment != null) {
            // Guarded because the view is only looked up in onCreateView.
            pLVideoViewFragment.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pLVideoViewFragment != null) {
            pLVideoViewFragment.pausePlayback();
        }

    }

    /**
     * Stores the detail that initData and the play button read; must come before initData.
     */
    public void updateData(EXPElecLiveManagerDetail data) {
        this.data = data;
    }

}
