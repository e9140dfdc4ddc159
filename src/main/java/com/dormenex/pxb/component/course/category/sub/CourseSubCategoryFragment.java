/*
 * Shows the courses of one category in a paged list, topped by a toolbar and a hideable
 * three-column menu of its child categories. The arguments from newInstance give the starting id
 * and name. initialize stores them and creates the presenter and the menu adapter, and initView
 * wires up the menu and the switch that reopens it. getData starts a refresh and asks for the
 * sub-category menu, while fetchData asks for one page of courses for the current categoryId.
 * Picking a menu entry retitles the toolbar, hides the menu, replaces categoryId and reloads, so
 * later pages follow the chosen category.
 */
package com.dormenex.pxb.component.course.category.sub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.category.CourseCategoryModel;
import com.dormenex.pxb.component.course.detail.PxbCourseDetailActivity;
import com.dormenex.pxb.component.course.recommend.CourseRecommendViewHolder;
import com.dormenex.pxb.lib.recyclerview.GridSpaceItemDecoration;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.DensityUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class CourseSubCategoryFragment extends BaseListFragment<CourseSubCategoryContract.Presenter, CourseBean> implements CourseSubCategoryContract.View {

    public static final String INTENT_KEY_CATEGORY_ID = "category_id";
    public static final String INTENT_KEY_CATEGORY_NAME = "category_name";

    /**
     * This column count is shared by the menu's grid layout and its spacing decoration, and the
     * two must agree.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * The value starts as the argument id and is overwritten when a menu entry is picked, so it
     * names the category whose courses and menu are loaded next.
     */
    private String categoryId;
    private String categoryName;

    private ToolbarActionBar mToolbar;
    private RecyclerView mGridMenu;
    private View mEmptyView;

    /**
     * The menu adapter must exist before initView runs, because initGridMenu attaches it to the
     * grid and registers its click listener.
     */
    private CommonAdapter<CourseCategoryBean, CourseCategoryModel.ActionViewHolder> menuAdapter;

    private void initGridMenu(View view) {
        int spaceSize = DensityUtils.getDimensionPixelSize(getContext(), R.dimen.pxb_course_grid_item_space);
        mGridMenu = view.findViewById(R.id.rv_sub_category);
        mGridMenu.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        mGridMenu.setAdapter(menuAdapter);
        mGridMenu.addItemDecoration(new GridSpaceItemDecoration(SPAN_COUNT, spaceSize, spaceSize));
        // Choosing a child category replaces the toolbar title with its name, hides the menu with
        // a slide-out animation, and reloads with its id. getData also asks for that category's
        // own children, so the menu then lists the next level down.
        menuAdapter.setOnItemClickListener((position, item) -> {
            mToolbar.setUpView(new ToolbarConfig.Builder()
                    .title(item.getCategoryName())
                    .backButton(R.drawable.pxb_back, v -> getActivity().finish())
                    .build());
            mGridMenu.setVisibility(View.GONE);
            Utils.startAnimation(mGridMenu, R.anim.slide_out_top);
            categoryId = item.getId();
            getData(null);
        });
    }


    private void initRadioGroup(View view) {
        mEmptyView = view.findViewById(R.id.pxb_tv_empty);
        View categorySwitch = view.findViewById(R.id.rb_category);
        categorySwitch.setOnClickListener(v->{
            // The menu reopens only when it is hidden and has entries, so tapping the switch does
            // nothing while the menu is open or when a category has no children.
            if(mGridMenu.getVisibility() != View.VISIBLE &&menuAdapter.getItemCount()>0){
                mGridMenu.setVisibility(View.VISIBLE);
                Utils.startAnimation(mGridMenu, R.anim.slide_in_top);
            }
        });
    }

    public static CourseSubCategoryFragment newInstance(String categoryId, String categoryName) {
        CourseSubCategoryFragment fragment = new CourseSubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_CATEGORY_ID, categoryId);
        bundle.putString(INTENT_KEY_CATEGORY_NAME, categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CommonAdapter createAdapter() {
        CommonAdapter adapter = new CommonAdapter<>(getContext(), CourseRecommendViewHolder.class);
        // Tapping a course opens its detail screen by id.
        adapter.setOnItemClickListener((CommonAdapter.OnItemClickListener<CourseBean>) (position, item) -> PxbCourseDetailActivity.startActivity(getContext(), item.getId()));
        return adapter;
    }

    @Override
    protected void fetchData() {
        // The page number and size come from BaseListFragment; only categoryId is kept here.
        mPresenter.fetchCourseListByCategoryId(categoryId, getCurPage(), getPageSize());
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {
        // The refresh is started before the menu request, and the menu is refilled from the
        // current categoryId on each call.
        mRefreshLayout.beginRefreshing();
        mPresenter.fetchSubCategoryList(categoryId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_fragment_course_sub_category;
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        mToolbar = convertView.findViewById(R.id.toolbar);
        initGridMenu(convertView);
        initRadioGroup(convertView);
    }

    @Override
    public void initialize() {
        super.initialize();
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString(INTENT_KEY_CATEGORY_ID);
            categoryName = bundle.getString(INTENT_KEY_CATEGORY_NAME);
        }
        setPresenter(new CourseSubCategoryPresenter(this));
        menuAdapter = new CommonAdapter<>(getContext(), CourseCategoryModel.ActionViewHolder.class);
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The toolbar starts with the name passed in; the menu click handler later rebuilds it
        // with the chosen child's name and the same back action.
        mToolbar.setUpView(new ToolbarConfig.Builder()
                .title(categoryName)
                .backButton(R.drawable.pxb_back, v -> getActivity().finish())
                .build());
    }

    @Override
    public void showContent(List<CourseBean> courses) {
        super.showContent(courses);
        // The empty view is toggled from the adapter's count after super.showContent has applied
        // the courses, so it reflects what the adapter holds rather than the size of this page.
        mEmptyView.setVisibility(mAdapter.getItemCount()>0?View.GONE:View.VISIBLE);
    }

    @Override
    public void showMenu(List<CourseCategoryBean> categories) {
        // The menu is replaced rather than appended to, so switching categories drops the previous
        // children. An empty list leaves the menu empty, and the switch will then not reopen it.
        menuAdapter.clear();
        menuAdapter.addAll(categories);
        menuAdapter.notifyDataSetChanged();
    }
}
