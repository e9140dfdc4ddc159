/*
 * Binds exam summaries into list rows whose button and score area depend on the list type given to
 * the constructor. Type 0 rows show an enter button that asks, through IEnterExamListener, for the
 * exam with mode 8. Type 1 rows show the user's exam status and, once the score is public, the
 * score in pass or fail colours. A row whose exam allows it also shows a link that requests the
 * user's exam record with mode 16.
 */
package com.dormenex.component.exam.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormenex.component.exam.detail.exampaper.IEnterExamListener;
import com.dormenex.lib.entity.exam.ExamBean;
import com.dormenex.lib.entity.exam.ExamUser;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder> {
    /**
     * The adapter keeps its own list; addAll clears and refills it rather than holding the
     * caller's list.
     */
    private List<ExamBean> items = new ArrayList<>();
    private IEnterExamListener mListener;
    /**
     * Fixed for the adapter's life. Binding acts only on 0 and 1; for any other value the button
     * and score area keep whatever an earlier bind or the layout left.
     */
    private int type;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        PlaceHolderTextView mExamScope;
        PlaceHolderTextView mExamMajor;
        PlaceHolderTextView mExamDate;
        View mTestScoreContainer;
        PlaceHolderTextView mTestScore;
        private Button mButton;
        private TextView mLookupTestPaper;
        private View mLeftBridge;
        private View mRightBridge;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.exam_list_tv_title);
            mExamMajor = (PlaceHolderTextView) itemView.findViewById(R.id.exam_list_tv_major);
            mExamScope = (PlaceHolderTextView) itemView.findViewById(R.id.exam_list_tv_scope);
            mExamDate = (PlaceHolderTextView) itemView.findViewById(R.id.exam_list_tv_date);
            mButton = itemView.findViewById(R.id.exam_list_bt_launch);
            mTestScoreContainer = itemView.findViewById(R.id.exam_list_ll_score);
            mTestScore = (PlaceHolderTextView) itemView.findViewById(R.id.exam_list_tv_score);
            mLookupTestPaper = itemView.findViewById(R.id.exam_list_tv_view_answer);
            mLeftBridge = itemView.findViewById(R.id.exam_list_iv_left_bridge);
            mRightBridge = itemView.findViewById(R.id.exam_list_iv_right_bridge);
        }
    }

    public ExamListAdapter(int type) {
        this.type = type;
    }

    /**
     * Maps the open scope to a label, ignoring case: "all" and "part" get their own strings and
     * any other non-empty value gets the private label. For example, "PART" gives the open-part
     * text, while empty input yields null.
     */
    private String getScope(Context _this, String scope) {
        if (Utils.isEmpty(scope)) {
            return null;
        }
        if (scope.equalsIgnoreCase("all")) {
            return Utils.getString(_this, R.string.exam_paper_open_all);
        } else if (scope.equalsIgnoreCase("part")) {
            return Utils.getString(_this, R.string.exam_paper_open_part);
        } else {
            return Utils.getString(_this, R.string.exam_paper_private);
        }
    }

    /**
     * The score container and both bridge lines always share one visibility, using GONE when
     * hidden.
     */
    private void showQueryExamResult(View examScore, View leftBridgeLine, View rightBridgeLine, boolean show) {
        examScore.setVisibility(show ? View.VISIBLE : View.GONE);
        leftBridgeLine.setVisibility(show ? View.VISIBLE : View.GONE);
        rightBridgeLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addAll(List<ExamBean> items) {
        this.items.clear();
        // Null or empty input leaves the list empty. notifyDataSetChanged runs in every case, so
        // stale rows disappear.
        if (!Utils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEnterExamListener(IEnterExamListener l) {
        mListener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.mTitle.getContext();
        final ExamBean item = items.get(position);
        holder.mTitle.setText(item.getTitle());
        holder.mExamMajor.setTxt(item.getMajor());
        holder.mExamDate.setTxt(item.getBeginTime(), item.getEndTime());
        holder.mExamScope.setTxt(getScope(context.getApplicationContext(), item.getOpenScope()));
        // Recycled holders may carry a score, so each type 0 bind hides the score area again.
        if (type == 0) {
            holder.mButton.setText(R.string.exam_list_enter);
            holder.mButton.setBackgroundResource(R.drawable.exam_list_enter_button_shape_bg);
            showQueryExamResult(holder.mTestScoreContainer, holder.mLeftBridge, holder.mRightBridge, false);
        }
        if (type == 1) {
            ExamUser user = item.getExamUser();
            // With no exam record for the user, the row shows the missed-exam text on the fail
            // background and no score.
            if (user == null) {
                holder.mButton.setText(R.string.exam_paper_missed_exam);
                holder.mButton.setBackgroundResource(R.drawable.exam_list_unqualified_button_shape_bg);
                showQueryExamResult(holder.mTestScoreContainer, holder.mLeftBridge, holder.mRightBridge, false);
            } else {
                boolean showScore;
                String text = null;
                int status_text_color_res;
                int bg_res;
                // The score counts as public only when the exam publishes scores and
                // calcDuration4Millis on the publish time is not negative.
                boolean isPublic = item.isPublicScore() && Utils.calcDuration4Millis(item.getPublicScoreTime()) >= 0;
                String status = user.getExamStatus();
                if (isPublic) {
                    // The record's status is compared, ignoring case, against localized resource
                    // strings. A status matching neither the passed nor the unqualified text gets
                    // the fail colours with the score hidden.
                    if (Utils.getString(context, R.string.exam_paper_passed).equalsIgnoreCase(status)) {
                        bg_res = R.drawable.exam_list_passed_button_shape_bg;
                        status_text_color_res = R.color.exam_color_4095e8;
                        text = Utils.getString(context, R.string.exam_list_pass, user.getScore());
                        showScore = true;
                    } else if (Utils.getString(context, R.string.exam_paper_unqualified).equalsIgnoreCase(status)) {
                        bg_res = R.drawable.exam_list_unqualified_button_shape_bg;
                        status_text_color_res = R.color.ex_color_f25050;
                        text = Utils.getString(context, R.string.exam_list_unqualified, user.getScore());
                        showScore = true;
                    } else {
                        bg_res = R.drawable.exam_list_unqualified_button_shape_bg;
                        status_text_color_res = R.color.ex_color_f25050;
                        showScore = false;
                    }
                } else {
                    // Before the score is public, any status other than the unfinished text is
                    // replaced by the submitted label with the pass colours. The score stays
                    // hidden.
                    if (Utils.getString(context, R.string.exam_paper_unFinish).equalsIgnoreCase(status)) {
                        bg_res = R.drawable.exam_list_unqualified_button_shape_bg;
                        status_text_color_res = R.color.ex_color_f25050;
                    } else {
                        status = Utils.getString(holder.mButton.getContext(), R.string.exam_paper_submitted);
                        bg_res = R.drawable.exam_list_passed_button_shape_bg;
                        status_text_color_res = R.color.exam_color_4095e8;
                    }
                    showScore = false;
                }
                // text stays null outside the two public pass and fail cases, which clears any
                // score left from a recycled row.
                holder.mButton.setText(status);
                holder.mButton.setBackgroundResource(bg_res);
                holder.mTestScore.setText(text);
                holder.mTestScore.setTextColor(Utils.getColor(context, status_text_color_res));
                showQueryExamResult(holder.mTestScoreContainer, holder.mLeftBridge, holder.mRightBridge, showScore);
            }
        }
        // The listener is set on every row, but a click acts only on type 0 rows with a listener,
        // requesting the exam by its id with mode 8.
        holder.mButton.setOnClickListener(v -> {
            if (type == 0 && mListener != null) {
                mListener.toExamActivity(item.getId(), 8);
            }
        });
        holder.mLookupTestPaper.setVisibility(item.isLookupExamPaperResult() ? View.VISIBLE : View.GONE);
        // Uses the user's exam record id rather than the exam id. It does nothing when the record
        // or the listener is missing.
        holder.mLookupTestPaper.setOnClickListener(v -> {
            ExamUser user = item.getExamUser();
            if (user != null && mListener != null) {
                mListener.toExamActivity(user.getId(), 16);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list_item, parent, false);
        return new ViewHolder(layout);
    }
}
