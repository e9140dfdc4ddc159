/*
 * Turns a course's review history into a flat, timeline-styled list of subtasks, one row per child
 * task. loadData fetches the main tasks for mCourseId and passes them to getChildTaskList. That
 * method copies each parent's state onto its children, sets the position flags that setStyle later
 * reads, and recomputes the two completion flags. getItemView then binds each flattened child
 * through setItemView, setTime and setStyle, and attaches a click handler that forwards locked and
 * unlocked taps to the registered OnScoItemClickListener. updateMainView reports
 * isTotalCourseCompleted to the handler given at construction.
 */
package com.galmetra.android.defaults.activity.tmc.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.constants.TmcConstants;
import com.galmetra.android.defaults.activity.tmc.domain.TmcCourseSco;
import com.galmetra.android.defaults.activity.tmc.domain.TmcMaterialInfo;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:微课行动review
 */

public class TmcActionReviewListAdapter extends
        BaseListViewAdapter<TmcCourseSco> {

    /**
     * Receives the load-completed message built in updateMainView.
     */
    private Handler mHandler;
    /**
     * The most recent flattened child list produced by getChildTaskList, or null when the last
     * load returned nothing; getTodayResourceId reads from it.
     */
    public List<TmcCourseSco> itemLists = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the last non-empty parent title seen while flattening, so the final value comes from
     * the last parent that had one.
     */
    private String courseTitle;
    private String mCourseId;
    /**
     * Must be set through setOnScoItemClickListener before any row is tapped, because the click
     * handler calls it without a null check.
     */
    private OnScoItemClickListener mOnScoItemClickListener;
    /**
     * Becomes true once an unlocked row has been tapped.
     */
    public boolean mIsOperated = false;
    /**
     * While true, loadData records the current task id before rebuilding the list.
     */
    public boolean mIsFirst = true;
    private String resourceId;
    /**
     * The last non-empty parent cover URL seen while flattening; it is passed along with unlocked
     * clicks.
     */
    private String mCourseCoverUrl;

    /**
     * True when no parent has an INCOMPLETE, ONGOING or NOT_START status; it is handed to
     * onLockedItemClick.
     */
    private boolean isCurrentCoursesAllCompleted;
    /**
     * True when the first parent flagged as the last item has status COMPLETED; it is reported by
     * updateMainView.
     */
    private boolean isTotalCourseCompleted;

    public TmcActionReviewListAdapter(TbcListView listView, String courseId,
                                      Handler handler, Context context) {
        super(listView);
        mContext = context;
        mCourseId = courseId;
        mHandler = handler;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Flattens parents into their children and returns the result, also storing it in itemLists. A
     * null or empty input yields null, and in that case the two completion flags keep their
     * previous values. Each parent's children list is read directly, so it is expected to be
     * non-null.
     */
    private List<TmcCourseSco> getChildTaskList(List<TmcCourseSco> list) {
        List<TmcCourseSco> childList = null;
        if (ListUtil.isNotEmptyList(list)) {
            // 将主任务下的子任务全部添加进childList,并且为任务设置对应的数据
            childList = new ArrayList<TmcCourseSco>();
            for (int i = 0; i < list.size(); i++) {
                TmcCourseSco sco = list.get(i);
                List<TmcCourseSco> children = sco.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    TmcCourseSco child = children.get(j);
                    // The child inherits the parent's status, id, unlock credit, completion date
                    // and time, title, cover, remark and last-item flag, so the row can be drawn
                    // from the child alone.
                    child.setParentCompletedState(sco.getCompletedStatus());
                    child.setParentTaskId(sco.getResourceId());
                    child.setParentUnlockCredit(sco.getUnlockCredit());
                    child.setCompletedDate(sco.getCompletedDate());
                    child.setCompletedTime(sco.getCompletedTime());
                    child.setCourseTitle(sco.getCourseTitle());
                    child.setCoverImgUrl(sco.getCoverImgUrl());
                    child.setRemark(sco.getRemark());
                    child.setLastItem(sco.getLastItem());
                    // Index within its own parent, not within the flattened list.
                    child.setItemPosition(j);

                    // 获取到课程题目
                    if (StringUtils.isNotEmpty(sco.getCourseTitle())) {
                        courseTitle = sco.getCourseTitle();
                    }

                    if (StringUtils.isNotEmpty(sco.getCoverImgUrl())) {
                        mCourseCoverUrl = sco.getCoverImgUrl();
                    }


                    // With a single parent, setStyle hides both the upper and the lower connecting
                    // lines.
                    if (list.size() == 1) {
                        // 如果主任务只有一个
                        child.setParentSingle(true);

                    } else {
                        // 如果主任务超过一个
                        child.setParentSingle(false);
                    }

                    if (children.size() == 1) {
                        // 如果子任务只有一个
                        child.setChildrenSingle(true);
                    } else {
                        child.setChildrenSingle(false);
                    }

                    // Only the very first child overall gets totalFirst; for example, with parents
                    // of sizes 2 and 3, that child is parent 0's child 0.
                    if (i == 0 && j == 0) {
                        // 如果是第一个主任务,并且是第一个子任务
                        child.setTotalFirst(true);
                    } else {
                        // 如果不是第一个主任务，或者不是第一个子任务
                        child.setTotalFirst(false);
                    }

                    // For parents of sizes 2 and 3, totalLast goes only to parent 1's child 2.
                    if (i == list.size() - 1
                            && j == children.size() - 1) {
                        // 如果是最后一个主任务，并且是最后一个子任务
                        child.setTotalLast(true);
                    } else {
                        // 如果不是最后一个主任务，或者不是最后一个子任务
                        child.setTotalLast(false);
                    }

                    if (j == 0) {
                        // 第一个子任务,对应上下 直线的对齐方式
                        child.setFirst(true);
                    } else {
                        child.setFirst(false);
                    }

                    if (j == children.size() - 1) {
                        // 最后一个子任务,对应上下直线的对齐方式
                        child.setLast(true);
                    } else {
                        child.setLast(false);
                    }

                    // Middle is true only when there are at least three children; with two
                    // children, the first is first and the second is last.
                    if (j != 0 && j != children.size() - 1) {
                        // 如果不是第一个也不是最后一个任务
                        child.setMiddle(true);
                    } else {
                        child.setMiddle(false);
                    }

                    // Marks every child of the final parent, because setStyle redraws the lines
                    // differently for those rows.
                    if (i == list.size() - 1) {
                        // 最后一个主任务的子任务，因为adapter使用的是同一布局，但是显示规则不同
                        child.setLastChildren(true);
                    } else {
                        child.setLastChildren(false);
                    }
                    // The child is added before the lock check, so a locked parent still shows its
                    // first child.
                    childList.add(child);
                    // 锁定的主任务只展示第一个子任务
                    if ("LOCKED".equals(sco.getCompletedStatus())) {
                        // Stops after the first child of a locked parent. That child's first, last
                        // and middle flags were computed from the full children count, so a locked
                        // parent with three children contributes one row that has first true and
                        // last false.
                        break;
                    }
                }
            }
            // Both completion checks run on the original parent list, not on the flattened
            // children.
            getCurrentCoursesAllCompleted(list);
            getTotalCoursesAllCompleted(list);
        }
        itemLists = childList;
        return childList;
    }

    /**
     * 判断任务是否全部完成
     *
     * @param scoList
     */
    private void getCurrentCoursesAllCompleted(List<TmcCourseSco> scoList) {
        // Each parent that is not INCOMPLETE, ONGOING or NOT_START sets the flag to true, and the
        // first one that is sets it to false and stops the loop. For example, statuses COMPLETED
        // then LOCKED give true, while COMPLETED then ONGOING give false.
        for (int i = 0; i < scoList.size(); i++) {
            TmcCourseSco sco = scoList.get(i);
            String completedStatus = sco.getCompletedStatus();
            if ("INCOMPLETE".equals(completedStatus)
                    || "ONGOING".equals(completedStatus)
                    || "NOT_START".equals(completedStatus)) {
                isCurrentCoursesAllCompleted = false;
                break;
            }

            isCurrentCoursesAllCompleted = true;
        }

    }

    /**
     * 获取记录当前进行到哪一个任务的资源id
     */
    private void getTodayResourceId() {
        // Reads the list stored by the previous flatten, not the one currently being built.
        List<TmcCourseSco> childList = getItemLists();
        // Requires at least three rows and then takes the second one, at index 1.
        if (ListUtil.isNotEmptyList(childList) && childList.size() > 2) {
            TmcCourseSco sco = childList.get(1);
            setResourceId(sco.getResourceId());
        }
    }

    /**
     * 获取课程最后一个任务的完成状态，判断课程是否完成
     *
     * @param scoList
     */
    private void getTotalCoursesAllCompleted(List<TmcCourseSco> scoList) {
        // Only the first parent whose lastItem is true counts; a null lastItem is treated as
        // false.
        TmcCourseSco lastCourse = null;
        for (int i = 0; i < scoList.size(); i++) {
            TmcCourseSco sco = scoList.get(i);
            if (sco.getLastItem() != null && sco.getLastItem()) {
                lastCourse = sco;
                break;
            }
        }
        // With no parent marked as last, the course counts as not completed.
        if (lastCourse != null
                && "COMPLETED".equals(lastCourse
                .getCompletedStatus())) {
            isTotalCourseCompleted = true;
        } else {
            isTotalCourseCompleted = false;
        }

    }

    /**
     * Looks up every view once per inflated row, so recycled rows reuse the references stored in
     * the tag.
     */
    private Viewholder initViewholder(View v) {
        Viewholder holder = new Viewholder();
        holder.timeTv = (TextView) v.findViewById(R.id.tmc_review_time_tv);
        holder.upline = (ImageView) v
                .findViewById(R.id.tmc_review_upline_image);
        holder.uplineTiny = (ImageView) v
                .findViewById(R.id.tmc_review_upline_image_tiny);
        holder.downLine = (ImageView) v
                .findViewById(R.id.tmc_review_downline_image);
        holder.downLineTiny = (ImageView) v
                .findViewById(R.id.tmc_review_downline_image_tiny);
        holder.completeCheckBox = (ImageView) v
                .findViewById(R.id.tmc_review_item_complete_checkbox);
        holder.itemLayout = (RelativeLayout) v
                .findViewById(R.id.tmc_review_item_layout);
        holder.coverIv = (ImageView) v
                .findViewById(R.id.tmc_review_item_cover);
        holder.typeTv = (TextView) v.findViewById(R.id.tmc_review_item_type);
        holder.specialTypeTv = (TextView) v
                .findViewById(R.id.tmc_review_item_special_type);
        holder.titleTv = (TextView) v
                .findViewById(R.id.tmc_review_item_title);
        holder.childCompleteIcon = (ImageView) v
                .findViewById(R.id.tmc_review_item_child_complete_img);
        holder.childLockIcon = (ImageView) v
                .findViewById(R.id.tmc_review_item_child_lock_img);

        holder.upEmptyLayout = (LinearLayout) v
                .findViewById(R.id.tmc_review_up_empty_view);
        holder.downEmptyLayout = (LinearLayout) v
                .findViewById(R.id.tmc_review_down_empty_view);
        return holder;

    }

    /**
     * 给每行按钮添加click
     *
     * @param child
     * @param holder
     */
    private void setItemClick(final TmcCourseSco child, Viewholder holder) {
        // A fresh listener is installed on each bind, which replaces the one left by the row's
        // previous data.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Refreshes resourceId from the current list on every tap, before the listener is
                // notified.
                getTodayResourceId(); // 在点击的时候获取到中间位置的id
                // The lock is judged by the parent's status, which was copied onto the child
                // during flattening.
                if ("LOCKED".equals(child.getParentCompletedState())) {
                    mOnScoItemClickListener.onLockedItemClick(
                            isCurrentCoursesAllCompleted, child);
                } else {
                    mIsOperated = true;
                    mOnScoItemClickListener.onUnLockedItemClick(child,
                            mCourseCoverUrl);
                }
            }
        });
    }

    /**
     * Reads from the base adapter's itemList. Because rows are recycled, every visibility and
     * image is set in both branches so that no state leaks from a previous row.
     */
    private void setItemView(int position, Viewholder holder) {
        TmcCourseSco child = itemList.get(position);
        TmcMaterialInfo materialInfo = child.getMaterialInfo();
        if (materialInfo != null) {
            String materialType = materialInfo.getSourceType();
            // COURSE_EVALUATE and summary use the separate special label, while every other type
            // uses the normal label. Both labels are looked up in the same type-to-text map.
            if (!"COURSE_EVALUATE".equals(materialType) && !"summary".equals(materialType)) {
                holder.specialTypeTv.setVisibility(View.GONE);
                holder.typeTv.setVisibility(View.VISIBLE);
                holder.typeTv.setText(TmcUtil.getTmcCourseType()
                        .get(materialType));
            } else {// 最后两个其他内容特殊处理 课程总结、课程评价
                holder.specialTypeTv.setVisibility(View.VISIBLE);
                holder.typeTv.setVisibility(View.GONE);
                holder.specialTypeTv.setText(TmcUtil
                        .getTmcCourseType().get(materialType));
            }

            holder.titleTv.setText(materialInfo.getMaterialTitle());
            TmcUtil.setTmcCourseIcon(holder.coverIv,
                    materialInfo.getSourceType());
        }
        // 当前子任务是否被锁定
        if ("LOCKED".equals(child.getParentCompletedState())) {
            holder.childLockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.childLockIcon.setVisibility(View.INVISIBLE);
        }

        // 当前子任务是否完成
        if ("completed".equals(child.getCompletedStatus())) {
            holder.childCompleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.childCompleteIcon.setVisibility(View.INVISIBLE);
        }

        // 根据主任务的解锁状态来显示左侧ImageView
        // 根据是否是课程总结对左侧的对勾样式进行设置
        TmcMaterialInfo taskTypeInfo = child.getMaterialInfo();
        String taskType = taskTypeInfo != null ? taskTypeInfo.getSourceType()
                : null;// 若没有materialInfo对象
        // A summary row always gets the summary check image, whatever its parent's status.
        if ("summary".equals(taskType)) {
            holder.completeCheckBox
                    .setImageResource(R.drawable.tmc_review_complete_summary);
        } else if ("COMPLETED".equals(child
                .getParentCompletedState())) {// 主任务是否完成
            holder.completeCheckBox
                    .setImageResource(R.drawable.tmc_review_complete_checked);
        } else {
            holder.completeCheckBox
                    .setImageResource(R.drawable.tmc_review_complete_normal);
        }

        // 设置时间的正确显示
        setTime(child, holder);

        // 根据对应的标签为item设置对应的UI显示
        setStyle(child, holder);

        // The click handler is bound last, after all display state has been set.
        setItemClick(child, holder);
    }

    /**
     * 为当前item设置对应的样式
     *
     * @param child
     * @param holder
     */
    private void setStyle(TmcCourseSco child, Viewholder holder) {
        // 显示隐藏日期,对勾图标,上排空view
        if (child.isFirst()) {
            // Only a parent's first child shows the date, the check box and the top spacer. Later
            // children hide the date with INVISIBLE, which keeps its space, and remove the other
            // two with GONE.
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.completeCheckBox.setVisibility(View.VISIBLE);
            holder.upEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.timeTv.setVisibility(View.INVISIBLE);
            holder.completeCheckBox.setVisibility(View.GONE);
            holder.upEmptyLayout.setVisibility(View.GONE);
        }
        // 显示隐藏底部空view
        if (child.isLast()) {
            holder.downEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.downEmptyLayout.setVisibility(View.GONE);
        }

        // The line flags use the flattened-list position, while the background chosen below uses
        // the position within the parent.
        if (child.isParentSingle() || child.isTotalFirst()) {
            // 如果是父任务只有一个，或者是总列表的第一个任务，则设置上边的线条不可见
            holder.upline.setVisibility(View.INVISIBLE);
            holder.uplineTiny.setVisibility(View.INVISIBLE);
        } else {
            holder.upline.setVisibility(View.VISIBLE);
            holder.uplineTiny.setVisibility(View.VISIBLE);
        }
        if (child.isParentSingle() || child.isTotalLast()) {
            // 如果是父任务只有一个，或者是总列表的最后一个任务，则设置下边的线条不可见
            holder.downLine.setVisibility(View.INVISIBLE);
            holder.downLineTiny.setVisibility(View.INVISIBLE);
        } else {
            holder.downLine.setVisibility(View.VISIBLE);
            holder.downLineTiny.setVisibility(View.VISIBLE);
        }
        // 为不同的主任务及子任务设置不同的背景
        if (child.isChildrenSingle()) {
            // 单个子任务
            holder.itemLayout
                    .setBackgroundResource(R.drawable.tmc_review_item_full_bg);
            holder.childCompleteIcon
                    .setImageResource(R.drawable.tmc_review_item_child_complete_circle_icon);
        } else if (child.isFirst()) {
            // 如果是主任务的第一个子任务
            holder.itemLayout
                    .setBackgroundResource(R.drawable.tmc_review_item_up_bg);
            holder.childCompleteIcon
                    .setImageResource(R.drawable.tmc_review_item_child_complete_circle_icon);
        } else if (child.isMiddle()) {
            // 如果是主任务的中间子任务
            holder.itemLayout
                    .setBackgroundResource(R.drawable.tmc_review_item_middle_bg);
            holder.childCompleteIcon
                    .setImageResource(R.drawable.tmc_review_item_child_complete_square_icon);
        } else if (child.isLast()) {
            // 如果是主任务的最后一个子任务
            holder.itemLayout
                    .setBackgroundResource(R.drawable.tmc_review_item_down_bg);
            holder.childCompleteIcon
                    .setImageResource(R.drawable.tmc_review_item_child_complete_square_icon);
        }

        // Runs after the general line rules and overrides them. For the final parent, only a first
        // child that is not the overall first row shows its upper line, and the lower line is
        // always hidden.
        if (child.isLastChildren()) {
            // 由于共用布局，最后一个主任务的子任务需要重新设置上下直线的显示问题
            if (child.isFirst() && !child.isTotalFirst()) {
                // The tiny upper and lower lines are not touched here, so they keep what the
                // earlier rules set.
                holder.upline.setVisibility(View.VISIBLE);
            } else {
                holder.upline.setVisibility(View.INVISIBLE);
            }
            holder.downLine.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 设置相应的时间
     */
    private void setTime(TmcCourseSco child, Viewholder holder) {
        TmcMaterialInfo materialInfo = child.getMaterialInfo();
        String type = null;
        if (materialInfo != null) {
            type = materialInfo.getSourceType();
        }
        String str = "";
        if ("summary".equals(type)) {
            str = ResourcesUtils.getString(R.string.tmc_review_start);
        } else if ("COURSE_EVALUATE".equals(type)) {
            str = ResourcesUtils.getString(R.string.tmc_review_course_evaluate);
        } else if ("TODAY".equalsIgnoreCase(child.getCompletedTime())) {
            str = ResourcesUtils.getString(R.string.tmc_review_today);
        } else {
            Long completedTime = child.getCompletedDate();
            // The pattern uses the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            if (completedTime == null) {
                if ("LOCKED".equals(child
                        .getParentCompletedState())) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    str = sdf.format(calendar.getTime());
                } else {
                    str = "";
                }
            } else {
                // DateFormat.format accepts a Number and treats it as epoch milliseconds.
                str = sdf.format(completedTime);
            }
        }
        holder.timeTv.setText(str);
    }

    public List<TmcCourseSco> getItemLists() {
        return itemLists;
    }

    /**
     * ItemView
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches a holder only when no recycled view is supplied. Otherwise it reuses
        // the holder stored in the view's tag.
        View v = convertView;
        Viewholder holder = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.tmc_action_review_list_item, parent,
                    false);
            holder = initViewholder(v);
            v.setTag(holder);
        } else {
            holder = (Viewholder) v.getTag();
        }
        setItemView(position, holder);
        return v;
    }

    @Override
    public Page<TmcCourseSco> loadData(Page<TmcCourseSco> page) {
        // Rows are cleared first, so the page carries null rows if flattening returns null.
        page.setRows(null);
        List<TmcCourseSco> list = null;
        // Any exception is logged and leaves list null, so the page then gets null rows.
        try {
            // A blocking Retrofit-style call that runs on whatever thread calls loadData.
            list = ServiceManager.getCallService(TmcService.class)
                    .listNewVersionHistoryItems(mCourseId).execute().body();
        } catch (Exception e) {
            Log.e("TmcActionReviewListAdapter", "listNewVersionHistoryItems failed", e);
        }
        // 首次加载数据的时候当前进行到第几个任务呢？
        if (mIsFirst) {
            // Runs before the new list is flattened, so it reads the rows from the previous load;
            // on the very first load itemLists is empty and resourceId is left unchanged.
            getTodayResourceId();
        }
        // Also updates itemLists and, when the list is not empty, both completion flags.
        List<TmcCourseSco> childTaskList = getChildTaskList(list);
        page.setRows(childTaskList);

        return page;
    }

    /**
     * ViewHolder内部类 作用：封装页面元素
     */
    private class Viewholder {
        TextView timeTv; // 时间
        ImageView upline;// 上排直线
        ImageView uplineTiny; // 上排补偿直线
        ImageView downLine; // 下排直线
        ImageView downLineTiny; // 下排补偿直线
        ImageView completeCheckBox; // 对勾多选框
        RelativeLayout itemLayout; // 每个子任务
        ImageView coverIv; // 微课封面图标
        TextView typeTv; // 微课类型
        TextView specialTypeTv; // 单独处理的微课类型
        TextView titleTv; // 微课名称
        ImageView childCompleteIcon; // 微课完成图标
        ImageView childLockIcon; // 微课加锁图标

        LinearLayout upEmptyLayout; // 上面的空布局
        LinearLayout downEmptyLayout; // 下面的空布局
    }

    /**
     * item点击监听（区分锁定与未锁定的任务）
     */
    public interface OnScoItemClickListener {
        /**
         * Receives the all-current-tasks-finished flag together with the tapped child.
         */
        public void onLockedItemClick(boolean isAllCurrentCoursesFinish,
                                      TmcCourseSco mainTask);

        /**
         * Receives the tapped child and the last cover URL found while flattening.
         */
        void onUnLockedItemClick(TmcCourseSco courseSco, String mCourseCoverUrl);
    }

    public void setOnScoItemClickListener(
            OnScoItemClickListener onScoItemClickListener) {
        mOnScoItemClickListener = onScoItemClickListener;
    }

    /**
     * 设置当前进行到哪个任务了的id
     *
     * @param resourceId
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Ignores msg and sends a new message carrying only isTotalCourseCompleted, so that flag must
     * already be computed by loadData.
     */
    @Override
    protected void updateMainView(Message msg) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putBoolean(TmcConstants.REVIEW_ISTOTALCOURSEALLCOMPLETED,
                isTotalCourseCompleted);
        message.setData(data);
        message.what = TmcConstants.REVIEW_LOAD_COMPLETED;
        mHandler.sendMessage(message);
    }


}
