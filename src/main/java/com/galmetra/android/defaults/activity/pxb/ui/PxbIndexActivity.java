/*
 * Home screen with two tabs. Tapping the index button or the mine button shows one content panel,
 * hides the other and swaps the tab icons. The course entry opens PxbCourseListActivity, and the
 * logout row logs out through AppCommonUtil and then closes this screen. onCreate calls initView
 * right after setContentView, so the views are looked up once. The presenter is created through
 * initPresenter, with this activity as its view.
 */
package com.galmetra.android.defaults.activity.pxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.pxb.mvp.view.PxbIndexView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.activity.pxb.presenter.PxbIndexPresenter;

public class PxbIndexActivity extends BaseMVPActivity<PxbIndexPresenter> implements PxbIndexView {
    private LinearLayout btnIndex;
    private LinearLayout btnMine;
    private LinearLayout llIndex;
    private LinearLayout llCourse;
    private LinearLayout llMine;
    private ImageView ivIndex;
    private ImageView ivMine;
    private RelativeLayout rlLoginout;

    /**
     * Looks up the views and attaches every click listener. It must run after setContentView;
     * otherwise findViewById returns null and the first setOnClickListener call throws a
     * NullPointerException.
     */
    private void initView() {
        ivIndex = findViewById(R.id.iv_index);
        ivMine = findViewById(R.id.iv_mine);

        llCourse = findViewById(R.id.ll_course);
        llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PxbIndexActivity.this, PxbCourseListActivity.class));
            }
        });

        llIndex = findViewById(R.id.ll_index);
        llMine = findViewById(R.id.ll_mine);
        btnIndex = findViewById(R.id.ll_btn_index);
        btnMine = findViewById(R.id.ll_btn_mine);

        rlLoginout = findViewById(R.id.me_setting_logout_layout);

        // Index tab: the index panel becomes visible, the mine panel is set to GONE so it takes no
        // layout space, and each icon gets its index-tab drawable.
        btnIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llIndex.setVisibility(View.VISIBLE);
                llMine.setVisibility(View.GONE);
                ivIndex.setBackgroundResource(R.drawable.pxb_home_icon);
                ivMine.setBackgroundResource(R.drawable.pxb_mine_icon);
            }
        });

        // The mine tab mirrors the index tab: it shows the mine panel, removes the index panel and
        // switches both icons to the alternate drawables.
        btnMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llIndex.setVisibility(View.GONE);
                llMine.setVisibility(View.VISIBLE);
                ivIndex.setBackgroundResource(R.drawable.pxb_mine_icon_1);
                ivMine.setBackgroundResource(R.drawable.pxb_home_icon_1);
            }
        });

        rlLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtil.manualLogoutApp(PxbIndexActivity.this);
                // Finishing after logout removes this screen from the back stack, so pressing back
                // does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxb_index);
        initView();
    }

    @Override
    protected PxbIndexPresenter initPresenter() {
        return new PxbIndexPresenter(this);
    }
}
