/*
 * Hosts the course center screen. Two tabs, elective scope and learning scope, swap a fragment
 * inside tmc_main_container, with a cursor image under the tabs plus a back button and a search
 * button. onCreate inflates the layout before any view lookup. It then reads the entrance extra to
 * pick the starting tab, highlights that tab, places the cursor on its half of the screen and
 * shows its fragment. Tab clicks recolor the labels, slide the cursor with a 300 ms animation and
 * replace the fragment with a fresh instance.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tmc.constants.TmcConstants;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcMainPresenter;
import com.galmetra.android.defaults.activity.tmc.view.TmcBaseView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DensityUtils;

public class TmcMainActivity extends BaseMVPActivity<TmcMainPresenter> implements TmcBaseView {

    /**
     * Tab labels and the cursor are found in initData; initScopeTab attaches listeners to them, so
     * initData must run first.
     */
    TextView optionalScope, learningScope;
    ImageView cursorImv;
    /**
     * 当前fragment状态：false--显示TmcMainLearningFragment；
     * true--显示TmcMainOptionalFragment
     */
    boolean showOptionalFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected TmcMainPresenter initPresenter() {
        return new TmcMainPresenter(this);
    }

    private void init() {
        setContentView(R.layout.tmc_main);

        initComponents();
    }

    private void initComponents() {
        initTitle();
        initFinishBtn(R.id.iv_back);
        initSearchBtn();
        
      //进入课程中心区分和进入学习中心
    	String entranceType = getIntent().getStringExtra(TmcConstants.COURSE_CENTRE);
    	// The extra is read under the fixed key TmcConstants.COURSE_CENTRE. Only
    	// "course_centre" opens the learning tab; any other or missing value opens the elective
    	// tab.
    	if(StringUtils.isNotEmpty(entranceType)&&entranceType.equals("course_centre")){
    		// The flag must be set before initData, which reads it to choose the label colors, the
    		// cursor gravity and the first fragment.
    		showOptionalFragment = false;
    		initData();
    	}else{
    		showOptionalFragment = true;
			initData();
    	}
        initScopeTab();
    }

    /**
     * 
     * Function:  选修学习范围和学习范围初始化
     *
     */
    private void initData() {
        optionalScope = (TextView) findViewById(R.id.tmc_main_optional_scope);
        learningScope = (TextView) findViewById(R.id.tmc_main_learning_scope);
        cursorImv = (ImageView) findViewById(R.id.tmc_main_scope_cursor);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)cursorImv.getLayoutParams();
        // 设置游标的宽高
        layoutParams.width = DensityUtils.getScreenWidth(this) / 2;

        if (showOptionalFragment) {// 选修学习范围显示
            optionalScope.setTextColor(getResources().getColor(R.color.themeColor));
            learningScope.setTextColor(getResources().getColor(R.color.gray));
            layoutParams.gravity = Gravity.LEFT;

            initTmcMainOptionalFragment();
        } else {// 学习范围显示
            optionalScope.setTextColor(getResources().getColor(R.color.gray));
            learningScope.setTextColor(getResources().getColor(R.color.themeColor));
            layoutParams.gravity = Gravity.RIGHT;

            initTmcMainLearningFragment();
        }
        // Setting the params back applies the new width and gravity to the cursor.
        cursorImv.setLayoutParams(layoutParams);
    }

    /**
     * 
     * Function:  初始化选修范围和学习范围的tab事件，切换选修范围和学习范围 <br>
     */
    private void initScopeTab() {
        // 选修学习范围
        optionalScope.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionalScope.setTextColor(getResources().getColor(R.color.themeColor));
                learningScope.setTextColor(getResources().getColor(R.color.gray));
                TranslateAnimation translateAnimation;
                // showOptionalFragment is set only in initComponents and the clicks never change
                // it, so it still names the launch tab and tells which gravity the cursor was laid
                // out with.
                if (showOptionalFragment) {
                    // TranslateAnimation offsets are relative to the cursor's laid-out position.
                    // When the screen opens on the elective tab the cursor sits at x 0, so this
                    // slides it from half a screen right back to 0.
                    translateAnimation = new TranslateAnimation(DensityUtils.getScreenWidth(TmcMainActivity.this) / 2, 0,
                            0, 0);
                } else {
                    // When the screen opens on the learning tab the cursor sits at x = W/2, and
                    // subtracting getX turns the offsets into screen positions. With W 1080 and
                    // getX 540 this animates from 0 to -540, that is, from the right half to the
                    // left half.
                    translateAnimation = new TranslateAnimation(DensityUtils
                            .getScreenWidth(TmcMainActivity.this) / 2-cursorImv.getX(), 0-cursorImv.getX(), 0, 0);
                }
                // fillAfter keeps the cursor drawn at the end offset while its layout position
                // stays put, which is why every offset is computed from the launch layout.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(300);
                cursorImv.startAnimation(translateAnimation);

                initTmcMainOptionalFragment();
            }
        });

        // 学习范围
        learningScope.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionalScope.setTextColor(getResources().getColor(R.color.gray));
                learningScope.setTextColor(getResources().getColor(R.color.themeColor));
                TranslateAnimation translateAnimation;
                // Mirror of the elective case. From the launch-left layout the cursor slides from
                // 0 to W/2; from the launch-right layout, with getX 540, it slides from -540 back
                // to 0, its laid-out spot.
                if (showOptionalFragment) {
                    translateAnimation = new TranslateAnimation(0,
                            DensityUtils.getScreenWidth(TmcMainActivity.this) / 2, 0, 0);
                } else {
                    translateAnimation = new TranslateAnimation(0-cursorImv.getX(),DensityUtils
                            .getScreenWidth(TmcMainActivity.this)/ 2-cursorImv.getX() , 0,
                            0);
                }
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(300);
                cursorImv.startAnimation(translateAnimation);

                initTmcMainLearningFragment();
            }
        });
    }

    private void initSearchBtn() {
        // 课程搜索按钮
        ImageView searchButton = (ImageView) findViewById(R.id.tmc_main_search_btn);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(TmcMainActivity.this, TmcCourseSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTitle() {
        TextView tileTv = (TextView) findViewById(R.id.tmc_main_title_tv);

        if (tileTv != null) {
            // The title comes from MobileAppUtil.getAppName under the key els_course_center; the
            // null check skips it when the layout has no title view.
            tileTv.setText(MobileAppUtil
                    .getAppName("els_course_center"));
        }
    }

    /**
     * 
     * Function: 初始化学习范围Fragment <br>
     */
    private void initTmcMainLearningFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the container and adds a new instance, so each
        // tab tap, even on the current tab, rebuilds that list. The commit is scheduled rather
        // than run at once.
        ft.replace(R.id.tmc_main_container, TmcMainLearningFragment.newInstance());
        ft.commit();
    }

    /**
     * 
     * Function: 初始化选修范围fragment <br>
     */
    private void initTmcMainOptionalFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.tmc_main_container, TmcMainOptionalFragment.newInstance());
        ft.commit();
    }

}
