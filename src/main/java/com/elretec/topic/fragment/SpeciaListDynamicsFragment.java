/*
 * Shows a specialist's activity counts and opens the lists behind them: answers, questions, users
 * they follow and users who follow them. The detail can arrive before or after the views exist:
 * setData stores it and fills the text views only once initView has bound them, and initView
 * replays a stored detail. Every click handler does nothing while no detail is set, and otherwise
 * passes the detail's name or user id to the list it opens.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.AttentionMeUserListActivity;
import com.elretec.topic.activity.MyAttentionUserListActivity;
import com.elretec.topic.activity.UserAnswerListActivity;
import com.elretec.topic.activity.UserQuestionListActivity;
import com.elretec.topic.entity.EXPSpeciaListDetail;

public class SpeciaListDynamicsFragment extends CBaseFragment {

    TextView attTpCount;
    TextView attention;
    TextView attentionMe;
    TextView support;
    TextView gratitude;
    TextView questionCount;
    TextView answerCount;

    /**
     * Last detail given to setData; the click handlers read it at click time, so they use the
     * newest one.
     */
    EXPSpeciaListDetail data;

    public static SpeciaListDynamicsFragment getInstance() {
        SpeciaListDynamicsFragment pageFragment = new SpeciaListDynamicsFragment();
        Bundle bundle = new Bundle();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_specialist_dynamics_fragment, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView() {
        attTpCount = getView().findViewById(R.id.attTpCount);
        attention = getView().findViewById(R.id.attention);
        attentionMe = getView().findViewById(R.id.attentionMe);
        support = getView().findViewById(R.id.support);
        gratitude = getView().findViewById(R.id.gratitude);
        answerCount = getView().findViewById(R.id.answerCount);
        questionCount = getView().findViewById(R.id.questionCount);
        // Replays a detail that arrived before the views were bound.
        if (data != null) {
            setData(data);
        }
        // The answer and question lists both receive the specialist's true name and user id.
        getView().findViewById(R.id.to_answerlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    UserAnswerListActivity.toActivity(context, data.trueName, data.userId);
                }
            }
        });
        getView().findViewById(R.id.to_questionlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    UserQuestionListActivity.toActivity(context, data.trueName, data.userId);
                }
            }
        });
        getView().findViewById(R.id.myattention_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    // The list opens with the label "我" when the shown user id matches the
                    // logged-in user id, and with "他" otherwise. data.userId must be non-null here.
                    if (data.userId.equals(data.loginUserId)) {
                        MyAttentionUserListActivity.toActivity(context, data.userId, "我");
                    } else {
                        MyAttentionUserListActivity.toActivity(context, data.userId, "他");
                    }
                }
            }
        });
        // Same own-or-other labelling as the following list, here for the list of users who follow
        // this one.
        getView().findViewById(R.id.attentionme_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    if (data.userId.equals(data.loginUserId)) {
                        AttentionMeUserListActivity.toActivity(context, data.userId, "我");
                    } else {
                        AttentionMeUserListActivity.toActivity(context, data.userId, "他");
                    }
                }
            }
        });
    }

    /**
     * Kept until initView has bound the text views when the detail comes first. A null data throws
     * after the field is assigned. The "" + concatenation shows each count as its string form.
     */
    public void setData(EXPSpeciaListDetail data) {
        this.data = data;
        // attTpCount is bound together with the other six views in initView, so while it is null
        // none of them are ready and only the stored detail is kept.
        if (attTpCount == null) {
            return;
        }
        attTpCount.setText("" + data.attTpCount);
        attention.setText("" + data.attention);
        attentionMe.setText("" + data.attentionMe);
        support.setText("" + data.support);
        gratitude.setText("" + data.gratitude);
        answerCount.setText("" + data.answerCount);
        questionCount.setText("" + data.questionCount);
    }

    /**
     * Nothing to do on visibility changes; the counts change only through setData.
     */
    @Override
    public void onVisableChange(boolean isVisableToUser) {

    }
}
