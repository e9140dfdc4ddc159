/*
 * Turns one SearchResult into a flat, sectioned RecyclerView list: a course section, then micro
 * courses, then subjects, then knowledge items, each with a title row, up to three item rows and a
 * "more" row when the section has over three entries. The constructor does all layout work once,
 * filling SparseIntArrays that map each adapter position to a row type and to an index in the
 * section's source list. getItemViewType, onBindViewHolder and onClick read those maps by
 * position. Every inflated row uses the adapter itself as its click listener, and onClick starts
 * the matching activity. Call setKeyWord before a "more" row can be clicked, or the keyword extra
 * is null.
 */
package com.galmetra.android.defaults.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;
import com.galmetra.android.defaults.activity.search.domain.SearchResult;
import com.galmetra.android.defaults.activity.search.ui.SearchMainViewMoreCourseActivity;
import com.galmetra.android.defaults.activity.search.ui.SearchMainViewMoreKnowledgeActivity;
import com.galmetra.android.defaults.activity.search.ui.SearchMainViewMoreMicroCourseActivity;
import com.galmetra.android.defaults.activity.search.ui.SearchMainViewMoreSubjectActivity;
import com.galmetra.android.defaults.activity.search.util.KmFileTypeUtil;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;

import java.util.List;

import rx.Observer;

/**
 * @Description: 综合搜索recyclerView主要内容列表(包括课程,专题，微课程，资料)
 */

