/*
 * Fills the course introduction screen from the ElsCourseInfo that ElsDetailsMainActivity exposes
 * through a static getter. onCreateView calls initData first so that initView, which reads
 * elsCourseInfo, finds it set. initView then binds the text views, the rating bar and the teacher
 * list in one pass. Missing values get defaults: the completion line is hidden, the review count
 * reads zero and the rating is zero.
 */
package com.galmetra.android.defaults.activity.els.ui.detail.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.adapter.ElsTeacheIntroductionAdapter;
import com.galmetra.android.defaults.activity.els.domain.TeacherListInfo;
import com.galmetra.android.defaults.activity.els.ui.detail.ElsDetailsMainActivity;

import java.util.List;

/**
 * 栏目
 */
public class ElsIntroFragment extends BaseAppFragment {
    private TextView tvTitle, tvAuthor, tvCompleteCondition, tvComment, tvSignificance,
            tvObject, tvAim;
    private RatingBar ratingBar;
    private ListView listView;
    ElsTeacheIntroductionAdapter adapter;
    ElsCourseInfo elsCourseInfo;
    List<TeacherListInfo> listInfos;
    /**
     * Holds this fragment for the teacher adapter built in initView.
     */
    Fragment fragment;

    private void initData() {
        // The course comes from the detail activity's static getter, not from this fragment's
        // arguments.
        elsCourseInfo = ElsDetailsMainActivity.getElsCourseInfo();
        fragment = this;
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.els_intro_title);
        tvAuthor = (TextView) view.findViewById(R.id.els_detail_author);
        tvCompleteCondition = (TextView) view
                .findViewById(R.id.els_detail_complete_condition);
        tvComment = (TextView) view.findViewById(R.id.els_detail_comment);
        ratingBar = (RatingBar) view.findViewById(R.id.els_intro_ratingbar);
        tvSignificance = (TextView) view
                .findViewById(R.id.els_detail_significance);
        tvObject = (TextView) view.findViewById(R.id.els_detail_object);
        tvAim = (TextView) view.findViewById(R.id.els_detail_aim);
        listView = (ListView) view.findViewById(R.id.els_teacher_introduction);
        // With no title, the text view keeps whatever text it had when inflated.
        if (elsCourseInfo.getCourseTitle() != null) {
            tvTitle.setText(elsCourseInfo.getCourseTitle());
        }
        if (elsCourseInfo.getStepToGetScore() != null) {
            tvCompleteCondition.setText("结业条件：" + elsCourseInfo.getStepToGetScore());
        } else {
            tvCompleteCondition.setVisibility(View.GONE);
        }
        if (elsCourseInfo.getCommentCount() != null) {
            // The count is joined to the suffix as text; for example, 12 gives "12人评".
            tvComment.setText(elsCourseInfo.getCommentCount() + "人评");
        } else {
            tvComment.setText("0人评");
        }
        if (elsCourseInfo.getAvgPoint() != null) {
            Float rating = elsCourseInfo.getAvgPoint();
            // Ratings above 5 are capped at 5; for example, 6.5 is shown as 5, while 4.2 is passed
            // on unchanged.
            if (rating > 5) {
                rating = (float) 5;
            }
            ratingBar.setRating(rating);
        } else {
            ratingBar.setRating(0);
        }
        // These three fields are set without the null checks used above.
        tvSignificance.setText(elsCourseInfo.getMeaning());
        tvObject.setText(elsCourseInfo.getOrientObj());
        tvAim.setText(elsCourseInfo.getObjectives());
        listInfos = elsCourseInfo.getTeacherList();

        // The course's teacher list is passed to the adapter as it is, together with this
        // fragment.
        adapter = new ElsTeacheIntroductionAdapter(fragment, listInfos);
        listView.setAdapter(adapter);
    }

    public static ElsIntroFragment newInstance() {
        return new ElsIntroFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.els_intro_fragment, container, false);
        initData();
        initView(view);
        return view;
    }
}
