/*
 * Lists downloaded knowledge items in a fragment, one row per KnowledgeInfo, showing a cover
 * picked from the file type, the name and a type label. Tapping a row opens
 * KnowledgeDownloadActivity for that item's knowledge id. The list comes from setmKnowledgeInfos,
 * and an unset list counts as empty.
 */
package com.galmetra.android.defaults.activity.km.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.activity.km.util.KmUtil;

import java.util.List;

/**  
 * 用于在Fragment中显示下载列表
 */

public class KmDownloadFragmentAdapter
    extends RecyclerView.Adapter<KmDownloadFragmentAdapter.ViewHolder> {

  

  /**
   * Null until setmKnowledgeInfos stores it; the setter does not notify the adapter.
   */
  private List<KnowledgeInfo> mKnowledgeInfos;

  LayoutInflater mLayoutInflater;

  Fragment mFragment;

  static class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView coverImageView;

    private TextView nameTextView;
    
    private TextView fileTypeView;

    public ViewHolder(View view) {
      super(view);

      coverImageView =
          (ImageView) view.findViewById(R.id.course_download_fragment_course_cover);

      nameTextView = (TextView) view.findViewById(R.id.course_download_fragment_course_name);

      fileTypeView = (TextView) view.findViewById(R.id.course_download_fragment_course_sco_sum);

    }
  }

  /**
   * The inflater comes from the fragment's activity, so the fragment must be attached when this is
   * built.
   */
  public KmDownloadFragmentAdapter(Fragment fragment) {
    mLayoutInflater = LayoutInflater.from(fragment.getActivity());
    mFragment = fragment;
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows, so onBindViewHolder never reads an unset list.
    return mKnowledgeInfos != null ? mKnowledgeInfos.size() : 0;
  }

  public void setmKnowledgeInfos(List<KnowledgeInfo> mKnowledgeInfos) {
    this.mKnowledgeInfos = mKnowledgeInfos;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    KnowledgeInfo knowledgeInfo = mKnowledgeInfos.get(position);

    // The click listener reads the knowledge id back from this tag.
    holder.itemView.setTag(knowledgeInfo.getKnowledgeId());

    String fileType =knowledgeInfo.getFileType();
    holder.coverImageView.setImageResource(KmUtil.getFileTypeCover(fileType));
    
    holder.nameTextView.setText(knowledgeInfo.getKnowledgeName());
    // The label is the "类型：" prefix followed by the raw file type.
    holder.fileTypeView.setText("类型："+knowledgeInfo.getFileType());

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = mLayoutInflater.inflate(R.layout.course_download_fragment_item, parent, false);
    ViewHolder userViewHolder = new ViewHolder(view);
    view.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // The id comes from the row's tag, not from the adapter position.
        String knowledgeId = (String) v.getTag();

        Intent intent = new Intent();
        // Uses whatever activity the fragment is attached to at click time, passing the id under
        // the key "knowledgeId".
        intent.setClass(mFragment.getActivity(), KnowledgeDownloadActivity.class);
        intent.putExtra("knowledgeId", knowledgeId);
        mFragment.getActivity().startActivity(intent);
      }
    });
    return userViewHolder;
  }

}
