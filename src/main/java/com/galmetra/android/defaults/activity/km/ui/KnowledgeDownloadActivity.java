/*
 * Shows one knowledge item's download screen. On creation it reads the knowledge id from the
 * launching intent and asks the presenter to load it. The result arrives in showKnowledge, which
 * fills in the cover and name and builds the download list. The list adapter is registered with
 * the shared KmDownloadManager there and unregistered in onDestroy, so download events reach the
 * list only between those two calls.
 */
package com.galmetra.android.defaults.activity.km.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.km.adapter.KmDownloadDetailAdapter;
import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.activity.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.activity.km.util.KmDownloadManager;
import com.galmetra.android.defaults.activity.km.util.KmUtil;
import com.galmetra.android.defaults.activity.km.view.knowledgeView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

public class KnowledgeDownloadActivity extends BaseMVPActivity<KnowledgePresenter>
    implements knowledgeView {

  /**
   * Intent extra key under which the launcher must put the knowledge id; initData reads it back
   * with getStringExtra, so a missing extra yields null, and that null goes to loadData.
   */
  public static final String KNOWLEDGEID = "knowledgeId";
  String knowledgeId;
  private TbcDrawableTextView returnBtn;
  private ImageView kmCoverImageView;
  private TextView kmNameTextView;
  private RecyclerView mRecyclerview;

  /**
   * Built in showKnowledge, so it stays null until data has arrived.
   */
  KmDownloadDetailAdapter adapter;

  KmKnowledgeDetail detail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_knowledge_download);
    // The views are looked up before the load is requested, so showKnowledge finds them assigned
    // whenever it is called.
    initView();
    initReturnBtn();
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the list from the singleton manager, whose list would otherwise keep it, and
    // through it this activity, reachable; if showKnowledge never ran, adapter is null and the
    // removal just returns false.
    KmDownloadManager.getImpl().removeUpdater(adapter);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key's down event is consumed, and it closes the screen; every other key goes
    // to the base handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void initData() {
    Intent intent = getIntent();
    knowledgeId = intent.getStringExtra(KNOWLEDGEID);
    mPresenter.loadData(knowledgeId);
  }

  private void initReturnBtn() {
    returnBtn = (TbcDrawableTextView) findViewById(R.id.iv_back);
    returnBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        KnowledgeDownloadActivity.this.finish();
      }
    });
  }

  private void initView() {
    kmCoverImageView = (ImageView) findViewById(R.id.km_download_detail_km_cover);
    kmNameTextView = (TextView) findViewById(R.id.km_download_detail_km_name);
    mRecyclerview = (RecyclerView) findViewById(R.id.km_download_detail_recyclerview);
  }

  @Override
  protected KnowledgePresenter initPresenter() {
    return new KnowledgePresenter(this);
  }

  @Override
  public void showKnowledge(KmKnowledgeDetail knowledgeDetail) {
    detail = knowledgeDetail;
    // A missing file type becomes an empty string, because getFileTypeCover and the list's
    // KmUtil.getKmLocalPath call methods on it.
    if (detail.getFileType() == null) {
      detail.setFileType("");
    }
    String fileType = detail.getFileType();
    kmCoverImageView.setImageResource(KmUtil.getFileTypeCover(fileType));
    kmNameTextView.setText(knowledgeDetail.getKnowledgeName());

    adapter = new KmDownloadDetailAdapter(this);
    adapter.setKmInfoList(knowledgeDetail);
    mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerview.setItemAnimator(new DefaultItemAnimator());
    mRecyclerview.setAdapter(adapter);
    // From here on, events from every download task reach this adapter until onDestroy removes it.
    KmDownloadManager.getImpl().addUpdater(adapter);
  }
}
