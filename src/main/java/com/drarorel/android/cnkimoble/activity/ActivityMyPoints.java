/*
 * Shows the user's points page: total points, sign-in streak, and share and comment points, all
 * read from Intent extras where -1 means the extra was missing. The sign button sends a sign-in
 * request. A successful reply is posted as a message to MyHandler, which switches to the signed
 * state and refreshes the streak text and total, and a SignEvent is posted on the default
 * EventBus. Leaving by the back key, the back icon or onDestroy sets result code 3 with
 * "new_points" equal to the sum of the sign, comment and share points.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.event.SignEvent;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActivityMyPoints extends CommonBaseActivity implements View.OnClickListener {

    // define
    private static final int REFRESH_SCORE = 1;
    /**
     * The share and comment up-limit labels show when their points are at or above 50; a missing
     * value (-1) keeps them hidden.
     */
    private static final int POINT_MAX = 50;

    /**
     * handleMessage reads the activity through getObject and returns early when that is null.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ImageView mBack;
    private ImageView mHelp;
    private Button mSignBtn;
    private TextView mSeriaDaysTv;
    private TextView mSignedToday;
    private TextView mCommentPointTv;
    private TextView mCommentUpLimitTv;
    private TextView mSharePointTv;
    private TextView mSharePointLimitTv;
    private RelativeLayout mShareCommentPointsLabel;
    private RelativeLayout mShareCommentPointsLayout;
    private RelativeLayout mShareCommentCotent;
    private TextView mPointCountTv;

    // bundle
    private long mSharePoints;
    private long mCommentPoints;
    private int mSignScore;
    private int mSignStatus;
    /**
     * Set only when "points_count" was supplied; otherwise it stays 0, and a later sign-in score
     * is added to that 0.
     */
    private int mAllPointsCount;

    @Override
    protected void initView() {
        mBack = getViewbyId(R.id.my_points_back);
        mHelp = getViewbyId(R.id.my_points_help);
        mSignBtn = getViewbyId(R.id.my_points_sign_btn);
        mPointCountTv = getViewbyId(R.id.my_points_count);
        mSeriaDaysTv = getViewbyId(R.id.my_points_sign_seria_days);
        mSignedToday = getViewbyId(R.id.my_points_signed);
        mCommentPointTv = getViewbyId(R.id.my_points_comment_count);
        mSharePointTv = getViewbyId(R.id.my_points_share_count);
        mCommentUpLimitTv = getViewbyId(R.id.my_points_comment_up_limit);
        mSharePointLimitTv = getViewbyId(R.id.my_points_share_up_limit);
        mShareCommentPointsLabel = getViewbyId(R.id.my_points_comment_share_label);
        mShareCommentPointsLayout = getViewbyId(R.id.my_points_comment_share_layout);
        mShareCommentCotent = getViewbyId(R.id.my_points_comment_share_content);
    }

    @Override
    protected void initData() {

        // Read before layout and used later in the padding formula.
        final float font_size = mSignBtn.getTextSize();

        mSignBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a non-zero height and then removes the listener, so the top padding is
                // set only once.
                if (mSignBtn.getHeight() > 0) {
                    int sign_btn_h = mSignBtn.getMeasuredHeight();
                    // Example: a measured height of 76 and a font size of 30 give
                    // 76*0.7631578947368421/2 = 29, minus 15 = 14, plus 76*0.06578947368421052 =
                    // 5, for a top padding of 19.
                    int mPadding = (int) (((float) sign_btn_h * 0.7631578947368421) / 2.0 - font_size / 2f +
                            sign_btn_h * 0.06578947368421052);
                    mSignBtn.setPadding(
                            mSignBtn.getPaddingLeft(),
                            mPadding,
                            mSignBtn.getPaddingRight(),
                            mSignBtn.getPaddingBottom()
                    );
                    mSignBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // data part
        Intent _i = getIntent();
        // The key is read as "commnet_points", so the extra must use that spelling.
        mSharePoints = _i.getLongExtra("share_points", -1);
        mCommentPoints = _i.getLongExtra("commnet_points", -1);
        mSignScore = _i.getIntExtra("sign_points", -1);
        mSignStatus = _i.getIntExtra("is_signed", -1);
        long pointCont = _i.getLongExtra("points_count", -1);
        int seriaDays = _i.getIntExtra("seria_days", -1);

        // The long total is narrowed to int so MyHandler can add sign scores to it.
        if (-1 != pointCont) mAllPointsCount = (int) pointCont;
        if (-1 != pointCont) mPointCountTv.setText(String.format("%d", pointCont));
        // The layout text holds a "--" placeholder. It is replaced with an orange font tag
        // wrapping the number, or "--" again when the extra was missing, and Html.fromHtml renders
        // the tag. For a streak of 3, "--" becomes <font color = "#FF7500">3</font>.
        String tmp = mSeriaDaysTv.getText().toString();
        tmp = tmp.replace("--", (new StringBuilder()).append("<font color = \"#FF7500\">").append(-1 == seriaDays ?
                "--" : String.format("%d", seriaDays)).append("</font>").toString());
        mSeriaDaysTv.setText(Html.fromHtml(tmp));

        // Only status 1 counts as signed today; a missing extra (-1) or any other value shows the
        // sign button.
        if (1 != mSignStatus) {
            mSignedToday.setVisibility(View.GONE);
            mSignBtn.setVisibility(View.VISIBLE);
        } else {
            mSignedToday.setVisibility(View.VISIBLE);
            mSignBtn.setVisibility(View.GONE);
        }

        tmp = mSharePointTv.getText().toString();
        tmp = tmp.replace("--", (new StringBuilder()).append("<font color = \"#FF7500\">").append(-1 == mSharePoints ?
                "--" : String.format("%d", mSharePoints)).append("</font>").toString());
        mSharePointTv.setText(Html.fromHtml(tmp));
        mSharePointLimitTv.setVisibility(mSharePoints >= POINT_MAX ?
                View.VISIBLE : View.GONE);

        tmp = mCommentPointTv.getText().toString();
        tmp = tmp.replace("--", (new StringBuilder()).append("<font color = \"#FF7500\">").append(-1 == mCommentPoints ?
                "--" : String.format("%d", mCommentPoints)).append("</font>").toString());
        mCommentPointTv.setText(Html.fromHtml(tmp));
        mCommentUpLimitTv.setVisibility(mCommentPoints >= POINT_MAX ?
                View.VISIBLE : View.GONE);

    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);
        mShareCommentPointsLabel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Adds sign, comment and share points as long values. For example, 5 + 10 + 20 gives 35;
        // if all three extras were missing and no sign-in happened, the sum is -3.
        setResult(3, getIntent().putExtra("new_points", mSignScore + mCommentPoints + mSharePoints));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_points_back) {
            // back event
            setResult(3, getIntent().putExtra("new_points", mSignScore + mCommentPoints + mSharePoints));
            finish();
        } else if (id == R.id.my_points_help) {
            // help
            Intent intent = new Intent(ActivityMyPoints.this, ActivityPointsHelp.class);
            // Brings an existing help screen in this task to the front instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (id == R.id.my_points_sign_btn) {
            // sign in
            signIn();
        } else if (id == R.id.my_points_comment_share_label) {
            // Each tap on the label flips the content between visible and gone.
            mShareCommentCotent.setVisibility(View.VISIBLE == mShareCommentCotent.getVisibility() ?
                    View.GONE : View.VISIBLE);
        }
    }

    // send sign-in request
    private void signIn() {
        String mToken = UserInfoUtil.getUserToken();
        CnkiApplication.getVersionName();
        // View updates from the reply are not done in this callback; parseSignResultInfo passes
        // them to mHandler.
        PersonRequestUtil.addSign(mToken, "", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.d("useraccount", "result=" + result);
                parseSignResultInfo(result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.d("useraccount", "msg=" + msg);
            }
        });
    }

    // parse point info after sian in
    private void parseSignResultInfo(String result) {
        // A malformed reply, or a missing "status", "scount" or "score" field, throws; the
        // exception is only logged, and no tip is shown.
        try {
            int seriaDays;
            int signScore;
            JSONObject jsonObject = new JSONObject(result);
            int status;
            // There are three failure tips: one when "result" is absent, one when it is false, and
            // one when status is not 1.
            if (jsonObject.has("result")) {
                if (jsonObject.getBoolean("result")) {
                    // The reply's "scount" holds the streak days. Only status 1 counts as a sign-in
                    // that succeeded.
                    if (1 == (status = jsonObject.getInt("status"))) {

                        seriaDays = jsonObject.getInt("scount");  //连续签到天数
                        signScore = jsonObject.getInt("score");  //签到获得积分

                        if (null != mHandler) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = REFRESH_SCORE;
                            msg.getData().putInt("scount", seriaDays);
                            msg.getData().putInt("score", signScore);
                            msg.getData().putInt("status", status);
                            mHandler.sendMessage(msg);
                        }
                        // Posted only on a successful sign-in, after the refresh message has been
                        // queued.
                        triggerSignEvent(true);
                    } else {
                        TipManager.getInstance().show(this, "-10065");
                    }
                } else {
                    TipManager.getInstance().show(this, "-10180");
                }
            } else {
                TipManager.getInstance().show(this, "-10181");
            }
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }

    }

    // send sign event
    @Statistics(type = "0101")
    private void triggerSignEvent(boolean res) {
        // Sent on the default EventBus, so any subscriber registered there receives it.
        EventBus.getDefault().post(new SignEvent(res));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        setDefaultInit();
    }

    @Override
    protected void onDestroy() {
        // Result code 3 and the "new_points" sum are set again on destroy, with the same values as
        // on back.
        setResult(3, getIntent().putExtra("new_points", mSignScore + mCommentPoints + mSharePoints));
        super.onDestroy();
    }

    /**
     * Handles REFRESH_SCORE by updating the host's views and fields; messages with any other what
     * value are ignored.
     */
    private static class MyHandler extends WeakHandler<ActivityMyPoints> {

        public MyHandler(ActivityMyPoints host) {
            super(host);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityMyPoints host = getObject();
            if (null == host) return;

            switch (msg.what) {
                case REFRESH_SCORE:
                    // Missing bundle entries fall back to -1, and each refresh step below skips
                    // -1.
                    int seriaDays = msg.getData().getInt("scount", -1);
                    int score = msg.getData().getInt("score", -1);
                    int status_signed = msg.getData().getInt("status", -1);

                    // sign and refresh point count
                    if (1 != status_signed) {
                        host.mSignedToday.setVisibility(View.GONE);
                        host.mSignBtn.setVisibility(View.VISIBLE);
                    } else {
                        host.mSignedToday.setVisibility(View.VISIBLE);
                        host.mSignBtn.setVisibility(View.GONE);
                    }

                    // refresh
                    if (-1 != seriaDays) {
                        String sSeriaDays = host.mSeriaDaysTv.getText().toString();
                        // After the first render the text shows a number instead of "--", so the
                        // pattern matches either "--" or any run of digits. An earlier streak of 3
                        // is replaced by the new count, for example 4, wrapped in the orange font
                        // tag.
                        sSeriaDays = sSeriaDays.replaceAll("([-]{2}|[\\d]+)", (new StringBuilder()).append("<font color = \"#FF7500\">").append(-1 == seriaDays ?
                                "--" : String.format("%d", seriaDays)).append("</font>").toString());
                        MyLog.v("point", "sSeriaDays = " + sSeriaDays);
                        host.mSeriaDaysTv.setText(Html.fromHtml(sSeriaDays));
                    }

                    // refresh
                    if (-1 != score) {
                        // Storing the score here makes later "new_points" results include it. The
                        // total grows by the same amount, for example 120 + 5 = 125.
                        host.mSignScore = score;
                        host.mAllPointsCount += score;
                        host.mPointCountTv.setText(String.format("%d", host.mAllPointsCount));
                    }
                    break;
            }
        }
    }

}
