/*
 * Shows one questionnaire as a list of questions and submits the selected answers. The class id,
 * name and dwId travel in the arguments, and onCreateView issues the load, choosing the presenter
 * call by dwId. questAssessSuccess fills the list and decides whether the submit button shows. The
 * submit button builds one AnswerInfo per question and hands the list to the presenter;
 * answerSubmitSuccess then reloads through the same call.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.QuestionnaireHomeAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.AnswerInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QuestionnaireHomeInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.QuestionnairePresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.QuestionnaireView;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireFragment extends BaseMVPFragment<QuestionnairePresenter> implements QuestionnaireView {
    private View mfragmentView;
    private Context mContext;

    private String classId;
    private String className;
    private String dwId;// 为空时按 classId 获取调问，否则按 dwId 获取

    private RecyclerView rvContent;
    private Button btnSubmit;
    private QuestionnaireHomeAdapter adapter;

    private List<QuestionnaireHomeInfo> datas;
    private QuestionnaireBean questionnaireBean;
    private TextView tvClassName;


    /**
     * The fields serve this fresh instance; the Bundle is what a recreated fragment reads back in
     * onCreate.
     */
    public static QuestionnaireFragment getInstance(String classId, String calssName, String dwId) {
        QuestionnaireFragment questionnaireFragment = new QuestionnaireFragment();
        questionnaireFragment.classId = classId;
        questionnaireFragment.className = calssName;
        questionnaireFragment.dwId = dwId;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putString("className", calssName);
        args.putString("dwId", dwId);
        questionnaireFragment.setArguments(args);
        return questionnaireFragment;
    }

    @Override
    protected QuestionnairePresenter initPresenter() {
        return new QuestionnairePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            classId = args.getString("classId");
            className = args.getString("className");
            dwId = args.getString("dwId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_questionnaire, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        // The load is issued after initVIew so that datas, the adapter and the button exist when
        // the answer arrives.
        if (TextUtils.isEmpty(dwId)) {
            mPresenter.questAssess(classId);
        } else {
            mPresenter.myQuestEnd(dwId);
        }
        return mfragmentView;
    }

    private void initVIew() {
        tvClassName = mfragmentView.findViewById(R.id.tvClassName);
        // className comes from the arguments, so the title is set once, when the view is built.
        tvClassName.setText(className);
        rvContent = mfragmentView.findViewById(R.id.rvContent);
        btnSubmit = mfragmentView.findViewById(R.id.btnSubmit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(linearLayoutManager);
        datas = new ArrayList<>();

        adapter = new QuestionnaireHomeAdapter(R.layout.cultivate_aide_item_home_questionnaire, datas);
        rvContent.setAdapter(adapter);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to submit before a questionnaire has arrived.
                if (datas == null || datas.isEmpty()) {
                    return;
                }

                List<AnswerInfo> answerInfoList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    // Any unanswered question stops the whole submit with a toast, so nothing is
                    // sent and the partly built list is dropped.
                    if (TextUtils.isEmpty(datas.get(i).selectDw)) {
                        Toast.makeText(mContext, "所以选项都要回答哦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AnswerInfo answerInfo = new AnswerInfo();
                    // questionnaireBean is non-null here because datas is filled only in the
                    // branch of questAssessSuccess that also sets it.
                    answerInfo.classDiaowenId = questionnaireBean.dwId;
                    // Concatenating with an empty string turns qnum into its text form.
                    answerInfo.diaowenQnum = "" + datas.get(i).qnum;
                    answerInfo.diaowenQnumAnswer = datas.get(i).selectDw;
                    answerInfoList.add(answerInfo);
                }
                mPresenter.answerSubmit(answerInfoList);
            }
        });
    }

    @Override
    public void questAssessSuccess(QuestionnaireBean inventoryBean) {
        if(null !=inventoryBean){
            // A null bean, or one without questions, leaves the current list, bean and button as
            // they were.
            List<QuestionnaireHomeInfo> dwQnum = inventoryBean.dwQnum;
            if(null!=dwQnum&&!dwQnum.isEmpty()){
                questionnaireBean = inventoryBean;
               datas.clear();
               datas.addAll(inventoryBean.dwQnum);
               adapter.notifyDataSetChanged();
               // Only the first question's selectDw is checked: if it is empty the questionnaire
               // is treated as open and the button shows; otherwise it is treated as answered and
               // the button hides.
               if(TextUtils.isEmpty(datas.get(0).selectDw)){
                   btnSubmit.setVisibility(View.VISIBLE);
               }else{
                   btnSubmit.setVisibility(View.GONE);
               }
            }
        }
    }

    @Override
    public void answerSubmitSuccess() {
        // The reload uses the same call as onCreateView, so the list and the button state are
        // rebuilt from the new answer.
        if (TextUtils.isEmpty(dwId)) {
            mPresenter.questAssess(classId);
        } else {
            mPresenter.myQuestEnd(dwId);
        }
        Toast.makeText(getContext().getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
    }
}
