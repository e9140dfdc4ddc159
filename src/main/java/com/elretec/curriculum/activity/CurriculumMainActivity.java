/*
 * Shows the courses of one curriculum period as a paged grid under a banner, and lets the user
 * search or scan a QR code to open a course. toActivity passes the period id, title and results
 * URL as extras. setView reads them, wires the views and adapter, and registers this class as the
 * refresh delegate; after that, initData loads the banner once and starts a refresh. Refresh and
 * load-more both set currentPage and flag and then call initListData, whose callbacks use flag to
 * choose between replacing and appending items. The scan button starts CaptureActivity, and
 * onActivityResult hands its text to asyncData.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.adapter.CurriculumGridListAdapter;
import com.elretec.curriculum.dialog.CurriculumSearchRecordDialog;
import com.elretec.curriculum.entity.EXPCurriculumAdvert;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.curriculum.view.MainActivityMenuView;
import com.elretec.electricAndorid.R;
import com.elretec.entity.BannerImage;
import com.elretec.util.CUrl;
import com.elretec.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

public class CurriculumMainActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    MainActivityMenuView menuView;
    private BGARefreshLayout refreshLayout;
    ExGridView listView;
    CurriculumGridListAdapter adapter;
    /**
     * Page number sent as currentPage, counting from 1: a refresh resets it to 1, and each
     * load-more adds one before its request.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list (refresh) and 1 means it is appended
     * (load-more). The response handlers read the value it holds when they run.
     */
    private int flag = 0;
    /**
     * Becomes false after an empty page or an error with code -3. It is the value load-more
     * reports back to the refresh layout.
     */
    private boolean isHasMore = true;
    /**
     * Limits the full loading view to the first request, so later refreshes and load-mores rely on
     * the refresh layout's own indicators.
     */
    private boolean isFirstLoad = true;
    CBannerView cBannerView;
    private ArrayList<BannerImage> banners;
    private String curriculumPeriodsId = "";
    private static final int SCANNING_REQUEST_CODE = 256;
    /**
     * Lets initData skip the banner request once a banner list has arrived. An error leaves it
     * false, so the next initData tries again.
     */
    private boolean bannerLoadSuccess = false;

    /**
     * Posts the period id and, on success, rebuilds banners from each advert's logo image and link
     * before handing the list to cBannerView. It clears and refills the list object created in
     * setView, so setView must run first.
     */
    private void intBannerData() {
        String url = CUrl.getCurriculumAdvertList;
        Map<String, String> params = new HashMap<>();
        params.put("curriculumPeriodsId", curriculumPeriodsId + "");
        HttpUtil.post(params, url, new BaseParser<EXPCurriculumAdvert>() {
            @Override
            public void pareserAll(CoreDomain _CoreDomain, List<EXPCurriculumAdvert> list) {
                banners.clear();
                for (EXPCurriculumAdvert item : list) {
                    BannerImage bannerImage = new BannerImage();
                    bannerImage.imageUrl = item.logoUrl;
                    bannerImage.url = item.url;
                    banners.add(bannerImage);
                }
                cBannerView.setData(banners);
                bannerLoadSuccess = true;
            }

            @Override
            public void pareserError(CoreDomain _CoreDomain, String msg) {
                bannerLoadSuccess = false;
            }
        });
    }

    public static void toActivity(Context context, String id, String name, String resultUrl) {
        Intent intent = new Intent(context, CurriculumMainActivity.class);
        intent.putExtra("curriculumPeriodsId", id);
        intent.putExtra("title", name);
        intent.putExtra("resultUrl", resultUrl);
        context.startActivity(intent);
    }

    /**
     * Posts the scanned text and opens CurriculumDetailsActivity for the course it returns. The
     * progress dialog is closed on both outcomes, so it never stays up after the reply.
     */
    void asyncData(String str) {
        String url = CUrl.getCurriculumDetailByQrcode;
        showProgressDialog("正在扫描....", false);
        Map<String, String> params = new HashMap<>();
        params.put("qrcodeStr", str + "");
        HttpUtil.post(params, url, new BaseParser<EXPCurriculumEntity>() {
            @Override
            public void pareserError(CoreDomain _CoreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain _CoreDomain, EXPCurriculumEntity item) {
                closeProgressDialog();
                CurriculumDetailsActivity.toActivity(context, item.id, item.title, item.url);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.curriculum_main_activity;
    }

    @Override
    public void initData() {
        // Banner and list load independently: a failed banner does not block the list, and a
        // loaded banner is not fetched again.
        if (!bannerLoadSuccess) {
            intBannerData();
        }
        // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing, which loads page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getCurriculumList;
        Map<String, String> params = new HashMap<>();
        params.put("curriculumPeriodsId", curriculumPeriodsId + "");
        params.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPCurriculumEntity>() {
            @Override
            public void pareserAll(CoreDomain _CoreDomain, List<EXPCurriculumEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // A refresh response clears the adapter before adding, so page 1 replaces whatever
                // was shown; a load-more response appends to it.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                } else {
                    adapter.addAll(list);
                }
                // Only an empty page ends paging here; a short page still allows another
                // load-more.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Checked after adding, so the empty view shows only when the adapter holds
                // nothing at all, not when a later page comes back empty.
                if (adapter.getCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both indicators are ended because the same callback serves refresh and
                // load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain _CoreDomain, String msg) {
                helper.restore();
                // A failed refresh empties the list. A failed load-more keeps the shown items and
                // undoes the page step, e.g. back from 3 to 2, so the next load-more asks for page
                // 3 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // A response code of -3 stops further load-more.
                if (_CoreDomain != null && _CoreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                // The error view replaces the list only when nothing is left to show.
                if (adapter.getCount() == 0) {
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                // Only a successful scan that carries extras triggers the lookup; cancelling the
                // scanner does nothing.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        String scanResult = bundle.getString("result");
                        asyncData(scanResult);
                    }
                }
                break;
        }
        // Called for every request code, after the scan case has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the request, e.g. from 1 to 2 on the first load more, and is
        // rolled back on error.
        currentPage++;
        flag = 1;
        initListData();
        //false 已经加载全部  true还有数据
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        // Reads the extras set by toActivity. The same period id is passed to the menu and the
        // search dialog, and is sent with both requests.
        curriculumPeriodsId = getIntent().getStringExtra("curriculumPeriodsId");
        setHeadText(getIntent().getStringExtra("title"));
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setImageResource(R.drawable.curriculum_qrcode_scan);
        cBannerView = (CBannerView) findViewById(R.id.bannerView);
        menuView = (MainActivityMenuView) findViewById(R.id.menuView);
        menuView.setCurriculumPeriodsId(curriculumPeriodsId);
        menuView.setResultUrl(getIntent().getStringExtra("resultUrl"));
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ExGridView) findViewById(R.id.listView);
        findViewById(R.id.search_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CurriculumSearchRecordDialog(context, 1.0, 1.0, curriculumPeriodsId).show();
            }
        });

        adapter = new CurriculumGridListAdapter(context, new CurriculumGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPCurriculumEntity item) {
                CurriculumDetailsActivity.toActivity(context, item.id, item.title, item.url);
            }
        });
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(listView);
        cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener() {
            @Override
            public void onClick(BannerImage item) {
                CurriculumWebUrlActivity.toActivity(context, "详情", item.url, "true");
            }
        });

        // The banner starts with one placeholder entry, which intBannerData clears and replaces
        // once adverts arrive.
        banners = new ArrayList<>();
        BannerImage item1 = new BannerImage();
        item1.imageUrl = "";
        item1.url = "";
        banners.add(item1);
        cBannerView.setData(banners);
        cBannerView.requestFocus();

        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing scanner in the
                // task instead of stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result comes back through onActivityResult under SCANNING_REQUEST_CODE.
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
    }
}
