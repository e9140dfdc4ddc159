/*
 * Builds the home screen from a subject banner, a flipper cycling the latest notice titles, and a
 * child module-list fragment. initialize creates the presenter and banner adapter, initView wires
 * the widgets, and setUpView adds the child fragment. getData asks the presenter for subjects and
 * notices, and their results come back through showBanner and showLatestNotice. Flipping is
 * started only when more than one notice view exists, and stopped when the fragment is hidden or
 * destroyed.
 */
package com.dormenex.pxb.component.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.pxb.component.PxbMainActivity;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.home.application.PxbModuleListFragment;
import com.dormenex.pxb.component.notice.detail.NoticeDetailActivity;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.indicator.Banner;
import com.dormenex.pxb.lib.util.BarUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class PxbHomeFragment extends BaseFragment<PxbHomeContract.Presenter> implements PxbHomeContract.View {


    private PxbHomeBannerAdapter mAdapter;
    private Banner mBanner;
    private ViewFlipper mFlipView;
    private android.view.View mTitle;
    private android.view.View mButtonBack;

    private String getModuleName(@StringRes int resId) {
        return Utils.getString(getContext(), resId);
    }

    public static PxbHomeFragment newInstance() {
        return new PxbHomeFragment();
    }

    @Override
    public void getData(@Nullable Bundle data) {
        // A null type is passed on to the subject request unchanged.
        mPresenter.fetchSubjectList(null);
        mPresenter.fetchLatestNotice();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_fragment_home;
    }

    @Override
    public void initView(android.view.View contentView) {
        mButtonBack = contentView.findViewById(R.id.iv_toolbar_back);
        mButtonBack.setOnClickListener(v -> getActivity().finish());
        // The back button is shown only when the host reports getFrom() as 2; the cast requires
        // the host to be PxbMainActivity.
        boolean needBack = ((PxbMainActivity) getActivity()).getFrom() == 2;
        mButtonBack.setVisibility(needBack ? android.view.View.VISIBLE : android.view.View.GONE);
        mBanner = (Banner) contentView.findViewById(R.id.course_home_banner);
        mTitle = contentView.findViewById(R.id.tv_title);
        BarUtils.setTransparentForImageView(getActivity(), mTitle);
        mFlipView = (ViewFlipper) contentView.findViewById(R.id.pxb_flip_view);
        mFlipView.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));
        mFlipView.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
    }

    @Override
    public void initialize() {
        setPresenter(new PxbHomePresenter(this));
        mAdapter = new PxbHomeBannerAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the flipper's timer; mFlipView is assigned in initView, so this depends on
        // initView having run.
        mFlipView.stopFlipping();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mFlipView.stopFlipping();
        } else {
            // Resumes only when not already running and with at least two notice views, the same
            // rule showLatestNotice applies.
            if (!mFlipView.isFlipping() && mFlipView.getChildCount() > 1) {
                mFlipView.startFlipping();
            }
        }
    }

    @Override
    public void setUpView(@NonNull android.view.View rootView, @Nullable Bundle savedInstanceState) {
        // Adding only on a fresh start prevents a second module list after recreation, when the
        // child fragment manager restores the first one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_module, PxbModuleListFragment.newInstance(false))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showBanner(List<SubjectBean> data) {
        // An empty result gets one blank SubjectBean so the banner still shows a page with the
        // default image; that page's click is ignored by PxbHomeBannerAdapter. The list must
        // accept additions, which the presenter's error path satisfies by sending a new ArrayList.
        if (Utils.isEmpty(data)) {
            data.add(new SubjectBean());
        }
        mAdapter.addAll(data);
        mBanner
                .adapter(mAdapter)
                .isAutoScroll(true)
                .notifyDataSetChanged();
    }

    @Override
    public void showLatestNotice(List<NoticeBean> data) {
        // Clearing first makes repeated calls replace the notices instead of appending to them.
        mFlipView.removeAllViews();
        for (final NoticeBean item : data) {
            android.view.View layout = android.view.View.inflate(getContext(), R.layout.pxb_home_item_notice, null);
            layout.setOnClickListener(v -> NoticeDetailActivity.startActivity(getContext(), item));
            TextView text = (TextView) layout.findViewById(R.id.tv_latest_notice);
            text.setText(item.getTitle());

            mFlipView.addView(layout);
        }
        // With a single notice there is nothing to cycle, so flipping is not started; for example,
        // 3 notices start it and 1 does not.
        if (!Utils.isEmpty(data) && data.size() > 1) {
            mFlipView.startFlipping();
        }
    }
}
