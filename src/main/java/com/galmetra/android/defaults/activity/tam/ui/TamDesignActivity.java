/*
 * Lists an activity's design stages as an expandable list and lets the user open published items
 * or publish unpublished ones. onCreate reads the activity id, builds the presenter and asks it
 * for the stage list; the presenter then drives progress, errors, showDesignList and backToTamChat
 * through the view interface. Only one stage stays open at a time, and the last stage expanded or
 * collapsed is saved per activity id in TamStorage, so the same stage is reopened the next time
 * the list is shown. backToTamChat returns a material to the caller as an OK result and closes the
 * screen.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.adapter.TamDesignListAdapter;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamDesignPresenter;
import com.galmetra.android.defaults.activity.tam.util.TamStorage;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.defaults.activity.tam.view.TamDesignView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TamDesignActivity extends BaseAppCompatActivity implements TamDesignView {

    private Context mContext;
    private ExpandableListView designList;

    private String mActivityId;
    private TamDesignPresenter mDesignPresenter;

    private TbcProgressBar progressBar;

    /**
     * COLLAPSE and EXPAND are stored as the second element of the saved [groupPosition, status]
     * pair.
     */
    public static final int COLLAPSE = 0;
    public static final int EXPAND = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_design);
        // initData must run first because loadDesignList needs the presenter and activity id, and
        // showDesignList needs designList from initComponents.
        initData();
        initComponents();
        loadDesignList();
    }

    private void initComponents() {
        TbcDrawableTextView finishBtn = (TbcDrawableTextView) findViewById(R.id.iv_back);
        if (finishBtn != null) {
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        designList = (ExpandableListView) findViewById(R.id.tam_design_lv);
    }

    private void initData() {
        mContext = this;
        mActivityId = getIntent().getStringExtra("activityId");
        mDesignPresenter = new TamDesignPresenter(this);
    }


    private void loadDesignList() {
        mDesignPresenter.getDesignList(mActivityId);
    }


    @Override
    public void showProgress() {
        // A new bar is built on every call; hideProgress dismisses only the one most recently
        // created.
        progressBar = new TbcProgressBar.Builder().createOn(mContext).build();
        progressBar.show();
    }

    @Override
    public void hideProgress() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        ActivityUtils.showShortToast(mContext, errorInfo.getCause());
    }

    @Override
    public void showDesignList(final List<ActStage> stageList) {
        // Published items open their result page in a web view using a link from TamUtil;
        // unpublished items first ask for confirmation to publish.
        TamDesignListAdapter adapter = new TamDesignListAdapter(stageList, mContext, new TamDesignListAdapter.DesignItemClickListener() {
            @Override
            public void onPublishedActClick(ActMatRel actMatRel) {
                String url = TamUtil.getActionResultLink(actMatRel.getSourceType(), mActivityId,
                        actMatRel.getMaterialId(), actMatRel.getActMatId(), actMatRel.getMaterialTitle());
                String title = actMatRel.getMaterialTitle();
                navigateToActDetail(url, title);
            }

            @Override
            public void onUnPublishedActiClick(ActMatRel actMatRel) {
                showPublishConfirmDialog(actMatRel);
            }
        });
        designList.setAdapter(adapter);
        //恢复上次的展开和收起状态
        setExpandStatus(stageList);
    }


    /**
     * 设计阶段保留展开状态
     */
    private void setExpandStatus(final List<ActStage> stageList) {
        //根据记录，设置展开状态
        if (ListUtil.isNotEmptyList(stageList)) {
            Map<String, Integer[]> handleMap = TamStorage.getInstance().getDesignStageMemoryIndex();

            // Replays the saved pair for this activity: {activityId: [2, 1]} expands group 2, and
            // [2, 0] collapses group 2. With no saved pair, the first group is expanded.
            if (handleMap != null && handleMap.get(mActivityId) != null) {
                Integer[] handleIndex = handleMap.get(mActivityId);
                //判断展开还是折叠
                if (EXPAND == handleIndex[1]) {
                    designList.expandGroup(handleIndex[0]);
                } else {
                    designList.collapseGroup(handleIndex[0]);
                }
            } else {
                //默认状态
                designList.expandGroup(0);
            }
        }
        //改变设计阶段卡片展开、收起状态，存储打开的位置
        designList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // The listeners are attached after the restore above, so on the first display the
            // restore neither writes to storage nor triggers the one-open-group rule.
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so only one stays open. Any COLLAPSE saves these
                // collapses trigger are overwritten by the EXPAND save below, because the map
                // holds a single entry per activity id.
                for (int i = 0; i < stageList.size(); i++) {
                    if (groupPosition != i) {
                        designList.collapseGroup(i);
                    }
                }
                //存储
                saveHandleIndex(groupPosition, EXPAND);
            }

        });
        designList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                saveHandleIndex(groupPosition, COLLAPSE);
            }
        });
    }


    /**
     * Reads the whole map, creates it when storage has none, replaces only this activity's entry
     * and writes the map back, so entries for other activities are kept.
     */
    private void saveHandleIndex(int groupPosition, Integer handleStatus) {
        Map<String, Integer[]> handleMap = TamStorage.getInstance().getDesignStageMemoryIndex();
        if (handleMap == null) {
            handleMap = new HashMap<>();
        }
        Integer[] handleIndex = new Integer[]{groupPosition, handleStatus};
        handleMap.put(mActivityId, handleIndex);
        TamStorage.getInstance().setDesignStageMemoryIndex(handleMap);

    }

    @Override
    public void backToTamChat(String actMatId, MaterialInfo materialInfo) {
        // Built as a result for the caller, which reads materialInfo and actMatId from it; no chat
        // activity is started here.
        Intent intent = new Intent();
        intent.setClass(mContext, EimChatActivity.class);
        intent.putExtra("materialInfo", materialInfo);
        intent.putExtra("actMatId", actMatId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void navigateToActDetail(String url, String title) {
        // TamWebViewActivity receives the page address under web_url and the header text under
        // web_title.
        Intent intent = new Intent(mContext, TamWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        startActivity(intent);
    }

    /**
     * 展示活动卡片发布确认框
     */
    private void showPublishConfirmDialog(final ActMatRel actMatRel) {
        new TbcDialog.Builder().context(mContext)
                .setTitle(R.string.tam_design_publish_confirm)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String buttonText, int buttonNumber, Dialog dialog) {
                        // Button numbers follow the setBtnList order, so 1 is the OK button; the
                        // listener takes no action for the cancel button at 0.
                        if (buttonNumber == 1) {
                            mDesignPresenter.publishAct(actMatRel.getActMatId(), actMatRel.getMaterialInfo());
                            dialog.dismiss();
                        }
                    }
                })
                .setShadow(true)
                .build().show();
    }
}
