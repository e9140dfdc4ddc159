/*
 * Base RecyclerView adapter for question pages. It owns the question list, replaces it wholesale
 * through addAll and answers per-position lookups. It also binds each question's HTML stem into
 * the holder title, leaving the rest of the holder to subclasses.
 */
package com.dormenex.component.exam.detail;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.htmltextview.ClickableImageSpan;
import com.dormenex.pxb.lib.htmltextview.GlideImageGetter;
import com.dormenex.pxb.lib.htmltextview.HtmlTagHandler;
import com.dormenex.pxb.lib.htmltextview.LocalLinkMovementMethod;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ExamPaperBaseAdapter<VH extends ExamPaperBaseAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

  /**
   * Protected so that subclasses can reach the listener set through setOnCheckedChangeListener.
   */
  protected OnCheckedChangeListener mOnCheckedChangeListener;
  private ClickableImageSpan clickableImageSpan;

  private List<QuestionBean> items = new ArrayList<>();

  /**
   * Returns the live list, not a copy, so callers that remove items must notify the adapter
   * themselves.
   */
  public List<QuestionBean> getItems() {
    return items;
  }

  public String getQuestionTypeName(int position) {
    String name = null;
    // An out-of-range position is caught and logged, giving null here and false in isCollected.
    try {
      name = items.get(position).getTypeName();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return name;
  }

  public boolean isCollected(int position) {
    boolean isCollected = false;
    try {
      isCollected = items.get(position).isCollected();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isCollected;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void addAll(List<QuestionBean> list) {
    // Clears first, so a list that Utils.isEmpty rejects leaves the adapter empty; either way the
    // whole list is redrawn.
    items.clear();
    if (!Utils.isEmpty(list)) {
      items.addAll(list);
    }
    notifyDataSetChanged();
  }

  public QuestionBean getItem(int position) {
    return this.getItems().get(position);
  }

  public void setClickableTableSpan(ClickableImageSpan clickableImageSpan) {
    this.clickableImageSpan = clickableImageSpan;
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    String content = this.getItems().get(position).getContent();
    // Only HTML that seems to hold an img tag with an absolute http or https source takes this
    // path. GlideImageGetter loads the pictures, the tag handler attaches the shared clickable
    // span, and the link movement method lets taps reach that span.
    if (content.contains("<img") && content.contains("src") && (content.contains("http://") || content.contains("https://"))) {
      HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
      htmlTagHandler.setClickableTableSpan(clickableImageSpan);
      holder.mTitle.setText(Html.fromHtml(content, new GlideImageGetter(holder.mTitle), htmlTagHandler));
      holder.mTitle.setMovementMethod(LocalLinkMovementMethod.getInstance());
    } else {
      // Anything else renders as plain HTML, without image loading or click handling.
      holder.mTitle.setText(Html.fromHtml(content));
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public final TextView mTitle;
    public final LinearLayout mOptions;
    public final TextView mResult;
    public final PlaceHolderTextView mStandardAnswer;

    /**
     * The item layout must contain these four ids; a missing one leaves its field null.
     */
    public ViewHolder(View view) {
      super(view);
      mTitle = view.findViewById(R.id.exam_paper_tv_question);
      mOptions = view.findViewById(R.id.exam_paper_ll_options);
      mStandardAnswer = view.findViewById(R.id.tv_right_answer);
      mResult = view.findViewById(R.id.tv_result);
    }
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    mOnCheckedChangeListener = listener;
  }
}
