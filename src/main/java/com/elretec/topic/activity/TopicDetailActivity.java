/*
 * Shows one topic's header (name, logo, follow state) above a two-tab pager of that topic's
 * question lists. Callers start it through toActivity with a topic id and, optionally, an already
 * loaded list item. setView reads those extras, binds views and click handlers, and draws the
 * header from the item if there is one. initData uses the views bound there, so it must run
 * afterwards. It builds the hot and latest fragments and then either reuses the passed item as
 * topicDetail or fetches the detail from the server. topicDetail is shared state: until it is set,
 * the write-question button does nothing.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.topic.entity.EXPTopicDetail;
import com.elretec.topic.entity.EXPTopicList;
import com.elretec.topic.fragment.TopicListFragment;
import com.elretec.topic.fragment.TopicSortQuestionListFragment;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;
import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDetailActivity extends CBaseActivity {

    /**
     * The write-question flag is true only when the launching context is not a CBaseActivity, so
     * screens built on the base class open this page without the button. expTopicList may be null,
     * in which case initData loads the header from the server.
     */
    public static void toActivity(Context context, String topicId, EXPTopicList expTopicList, String create_from) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("expTopicList", expTopicList);
        intent.putExtra("create_from", CommonUtil.null2String(create_from));
        intent.putExtra("show_write_question", !(context instanceof CBaseActivity));
        context.startActivity(intent);
    }

    /**
     * Passes no preloaded item, so initData always requests the topic detail.
     */
    public static void toActivity(Context context, String topicId, String create_from) {
        toActivity(context, topicId, null, create_from);
    }

    private String topicId;
    private String create_from;
    EXPTopicList expTopicList;
    ImageView head_goback;
    TextView head_title;
    AutoLoadImageView logo;
    TextView topic_name;
    TextView attention_tv;
    TabPageIndicator mIndicator;
    ViewPager mViewPager;

    /**
     * ----------------Fragment----------------
     */
    List<FragmentBean> datas = new ArrayList<>();
    /**
     * Tab titles: index 0 goes with sort "0" (hot fragment) and index 1 with sort "1" (latest
     * fragment) in initData.
     */
    String menus[] = new String[]{"热门问题", "最新问题"};
    private PagerAdapter1 adapter;
    /**
     * Set either from the passed list item or from the detail response; while it is null, the
     * write-question click is ignored.
     */
    private EXPTopicBase topicDetail;

    private TopicSortQuestionListFragment hotQuestionFragment;
    private TopicSortQuestionListFragment latestQuestionFragment;
    private ImageView write_question;
    public static final String PRACTICE_CENTER = "practice_center";


    @Override
    protected int getContentView() {
        return R.layout.topic_detail_activity;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * Installed on the indicator in initData; selecting a page triggers no extra work here.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }
    }


    @Override
    public void initData() {
        // Cleared first so that calling initData again does not append a second pair of tabs.
        datas.clear();

        hotQuestionFragment = TopicSortQuestionListFragment.getInstance(topicId, "0");
        latestQuestionFragment = TopicSortQuestionListFragment.getInstance(topicId, "1");

        datas.add(new FragmentBean(menus[0], hotQuestionFragment, true));
        datas.add(new FragmentBean(menus[1], latestQuestionFragment, true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // With only two pages, a limit of 20 keeps both fragments alive while the other tab is
        // showing.
        mViewPager.setOffscreenPageLimit(20);

        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        // Without a passed item the header is filled from the network. Otherwise setView has
        // already drawn it, and the item is reused as the detail.
        if (expTopicList == null) {
            initDetail();
        } else {
            topicDetail = expTopicList;
        }
    }

    /**
     * Requests the detail for topicId. On error it shows the server message and finishes the
     * activity. On success it stores the result and redraws the name, logo and follow label from
     * it.
     */
    public void initDetail() {
        String url = CUrl.getTopicDetail;
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicId", "" + topicId);

        HttpUtil.get(map, url, new BaseParser<EXPTopicDetail>() {

            @Override
            public void pareserError(CoreDomain domain, String rtnDesc) {
                showToastMsg(rtnDesc);
                finish();
            }

            @Override
            public void pareserAll(CoreDomain domain, EXPTopicDetail data) {
                topicDetail = data;
                topic_name.setText(data.name);
                logo.load(data.logoPath);

                if (data.attentioned) {
                    attention_tv.setSelected(true);
                    attention_tv.setText("已关注");
                } else {
                    attention_tv.setSelected(false);
                    attention_tv.setText("关注");
                }
            }
        });
    }


    /**
     * Hands every result, whatever its request code, to both question fragments. The null checks
     * cover a result that arrives before initData has created them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hotQuestionFragment != null) {
            hotQuestionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (latestQuestionFragment != null) {
            latestQuestionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads both question lists, skipping any fragment not yet created.
     */
    public void refreshData() {

        if (hotQuestionFragment != null) {
            hotQuestionFragment.initData();
        }

        if (latestQuestionFragment != null) {
            latestQuestionFragment.initData();
        }
    }


    /**
     * 关注接口
     */
    public void saveTopicAttention(final String id) {
        // The new follow state comes from the server: the response string is read as a boolean,
        // not flipped locally. The progress dialog is closed in both callbacks.
        String url = CUrl.saveTopicAttention;
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicId", "" + id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String rtnDesc) {
                closeProgressDialog();
                showToastMsg(rtnDesc);
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();

                if (CommonUtil.null2Boolean(data)) {
                    attention_tv.setSelected(true);
                    attention_tv.setText("已关注");
                } else {
                    attention_tv.setSelected(false);
                    attention_tv.setText("关注");
                }

                /**
                 * 更新列表页面的关注状态
                 */
                TopicListFragment fragment = TopicListFragment.instance;
                // TopicListFragment.instance is a static reference; when no list screen holds it,
                // only this screen's label changes.
                if (fragment != null) {
                    fragment.updateAttentioned(id, CommonUtil.null2Boolean(data));
                }
            }
        });

    }


    @Override
    protected void setView() {
        topicId = getIntent().getStringExtra("topicId");
        create_from = getIntent().getStringExtra("create_from");

        // Defaults to false when the extra is absent, which hides the button below.
        boolean isShowWriteQuestion = getIntent().getBooleanExtra("show_write_question", false);
        // getExtras() is non-null whenever the screen is started through toActivity, because it
        // always puts extras.
        expTopicList = (EXPTopicList) getIntent().getExtras().getSerializable("expTopicList");
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        logo = (AutoLoadImageView) findViewById(R.id.logo);
        topic_name = (TextView) findViewById(R.id.topic_name);
        attention_tv = (TextView) findViewById(R.id.attention_tv);
        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        write_question = (ImageView) findViewById(R.id.write_question);

        // The guard avoids registering twice if setView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Default label. With a passed item it is replaced only when that item is followed, so an
        // unfollowed item keeps this text.
        attention_tv.setText("关注话题"); // 默认
        head_title.setText("");

        if (expTopicList != null) {
            topic_name.setText(expTopicList.name);
            logo.load(expTopicList.logoPath);
            if (expTopicList.attentioned) {
                attention_tv.setSelected(true);
                attention_tv.setText("已关注");
            }
        } else {
            topic_name.setText("");
        }

        attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id from the intent, not topicDetail, so following works before the
                // detail has loaded.
                saveTopicAttention(topicId);
            }
        });

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        write_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicDetail != null) {
                    QuestionWriteActivity.toActivity(context, topicDetail, create_from);
                }
            }
        });

        // INVISIBLE keeps the button's layout space, so the surrounding views do not shift.
        if (!isShowWriteQuestion) {
            write_question.setVisibility(View.INVISIBLE);
        }
    }


}
