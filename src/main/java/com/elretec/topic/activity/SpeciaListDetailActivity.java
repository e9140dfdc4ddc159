/*
 * Shows a specialist's profile page: a header with avatar, name, specialty, grade and a follow
 * button, above a two-tab ViewPager of info and dynamics fragments. setView reads the specialist
 * passed under "data", fills the header from it and registers with EventBus. initData builds the
 * tabs and calls initDetail, which fetches the full detail by id, refills the header and hands the
 * detail to both fragments. The follow button sends the specialist's userId and restyles itself
 * from the boolean reply. Activity results are forwarded to both fragments.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.topic.entity.EXPSpeciaList;
import com.elretec.topic.entity.EXPSpeciaListDetail;
import com.elretec.topic.fragment.SpeciaListDynamicsFragment;
import com.elretec.topic.fragment.SpeciaListInfoFragment;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeciaListDetailActivity extends CBaseActivity {

    /**
     * The specialist is stored under "data", the key setView reads.
     */
    public static void toActivity(Context context, EXPSpeciaList expSpeciaList) {
        Intent intent = new Intent(context, SpeciaListDetailActivity.class);
        intent.putExtra("data", expSpeciaList);
        context.startActivity(intent);
    }

    ViewPager mViewPager;
    List<FragmentBean> datas = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initData.
     */
    String[] menus = {"专家介绍", "专家动态"};

    SpeciaListInfoFragment infoFragment;
    SpeciaListDynamicsFragment dynamicsFragment;

    EXPSpeciaList expSpeciaList;

    TextView trueName, specialtyName, specialistGradeName;
    AutoLoadCircleImageView avatar;
    TextView attention_tv;
    TabPageIndicator mIndicator;

    @Override
    protected int getContentView() {
        return R.layout.topic_specialist_detail_activity;
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    public void initData() {
        // Cleared first so that a second call does not add duplicate tabs.
        datas.clear();
        infoFragment = SpeciaListInfoFragment.getInstance();
        dynamicsFragment = SpeciaListDynamicsFragment.getInstance();

        datas.add(new FragmentBean(menus[0], infoFragment, true));
        datas.add(new FragmentBean(menus[1], dynamicsFragment, true));

        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // With only two pages, a limit of 20 keeps both pages attached when switching tabs.
        mViewPager.setOffscreenPageLimit(20);

        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        initDetail();
    }

    /**
     * Requires setView to have set expSpeciaList, since its id is the request key. An error shows
     * a toast and closes the page. Success overwrites the header with server values and passes the
     * detail to each fragment.
     */
    public void initDetail() {
        String url = CUrl.getSpeciaListCenter;
        Map map = new HashMap();
        map.put("speciaListId", "" + expSpeciaList.id);
        HttpUtil.get(map, url, new BaseParser<EXPSpeciaListDetail>() {
            @Override
            public void pareserError(CoreDomain domain, String msg) {
                showToastMsg(msg);
                finish();
            }

            @Override
            public void pareserAll(CoreDomain domain, EXPSpeciaListDetail data) {
                avatar.load("" + data.avatarUrl);
                trueName.setText("" + data.trueName);
                specialtyName.setText("" + data.specialtyName);
                specialistGradeName.setText("" + data.specialistGradeName);

                // The follow state drives both the selected style and the label.
                if (data.attentioned) {
                    attention_tv.setSelected(true);
                    attention_tv.setText("取消关注");
                } else {
                    attention_tv.setSelected(false);
                    attention_tv.setText("关注");
                }

                infoFragment.setData(data);
                dynamicsFragment.setData(data);
            }
        });
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (infoFragment != null)
            infoFragment.onActivityResult(requestCode, resultCode, data);
        if (dynamicsFragment != null)
            dynamicsFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The reply is read as a boolean through CommonUtil.null2Boolean. True gives the followed
     * label, white text and the selected style. False gives the follow label, the main colour and
     * the unselected style.
     */
    public void saveUserAttention(String touserId) {
        String url = CUrl.saveUserAttention;
        Map map = new HashMap();
        map.put("touserId", "" + touserId);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                if (CommonUtil.null2Boolean(data)) {
                    attention_tv.setText("已关注");
                    attention_tv.setTextColor(Color.WHITE);
                    attention_tv.setSelected(true);
                } else {
                    attention_tv.setText("+关注");
                    attention_tv.setTextColor(getResources().getColor(R.color.main_color));
                    attention_tv.setSelected(false);
                }
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("专家主页");
        expSpeciaList = (EXPSpeciaList) getIntent().getExtras().getSerializable("data");
        trueName = (TextView) findViewById(R.id.trueName);
        avatar = (AutoLoadCircleImageView) findViewById(R.id.avatar);
        specialtyName = (TextView) findViewById(R.id.specialtyName);
        specialistGradeName = (TextView) findViewById(R.id.specialistGradeName);
        attention_tv = (TextView) findViewById(R.id.attention_tv);

        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Default label, replaced below when the passed specialist is already followed, and again
        // by initDetail.
        attention_tv.setText("关注话题");

        head_title.setText("");
        // Fills the header at once from the passed item so that it is not blank while the detail
        // request runs.
        if (expSpeciaList != null) {
            avatar.load("" + expSpeciaList.avatarUrl);
            trueName.setText("" + expSpeciaList.trueName);
            specialtyName.setText("" + expSpeciaList.specialtyName);
            specialistGradeName.setText("" + expSpeciaList.specialistGradeName);

            if (expSpeciaList.attentioned) {
                attention_tv.setSelected(true);
                attention_tv.setText("取消关注");
            }
        } else {
            trueName.setText("");
            specialtyName.setText("");
            specialistGradeName.setText("");
        }

        attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the userId of the passed specialist, not the id used by initDetail.
                saveUserAttention(expSpeciaList.userId);
            }
        });

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
