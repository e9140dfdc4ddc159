/*
 * Hosts the downloads screen as two tabs, courses and documents, inside a FragmentTabHost, and
 * decides where leaving the page goes. The on-screen back button and the hardware back key both
 * call closeThisPage, which starts LoginNewActivity when the intent extra login_method equals
 * login_method_offline and otherwise finishes. onCreate sets method through initData before the
 * handlers are wired, so closeThisPage always sees the extra's value.
 */
package com.galmetra.android.defaults.activity.dm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.uc.ui.LoginNewActivity;
import com.galmetra.android.mc.character.StringUtils;

public class DmMainActivity extends BaseAppCompatActivity {
    
    /**
     * Reused as a temporary for each tab's indicator view; after initTab it holds the last one
     * built.
     */
    private View indicator = null;
    private void initData() {
        // Null when the extra is absent, which closeThisPage treats like any non-offline value.
        method = getIntent().getStringExtra("login_method");
    }
    
    private void closeThisPage() {
        // Only the exact value login_method_offline opens the login screen, and in that branch
        // this page is not finished.
        if (StringUtils.isNotBlank(method) && "login_method_offline".equals(method)) {
            Intent intent = new Intent();
            intent.setClass(this, LoginNewActivity.class);
            startActivity(intent);
        }
        else {
            finish();
        }
    }
    
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                closeThisPage();
            }
        });
    }
    
    String method;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dm_main);
        initData();
        initView();
        initTab();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on press-down so it follows the same path as the on-screen button;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeThisPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void initTab() {
        FragmentTabHost tabHost = (FragmentTabHost)this.findViewById(R.id.tab);
        // setup must be called before addTab, and the tab content is placed in the container with
        // id android.R.id.tabcontent.
        tabHost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);
        indicator = getIndicatorView("课程", R.layout.course_tab);
        // The tab host builds each fragment from its class with null arguments, under the tags 1
        // and 2.
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(indicator), CourseDownloadFragment.class, null);
        indicator = getIndicatorView("资料", R.layout.km_tab);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(indicator), DocumentDownloadFragment.class, null);
    }
    
    private View getIndicatorView(String name, int resId) {
        LayoutInflater inflater = getLayoutInflater();
        // The tab layout is inflated without a parent and must contain a TextView with id tabText,
        // which receives the tab name.
        View v = inflater.inflate(resId, null);
        TextView tv = (TextView)v.findViewById(R.id.tabText);
        tv.setText(name);
        return v;
    }
    
}
