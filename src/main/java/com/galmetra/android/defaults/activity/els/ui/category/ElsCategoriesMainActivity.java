/*
 * Shows the courses of one category in a list sorted by one of three server keys ("publishDate",
 * "topRated" or "popularity"), with an optional three-column grid of child categories passed in
 * through the launching intent. Two header tabs switch the screen between sort mode, which has a
 * dropdown panel of sort labels, and classification mode, which shows the grid or an empty label.
 * onClick and relativeMethod restyle the headers for these two modes. Tapping a course sends the
 * course to the presenter, and its answer comes back through the ElsCourseInfoView callbacks at
 * the end of the class. onCreate must run initData before initView, because initView reads title,
 * list and categoryId.
 */
package com.galmetra.android.defaults.activity.els.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.activity.els.adapter.ElsCategoriesRecyclerAdapter;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/**
 * Serves as the view that ElsCourseInfoPresenter reports to, and as the shared click listener for
 * the two header tabs.
 */
public class ElsCategoriesMainActivity extends BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView,
        OnClickListener {

    private TextView tv_title;
    private TbcListView listView;
    private RelativeLayout relativeLayoutUpdate, relativeLayoutClassifition;
    private LinearLayout linearLayoutUpdate;
    private TextView tvUpdate, tvClassition;
    private ImageView imageViewUpdate, imageViewClassition;
    private ElsCategoriesAdapter adapter;
    /**
     * Replaced in initData by the "categorytitle" extra, so it becomes null when that extra is
     * absent.
     */
    private String title = "";
    private boolean isUpdate = false;
    private RecyclerView recyclerView;
    private TextView tvRecentUpdate, tvGoodComment, tvMostStudy, tvNoClassifition;
    /**
     * Child categories taken from the intent. When this is null the grid never gets an adapter,
     * and the classification tab shows tvNoClassifition instead.
     */
    List<ElsCategory> list;
    private TbcImgButton searchBtn;
    private ImageView imageViewPopWindow, imageViewFenLeiPopWindow;
    private ImageView viewUpdate, viewClassition;
    private String courseId;
    /**
     * Comes from the "categoryId" extra and is passed to every list adapter and to the search
     * screen.
     */
    private String categoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_categories_main);
        // Must come first, because initView uses the title, child list and category id that it
        // reads.
        initData();
        initView();
        initbtn();
        initSearchBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list only when isUpdate is set, then clears the flag so that later resumes
        // do not reload again.
        if (isUpdate) {
            adapter.updateData(true);
            isUpdate = false;
        }
    }

    private void initSearchBtn() {
        searchBtn = (TbcImgButton) findViewById(R.id.iv_search_course);
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends the id read in initData, so the search screen gets this category even when
                // the extra was null.
                intent.putExtra("categoryId", categoryId);
                intent.setClass(ElsCategoriesMainActivity.this, ElsSearchCourseMainActivity.class);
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
        title = i.getStringExtra("categorytitle");
        // The cast only checks that the extra is a List. Element types are not checked here, so a
        // list holding other types fails only where the grid adapter reads its elements.
        list = (List<ElsCategory>) i.getSerializableExtra("childcategories");
        categoryId = i.getStringExtra("categoryId");
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_child_categories_title);
        tv_title.setText(title);
        relativeLayoutUpdate = (RelativeLayout) findViewById(R.id.relative_child_categories_update);
        relativeLayoutClassifition = (RelativeLayout) findViewById(R.id.relative_child_categories_classification);

        tvUpdate = (TextView) findViewById(R.id.tv_child_categories_update);
        tvClassition = (TextView) findViewById(R.id.tv_child_categories_classification);

        imageViewUpdate = (ImageView) findViewById(R.id.image_recent_update);
        imageViewClassition = (ImageView) findViewById(R.id.image_classification);

        viewUpdate = (ImageView) findViewById(R.id.view_recent_update);
        viewClassition = (ImageView) findViewById(R.id.view_classification);
        relativeLayoutUpdate.setOnClickListener(this);
        relativeLayoutClassifition.setOnClickListener(this);

        linearLayoutUpdate = (LinearLayout) findViewById(R.id.linear_recent_update);
        listView = (TbcListView) findViewById(R.id.child_categories_courses_list);

        tvRecentUpdate = (TextView) findViewById(R.id.tv_recent_update);
        tvGoodComment = (TextView) findViewById(R.id.tv_good_comment);
        tvMostStudy = (TextView) findViewById(R.id.tv_most_study);

        tvNoClassifition = (TextView) findViewById(R.id.tv_no_classifition);
        recyclerView = (RecyclerView) findViewById(R.id.child_categories_courses_recyclerview);

        imageViewPopWindow = (ImageView) findViewById(R.id.image_child_categories_pop_img);
        imageViewFenLeiPopWindow = (ImageView) findViewById(R.id.image_fenlei_pop_img);

        initImagePopWindow();
        initImageFenLeiPopWindow();
        initNoClassifition();
        // The grid adapter is built only when child categories exist. Otherwise the RecyclerView
        // stays empty and is never made visible.
        if (list != null) {
            recyclerViewMethod();
        }

        // The first load uses "publishDate", which matches the recent-update label that the header
        // shows by default. updateData(true) is called right after setAdapter, as in every sort
        // handler.
        adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "publishDate", categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);
        // Each of the three sort labels does the same work. It highlights itself, greys the other
        // two, copies its text into the header tab, closes the dropdown panel and replaces the
        // adapter with a new one for its key. This handler uses publishDate and els_recent_update,
        // the next uses topRated and els_good_reputation, and the last uses popularity and
        // els_most_study.
        tvRecentUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.native_els_center));
                tvGoodComment.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvMostStudy.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvUpdate.setText(R.string.els_recent_update);
                linearLayoutUpdate.setVisibility(View.GONE);
                // A fresh adapter is made on each tap instead of changing the sort key of the old
                // one, so the list restarts from its first load.
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "publishDate", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });

        tvGoodComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvGoodComment.setTextColor(getResources().getColor(R.color.native_els_center));
                tvMostStudy.setTextColor(getResources().getColor(R.color.app_text_gray));

                tvUpdate.setText(R.string.els_good_reputation);
                linearLayoutUpdate.setVisibility(View.GONE);
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "topRated", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });

        tvMostStudy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentUpdate.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvGoodComment.setTextColor(getResources().getColor(R.color.app_text_gray));
                tvMostStudy.setTextColor(getResources().getColor(R.color.native_els_center));

                tvUpdate.setText(R.string.els_most_study);
                linearLayoutUpdate.setVisibility(View.GONE);
                adapter = new ElsCategoriesAdapter(listView, ElsCategoriesMainActivity.this, "popularity", categoryId);
                listView.setAdapter(adapter);
                adapter.updateData(true);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ElsCourseInfo courseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                // Rows for which the adapter returns no ElsCourseInfo are ignored, so no request
                // is sent for them.
                if (courseInfo != null) {
                    // Kept so checkUserCanLoadCourse can open this course when the presenter
                    // answers later. Each instance of this activity keeps its own value.
                    courseId = courseInfo.getId();
                    // ElsNativeUtil turns the course status into the first argument of loadCourse.
                    // The result comes back later through checkUserCanLoadCourse, showCourseInfo
                    // or showErrorMessage.
                    mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(courseInfo.getCourseStatus()), courseId);
                }
            }
        });
    }

    /**
     * Tapping the empty-category label closes the panel and puts the header back into sort mode.
     */
    private void initNoClassifition() {
        tvNoClassifition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutUpdate.setVisibility(View.GONE);
                relativeMethod();
            }
        });
    }

    /**
     * Only closes the dropdown panel and leaves the header styling as it is.
     */
    private void initImagePopWindow() {
        imageViewPopWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutUpdate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This overlay is visible only in classification mode, because onClick shows it and
     * relativeMethod hides it. Tapping it leaves that mode just as the empty label does.
     */
    private void initImageFenLeiPopWindow() {
        imageViewFenLeiPopWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutUpdate.setVisibility(View.GONE);
                relativeMethod();
            }
        });
    }

    /**
     * Lays out three categories per row, so seven child categories fill rows of 3, 3 and 1.
     */
    private void recyclerViewMethod() {
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ElsCategoriesRecyclerAdapter mAdapter = new ElsCategoriesRecyclerAdapter(list, ElsCategoriesMainActivity.this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The update tab opens the sort dropdown in sort mode. The classification tab shows the
        // grid, or the empty label when list is null, and closes the dropdown.
        switch (v.getId()) {
            case R.id.relative_child_categories_update:
                linearLayoutUpdate.setVisibility(View.VISIBLE);
                relativeMethod();
                break;
            case R.id.relative_child_categories_classification:
                if (list == null) {
                    tvNoClassifition.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                imageViewFenLeiPopWindow.setVisibility(View.VISIBLE);
                viewUpdate.setVisibility(View.GONE);
                viewClassition.setVisibility(View.VISIBLE);

                linearLayoutUpdate.setVisibility(View.GONE);
                tvUpdate.setTextColor(getResources().getColor(R.color.gray));
                tvClassition.setTextColor(getResources().getColor(R.color.themeColor));
                imageViewUpdate.setImageResource(R.drawable.me_course_down_no_select);
                imageViewClassition.setImageResource(R.drawable.fenlei_select);
                break;

        }
        // Runs after the switch, so every click on either tab greys the list background.
        listView.setBackgroundColor(getResources().getColor(R.color.app_background_gray));
    }

    /**
     * Puts the header into sort mode and undoes each visibility and style change made by the
     * classification case in onClick: the tab colours, arrow icons, grid, empty label, overlay and
     * underline views.
     */
    private void relativeMethod() {
        tvUpdate.setTextColor(getResources().getColor(R.color.themeColor));
        tvClassition.setTextColor(getResources().getColor(R.color.gray));
        imageViewUpdate.setImageResource(R.drawable.me_course_down_select);
        imageViewClassition.setImageResource(R.drawable.fenlei_no_select);

        recyclerView.setVisibility(View.GONE);
        tvNoClassifition.setVisibility(View.GONE);
        imageViewFenLeiPopWindow.setVisibility(View.GONE);
        viewUpdate.setVisibility(View.VISIBLE);
        viewClassition.setVisibility(View.GONE);
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        // Opens the detail screen and passes the course as a Serializable under "courseinfo".
        Intent intent = new Intent();
        intent.setClass(ElsCategoriesMainActivity.this, ElsDetailsMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A null hasAuth counts as no permission, so only an explicit true value opens the course.
        boolean uiResult = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        if (!uiResult) {
            ActivityUtils.showShortToast(ElsCategoriesMainActivity.this, R.string.have_no_permission);
            return;
        }
        // Opens the course using the courseId saved at the last tap, together with the resource
        // protocol returned by the verification.
        ElsNativeUtil.openElsMainActivity(this, courseId, elsCourseVerification.getResourceProtocol());
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorMessage) {
        String errorCode = appErrorMessage.getErrorCode();
        // Any error code that contains this privilege text becomes the short no-permission toast.
        // All other errors go to the base class handler.
        if (errorCode.contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(ElsCategoriesMainActivity.this, R.string.have_no_permission);
            return;
        }

        super.showErrorMessage(appErrorMessage);
    }

}
