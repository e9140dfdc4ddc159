/*
 * Shows a category's courses in three swipeable fragment pages: recent update, good comment and
 * most study. A cursor image under the tab labels slides to the selected page. Tapping a tab only
 * changes the pager page, and onPageSelected then moves the cursor from the previous page's offset
 * and recolours the labels. The category id from the intent is kept in a static field that
 * getCategoryId exposes without an instance. setImageStartMove must run before any page change,
 * because it sets the widths that onPageSelected uses.
 */
package com.galmetra.android.defaults.activity.els.ui.category;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.els.adapter.ElsViewPagerAdapter;
import com.galmetra.android.defaults.activity.els.ui.category.index.ElsGoodCommentFragment;
import com.galmetra.android.defaults.activity.els.ui.category.index.ElsMostStudyFragment;
import com.galmetra.android.defaults.activity.els.ui.category.index.ElsRecentUpdateFragment;
import com.galmetra.android.defaults.activity.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.mc.comp.button.TbcImgButton;

import java.util.ArrayList;
import java.util.List;

/**
 * ElsCategoriesResult Activity.
 */
public class ElsCategoriesResultMainActivity extends BaseAppCompatActivity implements OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Static, so it is shared by every instance. Opening another instance overwrites the value for
     * all readers.
     */
    public static String categoryId;
    private TextView tvRecentUpdate, tvGoodComment, tvMostStudy;
    private TbcImgButton searchBtn;
    private ViewPager viewPager;
    private ImageView imageView;
    private RelativeLayout relativeRecentUpdate, relativeGoodComment, relativeMostStudy;
    private TextView tvTitle;

    /**
     * Index of the page last selected, used as the start of the cursor animation. It starts at 0,
     * the first page.
     */
    private int beforeItem = 0;

    private String title = "";

    /**
     * These indices match the order in which initView adds the fragments to fragmentList.
     */
    public static final int TAB_RECENT_UPDATE = 0;
    public static final int TAB_GOOD_COMMENT = 1;
    public static final int TAB_MOST_STUDY = 2;

    private List<Fragment> fragmentList;

    /**
     * gapWidth is the margin on each side of the cursor that centres it in one third of the
     * screen, and bmWidth is the width of the cursor bitmap.
     */
    private int gapWidth;
    private int bmWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_child_categories_main);
        initData();
        initbtn();
        initSearchBtn();
        initView();
    }

    private void initSearchBtn() {
        searchBtn = (TbcImgButton) findViewById(R.id.iv_search_course);
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Reads the extra from this activity's own intent rather than the static field, so
                // another instance changing that field does not affect this button.
                intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
                intent.setClass(ElsCategoriesResultMainActivity.this, ElsSearchCourseMainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initbtn() {
        findViewById(R.id.iv_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent i = getIntent();
        // 标题
        title = i.getStringExtra("categorytitle");

        categoryId = i.getStringExtra("categoryId");
        // Writes the same static field that the line above has just set.
        setCategoryId(categoryId);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_three_child_categories_title);
        tvTitle.setText(title);
        viewPager = (ViewPager)findViewById(R.id.three_child_viewpager_course);
        tvRecentUpdate = (TextView)findViewById(R.id.els_recent_update);
        tvGoodComment = (TextView)findViewById(R.id.els_good_comment);
        tvMostStudy = (TextView)findViewById(R.id.els_most_study);

        imageView = (ImageView)findViewById(R.id.view_main_scope_cursor);
        // Must run before the pager gets its listener and pages, because onPageSelected needs
        // gapWidth and bmWidth.
        setImageStartMove(imageView);

        relativeRecentUpdate = (RelativeLayout) findViewById(R.id.relative_recent_update);
        relativeGoodComment = (RelativeLayout) findViewById(R.id.relative_good_comment);
        relativeMostStudy   = (RelativeLayout) findViewById(R.id.relative_most_study);

        relativeRecentUpdate.setOnClickListener(this);
        relativeGoodComment.setOnClickListener(this);
        relativeMostStudy.setOnClickListener(this);

        viewPager.setOnPageChangeListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(ElsRecentUpdateFragment.newInstance());
        fragmentList.add(ElsGoodCommentFragment.newInstance());
        fragmentList.add(ElsMostStudyFragment.newInstance());

        ElsViewPagerAdapter mAdapter = new ElsViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(TAB_RECENT_UPDATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.relative_recent_update:
            viewPager.setCurrentItem(TAB_RECENT_UPDATE);
            break;
        case R.id.relative_good_comment:
            viewPager.setCurrentItem(TAB_GOOD_COMMENT);
            break;
        case R.id.relative_most_study:
            viewPager.setCurrentItem(TAB_MOST_STUDY);
            break;

        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        Animation animation = null;

        // One tab is one third of the screen. With a 1080-pixel screen and a 60-pixel bitmap,
        // gapWidth is 150 and tabWidth is 360, so the cursor offsets for the three tabs are 0, 360
        // and 720.
        int tabWidth = gapWidth * 2 + bmWidth;
        switch (arg0) {
        case TAB_RECENT_UPDATE:
            // The start offset is taken from beforeItem. Coming from the good comment tab the
            // cursor slides from 360 to 0, and in every other case it slides from 720.
            if(beforeItem == TAB_GOOD_COMMENT) {
                animation = new TranslateAnimation(tabWidth, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(tabWidth * 2, 0, 0, 0);
            }
            break;
        case TAB_GOOD_COMMENT:
            if(beforeItem == TAB_RECENT_UPDATE) {
                animation = new TranslateAnimation(0, tabWidth, 0, 0);
            } else {
                animation = new TranslateAnimation(tabWidth * 2, tabWidth, 0, 0);
            }
            break;
        case TAB_MOST_STUDY:
            if(beforeItem == TAB_RECENT_UPDATE) {
                animation = new TranslateAnimation(0, tabWidth * 2, 0, 0);
            } else {
                animation = new TranslateAnimation(tabWidth, tabWidth * 2, 0, 0);
            }
            break;

        default:
            break;
        }
        // setFillAfter keeps the cursor at its end offset after the 200 ms animation. The view's
        // layout position stays at the first tab, so every animation's start and end are measured
        // from there.
        animation.setDuration(200);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);

        // Saved after the animation is built, so the next page change starts from this page's
        // offset.
        beforeItem = arg0;

        switch (arg0) {
        case TAB_RECENT_UPDATE:
            tvRecentUpdate.setTextColor(getResources().getColor(R.color.themeColor));
            tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
            tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));
            break;

        case TAB_GOOD_COMMENT:
            tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
            tvGoodComment.setTextColor(getResources().getColor(R.color.themeColor));
            tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));
            break;

        case TAB_MOST_STUDY:
            tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
            tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
            tvMostStudy.setTextColor(getResources().getColor(R.color.themeColor));

            break;
        default:
            break;
        }
    }

    public void setImageStartMove(ImageView image) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.native_course_view);
        bmWidth = bm.getWidth();
        int screenW = getWindowManager().getDefaultDisplay().getWidth();
        // Integer division: on a 1080-pixel screen with a 60-pixel bitmap, (360 - 60) / 2 gives a
        // gapWidth of 150.
        gapWidth = (screenW / 3 - bmWidth) / 2;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearParams.setMargins(gapWidth, 0, gapWidth, 0);
        image.setLayoutParams(linearParams);
    }

    public static String getCategoryId() {
        return categoryId;
    }

    public static void setCategoryId(String categoryId) {
        ElsCategoriesResultMainActivity.categoryId = categoryId;
    }

}
