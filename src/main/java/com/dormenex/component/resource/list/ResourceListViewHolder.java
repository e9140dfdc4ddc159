/*
 * Binds one ResourceBean to a list row and lets the user rate it. initView looks up the row's
 * views once, and bindData fills them and wires up the score area. A tap there builds a
 * PxbScoreDialog, and submitScore sends the chosen score straight to the service without going
 * through the presenter.
 */
package com.dormenex.component.resource.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormenex.lib.entity.resource.ResourceBean;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.PxbServiceFactory;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.detail.PxbScoreDialog;
import com.dormenex.pxb.lib.ratingbar.RatingBar;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.ProgressUtil;
import com.dormenex.pxb.lib.util.RxUtil;

import retrofit2.entity.VVoid;

import rx.android.schedulers.AndroidSchedulers;

public class ResourceListViewHolder extends CommonHolder<ResourceBean> {

  private ImageView mThumbnail;
  private TextView mTitle;
  private TextView mAuthor;
  private View mScoreContainer;
  private RatingBar mRatingBar;
  private TextView mDate;
  private PlaceHolderTextView mViewNum;


  private void showDialog(ResourceBean bean, View view) {
    new PxbScoreDialog(view.getContext(), R.style.ScoreDialogStyle, bean.getScore(),
        bean.getUserScore())
        .setOnItemClickListener(score -> submitScore(bean, view, score));

  }

  /**
   * Shows a progress indicator when the request subscribes and dismisses it on both success and
   * error; on success the new score is written into the bean as a string, so 4 becomes "4", and
   * errors are only printed.
   */
  private void submitScore(ResourceBean bean, View view, int score) {
    ProgressUtil util = new ProgressUtil();
    PxbServiceFactory.create()
        .submitResourceScore(PxbServiceFactory.getBaseUrl(), bean.getId(), score)
        .compose(RxUtil.io_main())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> {
          util.showLoading(view.getContext());
        })
        .doOnTerminate(() -> util.dismiss())
        .subscribe(data -> {
          bean.setUserScore(String.valueOf(score));

        }, (e) -> {
          e.printStackTrace();
        });
  }



  @Override
  public int getLayoutId() {
    return R.layout.res_item_list;
  }

  @Override
  public void initView() {
    // All lookups use the holder's item view and must run before bindData uses these fields.
    View view = getItemView();
    mThumbnail = view.findViewById(R.id.iv_thumbnail);
    mTitle = view.findViewById(R.id.tv_title);
    mAuthor = view.findViewById(R.id.tv_author);
    mScoreContainer = view.findViewById(R.id.fl_score);
    mRatingBar = view.findViewById(R.id.rating_bar);
    mDate = view.findViewById(R.id.tv_date);
    mViewNum = view.findViewById(R.id.tv_view_num);
  }

  @Override
  public void bindData(final ResourceBean data) {
    mTitle.setText(data.getTitle());
    mAuthor.setText(data.getAuthor());
    mDate.setText(data.getDate());
    mViewNum.setTxt(data.getViewNum());
    // Falls back to 5 when the score is null or not a number, since Float.parseFloat throws and
    // the catch leaves the default; "3.5" gives 3.5.
    float score = 5.0f;
    try {
      score = Float.parseFloat(data.getScore());
    } catch (Exception e) {
      e.printStackTrace();
    }
    mRatingBar.setRating(score);

    final View view = getItemView();
    Glide.with(view.getContext())
        .load(HelpUtils.url(data.getThumbnail()))
        .placeholder(R.drawable.res_ic_placeholder)
        .error(R.drawable.res_ic_placeholder)
        .into(mThumbnail);

    // Rebinding replaces the listener, so a recycled row always rates the bean it currently shows.
    mScoreContainer.setOnClickListener(v -> {
      showDialog(data, view);
    });

  }

}
