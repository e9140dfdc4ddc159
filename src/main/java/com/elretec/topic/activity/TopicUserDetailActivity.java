/*
 * Shows one user's topic profile. The static launcher puts the target user id in the Intent,
 * setView reads it back and binds the views, and initData fetches the user-center record from the
 * server. setData copies that record into the header, the counters and the follow button, and
 * keeps it in the data field. The row click handlers read that field to open the answer, question,
 * followed-question and follower lists. When the fetched id equals the logged-in id, the headings
 * switch to first-person wording, and tapping the follow button posts a follow request and
 * repaints the button from the returned flag.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicUserCenter;
import com.elretec.util.CUrl;
import com.elretec.util.FormateTools;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class TopicUserDetailActivity extends CBaseActivity{
    AutoLoadCircleImageView photoUrl;
    TextView trueName_tv,attention_tv,gratitude,answerCount,questionCount;
    TextView attQstnCount,attention,attentionMe,profile_tv,support;
    ImageView head_goback;
    TextView head_title;
    /**
     * Last profile received from the server. It is null until the first response arrives, and each
     * list-row click handler in setView does nothing while it is null.
     */
    private EXPTopicUserCenter data;
    /**
     * Starts the profile screen for userId. The value travels under the "userId" key, and setView
     * reads it back under that same key.
     */
    public static void toActivity(Context context, String userId){
            Intent intent =new Intent(context, TopicUserDetailActivity.class);
            intent.putExtra("userId",userId);
           context.startActivity(intent);
        }
    /**
     * Id of the profiled user, read from the launching Intent in setView. It is an empty string
     * when the extra is absent.
     */
    private String  userId;
    @Override
    protected int getContentView() {
        return R.layout.topic_userdetail_activity;
    }
    @Override
    public void initData() {
        //加载用户中心
      initDetail();
    }

    /**
     * Requests the profile of userId, so setView must already have run to fill that field. On
     * success the record goes to setData. On failure the server message is shown and the screen
     * closes, so a profile with no data is not left on screen.
     */
    public void initDetail(){
        final String url = CUrl.getTopicUserCenter;
        final Map<String, String> params = new HashMap<>();
        // Prefixing with "" turns a null id into the text "null" rather than putting a null value
        // into the map.
        params.put("touserId", "" +userId);
        HttpUtil.get(params, url, new BaseParser<EXPTopicUserCenter>() {
            @Override
            public void pareserAll(CoreDomain requestDomain, EXPTopicUserCenter responseDomain) {
                setData(responseDomain);
            }
            @Override
            public void pareserError(CoreDomain requestDomain, String response) {
                showToastMsg(response);
                finish();
            }
        });
    }
    /**
     * Sends a follow request for userid while a progress dialog is shown. The request carries only
     * the target id, not the current button state. The response text is read as a boolean, which
     * is the follow state after the call, and the button is redrawn from that value.
     */
    public void saveUserAttention(String userid){
        final String url = CUrl.saveUserAttention;
        final Map<String, String> params = new HashMap<>();
        params.put("touserId", "" +userid);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain requestDomain, String responseDomain) {
                // The dialog is closed on both the success and the error path, so it does not stay
                // up after the request ends.
                closeProgressDialog();
Boolean isattention=CommonUtil.null2Boolean(responseDomain);
                if(isattention){
                    attention_tv.setText("已关注");
                    // Followed state uses opaque white text, and setSelected(true) drives any
                    // selected-state drawable set on the button.
                    attention_tv.setTextColor(0xffffffff);
                    attention_tv.setSelected(true);
                }else{
                    attention_tv.setText("+关注");
                    attention_tv.setTextColor(getResources().getColor(R.color.main_color));
                    attention_tv.setSelected(false);
                }
            }
            @Override
            public void pareserError(CoreDomain requestDomain, String response) {
                closeProgressDialog();
                showToastMsg(response);
            }
        });
    }

    /**
     * Stores the record for the click handlers, then fills the views. Text fields use "" + value,
     * so a null shows as "null". Count fields go through Integer.valueOf, so each must hold a
     * decimal integer string. For example, "12345" parses to 12345 before getFormateNumber formats
     * it.
     */
    public void setData(EXPTopicUserCenter o){
        data= o;
        // On your own profile, this replaces the "他的主页" title set in setView and relabels the row
        // headings with first-person wording.
        if(o.id.equals(o.loginUserId)){
            head_title.setText("我的主页");
            ((TextView)findViewById(R.id.attQstn_tite)).setText("我关注的问题");
            ((TextView)findViewById(R.id.myattention_title)).setText("我关注");
            ((TextView)findViewById(R.id.attentionme_title)).setText("关注我的人");
            ((TextView)findViewById(R.id.to_answertitle)).setText("我的回答");
            ((TextView)findViewById(R.id.to_questiontitle)).setText("我的提问");
            ((TextView)findViewById(R.id.to_questiontitle)).setText("我的提问");

        }
        photoUrl.load(o.avatar);
        trueName_tv.setText(""+o.trueName);
        attention.setText(""+o.attention);
        attentionMe.setText(""+o.attentionMe);
        profile_tv.setText(""+o.profile);
        attQstnCount.setText(FormateTools.getFormateNumber(Integer.valueOf(o.attQstnCount)));
        support.setText(FormateTools.getFormateNumber(Integer.valueOf(o.support)));
        gratitude.setText(FormateTools.getFormateNumber(Integer.valueOf(o.gratitude)));
        answerCount.setText(FormateTools.getFormateNumber(Integer.valueOf(o.answerCount)));
        questionCount.setText(FormateTools.getFormateNumber(Integer.valueOf(o.questionCount)));
// These are the same two button states as in saveUserAttention, here taken from the profile's
// attentioned field, so the button reflects the server state each time a profile loads.
Boolean isattention=CommonUtil.null2Boolean(o.attentioned);
        if(isattention){
            attention_tv.setText("已关注");
            attention_tv.setTextColor(0xffffffff);
            attention_tv.setSelected(true);
        }else{
            attention_tv.setText("+关注");
            attention_tv.setTextColor(getResources().getColor(R.color.main_color));
            attention_tv.setSelected(false);
        }

    }
    @Override
    protected void setView() {
        // This must run before initDetail, which sends this id in its request.
        userId = getIntent().getExtras().getString("userId","");
        head_goback = (ImageView) findViewById(R.id.head_goback);
      head_title=(TextView)findViewById(R.id.head_title);
        head_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        head_title.setText("他的主页");
        // Hides the right-hand header action but keeps its space, because INVISIBLE, unlike GONE,
        // still takes part in layout.
        head_operate = (ImageView) findViewById(R.id.head_operate);
        head_operate.setVisibility(View.INVISIBLE);
        photoUrl=(AutoLoadCircleImageView)findViewById(R.id.photoUrl);
        trueName_tv=(TextView)findViewById(R.id.trueName_tv);
        attQstnCount=(TextView)findViewById(R.id.attQstnCount);
        attention_tv=(TextView)findViewById(R.id.attention_tv);
        attention=(TextView)findViewById(R.id.attention);
        attentionMe=(TextView)findViewById(R.id.attentionMe);
        profile_tv=(TextView)findViewById(R.id.profile_tv);
        support=(TextView)findViewById(R.id.support);
        gratitude=(TextView)findViewById(R.id.gratitude);
        answerCount=(TextView)findViewById(R.id.answerCount);
        questionCount=(TextView)findViewById(R.id.questionCount);

        // The guard keeps this activity from being registered twice with the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Uses the id from the Intent rather than data, so a follow request can be sent even
              // before the profile response arrives.
              saveUserAttention(userId);
            }
        });
        findViewById(R.id.to_answerlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data!=null){
                    UserAnswerListActivity.toActivity(context,data.trueName,data.id);
                }
            }
        });
        findViewById(R.id.to_questionlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data!=null){
                    UserQuestionListActivity.toActivity(context,data.trueName,data.id);
                }
            }
        });
        findViewById(R.id.myattention_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data!=null){
                    // Your own profile passes "我" and any other profile passes "他". In both cases
                    // the id passed is the profiled user's id, not the logged-in one.
                    if(data.id.equals(data.loginUserId)){
                        MyAttentionUserListActivity.toActivity(context,data.id,"我");
                    }else{
                        MyAttentionUserListActivity.toActivity(context,data.id,"他");
                    }
                }
            }
        });
        findViewById(R.id.attentionme_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data!=null){
                    // Same choice as the followed-users row, made here for the list of users who
                    // follow this one.
                    if(data.id.equals(data.loginUserId)){
                        AttentionMeUserListActivity.toActivity(context,data.id,"我");
                    }else{
                        AttentionMeUserListActivity.toActivity(context,data.id,"他");
                    }
                }
            }
        });
        findViewById(R.id.attQstn_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data!=null){
                    UserAttentionQuestionListActivity.toActivity(context,data.trueName,data.id);
                }
            }
        });

    }

}
