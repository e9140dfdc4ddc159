/*
 * Presents the courses of the current category under the "publishDate" key and opens the one the
 * user taps. onCreateView sets mFragment, then initView builds the adapter and loads the list. The
 * category id comes from ElsCategoriesResultMainActivity.getCategoryId(). Tapping a course saves
 * its id in a static field and asks the presenter to load it. The ElsCourseInfoView callbacks then
 * start the details screen, open the course through ElsNativeUtil once access is confirmed, or
 * show a no-permission toast. Errors naming missing privilege get the same toast; any other error
 * goes to the base class.
 */
package com.galmetra.android.defaults.activity.els.ui.category.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.activity.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.activity.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 最新-ElsCategoriesResultMainActivity
 */


public class ElsRecentUpdateFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements
		ElsCourseInfoView {
    /**
     * When set, onResume reloads the list once and resets the flag.
     */
    private boolean isUpdate = false;
    /**
     * Refers to this fragment; assigned in initData and used to reach the activity and start the
     * next screen.
     */
    private Fragment mFragment;
    private TbcListView listView;
    private ElsCategoriesAdapter adapter;
    /**
     * Static field that carries the id of the last tapped course to checkUserCanLoadCourse, which
     * opens it.
     */
    private static String courseId;

    public static ElsRecentUpdateFragment newInstance(){
        return new ElsRecentUpdateFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initData sets mFragment before initView creates the listener whose taps
        // lead to callbacks using it.
        View view = inflater.inflate(R.layout.recent_update_fragment, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.category_result_newest_courses_list);
        // The category is fetched through the result activity's static getter, so it must be set
        // before this view is created.
        String categoryId = ElsCategoriesResultMainActivity.getCategoryId();

        // The adapter gets the list view, the context, the string "publishDate" that marks this
        // tab, and the category id.
        adapter = new ElsCategoriesAdapter(listView,getContext(),"publishDate",categoryId);
        listView.setAdapter(adapter);
        adapter.updateData(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Assumes each item is an ElsCourseInfo; a null item at the tapped position leaves
                // the list idle.
                ElsCourseInfo courseInfo = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (courseInfo != null) {
                    courseId=courseInfo.getId();
                    // The value derived from the course status and the stored id both go to the
                    // presenter made in initPresenter.
                    mPresenter.loadCourse(ElsNativeUtil.getCheckUserCanLoadCourse(courseInfo.getCourseStatus()),courseId);
                }
            }
        });
    }

    private void initData() {
        this.mFragment = this;
    }

    @Override
    public void showCourseInfo(ElsCourseInfo courseInfo) {
        Intent intent = new Intent();
        // The intent targets ElsDetailsMainActivity from the host activity and carries the course
        // as a Serializable under "courseinfo".
        intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", courseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification courseVerfication) {
        Boolean hasAuth;
        // Null is mapped to false, e.g. a verification with no hasAuth value ends in the
        // no-permission toast rather than opening the course.
        if (courseVerfication.getHasAuth() == null) {
            hasAuth = false;
        } else {
            hasAuth = courseVerfication.getHasAuth();
        }

        if(!hasAuth){
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        }else{
            // The course opened is the one in the static courseId, with the protocol from the
            // verification.
            ElsNativeUtil.openElsMainActivity(mFragment,courseId,courseVerfication.getResourceProtocol());
        }

    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // A matching phrase in the error code gives the short permission toast; everything else
        // falls through to the base fragment.
        if (errorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(errorInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload only happens when the flag is true, and the flag is cleared so the next
        // resume skips it.
        if (isUpdate) {
            adapter.updateData(true);
            isUpdate = false;
        }
    }
}
