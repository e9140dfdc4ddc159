/*
 * Shows the partnership, citing and cited relation views as three tabs over one R.id.content
 * container. onCreate inflates the layout and injects the views; initData creates the fragments
 * with no arguments and selects the partnership tab. Taps reach click, which maps tab ids to the
 * int constants, and switchFragment(int) restyles the tabs and passes the target fragment to
 * switchFragment(Fragment, Fragment). That method keeps the visible fragment in currentFragment
 * and switches by hiding and showing, so each fragment is added once and survives later tab
 * changes.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.AcademicRelation_CiteRelationFragment;
import com.drarorel.android.cnkimoble.fragment.AcademicRelation_CitedRelationFragment;
import com.drarorel.android.cnkimoble.fragment.AcademicRelation_PartnerShipFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 学术关系Activity
 */
public class AcademicRelationActivity extends BaseActivity {
    @ViewInject(R.id.rl_partnership)
    private RelativeLayout rl_partnership;  //合作关系
    @ViewInject(R.id.rl_cite_relation)
    private RelativeLayout rl_cite_relation;    //引文关系
    @ViewInject(R.id.rl_cited_relation)
    private RelativeLayout rl_cited_relation;   //被引关系
    @ViewInject(R.id.partner_line)
    private View partnerLine;   //合作关系
    @ViewInject(R.id.cited_line)
    private View citedLine; //被引关系
    @ViewInject(R.id.cite_line)
    private View citeLine;  //引文关系

    private AcademicRelation_PartnerShipFragment partnerShipFragment;   //合作关系Fragment
    private AcademicRelation_CiteRelationFragment citeRelationFragment; //引文关系Fragment
    private AcademicRelation_CitedRelationFragment citedRelationFragment;   //被引关系Fragment

    /**
     * Set in initData; each switch opens a new transaction from it.
     */
    private FragmentManager manager;
    /**
     * Holds only the latest transaction, which is committed as soon as it is built.
     */
    private FragmentTransaction transaction;
    /**
     * Null until the first tab is shown; compared with the target so repeated taps are skipped.
     */
    private Fragment currentFragment;

    /**
     * Compile-time constants, which lets switchFragment(int) use them as case labels.
     */
    private final int AcademicRelation_PartnerShipFragment = 1; //合作关系
    private final int AcademicRelation_CiteRelationFragment = 2;    //引文关系
    private final int AcademicRelation_CitedRelationFragment = 3;   //被引关系

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic_relation);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        manager = getSupportFragmentManager();
        // Uses the same container id that later adds use, and runs before any fragment is added.
        removeRestoredFragments(R.id.content);
        // Built once here; tab switches reuse these instances instead of creating new ones.
        partnerShipFragment = new AcademicRelation_PartnerShipFragment();
        citeRelationFragment = new AcademicRelation_CiteRelationFragment();
        citedRelationFragment = new AcademicRelation_CitedRelationFragment();
        // currentFragment is null at this point, so the partnership fragment is added without
        // hiding anything.
        switchFragment(AcademicRelation_PartnerShipFragment);   //根据tab切换fragment
    }

    /**
     * Example: flag 2 selects rl_cite_relation and shows citeLine while the other two tabs are
     * cleared; an unknown flag leaves both tabs and fragments unchanged.
     */
    private void switchFragment(int flag) {
        switch (flag) {
            case AcademicRelation_PartnerShipFragment:  //合作关系
                rl_partnership.setSelected(true);   //被选中之后切换相关图片等样式
                partnerLine.setVisibility(View.VISIBLE);
                rl_cite_relation.setSelected(false);
                citeLine.setVisibility(View.GONE);
                rl_cited_relation.setSelected(false);
                citedLine.setVisibility(View.GONE);
                switchFragment(currentFragment, partnerShipFragment);   //切换到显示合作关系Fragment
                break;
            case AcademicRelation_CiteRelationFragment: //引文关系
                rl_partnership.setSelected(false);
                partnerLine.setVisibility(View.GONE);
                rl_cite_relation.setSelected(true);
                citeLine.setVisibility(View.VISIBLE);
                rl_cited_relation.setSelected(false);
                citedLine.setVisibility(View.GONE);
                switchFragment(currentFragment, citeRelationFragment);
                break;
            case AcademicRelation_CitedRelationFragment:    //被引关系
                rl_partnership.setSelected(false);
                partnerLine.setVisibility(View.GONE);
                rl_cite_relation.setSelected(false);
                citeLine.setVisibility(View.GONE);
                rl_cited_relation.setSelected(true);
                citedLine.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, citedRelationFragment);
                break;
        }
    }

    /**
     * Ids not listed below fall through the switch and are ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  //点击返回直接finish
                finish();
                break;
            case R.id.rl_partnership:   //合作关系tab点击
                switchFragment(AcademicRelation_PartnerShipFragment);   //切换fragment，展示合作关系
                break;
            case R.id.rl_cite_relation:
                switchFragment(AcademicRelation_CiteRelationFragment);
                break;
            case R.id.rl_cited_relation:
                switchFragment(AcademicRelation_CitedRelationFragment);
                break;
        }
    }

    /**
     * 切换fragment
     *
     * @param from 当前显示的fragment（哪个fragment在屏幕上显示风了）
     * @param to   呈现给用户看的fragment（用户将要要看哪个fragment）
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {    //防止重复点击同一个tab出现重复刷新的现象
            currentFragment = to;   //下次进来有值了
            // Each switch needs its own transaction, because a FragmentTransaction can be
            // committed only once.
            transaction = manager.beginTransaction();

            // 先判断是否被add过
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                if (from == null) {
                    // First tab shown, so there is no previous fragment to hide.
                    transaction.add(R.id.content, to).commit();
                } else {
                    // The previous fragment stays attached but hidden, so going back to it keeps
                    // its state.
                    transaction.hide(from).add(R.id.content, to).commit();
                }
            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to).commit();
            }
        }
    }
}
