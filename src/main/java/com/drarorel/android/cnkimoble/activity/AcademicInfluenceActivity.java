/*
 * Shows one of three tabbed fragments inside R.id.content, and all three get the same "fundCode"
 * and "code" intent extras. onCreate inflates the layout and injects the views, then initData
 * builds the three fragments once and opens the first tab. Tab taps go through onClick to
 * switchFragment(int), which updates the tab highlight and underline and then calls
 * switchFragment(Fragment, Fragment). That second method tracks the shown fragment in
 * currentFragment and hides the old one rather than removing it, so each fragment is added at most
 * once and keeps its state across tab switches.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.AcademicInfluence_CitedDetailFragment;
import com.drarorel.android.cnkimoble.fragment.AcademicInfluence_PostIndexFragment;
import com.drarorel.android.cnkimoble.fragment.AcademicInfluence_StatisticsFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 学问影响力Activity
 */
public class AcademicInfluenceActivity extends BaseActivity {
    /**
     * switchFragment(int) reads these tab and underline views; ViewUtils.inject binds them
     * before initData runs.
     */
    @ViewInject(R.id.rl_post_index)
    private RelativeLayout rl_post_index;
    @ViewInject(R.id.rl_cited_details)
    private RelativeLayout rl_cited_details;
    @ViewInject(R.id.rl_statistics)
    private RelativeLayout rl_statistics;
    @ViewInject(R.id.pi_line)
    private View piLine;
    @ViewInject(R.id.cd_line)
    private View cdLine;
    @ViewInject(R.id.s_line)
    private View sLine;

    /**
     * Created once in initData and reused on every switch; switching only hides and shows these
     * instances and never recreates them.
     */
    private AcademicInfluence_PostIndexFragment postIndexFragment;
    private AcademicInfluence_CitedDetailFragment citedTimeFragment;
    private AcademicInfluence_StatisticsFragment statisticsFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * The fragment now on screen, or null before the first switch; it is the "from" side of the
     * next switch and is used to ignore a tap on the tab already shown.
     */
    private Fragment currentFragment;

    /**
     * Tab ids for switchFragment(int); as final ints set to constants they are compile-time
     * constants, which lets them serve as case labels.
     */
    private final int PostIndexFragment = 1;
    private final int CitedTimeFragment = 2;
    private final int StatisticsFragment = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_academic_influence);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        manager = getSupportFragmentManager();
        // Uses the same container id that switchFragment adds into, and runs before any fragment
        // is added here.
        removeRestoredFragments(R.id.content);
        Intent intent = getIntent();
        // A single Bundle instance is handed to all three fragments, so each sees the same
        // fundCode and code; a value is null when its extra is absent.
        Bundle bundle = new Bundle();
        String fundcode = intent.getStringExtra("fundCode");
        String auId = intent.getStringExtra("code");
        bundle.putString("fundCode", fundcode);
        bundle.putString("code", auId);
        postIndexFragment = new AcademicInfluence_PostIndexFragment();
        citedTimeFragment = new AcademicInfluence_CitedDetailFragment();
        statisticsFragment = new AcademicInfluence_StatisticsFragment();
        postIndexFragment.setArguments(bundle);
        citedTimeFragment.setArguments(bundle);
        statisticsFragment.setArguments(bundle);
        // currentFragment is still null here, so the first tab's fragment is added without hiding
        // anything.
        switchFragment(PostIndexFragment);  //显示发文指数
    }

    /**
     * One tab is marked selected with its underline visible, and the other two are deselected with
     * underlines GONE; a flag other than the three constants changes nothing.
     */
    private void switchFragment(int flag) {
        switch (flag) {
            case PostIndexFragment:
                rl_post_index.setSelected(true);
                piLine.setVisibility(View.VISIBLE);
                rl_cited_details.setSelected(false);
                cdLine.setVisibility(View.GONE);
                rl_statistics.setSelected(false);
                sLine.setVisibility(View.GONE);
                switchFragment(currentFragment, postIndexFragment);
                break;
            case CitedTimeFragment:
                rl_post_index.setSelected(false);
                piLine.setVisibility(View.GONE);
                rl_cited_details.setSelected(true);
                cdLine.setVisibility(View.VISIBLE);
                rl_statistics.setSelected(false);
                sLine.setVisibility(View.GONE);
                switchFragment(currentFragment, citedTimeFragment);
                break;
            case StatisticsFragment:
                rl_post_index.setSelected(false);
                piLine.setVisibility(View.GONE);
                rl_cited_details.setSelected(false);
                cdLine.setVisibility(View.GONE);
                rl_statistics.setSelected(true);
                sLine.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, statisticsFragment);
                break;
        }
    }

    /**
     * 事件监听
     *
     * @param v 点击的view对象
     */
    public void onClick(View v) {
        // iv_back closes the screen, each tab id maps to its constant, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_post_index:    //tab点击
                switchFragment(PostIndexFragment);
                break;
            case R.id.rl_cited_details:
                switchFragment(CitedTimeFragment);
                break;
            case R.id.rl_statistics:
                switchFragment(StatisticsFragment);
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
        // Tapping the tab already shown does nothing, so no second add and no extra commit happen.
        if (currentFragment != to) {
            // Assigned before the transaction; callers passed the old value as from, so from still
            // names the fragment to hide.
            currentFragment = to;
            transaction = manager.beginTransaction();
            // A fragment is added the first time it is shown and only shown after that, which
            // keeps its view and state.
            if (!to.isAdded()) {    // 先判断是否被add过
                if (from == null) // 隐藏当前的fragment，add下一个到Activity中
                {
                    // First display: nothing is on screen yet, so there is nothing to hide.
                    transaction.add(R.id.content, to).commit();
                } else {
                    transaction.hide(from).add(R.id.content, to).commit();
                }
            } else {
                // Only reached for a fragment added by an earlier switch, so from is the fragment
                // currently visible.
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

}
