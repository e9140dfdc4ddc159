/*
 * Profile tab: shows the course name, a fixed condition text, class hours, credit, intro, star
 * rating and favorite state, all filled by updateUI from the activity's loaded course. Clicks on
 * the favorite text and the rating row are forwarded to the host if it implements
 * View.OnClickListener. The host decides what they do and later calls updateFavoriteState or
 * updateRating with the outcome.
 */
package com.dormenex.pxb.component.course.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseFragment;
import com.dormenex.pxb.lib.ratingbar.RatingBar;
import com.dormenex.pxb.lib.util.Utils;

public class PxbCourseDetailProfileFragment extends BaseFragment {

    private TextView mCourseName;
    private TextView mCondition;
    private TextView mFavorite;
    private TextView mClassHour;
    private TextView mCredit;
    private RatingBar mRatingBar;
    private TextView mIntro;
    /**
     * Host activity, captured in onAttach and cleared in onDetach; while it is null, clicks are
     * ignored.
     */
    private View.OnClickListener mListener;

    public static PxbCourseDetailProfileFragment newInstance() {
        return new PxbCourseDetailProfileFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pxb_fragment_course_detail_profile;
    }

    @Override
    public void getData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        mCourseName = view.findViewById(R.id.pxb_tv_course_name);
        mCondition = view.findViewById(R.id.pxb_tv_condition);
        mFavorite = view.findViewById(R.id.pxb_tv_favorite);
        mClassHour = view.findViewById(R.id.pxb_tv_class_hour);
        mCredit = view.findViewById(R.id.pxb_tv_credit);
        mRatingBar = view.findViewById(R.id.pxb_rating_bar);
        mIntro = view.findViewById(R.id.pxb_tv_desc);

        // The clicked view is passed on unchanged, so the host can tell favorite clicks from
        // rating clicks by id.
        mFavorite.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
        view.findViewById(R.id.pxb_ll_rating_bar).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof View.OnClickListener) {
            mListener = (View.OnClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    public void updateFavoriteState(boolean isFavorite) {
        // The selected state doubles as the favorite flag that the host reads on the next click to
        // choose between add and remove.
        mFavorite.setSelected(isFavorite);
        mFavorite.setText(isFavorite ? R.string.pxb_course_detail_favorite_success : R.string.pxb_course_detail_favorite);
    }

    public void updateRating(float score) {
        mRatingBar.setRating(score);
    }

    public void updateUI(CourseDetailBean courseDetailBean) {
        mCourseName.setText(courseDetailBean.getCourseTitle());
        // The condition text is a fixed resource, not taken from the course.
        mCondition.setText(Utils.getString(getContext(), R.string.pxb_course_detail_require));
        // Class hour and credit are formatted into string resources with the course values as
        // arguments.
        mClassHour.setText(Utils.getString(getContext(), R.string.pxb_course_detail_class_hour, courseDetailBean.getCoursePeriod()));
        mCredit.setText(Utils.getString(getContext(), R.string.pxb_course_detail_credit, courseDetailBean.getCourseScore()));
        mIntro.setText(courseDetailBean.getRemark());
        updateRating(courseDetailBean.getScore());
        updateFavoriteState(courseDetailBean.isCollection());
    }
}
