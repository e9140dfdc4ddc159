/*
 * Runs a timed exam: it takes the exam detail from a sticky ExamMessageEvent, fills the pager
 * adapter with its questions and starts a countdown from the exam duration. Answer taps and
 * favourite toggles are written back into that ExamDetailBean. The countdown periodically saves
 * the answer record through the presenter and force-submits when it completes, and the submit
 * button asks for confirmation before a user submit. The presenter calls back into the view
 * methods to show loading, a retry dialog, errors or success; errors and success finish the host
 * activity. Every submit first stamps the bean with a submit-type string naming its cause.
 */
package com.dormenex.component.exam.detail.exampaper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormenex.component.DialogUtil;
import com.dormenex.component.ExamMessageEvent;
import com.dormenex.component.exam.detail.ExamPaperBaseAdapter;
import com.dormenex.component.exam.detail.ExamPaperCommonFragment;
import com.dormenex.component.exam.detail.ExamPaperContract;
import com.dormenex.component.exam.detail.ExamPaperPresenter;
import com.dormenex.component.exam.detail.answersheet.ExamPaperNameCallback;
import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.bootstrap.BootstrapLabel;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.CountDownTimerManager;
import com.dormenex.pxb.lib.util.DebouncedOnClickListener;
import com.dormenex.pxb.lib.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class ExamPaperFragment extends ExamPaperCommonFragment<ExamPaperContract.Presenter> implements ExamPaperContract.ExamView {

    /**
     * Set only when the host activity implements ExamPaperNameCallback, and cleared again on
     * detach.
     */
    private ExamPaperNameCallback mCallback;
    protected CountDownTimerManager mCountDownTimerManager;
    /**
     * Interval for periodic saves: onProgress saves when progress is a positive multiple of this
     * value.
     */
    private final int HALF_MINUTE = 10;

    PlaceHolderTextView mCredit;
    PlaceHolderTextView mPassedScore;


    private BootstrapLabel mQuestionTypeName;
    private TextView mDuration;
    private BootstrapLabel mSubmit;
    private ImageView mAddFavorite;
    /**
     * Most handlers return early while this is null, so nothing is saved or submitted without it.
     */
    protected ExamDetailBean examDetailBean;

    /**
     * Puts examId into the fragment arguments under the key intent_key_exam_id.
     */
    public static Fragment newInstance(String examId) {
        Fragment fragment = new ExamPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_exam_id", examId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ExamPaperBaseAdapter createExamPaperAdapter() {
        return new ExamPaperAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_paper_fragment_exam;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mCredit = view.findViewById(R.id.exam_paper_tv_credit);
        mPassedScore = view.findViewById(R.id.exam_paper_tv_passed_score);
        mQuestionTypeName = view.findViewById(R.id.exam_paper_tv_question_type);
        mDuration = view.findViewById(R.id.exam_paper_tv_duration);

        mSubmit = view.findViewById(R.id.exam_paper_bt_submit);
        // Wrapped in a 1000 debounce so rapid repeated taps lead to one confirmation dialog.
        mSubmit.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v){
                onConfirmSubmit();
            }
        });

        mAddFavorite = view.findViewById(R.id.exam_paper_iv_add_favorite);
        // Toggles from the button's own selected state, then records the result on the question
        // and, by position and question id, in the exam detail; onPageSelected resyncs the button
        // when the page changes.
        mAddFavorite.setOnClickListener((v)->{

            int position = getCurPosition();
            QuestionBean question = mAdapter.getItem(position);

            boolean selected = !mAddFavorite.isSelected();

            question.setCollected(selected);
            if (examDetailBean != null) {
                examDetailBean.updateCollection(selected, position, question.getId());
            }
            mAddFavorite.setSelected(selected);
        });

        mCountDownTimerManager = CountDownTimerManager.get(mDuration);
        mCountDownTimerManager.setOnCompleteListener(new CountDownTimerManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                // On timeout the paper is submitted with true, whereas a confirmed user submit
                // passes false.
                if (examDetailBean == null) {
                    return;
                }
                examDetailBean.updateSubmitType(Utils.getString(getContext(), R.string.exam_paper_force_submit));
                Objects.requireNonNull(mPresenter).submitExamPaper(examDetailBean.getResponseExamDetailBean(), true);
            }

            @Override
            public void onProgress(long progress) {
                // Example: progress 20 saves the record, while 25 and 0 do not.
                if (progress > 0 && progress % HALF_MINUTE == 0) {
                    if (examDetailBean == null) {
                        return;
                    }
                    examDetailBean.updateSubmitType(Utils.getString(getContext(), R.string.exam_paper_auto_submit));
                    Objects.requireNonNull(mPresenter).saveExamPaperAnswerRecord(examDetailBean.getResponseExamDetailBean());
                }
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        setPresenter(new ExamPaperPresenter(this));
        // Each option change writes the converted answer string into the exam detail at that
        // position and question id; changes made while the bean is null are dropped.
        mAdapter.setOnCheckedChangeListener((item, position, values) -> {
            if (examDetailBean == null) {
                return;
            }
            examDetailBean.updateUserAnswer(values, position, item.getId());
        });

        // exam detail shared through the sticky event
        ExamMessageEvent event = EventBus.getDefault().getStickyEvent(ExamMessageEvent.class);
        // With no sticky event, examDetailBean stays null, so showContent, the submit paths and
        // the timer handlers all do nothing.
        if (event != null) {
            examDetailBean = event.getExamDetailBean();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExamPaperNameCallback) {
            mCallback = (ExamPaperNameCallback) context;
        }
    }

    /**
     * Returns without a dialog when there is no exam detail; otherwise the submit happens only
     * from the dialog's button.
     */
    public void onConfirmSubmit() {
        if (examDetailBean == null) {
            return;
        }
        DialogUtil.showDialog(getContext(), new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                examDetailBean.updateSubmitType(Utils.getString(getContext(), R.string.exam_paper_user_submit));
                Objects.requireNonNull(mPresenter).submitExamPaper(examDetailBean.getResponseExamDetailBean(), false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further saves and forced submits from firing after the fragment is
        // destroyed.
        if (mCountDownTimerManager != null) {
            mCountDownTimerManager.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the question-type label and the favourite button matched to the page now shown.
        mQuestionTypeName.setText(mAdapter.getQuestionTypeName(position));
        mAddFavorite.setSelected(mAdapter.isCollected(position));
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.setUpView(view, savedInstanceState);
        // Uses the bean that initialize stored; a null bean leaves the page empty and the
        // countdown unstarted.
        showContent(examDetailBean);
    }

    /**
     * Nothing to load here: the questions come from the sticky event rather than a request.
     */
    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    public void showLoading(String func) {
        // Only the loading_submit key gets the progress dialog shown with false; any other key,
        // including null or empty, goes to the base class.
        if (!Utils.isEmpty(func) && func.equalsIgnoreCase("loading_submit")) {
            mProgressUtil.showLoading(getContext(), false);
            return;
        }

        super.showLoading(func);
    }

    @Override
    public void showRetrySubmitDialog(boolean buttonLock) {
        // Retry stamps its own submit type and reuses the buttonLock it was given, so a timed-out
        // submit is retried with the same flag.
        DialogUtil.showRetrySubmitDialog(getContext(), (v) -> {
            if (examDetailBean == null) {
                return;
            }
            examDetailBean.updateSubmitType(Utils.getString(getContext(), R.string.exam_paper_retry_submit));
            Objects.requireNonNull(mPresenter).submitExamPaper(examDetailBean.getResponseExamDetailBean(), buttonLock);
        });
    }


    @Override
    public void showContent(ExamDetailBean examDetailBean) {
        if (examDetailBean == null) {
            return;
        }
        // The title goes to the host activity only while a callback is attached.
        if (mCallback != null) {
            mCallback.showExamName(examDetailBean.getTitle());
        }

        mCredit.setHtml(R.string.exam_paper_credit, examDetailBean.getCredit());
        mPassedScore.setHtml(R.string.exam_paper_passed_score, examDetailBean.getPassedScore());

        mCurPage.setText(String.valueOf(1));
        // At least 1, so an empty paper still reads as one page.
        mTotalPage.setTxt(Math.max(1, examDetailBean.getQuestionBeanList().size()));
        mAdapter.addAll(examDetailBean.getQuestionBeanList());

        // The countdown starts only after the questions are loaded into the adapter.
        startCountdownTime();

    }

    /**
     * Does nothing without exam detail; otherwise starts the countdown from the duration times
     * 1000, so 90 becomes 90000.
     */
    protected void startCountdownTime() {
        if (examDetailBean == null) {
            return;
        }
        //        开始计时
        mCountDownTimerManager.start(examDetailBean.getDuration() * 1000);
    }

    @Override
    public void showErrorMsg(String msg) {
        // A null or empty message falls back to the network error text; the toast uses the
        // application context because the activity is finished right after.
        String _msg = "";
        if (Utils.isEmpty(msg)) {
            _msg += Utils.getString(getContext(), R.string.exam_paper_network_error);
        } else {
            _msg = msg;
        }
        Toast.makeText(getContext().getApplicationContext(), _msg, Toast.LENGTH_SHORT).show();
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void showExamPaperSubmittedSuccess(boolean buttonLock) {
        // With buttonLock the activity closes only after the force-submit dialog is tapped;
        // otherwise a finish toast shows and it closes at once.
        if (buttonLock) {
            DialogUtil.showForceSubmitDialog(getContext(), new DebouncedOnClickListener(1000){
                @Override
                public void onDebouncedClick(View v) {
                    Objects.requireNonNull(getActivity()).finish();
                }
            });
            return;
        }
        Toast.makeText(getContext(), R.string.exam_paper_finish, Toast.LENGTH_SHORT).show();
        Objects.requireNonNull(getActivity()).finish();
    }


}
