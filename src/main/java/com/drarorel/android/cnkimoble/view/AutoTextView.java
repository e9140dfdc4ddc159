/*
 * Rotates a list of "type,title" strings through two inflated notice views, sliding each new entry
 * up into view. A daemon Timer ticks on a background thread and posts a Message to myHandler. The
 * handler advances mIndex, splits the entry and calls refreshTextView, which fills the hidden
 * child and calls showNext. The first setText starts the timer, and later calls only swap the list
 * and set mIsReset so that the next tick becomes a delayed post. Detaching cancels the timer, and
 * attaching again restarts it once a list exists.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoTextView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private TranslateAnimation minTranup;
    private TranslateAnimation moutTranout;
    private List<String> mStringList;
    // 重复轮播花费的时间
    private int mRecycleTime;
    /**
     * Milliseconds between text changes, set by setText from its seconds argument plus
     * mRecycleTime.
     */
    private long mPeriodTime;
    private Context mContext;
    /**
     * Time in ms of the last immediate post from the timer; the reset branch measures elapsed time
     * from it and does not update it.
     */
    private long mTimeStamp;
    private MyTimerTask myTimerTask;
    /**
     * Index of the entry on screen; it starts at -1 so that the first increment in the handler
     * lands on 0.
     */
    private int mIndex = -1;
    /**
     * Daemon timer, so it does not keep the process alive; startTimerTask replaces it because a
     * cancelled Timer cannot schedule again.
     */
    Timer timer = new Timer(true);
    /**
     * Set by a repeat setText and cleared by the next timer tick, which then posts a delayed
     * message instead of an immediate one.
     */
    private boolean mIsReset = false;

    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // Turns one tick into a delayed post timed from the last shown change, e.g. period
            // 3500, last post at 10000 and now 11000 give a delay of 2500; Handler treats a
            // negative delay as zero.
            if (mIsReset) {
                LogSuperUtil.i("home_meet", "现在是重置状态,稍后执行任务");
                mIsReset = false;
                long nowStamp = System.currentTimeMillis();
                long delayTime = mPeriodTime - (nowStamp - mTimeStamp);
                LogSuperUtil.i("home_meet", "上次任务触发时间=" + mTimeStamp + ",nowStamp=" + nowStamp);
                LogSuperUtil.i("home_meet", "距上次任务触发已过去" + (nowStamp - mTimeStamp) + "毫秒,在" + delayTime + "毫秒后触发任务");
                myHandler.sendEmptyMessageDelayed(11, delayTime);
            } else {
                // Recorded before posting so that a later reset can measure elapsed time; the
                // views themselves change on the handler's thread, not on this timer thread.
                mTimeStamp = System.currentTimeMillis();
                Message message = new Message();
                myHandler.sendMessage(message);
                LogSuperUtil.i("home_meet", "立即执行任务,发送Message,当前时间=" + DateUtil.getStrAsFormat1(mTimeStamp));
            }

        }

    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created this view.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 列表为空时没有可显示的文字
            if (mStringList.isEmpty()) {
                return;
            }

            mIndex++;
            long timeStamp = System.currentTimeMillis();
            // Wraps past the end, which also covers a list that shrank in setText; with size 3,
            // index 2 becomes 3 and then 0.
            mIndex = mIndex >= mStringList.size() ? 0 : mIndex;
            LogSuperUtil.i("home_meet", "刷新文字,mIndex=" + mIndex + ",timeStamp=" + (DateUtil.getStrAsFormat1(timeStamp)));
            String info = mStringList.get(mIndex);
            // Entries must read type,title; an entry with no comma is skipped while the index
            // still advances, and text after a second comma is dropped.
            String[] swich = info.split(",");
            if (swich.length > 1) {
                refreshTextView(swich[0], swich[1]);
            }
        };
    };

    public AutoTextView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("ResourceType")
    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
        // Animation duration in ms, 500 when the attribute is absent; it is also added to the
        // refresh period.
        mRecycleTime = typedArray.getInt(R.styleable.auto3d_mrecycleTime, 500);
        typedArray.recycle();
        mContext = context;
        init();
    }

    private TranslateAnimation createTransAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {

        TranslateAnimation tranAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        tranAnim.setDuration(mRecycleTime);
        tranAnim.setFillAfter(false);
        tranAnim.setInterpolator(new AccelerateInterpolator());
        return tranAnim;
    }

    private void init() {
        setFactory(this);
        // The deltas are in pixels: new text enters from 100 px below and old text leaves 100 px
        // upward, both over mRecycleTime.
        minTranup = createTransAnim(0, 0, 100f, 0);
        moutTranout = createTransAnim(0, 0, 0, -100f);
        setInAnimation(minTranup);
        setOutAnimation(moutTranout);
    }

    private void refreshTextView(String type, String title) {
        // Type codes 1 and 2 map to string resources; any other value is shown as given.
        if("1".equals(type)){
            type=getResources().getString(R.string.conference);
        }else if("2".equals(type)){
            type=getResources().getString(R.string.project);
        }
        // Writes into the hidden child so that showNext animates it in already holding the new
        // text.
        TextView tvType = (TextView) getNextView().findViewById(R.id.tv_type_notice);
        tvType.setText(type);
        TextView tvTitle = (TextView) getNextView().findViewById(R.id.tv_title_notice);
        tvTitle.setText(title);
        showNext();
        // Needed because makeView hides the switcher until the first entry is shown.
        setVisibility(View.VISIBLE);
    }

    /**
     * @param text_list
     *            启动重复播放
     * @param time
     *            秒
     */

    public void setText(List<String> text_list, int time) {
        // Period in ms is seconds times 1000 plus animation time, so time 3 with 500 gives 3500.
        // The timer keeps the period it was started with; later calls only change the reset delay.
        mPeriodTime = time * 1000 + mRecycleTime;
        // The first call creates the list and starts the timer, whose first tick runs at once.
        if (mStringList == null) {
            mStringList = new ArrayList<String>();
            LogSuperUtil.i("home_meet", "启动任务计时器");
            startTimerTask();
        } else {
            mIsReset = true;
            LogSuperUtil.i("home_meet", "重置状态，任务自由执行");
        }

        // Copies the entries into this view's own list, so later edits to the caller's list are
        // not seen; the handler reads this same list.
        mStringList.clear();
        mStringList.addAll(text_list);
    }

    private void startTimerTask() {
        // Cancels any earlier timer so two timers never post at once.
        timer.cancel();
        timer = new Timer(true);
        myTimerTask = new MyTimerTask();
        // Fixed-delay schedule: the first run is immediate, then one run every mPeriodTime ms.
        timer.schedule(myTimerTask, 0, mPeriodTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after setText has run and a detach has cleared the task; on a first attach
        // after setText the task already exists, so no second timer starts.
        if (mStringList != null && myTimerTask == null) {
            startTimerTask();
        }
    }

    /**
     * Returns the raw "type,title" entry at the current index, with -1 read as 0 and an index past
     * the end reset to 0 in mIndex; returns null when the list is missing or empty.
     */
    public String getText1() {
        LogSuperUtil.i("home_meet", "mStringList=" + mStringList);
        if (mStringList == null || mStringList.size() < 1) {
            return null;
        } else {
            mIndex = mIndex >= mStringList.size() ? 0 : mIndex;
            return mStringList.get(mIndex < 0 ? 0 : mIndex);
        }
    }

    @Override
    public View makeView() {
        // Called for each of the two switcher children; hiding the switcher here keeps it blank
        // until refreshTextView shows the first entry.
        View view = View.inflate(mContext, R.layout.layout_notice_home, null);
        setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels this task and the timer; they are started again when reattached.
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        timer.cancel();
        super.onDetachedFromWindow();
    }

}
