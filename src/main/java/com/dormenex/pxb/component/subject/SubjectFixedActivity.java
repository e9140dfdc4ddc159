/*
 * Fixed menu of four subject tiles. Tapping a tile opens CourseSubCategoryActivity with a
 * hard-coded category id and that tile's title string; the toolbar back button closes the screen.
 */
package com.dormenex.pxb.component.subject;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.category.sub.CourseSubCategoryActivity;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

/**
 * No presenter is set; the screen makes no requests of its own and getData is empty.
 */
public class SubjectFixedActivity extends BaseActivity {
    private ToolbarActionBar mToolbar;
    /**
     * Image views acting as the four tiles; each is wired to its category in setUpView.
     */
    private ImageView mCommonSubject, mCircuitSubject, mElectricSubject, mCivilWorksSubject;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SubjectFixedActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mCommonSubject = findViewById(R.id.pxb_subject_iv_common);
        mCircuitSubject = findViewById(R.id.pxb_subject_iv_circuit);
        mElectricSubject = findViewById(R.id.pxb_subject_iv_electric);
        mCivilWorksSubject = findViewById(R.id.pxb_subject_civil_works);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.pxb_activity_subject_fixed);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setUpView() {
        // Listeners are attached here, after initView has found the views.
        mToolbar.setUpView(new ToolbarConfig.Builder()
            .backButton(R.drawable.pxb_back, v -> {
                finish();
            }).title(R.string.pxb_subject_title).build());

        /// 通识类
        mCommonSubject.setOnClickListener(v -> {
            // The id literal is passed as is to CourseSubCategoryActivity, and the title is loaded
            // from resources so it follows the app's language settings.
            CourseSubCategoryActivity.startActivity(SubjectFixedActivity.this, "1310913062660861953", Utils.getString(getApplicationContext(), R.string.pxb_subject_common));
        });

        /// 电路类
        mCircuitSubject.setOnClickListener(v -> {
            // Each tile differs only in the id literal and title resource it passes.
            CourseSubCategoryActivity.startActivity(SubjectFixedActivity.this, "1310913165278703617", Utils.getString(getApplicationContext(), R.string.pxb_subject_circuit));
        });

        /// 电气类
        mElectricSubject.setOnClickListener(v -> {
            CourseSubCategoryActivity.startActivity(SubjectFixedActivity.this, "1310913771661815809", Utils.getString(getApplicationContext(), R.string.pxb_subject_electric));
        });

        /// 土建类
        mCivilWorksSubject.setOnClickListener(v -> {
            CourseSubCategoryActivity.startActivity(SubjectFixedActivity.this, "1310913906835845121", Utils.getString(getApplicationContext(), R.string.pxb_subject_civil_works));
        });
    }
}
