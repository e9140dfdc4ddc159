/*
 * Abstract host activity with three tab fragments switched by a bottom bar, where a tab id is at
 * once the index into TAGS and into fragments. initView must run before setUpView, since setUpView
 * wires listeners on the bar it looks up. Selecting a tab hides the others and shows or adds the
 * chosen one; reselecting it asks that fragment to reload its data.
 */
package com.dormenex.pxb.component;

import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dormenex.pxb.component.home.PxbHomeFragment;
import com.dormenex.pxb.component.notice.NoticeFragment;
import com.dormenex.pxb.component.user.UserInfoFragment;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.bottombar.BottomBar;
import com.dormenex.pxb.lib.mvp.IPresenter;

public abstract class PxbTabActivity<P extends IPresenter> extends BaseActivity {

    /**
     * Order must match the tab ids the bottom bar reports and the slots filled in initialize.
     */
    private static final String[] TAGS = new String[]{
            "CourseHomeFragment",
            "NoticeFragment",
            "UserInfoFragment"
    };

    private static final int DEFAULT_INDEX = 0;
    private static final int TAB_ITEMS = TAGS.length;

    protected BottomBar mBottomBar;
    /**
     * These instances are used only the first time a tab is added; afterwards the fragment is
     * found again by its tag.
     */
    protected BaseFragment[] fragments = new BaseFragment[TAB_ITEMS];

    public BottomBar getBottomBar() {
        return mBottomBar;
    }

    @Override
    @CallSuper
    public void initView() {
        mBottomBar = (BottomBar) findViewById(R.id.courses_bottom_bar);
    }

    @Override
    public void initialize() {
        super.initialize();

        fragments[0] = PxbHomeFragment.newInstance();
        fragments[1] = NoticeFragment.newInstance();
        fragments[2] = UserInfoFragment.newInstance();

    }

    @Override
    @CallSuper
    public void setUpView() {
        mBottomBar.setDefaultTabPosition(DEFAULT_INDEX);
        mBottomBar.setOnTabSelectListener(PxbTabActivity.this::switchFragment);
        // Reselection refreshes only a fragment that is already added, by calling getData(null) on
        // it.
        mBottomBar.setOnTabReselectListener(tabId -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[tabId]);
            if (fragment != null && fragment.isAdded()) {
                if (fragment instanceof PxbHomeFragment) ((PxbHomeFragment) fragment).getData(null);
                if (fragment instanceof NoticeFragment) ((NoticeFragment) fragment).getData(null);
                if (fragment instanceof UserInfoFragment)
                    ((UserInfoFragment) fragment).getData(null);
            }
        });
    }

    /**
     * Example: first selection of tab 1 hides tab 0 if it is added, finds no "NoticeFragment", and
     * adds fragments[1] under that tag. A fragment that exists but is not added gets no commit at
     * all.
     */
    protected void switchFragment(int tabId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int i = 0; i < fragments.length; i++) {
            if (tabId != i) {
                Fragment fragment = fragmentManager.findFragmentByTag(TAGS[i]);
                if (fragment != null && fragment.isAdded()) transaction.hide(fragment);
            }
        }

        Fragment fragment = fragmentManager.findFragmentByTag(TAGS[tabId]);
        if (fragment != null && fragment.isAdded()) {
            transaction.show(fragment).commitAllowingStateLoss();
        }

        if (fragment == null) {
            transaction.add(R.id.courses_fl_container, fragments[tabId], TAGS[tabId])
                    .commitAllowingStateLoss();
        }
    }

}
