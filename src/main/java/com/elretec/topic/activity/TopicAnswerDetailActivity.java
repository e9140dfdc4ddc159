/*
 * Shows one answer to a topic question: its question title, author, HTML body and counters for
 * support, comments, collection and thanks. setView binds the views and click handlers. initData
 * then fetches the answer detail, and setData redraws every view from the returned
 * EXPAnswerDetail. The support, thanks and collect actions each send the answer id, read back a
 * boolean flag, patch the shared data entity and call setData again. Following the author only
 * patches the follow button. When the answer belongs to the viewer, a header menu offers edit and
 * delete through a popup.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPAnswerDetail;
import com.elretec.util.CUrl;
import com.elretec.util.FormateTools;
import com.elretec.util.HtmlFormat;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.webview.TencentWebView;
import core.windget.AutoLoadCircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer id comes from the launching intent's extras. Both toActivity overloads set it, and it
 * is required because setView reads the extras without a null check.
 */
public class TopicAnswerDetailActivity extends CBaseActivity {
    /*=============组件===============*/
    ImageView head_goback;
    TextView head_title;

    /**
     * Filled in setView, so no view field may be used before setView has run.
     */
    AutoLoadCircleImageView user_avatar;
    TextView title_tv, attention_tv;
    TextView trueName, profile;
    TencentWebView webview;
    ImageView support_img, gratitude_img, collect_img;
    TextView support_tv, gratitude_tv;
    TextView collect_tv, comment_tv;

    private PopupWindow operation;
    private String answerId;

    /**
     * Null until the first detail request succeeds; the click handlers check it before acting.
     */
    private EXPAnswerDetail data; //回答详情实体
    /**
     * Only decides whether initDetail shows the loading overlay.
     */
    private boolean isFirstLoad = true; //是否第一次加载

