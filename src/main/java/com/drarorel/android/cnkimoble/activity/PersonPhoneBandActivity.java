/*
 * Shows a PersonPhoneBandFragment inside R.id.ll_parent. onCreate sets the layout and stores the
 * activity as context; initView creates the fragment, hands it that context and passes it to
 * switchFragment. switchFragment records the visible fragment in m_currentFragt and hides the
 * previous one when another is shown. The static phone value is written through setPhone and is
 * shared by every instance of the class.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.fragment.PersonPhoneBandFragment;

public class PersonPhoneBandActivity extends BaseActivity {

    private Context context;
    Fragment m_currentFragt = null;
    private FragmentTransaction m_transaction;
    private FragmentManager m_fragtManager = getSupportFragmentManager();

    private void initView() {
        m_transaction = m_fragtManager.beginTransaction();
        PersonPhoneBandFragment personPhoneBandFragment = new PersonPhoneBandFragment();
        personPhoneBandFragment.setContext(context);
        switchFragment(m_currentFragt, personPhoneBandFragment);
    }

    /**
     * Static, so a value set through setPhone is kept beyond any single activity instance and is
     * visible to all of them.
     */
    private static String phone;

    public static void setPhone(String phone) {
        PersonPhoneBandActivity.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personphoneband_view);
        context = PersonPhoneBandActivity.this;
        initView();

    }

    /**
     * On the first call from is null, so the fragment is only added. Later calls hide from first,
     * and passing the fragment that is already current changes nothing on screen.
     */
    public void switchFragment(Fragment from, Fragment to) {
        m_transaction = m_fragtManager.beginTransaction();
        if (m_currentFragt != to) { // 当下一条和当前显示的不是同一个视图时进行转换
            m_currentFragt = to;
            if (!to.isAdded()) { // 判断to是否已经被添加过 如果没有add().commit 如果存在就直接commit
                if (from != null) {
                    m_transaction.hide(from).add(R.id.ll_parent, to).commit();
                } else // 如果没有隐藏视图就直接转换
                {
                    m_transaction.add(R.id.ll_parent, to).commit();
                }
            } else {
                // An already added fragment is not added again; only visibility is switched, so it
                // keeps its views and state.
                m_transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
