/*
 * Shows one question's detail screen: it reads the question id and title from the launching
 * intent, fetches the question detail and a paged answer list over HTTP, and renders both. setView
 * binds views and wires listeners, then initData starts the two requests, and setData fills the
 * header, the HTML body, the topic chips and the attention state while storing the detail in data.
 * Answer paging is shared state in currentPage, flag and isHasMore: pull-to-refresh reloads page 1
 * and replaces the list, and reaching the scroll view's bottom fetches the next page and appends
 * it. The owner of the question gets an edit/delete popup menu; the attention toggle adjusts the
 * shown count locally.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.QuestionAnswerListAdapter;
import com.elretec.topic.adapter.QuestionDetailHeadTopicAdapter;
import com.elretec.topic.entity.EXPAnswerList;
import com.elretec.topic.entity.EXPQuestionDetail;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.util.CUrl;
import com.elretec.util.HtmlFormat;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.MyLogger;
import core.view.BorderScrollView;
import core.webview.TencentWebView;
import core.windget.AutoLoadCircleImageView;
import core.windget.ExGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicQuestionDetailActivity extends CBaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.topic_questiondetail_activity;
    }

    ImageView head_goback;
    TextView head_title;
    TextView title_tv;
    AutoLoadCircleImageView avatar;
    TextView trueName;
    TextView profile;
    TextView attention_tv;
    TencentWebView webView;
    TextView comment;
    ExGridView answer_listView;
    RecyclerView topiclistView;
    TextView sorttype_tv;
    TextView answerCount;
    TextView attention_count_tv;
    TextView date_tag_tv;
    BorderScrollView borderScrollView;
    ViewGroup listContent;

    View loading;

    SwipeRefreshLayout swiperefreshlayout;
    QuestionDetailHeadTopicAdapter questionDetailHeadTopicAdapter;
    QuestionAnswerListAdapter answerListAdapter;
    /**
     * Read from the intent in setView, or empty when the extra is absent; sent as the questionId
     * parameter of the detail, answer-list and attention requests and passed to the screens opened
     * from here.
     */
    private String questionId;

    /**
     *  弹出影藏菜单
     */
    private PopupWindow operation;
    /**
     * Built once from setView: 150dp wide, height wrapping its content. Being focusable and
     * outside-touchable with a non-null background lets a tap outside the popup close it.
     */
    private void initOperationPopupWindow(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.topic_questiondetail_operation_pop, null);
        View menu1_lay = contentView.findViewById(R.id.menu1_lay);
        View menu2_lay = contentView.findViewById(R.id.menu2_lay);

        operation = new PopupWindow(contentView, CommonUtil.dip2px(context,150), ViewGroup.LayoutParams.WRAP_CONTENT);
        operation.setFocusable(true);
        operation.setOutsideTouchable(true);
        operation.setBackgroundDrawable(new ColorDrawable());

       menu1_lay.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(operation!=null){
                   operation.dismiss();
               }
               // Edit works from questionId alone, so it does not wait for the detail to load.
               QuestionEditActivity.toActivity(context,questionId);
           }
       });

        menu2_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operation!=null){
                    operation.dismiss();
                }
                // Delete uses the loaded detail's id, so before the first detail response this tap
                // only closes the menu.
                if(data!=null){
                    saveDeleteQuestion(data.id);
                }
            }
        });

        // Every dismissal, whether from a menu tap, an outside touch or the toggle in
        // showOperationPop, restores the full window opacity set to 0.5 when the menu is opened.
        operation.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

    }
    /**
     * Acts as a toggle for the menu button. The x offset is negative so the popup opens to the
     * left of the button: a 48px-wide button gives an offset of -98px, and y moves it 16px below
     * the button.
     */
    private void showOperationPop(View v){
        backgroundAlpha(0.5f);
        if(operation==null){
            return;
        }
        int width=v.getWidth();
        if(operation.isShowing()){
            operation.dismiss();
        }else{
            operation.showAsDropDown(v, 0 - width - 50, 16);
        }
    }

    /**
     * Puts the two extras under the same keys that setView reads; the title is shown straight
     * away, before the detail request returns.
     */
    public static void toActivity(Context context,String questionId,String title){
        Intent intent=new Intent(context, TopicQuestionDetailActivity.class);
        intent.putExtra("questionId",questionId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }



    @Override
    protected void setView() {
        // getExtras() assumes the screen was started with extras, as toActivity does; keys that
        // are missing fall back to an empty string.
        questionId=getIntent().getExtras().getString("questionId","");
        String title=getIntent().getExtras().getString("title","");
        head_goback= (ImageView) findViewById(R.id.head_goback);
        head_title= (TextView) findViewById(R.id.head_title);
        head_title.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        head_operate= (ImageView) findViewById(R.id.head_operate);
        // Hidden until setData finds that the question belongs to the current user.
        head_operate.setVisibility(View.INVISIBLE);

        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationPop(v);
            }
        });

        loading= findViewById(R.id.loading);


        title_tv= (TextView) findViewById(R.id.title);
        attention_tv= (TextView) findViewById(R.id.attention_tv);
        trueName= (TextView) findViewById(R.id.trueName);
        profile= (TextView) findViewById(R.id.profile);
        avatar= (AutoLoadCircleImageView) findViewById(R.id.avatar);
        webView= (TencentWebView) findViewById(R.id.webview);
        sorttype_tv= (TextView) findViewById(R.id.sorttype_tv);
        answer_listView= (ExGridView) findViewById(R.id.answer_listView);
        attention_count_tv= (TextView) findViewById(R.id.attention_count_tv);
        date_tag_tv= (TextView) findViewById(R.id.date_tag_tv);
        comment= (TextView) findViewById(R.id.comment);
        answerCount= (TextView) findViewById(R.id.answerCount);
        topiclistView= (RecyclerView) findViewById(R.id.topiclistView);

        borderScrollView= (BorderScrollView) findViewById(R.id.borderScrollView);
        listContent= (ViewGroup) findViewById(R.id.listContent);
        swiperefreshlayout= (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swiperefreshlayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh returns paging to page 1 in replace mode and re-enables
                        // paging; only the answer list is reloaded, not the question detail.
                        currentPage = 1;
                        flag = 0;
                        isHasMore = true;
                        initAnswerList();
                    }
                });

        initLoadViewHelper(listContent);

        title_tv.setText(title);

        webView.setScrollContainer(false);

        // Topics attached to the question scroll horizontally; the adapter is filled in setData.
        topiclistView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        questionDetailHeadTopicAdapter=new QuestionDetailHeadTopicAdapter(context, new QuestionDetailHeadTopicAdapter.OnitemClick() {
            @Override
            public void onclick(EXPTopicBase topic) {
                //跳到主题详情页
                TopicDetailActivity.toActivity(context,topic.id,null);
            }
        });
        topiclistView.setAdapter(questionDetailHeadTopicAdapter);

         answerListAdapter=new QuestionAnswerListAdapter(context, new QuestionAnswerListAdapter.OnClickListener() {
             @Override
             public void onClick(EXPAnswerList answer) {
                 // Appending an empty string stops null from being passed, but a null field
                 // arrives as the text "null".
                 TopicAnswerDetailActivity.toActivity(context,answer.id,
                         answer.questionTitle+"",answer.content+"");
             }

             @Override
             public void toUserDetail(EXPAnswerList answer) {
                 TopicUserDetailActivity.toActivity(context,answer.userId);
             }
         });
        answer_listView.setAdapter(answerListAdapter);

        //事件监听
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicQuestionDetailActivity.this.finish();
            }
        });

        attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuestionAttention(questionId);
            }
        });

        findViewById(R.id.comment_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionCommentListActivity.toActivity(context,questionId);
            }
        });

        findViewById(R.id.write_answer_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an answer is only offered after the detail has loaded.
                if(data!=null){
                    WriteAnswerActivity.toActivity(context,questionId);
                }
            }
        });

        findViewById(R.id.invite_answer_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 TopicSearchInviteUserListActivity.toActivity(context,questionId);
            }
        });


        findViewById(R.id.userinfo_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data!=null){
                    TopicUserDetailActivity.toActivity(context,data.userId);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs after every finished load, so each newly loaded page in the body gets the
                // click listener.
                TopicQuestionDetailActivity.this.webView.InjectWebViewClickListener();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String param) {
                MyLogger.d("shouldOverrideUrlLoading", param + "");
                // Matched with find(), so the path can appear anywhere in the URL; group 1 is
                // everything after "topic/user/" and any further slashes, e.g. ".../topic/user/42"
                // opens the profile for "42". Any other URL is loaded in this same web view, and
                // true is returned in both branches.
                String pattern="/*topic/user/+(.*)";
                Pattern p=Pattern.compile(pattern);
                Matcher matcher=p.matcher(param);
                if(matcher.find()){
                    TopicUserDetailActivity.toActivity(TopicQuestionDetailActivity.this.context,matcher.group(1));
                    return true;
                }else {
                    webView.loadUrl(param);
                    return true;
                }

            }
        });

        initOperationPopupWindow();

        borderScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                // The page number is raised before the request; the error callback lowers it again
                // when an append fails.
                if(isHasMore){
                    currentPage++;
                    flag=1;
                    initAnswerList();
                }
            }

            @Override
            public void onScroll(int scorllY) {

            }
        });
    }
    /**
     * Paging state: currentPage is the 1-based page sent to the server, flag 0 means replace and 1
     * means append, isHasMore stops bottom loading, and isFirstLoad limits the full loading view
     * to the first successful load.
     */
    private int currentPage=1;
    private int flag=0;
    private boolean isHasMore=true;
    private boolean isFirstLoad=true;
    /**
     * Requests one page of answers for questionId; the refresh listener, the bottom-scroll
     * listener and initData decide the page and mode beforehand.
     */
    public void initAnswerList(){
        String url= CUrl.getQuestionAnswerList;
        Map<String,String> param=new HashMap<String,String>();
        param.put("questionId",questionId+"");
        param.put("currentPage",currentPage+"");
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }
        // The small loading indicator is shown for every request and hidden again in both
        // callbacks.
        loading.setVisibility(View.VISIBLE);
        HttpUtil.get(param,url,new BaseParser<EXPAnswerList>() {
           @Override
           public void pareserError(CoreDomain coreDomain, String str) {
               swiperefreshlayout.setRefreshing(false);
               loading.setVisibility(View.INVISIBLE);
               helper.restore();
               // A failed refresh empties the list; a failed append steps back one page, so page 3
               // failing returns currentPage to 2 and the next bottom scroll asks for page 3
               // again.
               if(flag==0){
                   answerListAdapter.clear();
               }else {
                   currentPage--;
               }
               // A non-null coreDomain ends paging, so the retry above only happens when the error
               // arrives without one.
               if(coreDomain!=null){
                   isHasMore=false;
               }
               // The empty view only appears when nothing is listed, so a failed append leaves the
               // answers already shown in place.
               if(answerListAdapter.getCount()==0){
                    helper.showEmpty(str);
               }
           }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPAnswerList> list) {
                swiperefreshlayout.setRefreshing(false);
                loading.setVisibility(View.INVISIBLE);
                helper.restore();
                isFirstLoad=false;
                // Replace mode drops old rows before adding the new page; append mode keeps them,
                // which the bottom listener relies on.
                if(flag==0){
                    answerListAdapter.clear();
                    answerListAdapter.addAll(list);
                }else {
                    answerListAdapter.addAll(list);
                }
                // Only an empty page ends paging, so a short but non-empty last page still leads
                // to one more request.
                if(list.size()<=0){
                    isHasMore=false;
                }
                if(answerListAdapter.getCount()==0){
                   helper.showEmpty("未查询到数据");
                }
            }
        });
    }

    @Override
    public void initData() {
       // The two requests are independent and may complete in either order.
       initDetail();
       initAnswerList();
    }

    /**
     * Null until the first detail response; the delete, write-answer and user-info taps check it,
     * and the attention toggle changes its count.
     */
    private EXPQuestionDetail data;

    public void initDetail(){
        String url=CUrl.getQuestionDetail;
        Map<String,String> param=new HashMap<String,String>();
        param.put("questionId",questionId+"");
        HttpUtil.get(param,url,new BaseParser<EXPQuestionDetail>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String str) {
                // Without the detail there is nothing to show, so a failure closes the screen
                // after the message.
                showToastMsg(str);
                TopicQuestionDetailActivity.this.finish();
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, EXPQuestionDetail expQuestionDetail) {
                setData(expQuestionDetail);
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }


    /**
     * 删除问题
     */
    public void saveDeleteQuestion(String questionId){
        // The parameter shadows the field and receives data.id from the menu; success closes the
        // screen, failure keeps it open with a message.
        String url=CUrl.saveDeleteQuestion;
        Map<String,String> param=new HashMap<String,String>();
        param.put("questionId",questionId+"");
        showProgressDialog("正在删除",true);
        HttpUtil.get(param,url,new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String str) {
                closeProgressDialog();
                showToastMsg(str);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                TopicQuestionDetailActivity.this.finish();
            }
        });
    }

    /**
     * 提交关注
     */
    public void saveQuestionAttention(String questionId){
        // The response is read as a boolean: true means the question is now followed and false
        // means it is not.
        String url=CUrl.saveQuestionAttention;
        Map<String,String> params=new HashMap<String,String>();
        params.put("questionId",""+questionId);
        showProgressDialog("正在提交数据",true);
        HttpUtil.get(params,url,new BaseParser<String>() {
           @Override
           public void pareserError(CoreDomain coreDomain, String str) {
               closeProgressDialog();
               showToastMsg(str);
           }

            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
               closeProgressDialog();
                // The count is adjusted locally by one instead of refetching, e.g. 5 becomes 6
                // when the response is true. setData sets the label from the unchanged attentioned
                // field, so the label is written again after it.
                if(CommonUtil.null2Boolean(s)){
                   if(data!=null){
                       data.attention+=1;
                       setData(data);
                   }
                   attention_tv.setText("已关注");
               }else {

                   if(data!=null){
                       data.attention-=1;
                       setData(data);
                   }
                    attention_tv.setText("+关注");
                }
            }
       });
    }


    /**
     * Called with every detail response and again after each attention toggle; each call redraws
     * the whole header and reloads the web view.
     */
    public void setData(EXPQuestionDetail questionDetail){
        this.data=questionDetail;

        // The top bar shows the answer count in place of a title, e.g. "12个回答".
        head_title.setText(String.format("%s个回答",questionDetail.answerCount+""));
        title_tv.setText(questionDetail.title+"");
        // The body HTML goes through formatImageContent and is loaded with a base URL so that
        // relative links and images in it resolve.
        webView.loadDataWithBaseURL("http://quan.example/electricNj/",HtmlFormat.formatImageContent(questionDetail.content)+"","text/html","UTF-8",null);
        answerCount.setText(String.format("%s个回答",questionDetail.answerCount+""));
        attention_count_tv.setText(questionDetail.attention+"");

        comment.setText(questionDetail.comment+"");
        answerCount.setText(String.format("%s个回答",questionDetail.answerCount+""));

        if(CommonUtil.null2Boolean(questionDetail.attentioned)){
            attention_tv.setText("已关注");
        }else {
            attention_tv.setText("+关注");
        }
        // Clearing first keeps repeated calls from duplicating the topic chips.
        questionDetailHeadTopicAdapter.clear();
        List<EXPTopicBase> topiclist=questionDetail.exportTopicBases;
        if(topiclist!=null){
            questionDetailHeadTopicAdapter.addAll(topiclist);
        }
        /*---设置编辑按扭是否显示---*/
        if(CommonUtil.null2Boolean(questionDetail.self)){
            // For the owner the menu button appears and the attention button is hidden.
            head_operate.setVisibility(View.VISIBLE);
            attention_tv.setVisibility(View.INVISIBLE);
        }else {
            head_operate.setVisibility(View.INVISIBLE);
        }

        // Null fields are shown through string concatenation, while the profile goes through
        // null2String instead.
        date_tag_tv.setText(questionDetail.timeTag+"");
        trueName.setText(questionDetail.userName+"");
        profile.setText(CommonUtil.null2String(questionDetail.profile));
        //头像
        avatar.load(questionDetail.faceUrl+"");
    }
}
