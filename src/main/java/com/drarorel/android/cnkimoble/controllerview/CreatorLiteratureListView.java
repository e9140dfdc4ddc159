/*
 * Fetches the followed authors with the user token, builds one bean per author, and passes the
 * list to a loop handler that loads each author's literature in pages of ITEM_PAGE_COUNT. The
 * handler hands back batches tagged with a serial string, and every author in the batch that has
 * literature gets a card appended to mLinContent. Each card has a list, a load-more strip that
 * asks for the second page, and links to the full achievement screen for that author's code.
 * startGetData relies on mDataList and mLinContent, so initData and initView must already have
 * run.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.CreatorLiteraListLoopHandler;
import com.drarorel.android.cnkimobile.data.HomeODataUtil;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimoble.activity.AchieveLib_AllAchieveActivity;
import com.drarorel.android.cnkimoble.adapter.SubjectListItemAdapter;
import com.drarorel.android.cnkimoble.bean.CreatorLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作者文献列表
 */
@Deprecated
public class CreatorLiteratureListView extends BaseControllerView {
    /**
     * Page size passed to the loop handler and to the load-more request. The visibility checks in
     * addItemData compare against a literal 5, so they agree with this value only while it stays
     * 5.
     */
    public static final int ITEM_PAGE_COUNT = 5;

    private CreatorLiteraListLoopHandler mLoopHandler;

    private LinearLayout mLinContent;

    private List<CreatorLiteraListItemBean> mDataList;

    /**
     * Serial of the latest startGetData response. The loop callback drops results whose serialID
     * differs, so a handler started by an earlier call cannot add cards after a newer call has
     * replaced the list.
     */
    private String mBackString;

    public CreatorLiteratureListView(Context context) {
        super(context);
    }

