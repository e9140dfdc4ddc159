/*
 * Swipeable help pages, one fragment per image from HelpUtil. initData must run before
 * initComponent, because the image array sizes the pager. Swiping past the last page ends the
 * flow, and so does tapping the last page's image, which the fragment handles. When opened with
 * the "login_method_firstLogin" method, both exits clear the first-login flag and open the login
 * page. Any other method just finishes.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.uc.adapter.HelpViewPagerAdapter;
import com.galmetra.android.defaults.activity.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.activity.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.activity.uc.util.HelpUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseAppCompatActivity {

    private ViewPager viewPager;
    private Integer[] helpImgRes;

    /**
     * True after a drag that did not turn into a settle. When it holds at idle on the last page,
     * the user tried to swipe beyond the end.
     */
    private boolean isMissSettling = false;
    /**
     * The login_method extra; the value "login_method_firstLogin" switches the exit paths to the
     * login flow.
     */
    private String method;

    private String navigateType;

    private String navigateValue;

    private void initComponent() {
        viewPager = (ViewPager) findViewById(R.id.uc_help_activity_viewpager);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        int helpImgResLength = helpImgRes.length;
        // Only the last image is flagged, so only that page's image reacts to taps. With 4 images,
        // only index 3 gets true.
        for (int i = 0; i < helpImgResLength; i++) {
            fragmentList.add(HelpAppFragment.newInstance(helpImgRes[i], i == (helpImgResLength - 1), method));
        }
        FragmentManager fm = this.getSupportFragmentManager();

        HelpViewPagerAdapter adapter = new HelpViewPagerAdapter(fm, fragmentList);
        viewPager.setAdapter(adapter);

        // 默认展现第一页内容
        viewPager.setCurrentItem(0);

        // 页面拖拽监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int status) {
                // 当viewPager拖到最后一页时，退出页面
                if(status == 1){
                    // State 1 is dragging in ViewPager; a drag alone does not yet mean the page
                    // will change.
                    isMissSettling = true;
                } else if (status == 2) {
                    // State 2 is settling: the drag is moving to another page, so reaching idle
                    // afterwards is an ordinary page change, not an overscroll.
                    isMissSettling = false;
                } else if (status == 0) {
                    // At idle, exit only after a drag that never settled while on the last page.
                    // With 3 pages, dragging on index 2 finds no next page, so there is no settle
                    // and the page closes.
                    if (isMissSettling && HelpActivity.this.viewPager.getCurrentItem()
                            == HelpActivity.this.viewPager.getAdapter().getCount() - 1) {
                        // First-login exit clears the stored first-login flag before opening login
                        // with the message extras forwarded.
                        if(StringUtils.isNotBlank(method) && "login_method_firstLogin".equals(method)){
                            // 更新第一次登录标识
                            HelpLocalDataSource.updateFirstLoginSp(false);
                            Intent intent = new Intent();
                            intent.setClass(HelpActivity.this, LoginNewActivity.class);
                            intent.putExtra("messageType", navigateType);
                            intent.putExtra("messageValue", navigateValue);
                            HelpActivity.this.startActivity(intent);
                            HelpActivity.this.finish();
                        }else{
                            HelpActivity.this.finish();
                        }
                    }
                    // The flag is set again after every idle, so the next idle counts as an
                    // overscroll unless a settle clears it first.
                    isMissSettling = true;
                }
            }
        });
    }

    private void initData() {
        // Gives the image list whose length sets the number of pages and marks which one is last.
        helpImgRes = HelpUtil.getWelcomeImageRes();
        method = getIntent().getStringExtra("login_method");
        navigateType = getIntent().getStringExtra("messageType");
        navigateValue = getIntent().getStringExtra("messageValue");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_help_activity);

        initData();

        // 初始化页面
        initComponent();
    }

    @Override
    protected void setStatusBar(){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In the first-login flow Back asks before exiting; elsewhere it just closes the help
            // pages.
            if (StringUtils.isNotBlank(method) && "login_method_firstLogin".equals(method)) {
                // 弹出退出询问框
                AppExitDialogUtil.showExitDialog(this);
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