public class SearchMainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These values serve as RecyclerView view types and as the section markers stored in
     * moreArray. None is 0, so a position missing from a SparseIntArray, which reads back as 0,
     * matches no branch anywhere in the adapter.
     */
    private final class ITEM_TYPE {
        private static final int ITEM_TYPE_TITLE = 1;
        private static final int ITEM_TYPE_COURSE = 2;
        private static final int ITEM_TYPE_SUBJECT = 3;
        private static final int ITEM_TYPE_MICROCOURSE = 4;
        private static final int ITEM_TYPE_KNOWLEDGE = 5;
        private static final int ITEM_TYPE_MORE = 6;
    }

    /**
     * Used only in onClick, to turn the clicked row view back into an adapter position.
     */
    private RecyclerView mRecyclerView;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    /**
     * The four lists below are read from this result once. The position maps are built from their
     * sizes at construction and are never rebuilt, so later changes to the lists are not reflected
     * in the rows.
     */
    private SearchResult mSearchResult;
    private List<ElsCourseInfo> courseInfoList;
    private List<CourseSubjectInfo> subjectList;
    private List<TimeMicroCourse> microCourseInfoList;
    private List<Knowledge> knowledgeList;

    // 每个位置的数据类型
    private SparseIntArray itemType = new SparseIntArray();
    // 存放title数据
    private SparseArray<String> titleArray = new SparseArray<>();
    // 存放课程index数据
    private SparseIntArray courseInfoArray = new SparseIntArray();
    // 存放专题index数据
    private SparseIntArray subjectArray = new SparseIntArray();
    // 存放微课index数据
    private SparseIntArray microCourseInfoArray = new SparseIntArray();
    // 存放资料index数据
    private SparseIntArray knowledgeArray = new SparseIntArray();
    // 存放查看更多的数据
    private SparseIntArray moreArray = new SparseIntArray();
    /**
     * Search keyword passed to the "view more" screens. It stays null until setKeyWord is called.
     */
    private String keyWord;

    /**
     * Positions are handed out in order by using itemType.size() as the next key, so keys run
     * 0..n-1 with no gaps. Example: 5 courses, 0 micro courses, 2 subjects and 4 knowledge items
     * give 0 course title, 1-3 courses 0-2, 4 course more, 5 subject title, 6-7 subjects 0-1, 8
     * knowledge title, 9-11 knowledge 0-2 and 12 knowledge more, 13 rows in all. A null or empty
     * list adds no rows at all, not even a title.
     */
    public SearchMainRecyclerViewAdapter(Activity activity, SearchResult searchResult, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);

        mSearchResult = searchResult;

        courseInfoList = mSearchResult.getCourseInfoList();
        subjectList = mSearchResult.getSubjectList();
        microCourseInfoList = mSearchResult.getMicroCourseInfoList();
        knowledgeList = mSearchResult.getKnowledgeList();

        // current holds the size of the section being laid out. place is the position of that
        // section's title row.
        int current=0;
        int place;

        if (null!=courseInfoList&&courseInfoList.size()>0) {
            // title
            place = 0;
            // The course section is always laid out first, so its title can use position 0
            // directly; itemType is still empty here.
            titleArray.put(place, "课程");
            itemType.put(place, ITEM_TYPE.ITEM_TYPE_TITLE);

            // 课程内容(每个数据类型最多显示3条)
            current=courseInfoList.size();
            // Each index map is written before itemType, with the same itemType.size() key.
            // Swapping the two puts would grow itemType first and store the index one position too
            // far, so bind and click would read index 0 for the real row.
            for (int index = 0; index < Math.min(current, 3); index++) {
                courseInfoArray.put(itemType.size(), index);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_COURSE);
            }
            // A "more" row appears only when there are strictly more than three items. Exactly
            // three entries show all three rows and no "more" row.
            if (current > 3) {
                // moreArray stores the section's item type, not a list index, so onClick can pick
                // the matching "view more" screen.
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_COURSE);
                itemType.put(itemType.size(),ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }
        // Micro courses form the second section even though their list field is declared third.
        // Its title goes at the current end of the list, right after any course rows.
        if (null!=microCourseInfoList&&microCourseInfoList.size()>0) {
            // title
            place = itemType.size();
            titleArray.put(place, "微课");
            itemType.put(place, ITEM_TYPE.ITEM_TYPE_TITLE);

            // 微课程内容
            current = microCourseInfoList.size();
            for (int index = 0; index < Math.min(current, 3); index++) {
                microCourseInfoArray.put(itemType.size(), index);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MICROCOURSE);
            }
            if (current > 3) {
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_MICROCOURSE);
                itemType.put(itemType.size(),ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }
        // Subjects form the third section, laid out with the same title, item and "more" steps as
        // above.
        if (null!=subjectList&&subjectList.size()>0) {
            // title
            place = itemType.size();
            titleArray.put(place, "专题");
            itemType.put(place, ITEM_TYPE.ITEM_TYPE_TITLE);

            // 专题内容
            current = subjectList.size();
            for (int index = 0; index < Math.min(current, 3); index++) {
                subjectArray.put(itemType.size(), index);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_SUBJECT);
            }
            if (current > 3) {
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_SUBJECT);
                itemType.put(itemType.size(),ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }
        // Knowledge items form the last section, so its "more" row, if any, is the final position.
        if (null!= knowledgeList&&knowledgeList.size()>0) {
            // title
            place = itemType.size();
            titleArray.put(place, "资料");
            itemType.put(place, ITEM_TYPE.ITEM_TYPE_TITLE);

            // 资料内容
            current = knowledgeList.size();
            for (int index = 0; index < Math.min(current, 3); index++) {
                knowledgeArray.put(itemType.size(), index);
                itemType.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_KNOWLEDGE);
            }
            if (current > 3) {
                moreArray.put(itemType.size(), ITEM_TYPE.ITEM_TYPE_KNOWLEDGE);
                itemType.put(itemType.size(),ITEM_TYPE.ITEM_TYPE_MORE);
            }
        }
    }


    /**
     * 导航到行动回顾界面
     * @param timeMicroCourse 当前微课程
     */
    private void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        // Passes only the course title and id, under the keys "courseName" and "courseId", to the
        // action review screen.
        Intent intent = new Intent(mActivity, TmcActionReviewActivity.class);
        intent.putExtra("courseName",timeMicroCourse.getCourseTitle());
        intent.putExtra("courseId", timeMicroCourse.getId());
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到微课程界面
     */
    private void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse course) {
        // The whole course object goes in as an extra, so TimeMicroCourse must be Serializable or
        // Parcelable for this putExtra to compile. FLAG_ACTIVITY_CLEAR_TOP clears any activities
        // above an existing instance of the target in the task.
        Intent intent = new Intent();
        intent.setClass(mActivity, TmcCourseMultitaskAndDetailsActivity.class);
        intent.putExtra("TimeMicroCourse", course);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    //根据传来的课程Id查询课程并跳转
    private void skipMicroCourse(String courseId){
        // Fetches a micro course by id through TmcService, applies RxJavaUtil.applySchedulers, and
        // then sends the user to the review screen or the course screen, depending on whether
        // every course item is complete.
        ServiceManager.getService(TmcService.class)
                .findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is converted to an AppErrorInfo, and its cause is shown as a
                        // long toast. No navigation happens.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        ActivityUtils.showLongToast(mActivity, appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        // A null course, or one whose item list ListUtil.isNotEmptyList rejects,
                        // shows a short failure toast and stops here, before TmcUtil is consulted.
                        if (timeMicroCourse == null || !ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
                            ActivityUtils.showShortToast(mActivity, "数据获取失败");
                            return;
                        }

                        if (TmcUtil.isCompleteAllCourse(timeMicroCourse)) {                     //当前微课程下的所有微课已学完，跳转到 行动回顾界面
                            navigationToTmcActionReviewActivity(timeMicroCourse);

                        } else {                                                        //当前微课程下有未学完的微课，跳转到 微课程 界面
                            navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Row count is fixed at construction: title, item and "more" rows of all non-empty
        // sections.
        return itemType.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a position the constructor never filled, and 0 matches none of the
        // ITEM_TYPE constants.
        return itemType.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast is sound only because onCreateViewHolder builds the holder class for the same
        // view-type constant that getItemViewType returns here.
        if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_TITLE) {
            TitleHolder titleHolder = (TitleHolder)holder;
            titleHolder.titleTextView.setText(titleArray.get(position));
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_COURSE) {
            CourseHolder courseHolder = (CourseHolder)holder;
            // courseInfoArray turns the adapter position into an index between 0 and 2 in
            // courseInfoList. In the constructor example, position 3 maps to index 2.
            if(null!=courseInfoList&&courseInfoList.size()>0){
                int courseInfoIndex = courseInfoArray.get(position);
                ElsCourseInfo elsCourseInfo = courseInfoList.get(courseInfoIndex);
                // cover
                Glide.with(mActivity).load(elsCourseInfo.getCoverImgUrl())
                        .placeholder(R.drawable.search_main_recycler_view_item_course_cover_default)
                        .into(courseHolder.coverImageView);

                // course name
                courseHolder.courseNameTextView.setText(elsCourseInfo.getCourseTitle());

                // teacher
                String teacher=elsCourseInfo.getTeacher();
                // A null or empty teacher is replaced with the placeholder text, so the formatted
                // label never shows an empty name.
                if(TextUtils.isEmpty(teacher)){
                    teacher="暂无";
                }
                // The teacher name is supplied as the argument of the course-teacher string
                // resource, not set on its own.
                courseHolder.teacherTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_teacher, teacher));

                // category
                courseHolder.categoryTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_category, elsCourseInfo.getCategoryName()));

                // period
                courseHolder.periodTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_period, elsCourseInfo.getCoursePeriod()));

                // score
                courseHolder.scoreTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_score, elsCourseInfo.getScore()));
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_SUBJECT) {
            SubjectHolder subjectHolder = (SubjectHolder)holder;
            if(null!= subjectList &&subjectList.size()>0){
                int subjectIndex = subjectArray.get(position);
                CourseSubjectInfo subjectInfo = subjectList.get(subjectIndex);
                // cover
                Glide.with(mActivity).load(subjectInfo.getCoverImgMiddleUrl())
                        .placeholder(R.drawable.search_main_recycler_view_item_subject_cover_default)
                        .into(subjectHolder.coverImageView);

                // subject name
                subjectHolder.subjectNameTextView.setText(subjectInfo.getSubjectName());

                // 课程数
                subjectHolder.courseCountTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_course_count, subjectInfo.getCourseCount()));

                // 访问量
                String accessNumber="";
                // View count text: null shows "0", a count above 999 shows "999+", and otherwise
                // the number's own string form is shown. For example, 999 gives "999" and 1000
                // gives "999+".
                if(null==subjectInfo.getViewCount()){
                    accessNumber="0";
                }else{
                    accessNumber=accessNumber+subjectInfo.getViewCount();
                    // The comparison goes through doubleValue, so it works whatever Number subtype
                    // getViewCount returns.
                    if(subjectInfo.getViewCount().doubleValue()>999.0){
                        accessNumber="999+";
                    }
                }
                subjectHolder.accessNumberTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_subject_access_number, accessNumber));
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_MICROCOURSE) {
            MicroCourseHolder microCourseHolder = (MicroCourseHolder)holder;

            if(null!= microCourseInfoList &&microCourseInfoList.size()>0){
                // microCourseInfoArray maps the position to an index in microCourseInfoList. The
                // period and score reuse the course string resources.
                int microCourseInfoIndex = microCourseInfoArray.get(position);

                TimeMicroCourse tmc = microCourseInfoList.get(microCourseInfoIndex);
                // cover
                Glide.with(mActivity).load(tmc.getCoverImgUrl())
                        .placeholder(R.drawable.search_main_recycler_view_item_micro_course_cover_default)
                        .into(microCourseHolder.coverImageView);

                // course name
                microCourseHolder.microCourseNameTextView.setText(tmc.getCourseTitle());

                // period
                microCourseHolder.microCoursePeriodTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_period, tmc.getCoursePeriod()));

                // score
                microCourseHolder.microCourseScoreTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_score, tmc.getScore()));
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_KNOWLEDGE) {
            KnowledgeHolder knowledgeHolder = (KnowledgeHolder)holder;
            if(null!= knowledgeList &&knowledgeList.size()>0){
                // knowledgeArray maps the position to an index in knowledgeList.
                int knowledgeIndex = knowledgeArray.get(position);
                Knowledge knowledge=knowledgeList.get(knowledgeIndex);
                // cover
                Glide.with(mActivity).load(knowledge.getCoverUrl())
                        .placeholder(KmFileTypeUtil.getFileTypeCover(knowledge.getFileType()))
                        .into(knowledgeHolder.coverImageView);

                // knowledge name
                knowledgeHolder.knowledgeNameTextView.setText(knowledge.getKnowledgeName());

                // category
                knowledgeHolder.categoryTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_category, knowledge.getCategoryName()));

                // author
                knowledgeHolder.authorTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_author, knowledge.getUserName()));

                // grade
                knowledgeHolder.gradeTextView.setText(ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_grade, knowledge.getAvgPoint()));

            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_MORE) {
            MoreHolder moreHolder = (MoreHolder)holder;
            // The label is set on every bind. No section data is needed, because the target
            // section is decided from moreArray at click time.
            moreHolder.moreTextView.setText("查看更多");
        }
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view with no current
        // adapter position. The lookups below then read 0, and no branch runs.
        int itemPosition = mRecyclerView.getChildAdapterPosition(v);
        // Writes the clicked position to standard output on every click.
        System.out.println("itemPosition------>" + itemPosition);

        // This local shadows the field of the same name, so the field has to be reached through
        // this.itemType.
        int itemType = this.itemType.get(itemPosition);
        // Title rows also have this listener, but no branch handles ITEM_TYPE_TITLE, so clicking a
        // title does nothing.
        if (itemType == ITEM_TYPE.ITEM_TYPE_COURSE) {
            int courseInfoIndex = courseInfoArray.get(itemPosition);
            // 为网页提供的参数
            String param = MobileAppUtil.getModelDetailLink("up_my_course", courseInfoList.get(courseInfoIndex).getId());
            param = LinkUtil.getFormatLink(param, "SEARCH");
            // 应用名称
            String title = MobileAppUtil.getAppName("up_my_course");
            // 打开新的窗口
            Intent intent = new Intent(mActivity, ElsMainActivity.class);
            intent.putExtra("url", param);
            intent.putExtra("title", title);
            mActivity.startActivity(intent);

        }else if (itemType == ITEM_TYPE.ITEM_TYPE_SUBJECT) {
            // Subjects use the "els_subject_manage" app code with the subject id, and take the
            // title from getAppDefaultName rather than getAppName as the course branch does. They
            // open in AppWebViewActivity.
            int subjectIndex = subjectArray.get(itemPosition);
            String appCode = "els_subject_manage";
            String param = MobileAppUtil.getModelDetailLink(appCode, subjectList.get(subjectIndex).getSubjectId());
            param = LinkUtil.getFormatLink(param, "SEARCH");
            String title = MobileAppUtil.getAppDefaultName(appCode);

            Intent intent = new Intent(mActivity, AppWebViewActivity.class);
            intent.putExtra("url", param);
            intent.putExtra("title", title);
            mActivity.startActivity(intent);

        }else if (itemType == ITEM_TYPE.ITEM_TYPE_MICROCOURSE) {
            // A micro course click opens TmcCourseSummaryActivity with just the id. It does not go
            // through skipMicroCourse or its completion check.
            int microCourseInfoIndex = microCourseInfoArray.get(itemPosition);
            TimeMicroCourse tmc = microCourseInfoList.get(microCourseInfoIndex);

            Intent intent = new Intent();
            intent.setClass(mActivity, TmcCourseSummaryActivity.class);
            intent.putExtra("courseId",tmc.getId());
            mActivity.startActivity(intent);

        }else if (itemType == ITEM_TYPE.ITEM_TYPE_KNOWLEDGE) {
            int knowledgeIndex = knowledgeArray.get(itemPosition);
            Knowledge knowledge=knowledgeList.get(knowledgeIndex);
            String fileType=knowledge.getFileType();
            // Knowledge links pass the file type as a third argument alongside the "km_user" app
            // code and knowledge id.
            String param = MobileAppUtil.getModelDetailLink("km_user", knowledge.getKnowledgeId(), fileType);
            param = LinkUtil.getFormatLink(param, "SEARCH");
            String title = MobileAppUtil.getAppDefaultName("km_user");

            Intent intent = new Intent(mActivity, AppWebViewActivity.class);
            intent.putExtra("url", param);
            intent.putExtra("title", title);
            mActivity.startActivity(intent);
        } else if(itemType == ITEM_TYPE.ITEM_TYPE_MORE){
            // moreType is the section marker stored by the constructor. A value outside the four
            // handled types leaves the prepared intent unstarted.
            int moreType = moreArray.get(itemPosition);
            Intent intent = new Intent();
            // The keyword is attached before the target class is chosen, so every "view more"
            // screen receives it under the same "keyWord" key.
            intent.putExtra("keyWord",keyWord);
            if(moreType==ITEM_TYPE.ITEM_TYPE_COURSE){
                intent.setClass(mActivity, SearchMainViewMoreCourseActivity.class);
                mActivity.startActivity(intent);
            }else if(moreType==ITEM_TYPE.ITEM_TYPE_SUBJECT){
                intent.setClass(mActivity, SearchMainViewMoreSubjectActivity.class);
                mActivity.startActivity(intent);
            }else if(moreType==ITEM_TYPE.ITEM_TYPE_MICROCOURSE){
                intent.setClass(mActivity, SearchMainViewMoreMicroCourseActivity.class);
                mActivity.startActivity(intent);
            }else if(moreType==ITEM_TYPE.ITEM_TYPE_KNOWLEDGE){
                intent.setClass(mActivity, SearchMainViewMoreKnowledgeActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Any view type other than the five named ones, 6 included, falls through to the "more"
     * layout. Every row gets this adapter as its click listener, so one onClick handles all
     * positions. Inflating with attachToRoot false lets the parent supply layout params while
     * RecyclerView adds the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 不同类型的ViewHolder
        if (viewType == ITEM_TYPE.ITEM_TYPE_TITLE) {
            View view = mLayoutInflater.inflate(R.layout.search_main_recycler_view_item_title, parent, false);
            view.setOnClickListener(this);
            return new TitleHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_COURSE) {
            View view = mLayoutInflater.inflate(R.layout.search_main_recycler_view_item_course, parent, false);
            view.setOnClickListener(this);
            return new CourseHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SUBJECT) {
            View view = mLayoutInflater.inflate(R.layout.search_main_recycler_view_item_subject, parent, false);
            view.setOnClickListener(this);
            return new SubjectHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_MICROCOURSE) {
            View view = mLayoutInflater.inflate(R.layout.search_main_recycler_view_item_micro_course, parent, false);
            view.setOnClickListener(this);
            return new MicroCourseHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_KNOWLEDGE) {
            View view = mLayoutInflater.inflate(R.layout.search_main_recycler_view_item_knowledge, parent, false);
            view.setOnClickListener(this);
            return new KnowledgeHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.search_main_recycler_view_item_more, parent, false);
            view.setOnClickListener(this);
            return new MoreHolder(view);
        }
    }

    // title
    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        /**
         * Holders look their views up once when created, so binding a recycled row only sets
         * values.
         */
        public TitleHolder(View itemView) {
            super(itemView);
            // title
            titleTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_title_content);
        }
    }

    // 课程
    public static class CourseHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are package-private so the adapter's bind code can set them directly.
         */
        ImageView coverImageView;
        TextView courseNameTextView;
        TextView teacherTextView;
        TextView categoryTextView;
        TextView periodTextView;
        TextView scoreTextView;

        /**
         * All six views must exist in the course item layout. A missing id leaves its field null,
         * and bind would then fail on it.
         */
        public CourseHolder(View itemView) {
            super(itemView);
            // cover
            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_course_cover);
            // course name
            courseNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_name);
            // teacher
            teacherTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_teacher);
            // category
            categoryTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_category);
            // period
            periodTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_period);
            // score
            scoreTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_course_score);
        }
    }

    // 专题
    public static class SubjectHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views that the subject branch of onBindViewHolder fills.
         */
        ImageView coverImageView;
        TextView subjectNameTextView;
        TextView courseCountTextView;
        TextView accessNumberTextView;

        /**
         * The ids come from the subject item layout inflated in onCreateViewHolder.
         */
        public SubjectHolder(View itemView) {
            super(itemView);
            // cover
            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_cover);
            // subject name
            subjectNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_name);
            // course count
            courseCountTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_course_count);
            // access number
            accessNumberTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_subject_access_number);
        }
    }


    // 微课程
    public static class MicroCourseHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        TextView microCourseNameTextView;
        TextView microCoursePeriodTextView;
        TextView microCourseScoreTextView;

        /**
         * The ids come from the micro course item layout. The period and score views are filled
         * with the course string resources.
         */
        public MicroCourseHolder(View itemView) {
            super(itemView);

            // cover
            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_cover);
            // micro course name
            microCourseNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_name);
            // micro course period
            microCoursePeriodTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_period);
            // micro course score
            microCourseScoreTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_micro_course_score);
        }
    }

    // 资料
    public static class KnowledgeHolder extends RecyclerView.ViewHolder {
        ImageView coverImageView;
        TextView knowledgeNameTextView;
        TextView categoryTextView;
        TextView authorTextView;
        TextView gradeTextView;

        /**
         * The cover view here gets a file-type-dependent placeholder during bind.
         */
        public KnowledgeHolder(View itemView) {
            super(itemView);
            // cover
            coverImageView = (ImageView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_cover);
            // knowledge name
            knowledgeNameTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_name);
            // knowledge category
            categoryTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_category);
            // knowledge author
            authorTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_author);
            // knowledge grade
            gradeTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_knowledge_grade);
        }
    }

    /**
     * Holds the single label view of a "more" row, whose text is set on each bind.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        TextView moreTextView;

        public MoreHolder(View itemView) {
            super(itemView);
            // more
            moreTextView = (TextView) itemView.findViewById(R.id.search_main_recycler_view_item_more_look_more);
        }
    }

    /**
     * Stores the keyword only for later "more" clicks. Rows do not display it, so no refresh is
     * needed after calling this.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
