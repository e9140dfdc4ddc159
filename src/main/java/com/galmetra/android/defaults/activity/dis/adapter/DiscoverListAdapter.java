/*
 * Builds the discover list by merging the user's activity pages, loaded through TamService, with
 * operational activities fetched through DiscoverService on page 1. Topped operational items go
 * first on page 1, and normal ones are spliced in at every third index, starting two items after
 * the topped block. Normal items still left are appended once a page has no next page. The insert
 * position and inserted count carry over between pages and are reset only when page 1 loads, so
 * later pages depend on page 1 having loaded first.
 */
package com.galmetra.android.defaults.activity.dis.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.dis.api.DiscoverService;
import com.galmetra.android.defaults.activity.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 发现列表的Adapter
 *
 */
public class DiscoverListAdapter extends BaseListViewAdapter<ActInfo> {

  /**
   * 运营活动列表中，首次插入线下活动的位置，第2个item
   */
  private final int insertInterval = 2;
  private List<ActInfo> mToppedOActList;//置顶的运营活动列表
  private List<ActInfo> mNormalOActList;//正常的运营活动列表
  /**
   * Grows by insertInterval + 1 for every normal item the loop visits, whether or not that item
   * was inserted.
   */
  private int mInsertposition;//下次插入活动的位置
  /**
   * Also the index in mNormalOActList where the next page's loop resumes.
   */
  private int mCurrentOActNum = 0;//当前运营活动的个数
  private List<ActInfo> mShowingPageList;//要显示的列表

  private Context mContext;
  private LayoutInflater mLayoutInflater;

  public DiscoverListAdapter(TbcListView listView, Context context) {
    super(listView);
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
  }

  /**
   * A null or empty fetched list leaves both stored lists as they were; otherwise they are taken
   * from the TOPPED_ACT and UNTOPPED_ACT keys of DiscoverUtil's map.
   */
  private void handleOperationalActList(List<ActInfo> operationalActList) {
    if (ListUtil.isNotEmptyList(operationalActList)) {
      DiscoverUtil.setOperationalActType(operationalActList);
      Map<String, List<ActInfo>> map = DiscoverUtil.separateTopAndNormalList(operationalActList);
      mToppedOActList = map.get("TOPPED_ACT");
      mNormalOActList = map.get("UNTOPPED_ACT");
    }
  }

  private ViewHolder initViewHolder(View itemView) {
    ViewHolder holder = new ViewHolder();
    holder.coverIv = (ImageView) itemView.findViewById(R.id.discover_list_item_cover);
    holder.stageTv = (TextView) itemView.findViewById(R.id.discover_list_item_stage);
    holder.typeIv = (ImageView) itemView.findViewById(R.id.discover_list_item_type_icon);
    holder.titleTv = (TextView) itemView.findViewById(R.id.discover_list_item_title);
    holder.timeTv = (TextView) itemView.findViewById(R.id.discover_list_item_time);
    holder.itemLayout = (LinearLayout) itemView.findViewById(R.id.discover_list_item_layout);
    return holder;
  }

  /**
   * Makes both lists non-null so later size checks work, then sets the first insert position: with
   * one topped item it is 1 + 2 = 3.
   */
  private void resetData() {
    if (mToppedOActList == null) {
      mToppedOActList = new ArrayList<>();
    }
    if (mNormalOActList == null) {
      mNormalOActList = new ArrayList<>();
    }
    mInsertposition = mToppedOActList.size() + insertInterval;
    mCurrentOActNum = 0;
  }

  private void setItemComponent(int position, ViewHolder holder) {
    ActInfo item = itemList.get(position);

    ImageLoader.setImageView(holder.coverIv, item.getCoverPath(),
        R.drawable.discover_list_item_default_cover, mContext);

    holder.typeIv.setVisibility("act_operational".equals(item.getActType()) ? View.VISIBLE
        : View.GONE);

    holder.titleTv.setText(item.getActivityName());

    // Shows a yyyy.MM.dd range only when both start and end times are present; otherwise the time
    // line is hidden.
    if (item.getStartTime() != null && item.getEndTime() != null) {
      holder.timeTv.setVisibility(View.VISIBLE);
      String startTime = DateUtil.formatDate(new Date(item.getStartTime()), "yyyy.MM.dd");
      String endTime = DateUtil.formatDate(new Date(item.getEndTime()), "yyyy.MM.dd");
      holder.timeTv.setText(startTime + "—" + endTime);
    } else {
      holder.timeTv.setVisibility(View.GONE);
    }

    String stageText = DiscoverUtil.getActStageText(item.getStatus());
    // The stage label is hidden whenever DiscoverUtil returns empty text for the status.
    if (StringUtils.isNotEmpty(stageText)) {
      holder.stageTv.setVisibility(View.VISIBLE);
      holder.stageTv.setText(stageText);
    } else {
      holder.stageTv.setVisibility(View.GONE);
    }
  }

