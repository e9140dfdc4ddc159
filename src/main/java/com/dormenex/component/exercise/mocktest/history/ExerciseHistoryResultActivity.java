/*
 * Screen that hosts the mock test history list. It reads the exam id from its intent and puts one
 * ExerciseHistoryResultFragment built with that id into the container. Its toolbar carries a title
 * and a back button that finishes the screen.
 */
package com.dormenex.component.exercise.mocktest.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;

public class ExerciseHistoryResultActivity extends BaseActivity {

    public static final String INTENT_KEY_EXAM_ID = "intent_key_exam_id";
    private ToolbarActionBar mToolbar;
    private String examId;

    /**
     * The id goes under INTENT_KEY_EXAM_ID, the same key initialize reads and the fragment's
     * arguments reuse.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ExerciseHistoryResultActivity.class);
        intent.putExtra(INTENT_KEY_EXAM_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.core_toolbar_container);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initialize() {
        super.initialize();
        examId = getIntent().getStringExtra(INTENT_KEY_EXAM_ID);
    }

    @Override
    public void setUpView() {
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(R.string.exercise_history_result)
                .backButton(R.drawable.pxb_back, v -> finish())
                .build());
    }

    @Override
    public void getData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second list; examId must already be set when super.onCreate returns, since the
        // fragment is built from it here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ExerciseHistoryResultFragment.newInstance(examId))
                    .commitAllowingStateLoss();
        }
    }
}
