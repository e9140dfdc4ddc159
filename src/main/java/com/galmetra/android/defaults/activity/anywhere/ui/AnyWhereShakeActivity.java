/*
 * Shake-to-search screen. Each shake, or one automatic run when the AUTO_SEARCH extra is true,
 * plays a sound and restarts the animation. If no lookup is pending, it shows the searching state
 * and schedules a presenter lookup three seconds later on a Timer. The presenter answers through
 * the view methods, and setGettingStatus(false) cancels the timer so the next shake starts fresh.
 * Shakes are listened for only between onResume and onPause. onPause drops any pending lookup and
 * resets the flags, and onDestroy releases the sound pool.
 */
package com.galmetra.android.defaults.activity.anywhere.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.anywhere.ctrl.ShakeListener;
import com.galmetra.android.defaults.activity.anywhere.presenter.AnyWhereShakePresenter;
import com.galmetra.android.defaults.activity.anywhere.view.AnyWhereShakeView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.comp.image.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

public class AnyWhereShakeActivity extends BaseMVPActivity<AnyWhereShakePresenter>
        implements AnyWhereShakeView, ShakeListener.OnShakeListener {
    private SoundPool soundPool;
    /**
     * True from the moment a lookup is scheduled until setGettingStatus(false) or onPause; while
     * true, shakes do not schedule another lookup.
     */
    private boolean isGettingData = false;
    /**
     * Triggers one search from onCreate and is cleared in onPause.
     */
    private boolean isAutoSearch;

    private ShakeListener mShakeListener;
    private LoadingView mSearchingProgress;
    private TextView mTipText;
    private AnimationDrawable mAnim;

    /**
     * One-shot pair: a cancelled Timer or an already scheduled TimerTask cannot be scheduled
     * again, so cancelTimerTast nulls both and handleShake recreates them.
     */
    private Timer mTimer;
    private TimerTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anywhere_shake_activity);
        
        // Order matters: loadData may call handleShake, which needs the sound pool from initData
        // and the views and animation from initComponents.
        initData();
        initComponents();
        loadData();
    }

    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        mTipText = (TextView) findViewById(R.id.anywhere_shake_tip_text);
        mSearchingProgress = (LoadingView) findViewById(R.id.anywhere_shake_search_loading_view);

        ImageView imageView = (ImageView) this.findViewById(R.id.anywhere_shake_anim_img);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.anywhere_shake_anim_list);
        }
        mAnim = (AnimationDrawable) imageView.getDrawable();
        mAnim.start();
    }

    private void initData() {
        isAutoSearch = getIntent().getBooleanExtra("AUTO_SEARCH", false);
        // Allows up to 10 streams on the system audio stream; the two loads below are played later
        // as sound 1 on a shake and sound 2 on success, matching their load order.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.shake, 1);
        soundPool.load(this, R.raw.getcontent, 2);

        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
    }

    private void loadData() {
        if(isAutoSearch){
            handleShake();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mShakeListener) {
            mShakeListener.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mShakeListener) {
            mShakeListener.stop();
        }
        // Cancelling here keeps a pending lookup from firing while the screen is paused; clearing
        // isGettingData lets the first shake after resume search again.
        cancelTimerTast();
        isGettingData = false;
        isAutoSearch = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            // Nulled after release so playSuccessSound skips playing on a released pool.
            soundPool = null;
        }
    }

    @Override
    protected AnyWhereShakePresenter initPresenter() {
        return new AnyWhereShakePresenter(this);
    }

    @Override
    public void setGettingStatus(boolean gettingStatus){
        this.isGettingData = gettingStatus;
        if(!gettingStatus){
            cancelTimerTast();
        }
    }

    @Override
    public void onShake() {
        handleShake();
    }

    private void handleShake() {
        // Plays at full left and right volume, priority 0, no loop, normal rate, on every shake,
        // even while a lookup is pending.
        soundPool.play(1, 1, 1, 0, 0, 1);

        // Stopping before starting restarts the animation for each shake.
        mAnim.stop();
        mAnim.start();

        if (!isGettingData) {
            showSearchProgress();
            showSearchingText();
            isGettingData = true;

            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTask == null) {
                mTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread and passes the fixed value
                        // "android_shake" as the user id.
                        mPresenter.getBeaconAction("android_shake");
                    }
                };
            }
            // Single run after 3000 ms: a shake at t=0 queries at t=3s, and shakes before then
            // only replay the sound and animation.
            mTimer.schedule(mTask, 3000);
        }
    }

    @Override
    public void showSearchProgress() {
        mSearchingProgress.setVisibility(View.VISIBLE);
        mSearchingProgress.show();
    }

    @Override
    public void hideSearchProgress() {
        mSearchingProgress.setVisibility(View.GONE);
        mSearchingProgress.dismiss();
    }

    @Override
    public void showSearchingText() {
        mTipText.setVisibility(View.VISIBLE);
        mTipText.setText(ResourcesUtils.getString(R.string.anywhere_shake_search_text));
    }

    @Override
    public void showNoResultText() {
        mTipText.setVisibility(View.VISIBLE);
        mTipText.setText(ResourcesUtils.getString(R.string.anywhere_shake_search_empty_text));
    }

    @Override
    public void hideSearchingText() {
        mTipText.setVisibility(View.GONE);
    }
    @Override
    public void jumpToActionDetailActivity(String title, String url) {
        // The extra keys must match those read in AnyWhereActionDetailActivity.initData.
        Intent intent = new Intent(this, AnyWhereActionDetailActivity.class);
        intent.putExtra("ACTION_URL", url);
        intent.putExtra("ACTION_TITLE", title);
        startActivity(intent);
    }

    @Override
    public void playSuccessSound() {
        if(soundPool != null){
            soundPool.play(2, 1, 1, 0, 0, 1);
        }
    }
    
    /**
     * Timer.cancel discards any scheduled task, and nulling both fields makes the next handleShake
     * build new ones.
     */
    private void cancelTimerTast(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTask != null){
            mTask.cancel();
            mTask = null;
        }
    }
}
