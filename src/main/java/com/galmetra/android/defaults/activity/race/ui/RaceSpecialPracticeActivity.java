/*
 * Special-practice hub with three question types, single choice, multiple choice and judgment,
 * each showing how many questions it has. Tapping a type opens RaceLibraryMainActivity at that
 * type's saved position. The presenter sends the counts, current positions and finished counts
 * through showSpecialInfo after getSpecialInfo(categoryId, "SPECIAL"). That call is made in
 * onCreate and again in onRestart, so coming back from practice refreshes the progress. onCreate
 * reads the extras, then binds the views, then asks for the data.
 */
package com.galmetra.android.defaults.activity.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.presenter.SpecialPracticePresenter;
import com.galmetra.android.defaults.activity.race.view.SpecialPracticeView;

/**
 * description :专项练习
 */
public class RaceSpecialPracticeActivity extends BaseMVPActivity<SpecialPracticePresenter> implements SpecialPracticeView, View.OnClickListener {
    private ImageView faceImg;
    private TextView departmentText;
    private TextView userNameText;
    private RelativeLayout singleLayout;
    private RelativeLayout multipleLayout;
    private RelativeLayout judgmentLayout;
    private TextView singleText;
    private TextView multipleText;
    private TextView judgmentText;

    /**
     * Total questions per type; it starts at 0 so a tap before any data arrives shows the
     * empty-type toast instead of opening practice.
     */
    private Long singleCount = 0L;
    private Long judgmentCount = 0L;
    private Long multipleCount = 0L;

    /**
     * Saved position per type, sent as CURRENT_POSITION to resume practice.
     */
    private Long singleCurrent = 0L;
    private Long multipleCurrent = 0L;
    private Long judgmentCurrent = 0L;

    /**
     * Questions already answered per type, sent as FINISHED_COUNT.
     */
    private Long singleFinishCount = 0L;
    private Long multipleFinishCount = 0L;
    private Long judgmentFinishCount = 0L;

    /**
     * These three come from the intent and are passed on unchanged to the practice screen.
     */
    private String categoryId;
    private String exerciseId;
    private String exerciseName;


    /**
     * description : 重写基类方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_practice);
        initData();
        initView();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks for the counts again when the user comes back, for example from a practice session,
        // so the shown numbers and saved positions stay current.
        mPresenter.getSpecialInfo(categoryId, "SPECIAL");
    }

    /**
     * description : 获取传参
     */
    private void initData() {

        Intent intent = getIntent();

        categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
        exerciseId = intent.getStringExtra(ExerciseConstants.Exercise_ID);
        exerciseName = intent.getStringExtra(ExerciseConstants.EXERCISE_NAME);
    }

    /**
     * description : 初始化控件
     */
    private void initView() {
        initFinishBtn((TextView) findViewById(R.id.iv_back));
        faceImg = (ImageView) findViewById(R.id.race_user_info_faceurl);
        userNameText = (TextView) findViewById(R.id.race_user_name);
        departmentText = (TextView) findViewById(R.id.race_user_department);


        singleLayout = (RelativeLayout) findViewById(R.id.race_exercise_single_question_layout);
        multipleLayout = (RelativeLayout) findViewById(R.id.race_exercise_multiple_question_layout);
        judgmentLayout = (RelativeLayout) findViewById(R.id.race_exercise_judgment_question_layout);

        singleText = (TextView) findViewById(R.id.race_exercise_single_question_count);
        multipleText = (TextView) findViewById(R.id.race_exercise_multiple_question_count);
        judgmentText = (TextView) findViewById(R.id.race_exercise_judgment_question_count);

        singleLayout.setOnClickListener(this);
        multipleLayout.setOnClickListener(this);
        judgmentLayout.setOnClickListener(this);

        ImageLoader.setRoundImageView(faceImg, MainApplication.getFaceUrl(), R.drawable.race_default_head_img, this);
        userNameText.setText(MainApplication.getUserName());
        departmentText.setText(MainApplication.getUserInfo().getOrganizeName());

    }