    public CreatorLiteratureListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CreatorLiteratureListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_subject_list_view;
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        mLinContent = (LinearLayout) findViewById(R.id.lin_content_subject_list);
    }

    @Override
    protected void initListener() {

    }

    /**
     * A success response clears the data list and removes every card before parsing, so a repeat
     * call replaces the cards instead of adding to them. A failure only logs, and the existing
     * cards stay.
     */
    public void startGetData() {
        MyLibraryAttentionRequestUtil.getCreatorData(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onFail(String arg0) {
                LogSuperUtil.i("creator_literature_list", "no_network");
            }

            @Override
            public void onSucc(String arg0) {
                LogSuperUtil.i("creator_literature_list", "作者数据=" + arg0);

                mDataList.clear();
                mLinContent.removeAllViews();
                try {
                    JSONObject object = new JSONObject(arg0);
                    // Without a "data" key the list and the container are already cleared, so the
                    // view stays empty and no loop handler starts.
                    if (object.has("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            CreatorLiteraListItemBean bean = new CreatorLiteraListItemBean();
                            // getString throws if any of these four keys is missing. The catch
                            // then logs and drops the rest of the response, and no loop handler is
                            // started.
                            bean.name = jsonObject.getString("name");
                            bean.code = jsonObject.getString("code");
                            bean.contributor = jsonObject.getString("contributor");
                            bean.investigation = jsonObject.getString("investigation");

                            mDataList.add(bean);
                        }
                        // Set before the handler is built, because the callback compares against
                        // this field when results arrive, not when the handler was created.
                        mBackString = "" + DateUtil.getCurrentTimeBySystem();
                        mLoopHandler = new CreatorLiteraListLoopHandler(mBackString, new CreatorLiteraListLoopHandler.CreatorLiteraListLoopCallBack() {
                            @Override
                            public void onResult(String serialID, List<CreatorLiteraListItemBean> dataList) {
                                if (!TextUtils.equals(serialID, mBackString)) {
                                    return;
                                }
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Authors whose literature list came back empty get no card.
                                    if (dataList.get(i).pagerDirectorLBeanList.size() > 0) {
                                        addItemData(dataList.get(i));
                                    }
                                }
                            }
                        });

                        mLoopHandler.setLiteData(mDataList, ITEM_PAGE_COUNT);
                        mLoopHandler.startLoop();
                    }
                } catch (Exception e) {
                    LogSuperUtil.i("creator_literature_list", "parse_error=" + e);
                }
            }
        });
    }

    /**
     * Builds one author card bound to itemBean. The adapter and the load-more callback share
     * itemBean.pagerDirectorLBeanList, so anything added to that list shows up in the card's
     * ListView.
     */
    private void addItemData(final CreatorLiteraListItemBean itemBean) {
        View view = RelativeLayout.inflate(mContext, R.layout.item_subject_list, null);

        TextView tvFrom = view.findViewById(R.id.tv_from_subject_item_subject_list);
        tvFrom.setText(getString(R.string.from_creator_) + itemBean.name);
        tvFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toAllAchieve(itemBean);
            }
        });

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toAllAchieve(itemBean);
            }
        });

        ListView listView = view.findViewById(R.id.listview_item_subject_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays, and load-more extends
                // that list in place, so positions still match after the extra page is added.
                onClickItem(itemBean.pagerDirectorLBeanList.get(position));
            }
        });

        SubjectListItemAdapter itemAdapter = new SubjectListItemAdapter(mContext, itemBean.pagerDirectorLBeanList);

        listView.setAdapter(itemAdapter);

        ImageView ivRefresh = view.findViewById(R.id.iv_refresh_item_subject_list);

        final LinearLayout linLoadMore = view.findViewById(R.id.lin_more_item_subject_list);
        final LinearLayout linAllLiterature = view.findViewById(R.id.lin_all_literature_item_subject_list);

        int itemCount = itemBean.pagerDirectorLBeanList.size();

        // Fewer than 5 items means the first page was short and there is nothing more to load, so
        // only the all-literature link shows. Exactly 5 means a full page with possibly more, so
        // load-more shows. More than 5 means extra items are already present, so the link shows.
        if(itemCount < 5){
            linLoadMore.setVisibility(View.GONE);
            linAllLiterature.setVisibility(View.VISIBLE);
        }else if(itemCount == 5 ){
            linLoadMore.setVisibility(View.VISIBLE);
            linAllLiterature.setVisibility(View.GONE);
        }else if(itemCount> 5 ){
            linLoadMore.setVisibility(View.GONE);
            linAllLiterature.setVisibility(View.VISIBLE);
        }

        linLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                RotateAnimation animation = new RotateAnimation(0, 360,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                animation.setDuration(800);
                // Spins until clearAnimation runs in one of the two callbacks below.
                animation.setRepeatCount(Animation.INFINITE);

                // Disabled so that repeated taps cannot send duplicate requests. It is re-enabled
                // only on failure, because a success hides the strip.
                linLoadMore.setEnabled(false);
                ivRefresh.startAnimation(animation);

                // Always asks for page 2 of this author's code with ITEM_PAGE_COUNT per page. A
                // success then hides the strip, so each card loads at most one extra page.
                HomeODataUtil.getCreatorLiteraData("Literature{CJFD,CAPJ,CDFD,CMFD,CPFD}", itemBean.code, 2, ITEM_PAGE_COUNT, new BaseODataUtil.ODataCallback() {
                    @Override
                    public void onFail(String msg) {
                        ivRefresh.clearAnimation();
                        linLoadMore.setEnabled(true);

                        CommonUtils.show(mContext, R.string.footer_load_more_failed);
                    }

                    @Override
                    public void onSucc(String result) {
                        ivRefresh.clearAnimation();

                        List<PagerDirector_lBean> beanList = JsonParseUtil.parse2PagerDirector_List(result);

                        // Appends to the list the adapter holds, so notifyDataSetChanged is enough
                        // to show the new rows.
                        itemBean.pagerDirectorLBeanList.addAll(beanList);

                        itemAdapter.notifyDataSetChanged();

                        linLoadMore.setVisibility(View.GONE);
                        linAllLiterature.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        linAllLiterature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toAllAchieve(itemBean);
            }
        });

        mLinContent.addView(view);
    }

    private void onClickItem(PagerDirector_lBean bean) {
        // Fills the PersonNetData returned for 2 with this item's fields and calls add(). After
        // that, the literature is opened by its Id and Type.
        PersonNetData perNetData = PersonNetImp.getInstance().getPerNetData(2);
        Map<String, String> map = new HashMap<String, String>();
        // FileName is preferred as "fileid", and Id is used when FileName is null or empty.
        // checkType below always receives Id.
        if (!TextUtils.isEmpty(bean.FileName)) {
            map.put("fileid", bean.FileName);
        } else {
            map.put("fileid", bean.Id);
        }
        map.put("odatatype", bean.Type);
        map.put("title", bean.Title);
        map.put("flag", Integer.valueOf(4).toString());
        map.put("scholar", bean.Creator);

        perNetData.init(map);
        PersonNetImp.getInstance().add();

        String fileType = bean.Type;
        String fileID = bean.Id;

        CheckLiteratureType.checkType(mContext, fileID, fileType);
    }

    /**
     * Opens the full achievement screen, passing the author's code under the "code" extra.
     */
    private void toAllAchieve(CreatorLiteraListItemBean bean) {
        Intent intent = new Intent(mContext, AchieveLib_AllAchieveActivity.class);
        intent.putExtra("code", bean.code);
        mContext.startActivity(intent);
    }
}
