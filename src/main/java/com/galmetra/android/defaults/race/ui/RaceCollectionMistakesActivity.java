/*
 * Shows how many wrong answers the user has collected in a competition category, per question
 * type, and launches practice for one type. onCreate reads the category, exercise id and name from
 * the intent, binds the three type rows, then asks the presenter for counts; showCollection stores
 * them and fills the wave header with their sum. Tapping a row opens RaceLibraryMainActivity with
 * that type's code, unless its count is zero. A presenter error closes the screen after a toast,
 * and onRestart requests the counts again.
 */
package com.galmetra.android.defaults.race.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.presenter.ErrorCollectionPresenter;
import com.galmetra.android.defaults.race.view.ErrorCollectionView;
import com.galmetra.android.defaults.race.widget.WaveLoadingView;

/**
 * Acts as the presenter's view and as the one click handler shared by the three type rows, which
 * onClick tells apart by view id.
 */
public class RaceCollectionMistakesActivity extends BaseMVPActivity<ErrorCollectionPresenter>
        implements ErrorCollectionView, View.OnClickListener
{

    /** 蓝色波浪加载View */
    private WaveLoadingView loadingView;

    private TextView singleText;

    private TextView multipleText;

    private TextView judgmentText;

    private RelativeLayout singleLayout;

    private RelativeLayout multipleLayout;

    private RelativeLayout judgmentLayout;

    /** 单选题个数 */
    private Long singleCount = 0L;

    /** 判断题个数 */
    private Long judgmentCount = 0L;

    /** 多选题个数 */
    private Long multipleCount = 0L;

    /** 总个数 */
    private Long totalCount = 0L;

    /** 题库 Id */
    private String exerciseId;

    /** 题库名字 */
    private String exerciseName;

    /** 竞赛类别 Id */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_collection_mistakes);
        //获取数据
        initData();
        //初始化控件
        initView();
        //加载数据
        loadData();
    }

    /**
     * Only the category id is sent; exerciseId and exerciseName are just passed on to the practice
     * screen.
     */
    private void loadData()
    {
        mPresenter.getErrorCollection(categoryId);
    }

    private void initData()
    {
        Intent intent = getIntent();

        categoryId = intent.getStringExtra(ExerciseConstants.CATEGORY_ID);
        exerciseId = intent.getStringExtra(ExerciseConstants.Exercise_ID);
        exerciseName = intent.getStringExtra(ExerciseConstants.EXERCISE_NAME);
    }

    @Override
    protected ErrorCollectionPresenter initPresenter()
    {
        return new ErrorCollectionPresenter(this);
    }

    private void initView()
    {
        TextView returnBtn = (TextView) findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
        loadingView = (WaveLoadingView) findViewById(R.id.race_collection_wave_view);

        singleLayout = (RelativeLayout) findViewById(R.id.race_exercise_single_question_layout);
        multipleLayout = (RelativeLayout) findViewById(R.id.race_exercise_multiple_question_layout);
        judgmentLayout = (RelativeLayout) findViewById(R.id.race_exercise_judgment_question_layout);

        singleText = (TextView) findViewById(R.id.race_exercise_single_question_count);
        multipleText = (TextView) findViewById(R.id.race_exercise_multiple_question_count);
        judgmentText = (TextView) findViewById(R.id.race_exercise_judgment_question_count);

        singleLayout.setOnClickListener(this);
        multipleLayout.setOnClickListener(this);
        judgmentLayout.setOnClickListener(this);

    }

    @Override
    public void showCollection(ExerciseBaseInfo exerciseBaseInfo)
    {
        // totalCount is the item count reported in exerciseBaseInfo, kept apart from the per-type
        // counts; it is what the practice screen receives as EXERCISE_LIBRARY_COUNT.
        totalCount = exerciseBaseInfo.getItemCount();

        singleCount = exerciseBaseInfo.getSingleCount();
        singleText.setText(String.valueOf(exerciseBaseInfo.getSingleCount()));

        judgmentCount = exerciseBaseInfo.getJudgmentCount();
        judgmentText.setText(String.valueOf(exerciseBaseInfo.getJudgmentCount()));

        multipleCount = exerciseBaseInfo.getMultipleCount();
        multipleText.setText(String.valueOf(exerciseBaseInfo.getMultipleCount()));

        // The header number is the sum of the three type counts; for example 4 single, 2 judgment
        // and 1 multiple give 7, shown in the centre with the 题 unit on the right.
        int allNumber = (int) (singleCount + judgmentCount + multipleCount);

        // The wave stays hidden until counts arrive; all styling is reapplied on every call,
        // including refreshes from onRestart, and the progress level is a fixed 30 rather than
        // derived from the counts.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAnimDuration(3000);
        loadingView.setProgressValue(30);
        loadingView.setBorderWidth(30);
        loadingView.setAmplitudeRatio(30);
        loadingView.setWaveColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setWaveBgColor(ResourcesUtils.getColor(R.color.themeColor));
        loadingView.setBorderColor(ResourcesUtils.getColor(R.color.race_wave_blue));
        loadingView.setTopTitle("全部错题");
        loadingView.setTopTitleColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setTopTitleSize(15);
        loadingView.setCenterTitle(allNumber + "");
        loadingView.setRightTitle("题");
        loadingView.setCenterTitleColor(ResourcesUtils.getColor(R.color.white));
        loadingView.setCenterTitleSize(40);
    }

    @Override
    public void onClick(View v)
    {
        // Extras common to all three rows are set before the switch; the rows differ only in the
        // ERROR_ITEMS_TYPE code.
        Intent intent = new Intent(RaceCollectionMistakesActivity.this, RaceLibraryMainActivity.class);
        intent.putExtra(ExerciseConstants.Exercise_ID, exerciseId);
        intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
        intent.putExtra(ExerciseConstants.EXERCISE_NAME, exerciseName);
        intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, totalCount);

        switch (v.getId())
        {
        /** 单选题 */
            case R.id.race_exercise_single_question_layout:

                // The counts start at zero, so a tap before showCollection runs, or on a type with
                // no wrong answers, shows a toast and returns without launching.
                if (singleCount == 0)
                {
                    ActivityUtils.showMiddleShortToast(RaceCollectionMistakesActivity.this, "当前题型没有可以练习的");
                    return;
                }
                intent.putExtra(ExerciseConstants.ERROR_ITEMS_TYPE, ExerciseConstants.ERROR_SINGLE);
                break;
            /** 多选题 */
            case R.id.race_exercise_multiple_question_layout:

                if (multipleCount == 0)
                {
                    ActivityUtils.showMiddleShortToast(RaceCollectionMistakesActivity.this, "当前题型没有可以练习的");
                    return;
                }
                intent.putExtra(ExerciseConstants.ERROR_ITEMS_TYPE, ExerciseConstants.ERROR_MULTIPLE);
                break;
            /** 判断题 */
            case R.id.race_exercise_judgment_question_layout:

                if (judgmentCount == 0)
                {
                    ActivityUtils.showMiddleShortToast(RaceCollectionMistakesActivity.this, "当前题型没有可以练习的");
                    return;
                }
                intent.putExtra(ExerciseConstants.ERROR_ITEMS_TYPE, ExerciseConstants.ERROR_JUDGMENT);
                break;

            // Only the three rows register this listener, so other ids do not reach here; such a
            // view would launch without a type code.
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     *showErrorMessage 当前错误
     *@param appErrorInfo 错误信息
     */

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo)
    {

        // A cause containing this text is treated as the user having no collected wrong answers
        // and gets a dedicated toast; any other cause is shown verbatim.
        if (appErrorInfo.getCause().contains("ExamItemIds must be not empty"))
        {
            ActivityUtils.showMiddleShortToast(RaceCollectionMistakesActivity.this, "还没有错题练习");
        }
        else
        {
            ActivityUtils.showMiddleShortToast(RaceCollectionMistakesActivity.this, appErrorInfo.getCause());
        }
        // Either branch closes the screen, so the user returns to the caller instead of seeing
        // empty counts.
        finish();

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Counts are requested again whenever the user comes back, for example from the practice
        // screen, so the rows and header are refilled by showCollection.
        mPresenter.getErrorCollection(categoryId);
    }
}