    /**
     * description : 加载数据
     */
    private void loadData() {
        mPresenter.getSpecialInfo(categoryId, "SPECIAL");

    }

    /**
     * description :点击事件
     */
    @Override
    public void onClick(View v) {

        // Extras common to all types are set before the switch; each case adds its own type,
        // position, finished count and total.
        Intent intent = new Intent(this, RaceLibraryMainActivity.class);
        intent.putExtra(ExerciseConstants.Exercise_ID, exerciseId);
        intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
        intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseName);
        // Only the three type layouts register this listener, so every click reaches one of the
        // cases.
        switch (v.getId()) {
            case R.id.race_exercise_single_question_layout:
                // The Long is unboxed for the compare; with zero questions a toast says this type
                // has nothing to practice, and the early return skips startActivity.
                if (singleCount == 0) {
                    ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
                    return;
                }
                // The type string tells the practice screen which question set to load.
                intent.putExtra(ExerciseConstants.EXERCISE_TYPE, "SINGLE");
                intent.putExtra(ExerciseConstants.CURRENT_POSITION, singleCurrent);
                intent.putExtra(ExerciseConstants.FINISHED_COUNT, singleFinishCount);
                intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, singleCount);

                break;
            case R.id.race_exercise_multiple_question_layout:
                if (multipleCount == 0) {
                    ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
                    return;
                }
                intent.putExtra(ExerciseConstants.EXERCISE_TYPE, "MULTIPLE");
                intent.putExtra(ExerciseConstants.CURRENT_POSITION, multipleCurrent);
                intent.putExtra(ExerciseConstants.FINISHED_COUNT, multipleFinishCount);
                intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, multipleCount);
                break;
            case R.id.race_exercise_judgment_question_layout:
                // Judgment questions follow the same rule: with zero questions the launch is
                // stopped before any type extras are added.
                if (judgmentCount == 0) {
                    ActivityUtils.showMiddleShortToast(this, "当前题型没有可以练习的");
                    return;
                }
                intent.putExtra(ExerciseConstants.EXERCISE_TYPE, "JUDGMENT");
                intent.putExtra(ExerciseConstants.CURRENT_POSITION, judgmentCurrent);
                intent.putExtra(ExerciseConstants.FINISHED_COUNT, judgmentFinishCount);
                intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, judgmentCount);
                break;
        }
        // Reached only after a case with a non-zero count, since every zero-count branch returns
        // above.
        startActivity(intent);
    }


    /**
     * description : 显示数据
     */
    @Override
    public void showSpecialInfo(ExerciseBaseInfo specialInfo) {
        // All nine values are replaced together, so a later click always uses figures from the
        // latest response.
        singleCount = specialInfo.getSingleCount();
        judgmentCount = specialInfo.getJudgmentCount();
        multipleCount = specialInfo.getMultipleCount();
        singleCurrent = specialInfo.getSingleCurrent();
        multipleCurrent = specialInfo.getMultipleCurrent();
        judgmentCurrent = specialInfo.getJudgmentCurrent();
        singleFinishCount = specialInfo.getSingleFinishCount();
        multipleFinishCount = specialInfo.getMultipleFinishCount();
        judgmentFinishCount = specialInfo.getJudgmentFinishCount();
        // Each count is shown as plain decimal text, for example 25 shows as "25" and zero shows
        // as "0".
        if (singleCount==0){
            singleText.setText("0");
        }else{
            singleText.setText("" + singleCount);
        }
        if (judgmentCount==0){
            judgmentText.setText("0");
        }else{
            judgmentText.setText("" + judgmentCount);
        }
        if (multipleCount==0){
            multipleText.setText("0");
        }else{
            multipleText.setText("" + multipleCount);
        }
    }

    /**
     * description : 重写基类方法
     */
    @Override
    protected SpecialPracticePresenter initPresenter() {
        // The presenter gets this activity as its view and sends its result back through
        // showSpecialInfo.
        return new SpecialPracticePresenter(this);
    }


}
