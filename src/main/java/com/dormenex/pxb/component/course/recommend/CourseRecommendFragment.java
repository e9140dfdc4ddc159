/*
 * Shows recommended courses as a paged list: loadData starts the refresh layout, and fetchData
 * asks the presenter for the current page and page size.
 */
package com.dormenex.pxb.component.course.recommend;

import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.component.course.BaseCourseListFragment;

public class CourseRecommendFragment
        extends BaseCourseListFragment<CourseRecommendContract.Presenter, CourseBean>
        implements CourseRecommendContract.View {

    public static CourseRecommendFragment newInstance() {
        return new CourseRecommendFragment();
    }

    @Override
    public void fetchData() {
        // 主动请求数据
        // 请求推荐课程的Presenter
        mPresenter.fetchCourseRecommendList(getCurPage(), getPageSize());
    }

    @Override
    public void initialize() {
        super.initialize();
        // mPresenter stays unset until this line, and fetchData dereferences it.
        setPresenter(new CourseRecommendPresenter(this));
    }

    @Override
    public void loadData() {
        mRefreshLayout.beginRefreshing();
    }

}