  @Override
  protected void updateMainView(Message msg) {
  }

  @Override
  protected View getItemView(int position, View view, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (view == null) {
      view = mLayoutInflater.inflate(R.layout.discover_list_item, null);
      viewHolder = initViewHolder(view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    setItemComponent(position, viewHolder);
    return view;
  }

  /**
   * Replaces the page's rows with a new list holding its rows plus merged operational items; a
   * null page or null rows is left unchanged.
   */
  public void insertOperationalActList(Page<ActInfo> page) {
    if (page != null && page.getRows() != null) {
      mShowingPageList = new ArrayList<>();
      mShowingPageList.addAll(page.getRows());


      //插入置顶活动
      if (ListUtil.isNotEmptyList(mToppedOActList) && page.getPageNo() == 1) {
        // Topped items go in only on page 1, ahead of all rows.
        mShowingPageList.addAll(0, mToppedOActList);
      }

      //插入非置顶活动
      if (ListUtil.isNotEmptyList(mNormalOActList)) {
        // Example: one topped item and ten rows give a list of 11 with the position at 3, so
        // normal items go in at 3, 6 and 9, with two other items between them.
        for (int i = mCurrentOActNum; i < mNormalOActList.size(); i++) {
          // An item is inserted only while the position is inside this page's list; skipped items
          // are not counted as inserted.
          if (mInsertposition < mShowingPageList.size()) {
            mShowingPageList.add(mInsertposition, mNormalOActList.get(i));
            mCurrentOActNum++;
          }
          mInsertposition += (insertInterval + 1);
        }
      }

      // On the last page, the remaining normal items from mCurrentOActNum on are appended at the
      // end; this relies on resetData having made mNormalOActList non-null.
      if (!page.isHasNext() && mCurrentOActNum < mNormalOActList.size()) {
        mShowingPageList.addAll(mShowingPageList.size(), ListUtil
            .getChildList(mNormalOActList, mCurrentOActNum, mNormalOActList.size()));
      }
      page.setRows(mShowingPageList);
    }
  }

  @Override
  public Page<ActInfo> loadData(Page<ActInfo> page) {
    // The incoming page is sent as the request, so its old rows are cleared first.
    page.setRows(null);

    int pageNo = page.getPageNo();
    // Only page 1 refetches operational activities and resets the insert state; a failed fetch is
    // logged and resetData still runs with whatever lists are held.
    if(pageNo == 1){
      try {
        List<ActInfo> operationalActList = ServiceManager.getCallService(DiscoverService.class)
            .listOperationalActivityInfoCall().execute().body();
        handleOperationalActList(operationalActList);
      } catch (Exception e) {
        LogUtil.error("获取发现模块中运营活动失败，接口为：" + "listOperationalActivityInfo", e);
      }

      resetData();
    }

    Page<ActInfo> myActPage = null;
    try {
      myActPage = ServiceManager.getCallService(TamService.class).loadMyActivities(page)
          .execute().body();
    } catch (Exception e) {
      // A failed request yields null, which insertOperationalActList skips and loadData returns
      // unchanged.
      myActPage = null;
      LogUtil.error("获取发现模块中线下活动失败，接口为：" + "loadMyActivities", e);
    }

    insertOperationalActList(myActPage);
    return myActPage;
  }

  private class ViewHolder {
    LinearLayout itemLayout;//item的组件
    ImageView coverIv; //封面图片
    TextView stageTv;  //待开始、进行中、已结束
    ImageView typeIv; //左上角的标识
    TextView titleTv;//标题
    TextView timeTv;//时间区间
  }
}
