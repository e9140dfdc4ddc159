/*
 * Shows a centred dialog, three quarters of the screen wide, with two rating bars and score texts:
 * an average score that is only displayed and a user score the user can change. When OK is
 * pressed, it reports the chosen rating through OnItemClickListener. The four-argument constructor
 * calls initDialog, whose show() runs onCreate, which inflates the layout and looks up the views.
 * Only after that does showDialog fill in the ratings, so the views it uses already exist. Cancel
 * and OK both close the dialog.
 */
package com.dormenex.pxb.component.course.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.ratingbar.RatingBar;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

public class PxbScoreDialog extends Dialog implements View.OnClickListener {

    private Button mBtnOk;
    /**
     * Score passed at construction; when it is non-empty, rating changes made in code also update
     * the user score text.
     */
    private String userScoreStr;
    private Button mCancel;
    private PlaceHolderTextView mUserScore;
    protected RatingBar mUserRatingBar;
    private PlaceHolderTextView mAvgScore;
    private RatingBar mAvgRatingBar;
    private Context mContext;

    public PxbScoreDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public PxbScoreDialog(@NonNull Context context, int themeResId, String avgScores, String userScores) {
        super(context, themeResId);
        this.mContext = context;
        this.userScoreStr = userScores;

        initDialog();
        showDialog(avgScores, userScores);
    }

    private void hideDialog() {
        cancel();
        dismiss();
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * Unparseable or null input falls back to 0 and the exception is only printed: "4.5" gives
     * 4.5, while "abc" leaves the bar at 0.
     */
    private void setRating(String avgScore, String userScore) {
        float userScoreF = 0f;
        float avgScoreF = 0f;
        try {
            userScoreF = Float.parseFloat(userScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            avgScoreF = Float.parseFloat(avgScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserRatingBar.setRating(userScoreF);
        mAvgRatingBar.setRating(avgScoreF);
    }

    /**
     * For a 1080-pixel-wide screen: 1080 * 0.75 = 810 after the int cast.
     */
    public int calcWidth() {
        return (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.75d);
    }

    protected void initDialog() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = calcWidth();
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        show();
    }

    protected void initView() {
        mAvgRatingBar = (RatingBar) findViewById(R.id.pxb_dialog_all_rating_bar);
        mAvgScore = (PlaceHolderTextView) findViewById(R.id.tv_avg_score);
        mUserRatingBar = (RatingBar) findViewById(R.id.res_dialog_user_rating_bar);
        mUserScore = (PlaceHolderTextView) findViewById(R.id.tv_user_score);
        mCancel = (Button) findViewById(R.id.bt_cancel);
        mBtnOk = (Button) findViewById(R.id.bt_ok);

        // Rating changes by the user always refresh the score text. Changes made in code, such as
        // setRating during showDialog, refresh it only when a user score was supplied.
        mUserRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser || !Utils.isEmpty(userScoreStr)) {
                mUserScore.setTxt(String.valueOf(rating));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_cancel) {
            hideDialog();
        } else if (view.getId() == R.id.bt_ok) {
            hideDialog();
            // The float rating is cast to int, which drops the fraction, so 3.5 is reported as 3.
            // The dialog is already hidden when the listener runs.
            mListener.onItemClick((int) mUserRatingBar.getRating());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initView();
        initListener();
    }

    protected void setContentView() {
        setContentView(R.layout.res_score_dialog);
    }

    public interface OnItemClickListener {
        void onItemClick(int rating);
    }

    OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Needs the views found in initView, so it works only after the dialog has been created.
     */
    public void showDialog(String avgScore, String userScore) {
        setRating(avgScore, userScore);
        mAvgScore.setTxt(avgScore);
    }
}
