/*
 * Shows one exercise category as a hub with four entries: all questions, mock test, special topics
 * and the mistake collection. The caller passes the category id, its name and its parent's name as
 * extras; the names fill the toolbar, and the id is kept for the entries. Three entries open their
 * own screens with the id, while all questions asks the presenter for the category's questions,
 * which showContent hands to the exam paper screen through a sticky EventBus event.
 */
package com.dormenex.component.exercise.profile;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dormenex.component.ExamMessageEvent;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.component.exercise.mistake.ExerciseErrorCollectionActivity;
import com.dormenex.component.exercise.mocktest.ExerciseMockTestActivity;
import com.dormenex.component.exercise.specail.ExerciseSpecialActivity;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.BarUtils;
import com.dormenex.pxb.lib.util.Utils;

import de.greenrobot.event.EventBus;

public class ExerciseProfileActivity extends BaseActivity<ExerciseProfileContract.Presenter> implements
        ExerciseProfileContract.View {

    /**
     * Extra keys written by startActivity and read back in setUpView.
     */
    public static final String INTENT_CATEGORY_ID = "category_id";
    public static final String INTENT_KEY_CATEGORY_NAME = "category_name";
    public static final String INTENT_KEY_PARENT_CATEGORY_NAME = "parent_category_name";

    public static void startActivity(Context context, String categoryId, String categoryName, String parentCategoryName) {
        Intent intent = new Intent(context, ExerciseProfileActivity.class);
        intent.putExtra(INTENT_CATEGORY_ID, categoryId);
        intent.putExtra(INTENT_KEY_CATEGORY_NAME, categoryName);
        intent.putExtra(INTENT_KEY_PARENT_CATEGORY_NAME, parentCategoryName);
        context.startActivity(intent);
    }

    private ToolbarActionBar mToolbar;
    private String categoryId;

    @Override
    public void initView() {
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);

        // The lambdas read categoryId when clicked, not when set, so they see the value setUpView
        // stores from the intent. All questions sends -1 as its type and the all-questions string
        // as its name.
        findViewById(R.id.ll_all_question).setOnClickListener(view -> mPresenter.fetchAllExerciseListByCategoryId(
                categoryId, getString(R.string.exercise_profile_all_question), -1));
        findViewById(R.id.ll_mock_test).setOnClickListener(view -> ExerciseMockTestActivity.startActivity(this, categoryId));
        findViewById(R.id.ll_special).setOnClickListener(view -> ExerciseSpecialActivity.startActivity(this, categoryId));
        findViewById(R.id.ll_error_collection).setOnClickListener(view -> ExerciseErrorCollectionActivity.startActivity(this, categoryId));
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new ExerciseProfilePresenter(this));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exercise_activity_profile);
    }

    @Override
    public void setUpView() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(INTENT_CATEGORY_ID);
        mToolbar.setUpView(new ToolbarConfig.Builder().title(intent.getStringExtra(INTENT_KEY_CATEGORY_NAME))
                .bgColor(R.color.pxb_color_00000000).backButton(R.drawable.pxb_back, v -> finish())
                .rightText(intent.getStringExtra(INTENT_KEY_PARENT_CATEGORY_NAME)).build());
        BarUtils.setTranslucentForImageView(this, 0, mToolbar);
    }

    /**
     * Nothing loads on start; data is fetched only when the all-questions entry is clicked.
     */
    @Override
    public void getData() {

    }

    @Override
    public void showContent(PracticeDetailBean bean, String categoryId, String name, int type) {
        // The name and type passed back are not used here; the paper opens with -1 and the
        // all-questions title. An empty question list shows a toast and stays on this screen.
        if (Utils.isEmpty(bean.getQuestionBeanList())) {
            Toast.makeText(getApplicationContext(), R.string.exercise_recitation_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sticky, so EventBus keeps the bean after posting and the paper screen can still receive
        // it once it registers; posting comes before the start for that reason.
        EventBus.getDefault().postSticky(new ExamMessageEvent(bean));
        ExamPaperActivity.startActivity(this, categoryId, -1,
                getString(R.string.exercise_profile_all_question), 1);
    }
}
