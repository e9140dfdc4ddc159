/*
 * Header row of a subject list. It binds a SubjectBean's cover image, title and description into
 * three views, which initView finds once in pxb_feature_header.
 */
package com.dormenex.pxb.component.subject;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.pxb.component.GlideRoundTransform;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;

public class SubjectHeadViewHolder extends CommonHolder<SubjectBean> {
  private ImageView mImageView;
  private TextView mSubTitle;
  private TextView mTitle;

  @Override
  public int getLayoutId() {
    return R.layout.pxb_feature_header;
  }

  @Override
  public void initView() {
    View view = this.getItemView();
    this.mImageView = (ImageView) view.findViewById(R.id.iv_cover_img);
    this.mTitle = (TextView) view.findViewById(R.id.tv_title);
    this.mSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
  }

  @Override
  public void bindData(SubjectBean subjectBean) {
    Context context = this.getItemView().getContext();
    // The cover is center-cropped first and rounded second, in that order. The same default banner
    // shows while loading and when loading fails. The disk cache keeps both the source image and
    // the transformed one.
    Glide.with(context).load(HelpUtils.url(subjectBean.getPicUrl())).transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)}).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.pxb_home_default_banner).placeholder(R.drawable.pxb_home_default_banner).dontAnimate().crossFade().into(this.mImageView);
    this.mTitle.setText(subjectBean.getTitle());
    this.mSubTitle.setText(subjectBean.getDesc());
  }
}
