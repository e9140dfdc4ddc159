/*
 * Android screen that lists live broadcasts page by page, filtered by a type chosen from a
 * dropdown popup, and refreshed by pull-down or extended by scrolling through a BGARefreshLayout.
 * A refresh resets the page counter and the mode flag, and initListData then loads that page and
 * either replaces or appends the adapter's contents. The chosen type lives as an Integer tag on
 * type_lay, and every list request reads it, so setView must set the tag before initData runs. A
 * second popup opens two other screens, and its second entry shows only when the server allows
 * publishing. A scan result coming back in onActivityResult is posted to the server.
 */
package com.elretec.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.adapter.ElecLiveListAdapter;
import com.elretec.elecLive.entity.ElecLiveList;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * 直播列表
 */
public class ElecLiveIndexListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Paging state shared by the refresh callbacks and initListData: currentPage is 1-based and is
     * reset to 1 on every refresh.
     */
    private static final String TAG = "GroupFileListActivity";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private ElecLiveListAdapter adapter;
    private int currentPage = 1;
    /**
     * Mode of the next request: 0 is a refresh that replaces the list, and 1 is a next page that
     * appends to it.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty or the error code is -3, and returned to the layout
     * from the load-more callback.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful answer, so the full-screen loading view is shown only
     * before then; an error leaves it true.
     */
    private boolean isFirstLoad = true;

    private PopupWindow operation;
    private PopupWindow typeOperation;
    /**
     * The tag on this view holds the selected type (0 All, 1 Live, 2 Preview, 3 Review) that is
     * sent as the "type" parameter.
     */
    private View type_lay;
    private TextView type_tv;
    ImageView head_operate;
    private View menu2_lay;
    ImageView head_goback;
    View head_goback_lay;

    //扫码请求的请求码，在onActivityResult中用来判断返回结果
    private static final int SCANNING_REQUEST_CODE = 257;

    /**
     * Builds the header popup: the first entry opens the applied-to-join list, and the second
     * opens the user's own live page; the second starts hidden until getCanPublicElecLive answers
     * true.
     */
    private void initOperationPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.eleclive_index_operation_pop, null);
        View    menu1_lay = view.findViewById(R.id.menu1_lay);
        menu2_lay = view.findViewById(R.id.menu2_lay);
        menu2_lay.setVisibility(View.GONE);
        // The width is 120dp converted to pixels, so it scales with screen density.
        operation = new PopupWindow(view, CommonUtil.dip2px(context, 120f), ViewGroup.LayoutParams.WRAP_CONTENT);
        operation.setFocusable(true);
        operation.setOutsideTouchable(true);
        // A background drawable lets the outside-touchable popup dismiss itself when the user taps
        // outside it.
        operation.setBackgroundDrawable(new ColorDrawable());
        menu1_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operation != null) operation.dismiss();
                MyApplyJoinLiveListActivity.toActivity(context);
            }
        });

        menu2_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operation != null) operation.dismiss();
                ElecLiveMyMainActivity.toActivity(context);
            }
        });
        operation.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Builds the type filter popup. Each entry stores its type in the tag, sets the label, shows
     * only its own check icon and reloads the list. The icons start with only All marked, matching
     * the tag 0 set in setView.
     */
    private void initTypeOperationPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.eleclive_index_type_operation_pop, null);
        final View menu1_lay = view.findViewById(R.id.menu1_lay);
        final View menu2_lay = view.findViewById(R.id.menu2_lay);
        final View menu3_lay = view.findViewById(R.id.menu3_lay);
        final View menu4_lay = view.findViewById(R.id.menu4_lay);
        final View menu1_icon = view.findViewById(R.id.menu1_icon);
        final View menu2_icon = view.findViewById(R.id.menu2_icon);
        final View menu3_icon = view.findViewById(R.id.menu3_icon);
        final View menu4_icon = view.findViewById(R.id.menu4_icon);
        menu2_icon.setVisibility(View.INVISIBLE);
        menu3_icon.setVisibility(View.INVISIBLE);
        menu4_icon.setVisibility(View.INVISIBLE);

        typeOperation = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeOperation.setFocusable(true);
        typeOperation.setOutsideTouchable(true);
        typeOperation.setBackgroundDrawable(new ColorDrawable());
        menu1_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeOperation != null) typeOperation.dismiss();
                type_lay.setTag(0);
                type_tv.setText("全部");

                menu1_icon.setVisibility(View.VISIBLE);
                menu2_icon.setVisibility(View.INVISIBLE);
                menu3_icon.setVisibility(View.INVISIBLE);
                menu4_icon.setVisibility(View.INVISIBLE);

                // initData begins a refresh, which resets the page to 1 so the new type starts
                // from its first page.
                initData();
            }
        });

        menu2_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeOperation != null) typeOperation.dismiss();
                type_lay.setTag(1);
                type_tv.setText("直播");

                menu1_icon.setVisibility(View.INVISIBLE);
                menu2_icon.setVisibility(View.VISIBLE);
                menu3_icon.setVisibility(View.INVISIBLE);
                menu4_icon.setVisibility(View.INVISIBLE);

                initData();
            }
        });
        menu3_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeOperation != null) typeOperation.dismiss();
                type_lay.setTag(2);
                type_tv.setText("预告");
                menu1_icon.setVisibility(View.INVISIBLE);
                menu2_icon.setVisibility(View.INVISIBLE);
                menu3_icon.setVisibility(View.VISIBLE);
                menu4_icon.setVisibility(View.INVISIBLE);

                initData();
            }
        });
        menu4_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeOperation != null) typeOperation.dismiss();
                type_lay.setTag(3);
                type_tv.setText("回顾");
                menu1_icon.setVisibility(View.INVISIBLE);
                menu2_icon.setVisibility(View.INVISIBLE);
                menu3_icon.setVisibility(View.INVISIBLE);
                menu4_icon.setVisibility(View.VISIBLE);
                initData();
            }
        });
        typeOperation.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Toggles the popup, so a second tap on the anchor closes it. The offsets are raw pixels, not
     * dp.
     */
    private void showOperationPop(final View view) {
        if (operation == null) return;
        if (operation.isShowing()) {
            operation.dismiss();// 关闭
        } else {
            operation.showAsDropDown(view, -220, 2);
        }
    }

    private void showTypeOperationPop(final View view) {
        if (typeOperation == null) return;
        if (typeOperation.isShowing()) {
            typeOperation.dismiss();// 关闭
        } else {
            typeOperation.showAsDropDown(view, -20, 0);
        }
    }

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, ElecLiveIndexListActivity.class));
    }

    /**
     * Posts the scanned value as gid together with a fixed modelName. Success and failure both
     * close the progress dialog and toast the server message or the error.
     */
    void asyncManagerFile(String gid) {
        String url = CUrl.asyncManagerFile;
        showProgressDialog("正在扫描....",false);
        Map<String, String> params = new HashMap<>();
        params.put("gid", "" + gid);
        params.put("modelName", "mod_file");

        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String obj) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }

    /**
     * Asks the server whether publishing is allowed and shows or hides the popup's second entry to
     * match; on error the visibility stays as it was.
     */
    protected void getCanPublicElecLive() {
        String url = CUrl.getCanPublicElecLive;
        Map<String, String> params = new HashMap<>();
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String obj) {
                // null2Boolean turns the returned string into a boolean.
                if (CommonUtil.null2Boolean(obj)) {
                    menu2_lay.setVisibility(View.VISIBLE);
                } else {
                    menu2_lay.setVisibility(View.GONE);
                }
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.eleclive_index_list_layout;
    }

    @Override
    public void initData() {
        getCanPublicElecLive();
        refreshLayout.beginRefreshing();
    }

    /**
     * Loads currentPage for the current type. A refresh clears the adapter, fills it and scrolls
     * to the top, and a next page appends. Example: a refresh sets page 1 and flag 0, and two
     * load-mores send pages 2 and 3 with flag 1.
     */
    protected void initListData() {
        String url = CUrl.getElecLiveList;
        Map<String, String> params = new HashMap<>();
        // If the tag were unset, this would send the text "null", which is why setView sets it to
        // 0.
        params.put("type", "" + type_lay.getTag());
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) helper.showLoading("正在加载数据");
        // The answer is taken as the request it answers (a refresh or a next page): a next page
        // still on its way when the list is refreshed must not empty the refreshed list.
        final int requestFlag = flag;
        HttpUtil.get(params, url, new BaseParser<ElecLiveList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<ElecLiveList> obj) {
                helper.restore();
                isFirstLoad = false;
                if (requestFlag == 0) {
                    adapter.clear();
                    adapter.addAll(obj);
                    listView.scrollToPosition(0);
                } else adapter.addAll(obj);
                // One empty page ends paging even though earlier pages filled the list.
                if (obj.size() <= 0) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
                // Both spinners are stopped whatever started the request, since the answer does
                // not record which gesture began it.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                helper.restore();
                // A failed refresh empties the list, so the error view below is shown; a failed
                // next page keeps the rows already loaded.
                if (requestFlag == 0) adapter.clear();
                // The domain may be null here, so it is checked before its code is read.
                if (domain != null && domain.getCode() == -3) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showError(error);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    //定义onActivityResult回调函数复写，用来处理二维码返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code is handled; the "result" extra is sent to
        // asyncManagerFile, and a cancelled scan or one without extras is ignored.
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (null != data && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        asyncManagerFile(bundle.getString("result"));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced and a request sent before isHasMore is returned, so a request still
        // goes out after paging has ended.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {
        type_lay = findViewById(R.id.type_lay);
        type_tv = (TextView) findViewById(R.id.type_tv);
        type_tv.setText("全部");
        head_operate = (ImageView) findViewById(R.id.head_operate);
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_goback_lay = findViewById(R.id.head_goback_lay);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElecLiveIndexListActivity.this.finish();
            }
        });
        head_goback_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElecLiveIndexListActivity.this.finish();
            }
        });
        // Launches the scanner for a result under SCANNING_REQUEST_CODE, with CLEAR_TOP on the
        // intent.
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new ElecLiveListAdapter(context, new ElecLiveListAdapter.OnClickListener() {
            @Override
            public void onClick(ElecLiveList obj) {
                // A tapped row opens the detail screen for that item's id.
                ElecLiveMainActivity.toActivity(context, obj.id );
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        initOperationPopupWindow();
        head_operate.setVisibility(View.VISIBLE);
        // A view keeps one click listener, so this one replaces the scanner listener set above,
        // and the icon toggles the operation popup.
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperationPop(view);
            }
        });

        initTypeOperationPopupWindow();

        // The same views are looked up again. Setting tag 0 here is what makes the first list
        // request ask for the All type.
        type_lay = findViewById(R.id.type_lay);
        type_tv = (TextView) findViewById(R.id.type_tv);
        type_lay.setTag(0);
        type_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeOperationPop(v);
            }
        });
    }
}
