/*
 * Lists the special-topic exercise types of one category, with the user's avatar, name and
 * position above them. The category id arrives as an extra and is read in initialize, which also
 * builds the adapter and presenter. The type list reloads on every onResume, user info comes from
 * getData, and tapping a type that has questions fetches them; showContent then posts them as a
 * sticky event and opens the exam paper screen titled with the type's name.
 */
package com.dormenex.component.exercise.specail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dormenex.component.ExamMessageEvent;
import com.dormenex.component.exam.detail.ExamPaperActivity;
import com.dormenex.component.exercise.ExerciseTypeViewHolder;
import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;
import com.dormenex.lib.entity.user.UserInfo;
import com.dormenex.pxb.component.GlideCircleTransform;
import com.dormenex.pxb.component.HelpUtils;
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
import java.util.Objects;

public class ExerciseSpecialActivity extends BaseActivity<ExerciseSpecialContract.Presenter>
        implements ExerciseSpecialContract.View {
    /**
     * Private key, so startActivity is the only way to fill it.
     */
    private static final String INTENT_CATEGORY_ID = "intent_category_id";

    public static void startActivity(Context context, String categoryId) {
        Intent intent = new Intent(context, ExerciseSpecialActivity.class);
        intent.putExtra(INTENT_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    public void getData() {
        mPresenter.fetchUserInfo();
    }

    private ToolbarActionBar mToolbar;
    private RecyclerView mRecyclerView;
    private ImageView mAvatar;
    private TextView mNickname;
    private CommonAdapter<ExerciseTypeBean, ExerciseTypeViewHolder> mAdapter;
    private TextView mDepartment;
    private String categoryId;

    @Override
    public void initView() {
        mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);
        mNickname = (TextView) findViewById(R.id.tv_nickname);
        mDepartment = (TextView) findViewById(R.id.tv_department);
        mAvatar = (ImageView) findViewById(R.id.iv_head);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_exercise_categories);
        mRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(),
                LinearLayout.HORIZONTAL, DensityUtils.getDimensionPixelSize(getApplicationContext(),
                R.dimen.dp_0_5), Utils.getColor(getApplicationContext(), R.color.ex_color_f1f1f1)));
        // mAdapter must already exist here, which is why initialize creates it; initView running
        // first would fail on a null adapter.
        mAdapter.setOnItemClickListener((position, data) -> {
            // A type with a count of 0 or less shows a toast and makes no request.
            if (data.getNum() <= 0) {
                Toast.makeText(getApplicationContext(), R.string.exercise_recitation_empty, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The item's id is sent as the exercise type and its name is kept for the paper title.
            Objects.requireNonNull(mPresenter)
                    .fetchSpecialExerciseListByCategoryIdAndExerciseType(categoryId, data.getId(), data.getName());
        });
    }

    @Override
    public void initialize() {
        categoryId = getIntent().getStringExtra(INTENT_CATEGORY_ID);
        // Created before the presenter and before initView, which sets its click listener, and
        // setUpView, which attaches it to the list.
        mAdapter = new CommonAdapter<>(this, ExerciseTypeViewHolder.class);
        setPresenter(new ExerciseSpecialPresenter(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the types each time the screen returns to the foreground, such as after closing
        // a paper opened from it.
        Objects.requireNonNull(mPresenter).fetchSpecialExerciseTypeList(categoryId);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.exercise_activity_special);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(
                new ToolbarConfig.Builder().title(R.string.exercise_profile_special).bgColor(R.color.pxb_color_00000000)
                        .backButton(R.drawable.pxb_back, v -> finish()).build());
        BarUtils.setTranslucentForImageView(this, 0, mToolbar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Replaces all items rather than appending, so a reload from onResume does not duplicate rows.
     */
    @Override
    public void showContent(List<ExerciseTypeBean> data) {
        mAdapter.clear();
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // The avatar path goes through HelpUtils.url, is cropped to a circle, and falls back to
        // the default head image while loading or on error.
        Glide.with(this).load(HelpUtils.url(info.getAvatar())).centerCrop()
                .placeholder(R.drawable.pxb_user_default_head_img).error(R.drawable.pxb_user_default_head_img)
                .bitmapTransform(new GlideCircleTransform(this)).crossFade().into(mAvatar);
        // An empty name or position sets null, which leaves the text view blank.
        mNickname.setText(Utils.isEmpty(info.getName()) ? null : info.getName());
        mDepartment.setText(Utils.isEmpty(info.getPositionName()) ? null : info.getPositionName());
    }

    @Override
    public void showContent(PracticeDetailBean bean, String categoryId, String name, int type) {
        // Empty list: toast and no paper.
        if (Utils.isEmpty(bean.getQuestionBeanList())) {
            Toast.makeText(getApplicationContext(), R.string.exercise_recitation_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus.getDefault().postSticky(new ExamMessageEvent(bean));
        // Unlike the profile screen, the real exercise type is passed on, the title is formatted
        // with the type's name, and the last argument is 2 rather than 1.
        ExamPaperActivity.startActivity(this, categoryId, type,
                Utils.getString(getApplicationContext(), R.string.exercise_profile_special_sub_title, name), 2);
    }
}
