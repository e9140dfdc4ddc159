/*
 * Edits a question's title, the first step of a multi-step edit. The title is prefilled from the
 * EXPQuestionDetail passed in the arguments. "Next" rejects an empty title, writes the title into
 * that same detail object and hands the object to the host's onNextStp2. "Back" finishes the host
 * activity. A QR scan started from this page sends the scanned value together with the question id
 * to the server and only toasts the reply. initView reads the arguments, so it must run before
 * initData, and the host reference is set in onActivityCreated.
 */
package com.elretec.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionEditActivity;
import com.elretec.topic.entity.EXPQuestionDetail;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

public class QuestionEditFragmentStp1 extends CBaseFragment {
    SearchEdt mEtSearch;
    TextView head_title;
    ImageView head_goback;
    EXPQuestionDetail questionDetail;
    QuestionEditActivity questionEditActivity;
    TextView next_tv;
    /**
     * Request code that marks a scan result in onActivityResult. The scan is launched through the
     * host activity's startActivityForResult.
     */
    private static final int SCANNING_REQUEST_CODE = 0x101;

    public static QuestionEditFragmentStp1 newInstance(EXPQuestionDetail questionDetail) {

        Bundle args = new Bundle();
        args.putSerializable("questionDetail", questionDetail);
        QuestionEditFragmentStp1 fragment = new QuestionEditFragmentStp1();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_questionwrite_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisvilbe) {

    }

    @Override
    public void initData() {
        // Prefixing with "" turns a null title into the text "null" instead of passing null to
        // setText.
        mEtSearch.getEt_search().setText("" + questionDetail.title);
    }

    @Override
    protected void initView() {
        // The detail object comes from the arguments. Every later use, prefill, "next" and scan
        // upload, reads this field.
        questionDetail = (EXPQuestionDetail) getArguments().getSerializable("questionDetail");
        mEtSearch = (SearchEdt) getView().findViewById(R.id.mEtSearch);
        next_tv = (TextView) getView().findViewById(R.id.next_tv);
        head_title = (TextView) getView().findViewById(R.id.head_title);
        head_goback = (ImageView) getView().findViewById(R.id.head_goback);
        getView().findViewById(R.id.keybord_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        getView().findViewById(R.id.qrcode_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Launched with FLAG_ACTIVITY_CLEAR_TOP, so an existing CaptureActivity instance
                // in the task is reused.
                getActivity().startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionEditActivity != null) {
                    questionEditActivity.finish();
                }
            }
        });
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionEditActivity != null) {
                    // getTitle reads the field's current text, so a cleared field blocks the step
                    // with a toast.
                    if (CommonUtil.isNullOrEmpty(getTitle())) {
                        showToastMsg("请填写标题");
                        return;
                    }
                    // Changes the same detail object that step 2 receives, so the new title
                    // travels with it.
                    questionDetail.title = getTitle();
                    questionEditActivity.onNextStp2(questionDetail);
                }
            }
        });
    }

    public String getTitle() {
        return mEtSearch.getText().toString();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionEditActivity = (QuestionEditActivity) getActivity();
    }

    /**
     * Posts the scanned gid with modelName "mod_question" and the question id. On success only the
     * server's message is toasted, and this step stays open.
     */
    void asyncWriterQuestion(String qrId) {
        String asyncWriterQuestion = CUrl.asyncWriterQuestion;
        showProgressDialog("正在扫描....", false);
        Map<String, String> params = new HashMap<>();
        params.put("gid", "" + qrId);
        params.put("modelName", "mod_question");
        params.put("questionId", "" + questionDetail.id);

        HttpUtil.post(params, asyncWriterQuestion, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                showToastMsg(s);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent or null extras skips the upload. A missing "result" extra is
                    // still sent, as the text "null", because of the "" prefix in
                    // asyncWriterQuestion.
                    if (data != null && data.getExtras() != null) {
                        String gid = data.getExtras().getString("result");
                        asyncWriterQuestion(gid);
                    }
                }
                break;
        }
        // super is called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
