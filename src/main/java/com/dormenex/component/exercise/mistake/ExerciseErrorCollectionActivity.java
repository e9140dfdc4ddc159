/*
 * Shows the question types of one category with the number of wrongly answered questions in each,
 * and the sum of those numbers. On each resume the activity asks the presenter for the type list,
 * and the presenter hands it back through showContent(List). Tapping a type with questions asks
 * the presenter for that type's questions. showContent(PracticeDetailBean, ...) then posts them as
 * a sticky event and opens the exam paper screen. The category id from the intent is shared by
 * both requests.
 */
package com.dormenex.component.exercise.mistake;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormenex.component.ExamMessageEvent;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.component.exercise.ExerciseTypeViewHolder;
import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.recyclerview.LinearLayoutColorDivider;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.BarUtils;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description: 采集刷题
 *
 */

public class ExerciseErrorCollectionActivity extends BaseActivity<ExerciseErrorCollectionContract.Presenter> implements ExerciseErrorCollectionContract.View {

    /**
     * Extra key under which startActivity stores the category id and initialize reads it back.
     */
    private static final String INTENT_CATEGORY_ID = "intent_category_id";

    public static void startActivity(Context context, String categoryId) {
        Intent intent = new Intent(context, ExerciseErrorCollectionActivity.class);
        intent.putExtra(INTENT_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    private ToolbarActionBar mToolbar;

    /**
     * Read from the intent in initialize and passed unchanged to both presenter requests, so a
     * missing extra reaches them as null.
     */
    private String categoryId;

    private RecyclerView mRecyclerView;
    private CommonAdapter<ExerciseTypeBean, ExerciseTypeViewHolder> mAdapter;

    private TextView mErrorTotalNum;

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mErrorTotalNum = findViewById(R.id.tv_error_num);

        mRecyclerView = findViewById(R.id.rv_exercise_categories);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ExerciseErrorCollectionActivity.this));
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(), 0, DensityUtils.getDimensionPixelSize(getApplicationContext(), R.dimen.dp_0_5), Utils.getColor(getApplicationContext(), R.color.ex_color_f1f1f1)));
        mAdapter = new CommonAdapter<>(ExerciseErrorCollectionActivity.this, ExerciseTypeViewHolder.class);
        // A type whose count is zero or negative only shows a toast, so no request is made for
        // empty types.
        mAdapter.setOnItemClickListener((position, bean) -> {
            if (bean.getNum() <= 0) {
                Toast.makeText(getApplicationContext(), R.string.exercise_recitation_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // The name is sent only so that the result callback can put it in the paper screen's
            // title; the id is the type sent to the server.
            mPresenter.fetchErrorExerciseListByCategoryIdAndExerciseType(categoryId, bean.getName(), bean.getId());
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The presenter is set here, and onResume relies on it being present.
        setPresenter(new ExerciseErrorCollectionPresenter(this));
        categoryId = getIntent().getStringExtra(INTENT_CATEGORY_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the fetch when no presenter has been set, instead of throwing.
        if (null != mPresenter) {
            // Fetched on every resume, so coming back from the paper screen reloads the counts.
            mPresenter.fetchErrorExerciseTypeList(categoryId);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exercise_activity_error_collection);
    }

    @Override
    public void setUpView() {
        ToolbarConfig config = new ToolbarConfig.Builder()
                .title(R.string.exercise_error_collection)
                .bgColor(R.color.pxb_color_00000000)
                .backButton(R.drawable.pxb_back, view -> finish())
                .build();
        mToolbar.setUpView(config);
        BarUtils.setTranslucentForImageView(ExerciseErrorCollectionActivity.this, 0, mToolbar);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent(List<ExerciseTypeBean> exerciseTypeBeans) {
        // Clearing first makes a refetch replace the rows instead of appending to them.
        mAdapter.clear();
        if (!Utils.isEmpty(exerciseTypeBeans)) {
            mAdapter.addAll(exerciseTypeBeans);

            // For counts 3, 0 and 5 the total is 8. On an empty or null list the total text is not
            // touched and keeps its previous value.
            int totalNum = 0;
            for (ExerciseTypeBean tmp : exerciseTypeBeans) {
                totalNum += tmp.getNum();
            }

            mErrorTotalNum.setText(String.valueOf(totalNum));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContent(PracticeDetailBean bean, String categoryId, String exerciseName, int type) {
        // A type can report a count and still return no questions, so this is checked again before
        // navigating.
        if (Utils.isEmpty(bean.getQuestionBeanList())) {
            Toast.makeText(getApplicationContext(), R.string.exercise_recitation_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sticky, and posted before the start call, so the paper screen can pick up the questions
        // once it is created.
        EventBus.getDefault().postSticky(new ExamMessageEvent(bean));
        // The title is filled in from a format string with the type name that was carried through
        // the request.
        ExamPaperActivity.startActivity(ExerciseErrorCollectionActivity.this, categoryId, type, Utils.getString(ExerciseErrorCollectionActivity.this, R.string.exercise_error_collection_sbu_title, exerciseName), 4);
    }
}
