/*
 * Binds one CourseBean to a recommended-course row. initView looks up the row's widgets once, and
 * bindData then fills the title, rating and teacher line. It also sets a study count whose number
 * is coloured through HTML, and loads a thumbnail with Glide.
 */
package com.dormenex.pxb.component.course.recommend;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.ratingbar.RatingBar;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.util.Utils;

public class CourseRecommendViewHolder extends CommonHolder<CourseBean> {

    private ImageView mThumbnail;
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mViewCount;
    private RatingBar mRatingBar;

    /**
     * Builds an HTML snippet with the count in a font tag between two string resources; for
     * example, count 12 gives before + <font color='#2585ef'>12</font> + after, which bindData
     * renders with Html.fromHtml.
     */
    private String getViewCount(int count, Context context) {
        String before = Utils.getString(context, R.string.pxb_course_view_count_1);
        String count2 = "<font color='#2585ef'>" + count + "</font>";
        String after = Utils.getString(context, R.string.pxb_course_view_count_2);
        return before + count2 + after;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pxb_course_item_recommend;
    }

    @Override
    public void initView() {
        View itemView = getItemView();
        mThumbnail = (ImageView) itemView.findViewById(R.id.pxb_course_iv_thumbnail);
        mTitle = (TextView) itemView.findViewById(R.id.pxb_course_tv_title);
        mAuthor = (TextView) itemView.findViewById(R.id.pxb_course_tv_author);
        mViewCount = (TextView) itemView.findViewById(R.id.pxb_course_tv_count);
        mRatingBar = (RatingBar) itemView.findViewById(R.id.pxb_course_rating_bar);
    }

    @Override
    public void bindData(CourseBean item) {
        Context context = getItemView().getContext();

        mTitle.setText(item.getCourseTitle());
        mRatingBar.setRating(item.getScore());

        // When Utils.isEmpty reports the teacher name empty, the pxb_course_teacher_empty string
        // is used instead, and either value is then formatted into pxb_course_teacher.
        String teacher = Utils.isEmpty(item.getTeacherName()) ? Utils.getString(context, R.string.pxb_course_teacher_empty) : item.getTeacherName();
        mAuthor.setText(Utils.getString(context, R.string.pxb_course_teacher, teacher));
        String viewCount = getViewCount(item.getTotalStudyNum(), context);
        mViewCount.setText(Html.fromHtml(viewCount));

        // The default thumbnail is used both while loading and when the load fails, so a reused
        // row shows the default picture rather than the previous row's image until its own loads.
        Glide.with(context)
                .load(HelpUtils.url(item.getThumbnailUrl()))
                .centerCrop()
                .placeholder(R.drawable.pxb_course_default_thumbnail)
                .error(R.drawable.pxb_course_default_thumbnail)
                .into(mThumbnail);
    }
}