    /**
     * Builds the edit/delete popup once, from setView; showOperationPop only toggles this
     * instance.
     */
    private void initOperationPopupWindow() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.topic_answerdetail_operation_pop, null);

        View menu1_lay = v.findViewById(R.id.menu1_lay);
        View menu2_lay = v.findViewById(R.id.menu2_lay);

        // A fixed 100dp by 100dp window, converted to pixels for the current screen density.
        operation = new PopupWindow(v,
                CommonUtil.dip2px(context, 100),
                CommonUtil.dip2px(context, 100));

        // 获取focus
        operation.setFocusable(true);
        // Together with the non-null background set below, this lets a touch outside the popup
        // close it.
        operation.setOutsideTouchable(true);

        // 设置弹窗外可点击
        operation.setBackgroundDrawable(new ColorDrawable());

        // First entry opens the editor for the loaded answer. The popup is dismissed first so the
        // page is undimmed before leaving.
        menu1_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operation != null) {
                    operation.dismiss();
                }

                if(data != null) {
                    EditAnswerActivity.toActivity(context, data.id);
                }
            }
        });

        // Second entry deletes the loaded answer; on success saveDeleteanswer closes this screen.
        menu2_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operation != null) {
                    operation.dismiss();
                }

                if(data != null) {
                    saveDeleteanswer(data.id);
                }
            }
        });

        // 监听是否消失
        operation.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Every way the popup closes (menu click, outside touch or a second header tap) ends
            // here and restores full opacity.
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 显示自定义弹出菜单
     */
    private void showOperationPop(View v) {
        // Dims the page before toggling. When the tap closes an open popup, the dismiss listener
        // sets the alpha back to 1.
        backgroundAlpha(0.5f);

        if (operation == null) {
            return;
        }

        if (operation.isShowing()) {
            operation.dismiss();
        } else {
            // Opens below the anchor, shifted left by the anchor width plus 50 pixels and down by
            // 16. For a 48px wide header icon the x offset is -98, so the popup sits left of the
            // icon.
            operation.showAsDropDown(v, 0-v.getWidth()-50, 16);
        }
    }

    /**
     * Besides the answer id, passes the question title so the header title shows before the detail
     * request returns.
     */
    public static void toActivity(Context cxt, String answerId, String questionTitle, String content) {
        Intent i = new Intent(cxt, TopicAnswerDetailActivity.class);
        i.putExtra("answerId", answerId);
        i.putExtra("title", questionTitle);
        i.putExtra("content", content);
        cxt.startActivity(i);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_answerdetail_activity;
    }

    @Override
    public void initData() {
        // 获取回答
        initDetail();
    }

    /**
     * 获取回答详情
     */
    public void initDetail() {
        // Requests the detail for answerId, which setView has already read from the intent.
        String url = CUrl.getAnswerDetail;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);

        if(isFirstLoad) {
            // While the overlay is shown, the callbacks below must call helper.restore to remove
            // it.
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(params, url,
                new BaseParser<EXPAnswerDetail>() {

                    @Override
                    public void pareserError(CoreDomain domain, String msg) {
                        helper.restore();
                        showToastMsg(msg);
                        finish();
                    }

                    @Override
                    public void pareserAll(CoreDomain domain, EXPAnswerDetail data) {
                        // setData runs before restore so the content is filled in before the
                        // overlay is removed.
                        setData(data);
                        helper.restore();
                    }
                });
    }

    /**
     * 保存收藏
     */
    public void saveCollect() {
        // Toggles the collected state on the server, which returns the new state as a string flag.
        String url = CUrl.saveCollectAnswer;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);

        HttpUtil.get(params, url,
                new BaseParser<String>() {

                    @Override
                    public void pareserError(CoreDomain domain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }

                    @Override
                    public void pareserAll(CoreDomain domain, String isCollect) {
                        closeProgressDialog();
                        // The counter is adjusted locally instead of reloaded. For example,
                        // collect 10 and a reply of "true" gives collected true and collect 11; a
                        // later "false" brings it back to 10.
                        data.collected = CommonUtil.null2Boolean(isCollect);
                        if(data.collected) {
                            data.collect++;
                        } else {
                            data.collect --;
                        }
                        setData(data);
                        showToastMsg(domain.getMessage());
                    }
                });
    }

    /**
     * 删除某个answerId
     * @param answerId
     */
    public void saveDeleteanswer(final String answerId) {
        // Uses the id passed in (data.id from the popup), not the field answerId.
        String url = CUrl.saveDeleteAnswer;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);

        showProgressDialog("正在删除", true);

        HttpUtil.get(params, url,
                new BaseParser<String>() {

                    @Override
                    public void pareserError(CoreDomain domain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }

                    @Override
                    public void pareserAll(CoreDomain domain, String data) {
                        closeProgressDialog();
                        finish();
                    }
                });
    }

    /**
     * 保存感谢
     */
    public void saveGratitudeAnswer() {
        // Only the thanks flag changes; no thanks counter is kept, so setData just swaps the icon
        // and label.
        String url = CUrl.saveGratitudeAnswer;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);

        HttpUtil.get(params, url,
                new BaseParser<String>() {

                    @Override
                    public void pareserError(CoreDomain domain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }

                    @Override
                    public void pareserAll(CoreDomain domain, String isGratitude) {
                        closeProgressDialog();
                        data.gratituded = CommonUtil.null2Boolean(isGratitude);
                        setData(data);
                    }
                });
    }

    /**
     * 保存支持
     */
    public void saveSupportAnswer() {
        // Works like saveCollect, but for the support counter. For support 3, a reply of "true"
        // shows 4 on the support label after setData.
        String url = CUrl.saveSupportAnswer;
        Map<String, String> params = new HashMap<String, String>();
        params.put("answerId", "" + answerId);

        HttpUtil.get(params, url,
                new BaseParser<String>() {

                    @Override
                    public void pareserError(CoreDomain domain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }

                    @Override
                    public void pareserAll(CoreDomain domain, String isSupport) {
                        closeProgressDialog();
                        data.supported = CommonUtil.null2Boolean(isSupport);
                        if(data.supported) {
                            data.support ++;
                        } else {
                            data.support --;
                        }
                        setData(data);
                    }
                });
    }

    /**
     * 保存关注/取消关注
     */
    public void saveUserAttention(String userId) {
        // Sends the author's user id as touserId, not the answer id. The reply is the new follow
        // state.
        String url = CUrl.saveUserAttention;
        Map<String, String> params = new HashMap<String, String>();
        params.put("touserId", "" + userId);

        showProgressDialog("正在提交数据", true);
        HttpUtil.get(params,
                url,
                new BaseParser<String>() {

                    @Override
                    public void pareserError(CoreDomain domain, String msg) {
                        closeProgressDialog();
                        showToastMsg(msg);
                    }

                    @Override
                    public void pareserAll(CoreDomain domain, String attention) {
                        closeProgressDialog();

                        boolean isAttention =  CommonUtil.null2Boolean(attention);
                        data.attentioned = isAttention;
                        attention_tv.setSelected(isAttention);
                        if (isAttention) {
                            attention_tv.setText("已关注");
                        } else {
                            attention_tv.setText("+关注");
                        }
                    }
                });
    }

    /**
     * Stores the entity as the shared state that the action callbacks later change. Redraws all
     * fields, so it is called after every change, not only after the first load.
     */
    public void setData(EXPAnswerDetail data) {
        this.data = data;
        head_title.setText("回答");
        title_tv.setText(""+data.questionTitle);
        user_avatar.load(data.faceUrl);
        trueName.setText(""+data.userName);
        profile.setText(""+data.userProfile);

        String baseURL = "http://app.example/electricNj/";
        // The body goes through HtmlFormat.formatImageContent first. The base URL is what relative
        // links and image paths in that HTML resolve against.
        webview.loadDataWithBaseURL(baseURL, HtmlFormat.formatImageContent(data.content), "text/html", "UTF-8", null);

        support_tv.setText(String.format("赞同(%s)", FormateTools.getFormateNumber(data.support)));
        comment_tv.setText(String.format("评论(%s)", FormateTools.getFormateNumber(data.comment)));

        // 关注状态
        if(CommonUtil.null2Boolean(data.attentioned)) {
            attention_tv.setSelected(true);
            attention_tv.setText("已关注");
        } else {
            attention_tv.setSelected(false);
            attention_tv.setText("+关注");
        }

        // 支持
        if(CommonUtil.null2Boolean(data.supported)) {
            support_img.setImageResource(R.drawable.tp_icon_support_blue);
        } else {
            support_img.setImageResource(R.drawable.tp_icon_support_gray);
        }

        // 收藏
        if(CommonUtil.null2Boolean(data.collected)) {
            collect_img.setImageResource(R.drawable.tp_icon_collect_blue);
            collect_tv.setText("已收藏");
        } else {
            collect_img.setImageResource(R.drawable.tp_icon_collect_gray);
            collect_tv.setText("加入收藏");
        }

        // 感谢作者
        if(CommonUtil.null2Boolean(data.gratituded)) {
            gratitude_img.setImageResource(R.drawable.tp_gratitude_blue_icon);
            gratitude_tv.setText("已感谢");
        } else {
            gratitude_img.setImageResource(R.drawable.tp_gratitude_gray_icon);
            gratitude_tv.setText("感谢作者");
        }

        // On the viewer's own answer, the edit/delete menu appears and the follow button is hidden
        // but still takes up its space. On any other answer the menu stays hidden.
        if(CommonUtil.null2Boolean(data.self)) {
            head_operate.setVisibility(View.VISIBLE);
            attention_tv.setVisibility(View.INVISIBLE);
        } else {
            head_operate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setView() {
        // An empty string is the default if no id was passed, and that value is still sent to the
        // server as given.
        answerId = getIntent().getExtras().getString("answerId", "");
        getIntent().getExtras().getString("content", "");
        String title = getIntent().getExtras().getString("title", "");

        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        // Left-aligns the header title text within its view.
        head_title.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        head_operate = (ImageView) findViewById(R.id.head_operate);
        // Kept hidden until setData has checked whether the answer belongs to the viewer.
        head_operate.setVisibility(View.INVISIBLE);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperationPop(view);
            }
        });

        user_avatar = (AutoLoadCircleImageView)findViewById(R.id.user_avatar);
        title_tv = (TextView)findViewById(R.id.title);
        attention_tv = (TextView)findViewById(R.id.attention_tv);
        trueName = (TextView)findViewById(R.id.trueName);
        profile = (TextView)findViewById(R.id.profile);
        webview = (TencentWebView)findViewById(R.id.webview);
        support_tv = (TextView)findViewById(R.id.support_tv);
        support_img = (ImageView)findViewById(R.id.support_img);
        gratitude_tv = (TextView)findViewById(R.id.gratitude_tv);
        gratitude_img = (ImageView)findViewById(R.id.gratitude_img);
        collect_tv = (TextView)findViewById(R.id.collect_tv);
        collect_img = (ImageView)findViewById(R.id.collect_img);
        comment_tv = (TextView)findViewById(R.id.comment_tv);

        // Shows the title passed in the intent until the detail response replaces it.
        title_tv.setText(CommonUtil.null2String(title));

        // Must run before initDetail, which uses helper to show and restore the loading overlay.
        initLoadViewHelper(findViewById(R.id.contentView));

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data != null) {
                    saveUserAttention(data.userId);
                }
            }
        });

        // 点赞
        findViewById(R.id.support_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data != null) {
                    saveSupportAnswer();
                }
            }
        });

        // 感谢作者
        findViewById(R.id.gratitude_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data != null) {
                    saveGratitudeAnswer();
                }
            }
        });

        // 收藏
        findViewById(R.id.collect_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data != null) {
                    saveCollect();
                }
            }
        });

        // 评论
        findViewById(R.id.comment_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs only the id from the intent, so comments open even before the detail has
                // loaded.
                AnswerCommentListActivity.toActivity(context, answerId);
            }
        });

        findViewById(R.id.user_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data != null) {
                    TopicUserDetailActivity.toActivity(context, data.userId);
                }
            }
        });

        // 设置webview
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs after each page load, since loading new content replaces any script
                // injected earlier.
                webview.InjectWebViewClickListener();//注入JavaScript监听javascript的所有点击事件
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Finds "topic/user/" after any number of slashes and captures the rest of the
                // URL. For a link ending in "/topic/user/42" the captured id is "42". For
                // "/topic/user/42?x=1" it would be "42?x=1".
                Pattern pattern = Pattern.compile("/*topic/user/+(.*)");
                Matcher m = pattern.matcher(url);
                if(m.find()){
                    //提取用户id
                  String userId =  m.group(1);
                    TopicUserDetailActivity.toActivity(context, userId);
                } else {
                    webView.loadUrl(url);//这个说明加载的是网页上的url
                }
                // Returning true means the WebView does not navigate by itself. Links that are not
                // user links are loaded explicitly in the same view, and user links open a native
                // profile screen instead.
                return true;//返回true意思为webview处理url
            }
        });

        // Runs last in setView, so the popup exists before the header menu can first be shown.
        initOperationPopupWindow();
    }

    /**
     * Passes no title, so the header title stays empty until the detail request fills it.
     */
    public static void toActivity(Context cxt, String answerId) {
        Intent i = new Intent(cxt, TopicAnswerDetailActivity.class);
        i.putExtra("answerId", answerId);
        cxt.startActivity(i);
    }
}
