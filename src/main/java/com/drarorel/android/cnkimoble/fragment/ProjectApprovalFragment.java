/*
 * Lists the projects of one subject, whose code comes from the host ProjectCustomDetailActivity,
 * with a total count, a sort menu and paging through a list footer. getData sends a request built
 * from currentOrder and currentPage; the reply returns on handler to parseData, which replaces the
 * list or, when the footer has set isLoadmore, appends to it. The sort popup keeps popList and
 * orderList aligned by index, so choosing entry i applies order string i and reloads from page 1.
 * count, currentPage and isLoadmore are shared by the footer, the popup and parseData, and
 * parseData steps currentPage back when a later page fails.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.MyLibraryODataUtil;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.ProjectActivity;
import com.drarorel.android.cnkimoble.activity.ProjectCustomDetailActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_PopWindow;
import com.drarorel.android.cnkimoble.adapter.Adapter_Project_Approval;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;
import com.drarorel.android.cnkimoble.bean.ProjectBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseMyLibraryUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目审批
 */

public class ProjectApprovalFragment extends BaseFragment implements View.OnClickListener {

    private TextView publication_date;
    private ImageView iv_triangle;
    /**
     * Selected state of the triangle icon; isSelect() flips it once on opening and once on dismiss
     * so the icon follows the popup.
     */
    private boolean isSelect;
    private PopupWindow popupWindow;
    /**
     * popList holds the menu labels and orderList the order strings at the same indexes; initData
     * fills three entries in each.
     */
    private List<PopWindowBean> popList;
    private List<String> orderList;
    private TextView search_count;
    private ListView_FooterView view_footer;

    /**
     * 1-based page last requested; the footer raises it, the sort menu resets it to 1, and
     * parseData lowers it if that page's reply fails.
     */
    private int currentPage = 1;
    /**
     * Total rows from the last reply, used for the header text and by the footer to decide whether
     * another page exists.
     */
    private int count;
    private String currentOrder;
    private ListView listView;
    private Adapter_Project_Approval adapter;
    private ArrayList<ProjectBean> list = new ArrayList<>();
    private LoadDataProgress progress;
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = msg.getData().getString("result");
            parseData(result);
        };
    };
    /**
     * Set by the footer before asking for the next page so parseData appends instead of clearing;
     * parseData resets it when that reply is handled.
     */
    private boolean isLoadmore;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_approval, null);
    }

    @Override
    public void initData() {
        super.initData();
        popList = new ArrayList<>();
        orderList = new ArrayList<>();
        // popwindow 列表的数据
        PopWindowBean bean1 = new PopWindowBean();
        bean1.text = mActivity.getString(R.string.project_year);
        // The first entry starts selected to match currentOrder, which is set to orderList.get(0)
        // below.
        bean1.isSelect = true;
        PopWindowBean bean2 = new PopWindowBean();
        bean2.text = mActivity.getString(R.string.achieve_count_);
        bean2.isSelect = false;
        PopWindowBean bean3 = new PopWindowBean();
        bean3.text = mActivity.getString(R.string.funds_);
        bean3.isSelect = false;
        popList.add(bean1);
        popList.add(bean2);
        popList.add(bean3);

        orderList.add("CreateYear desc");
        orderList.add("ReleAchievements desc");
        orderList.add("FundAchievements desc");

        currentOrder = orderList.get(0);
        getData();
    }

    private void getData() {
        progress.setState(0);
        // The host activity must be ProjectCustomDetailActivity, or this cast throws
        // ClassCastException.
        String code = ((ProjectCustomDetailActivity) mActivity).getCode();
        try {
            MyLibraryODataUtil.getProjectDataBySubject(handler,code,"0","Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName,Level,Organizer,Auditor,Contacts,Creator,CreateYear,TotalAmount1,ReleAchievements,FundAchievements,SubjectCode",
                    currentOrder,currentPage,0,"");
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure is caught here, and it leaves the progress view in state 1,
            // the state parseData also uses for failed replies.
            progress.setState(1);
            LogSuperUtil.i("project_attention", "e=" + e);
        }
    }

    @Override
    public void initView() {
        super.initView();
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(mActivity);
        frameLayout.addView(progress);
        progress.setState(1);
        progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {
            @Override
            public void addToUpClick() {
                listView.smoothScrollToPosition(0);
            }
        });

        search_count = (TextView) rootView.findViewById(R.id.search_count);
        String result = mActivity.getString(R.string.search_count);
        search_count.setText(String.format(result, 0));
        publication_date = ((TextView) rootView.findViewById(R.id.publication_date));
        RelativeLayout rl_publish_date = (RelativeLayout) rootView.findViewById(R.id.rl_publish_date);
        iv_triangle = ((ImageView) rootView.findViewById(R.id.iv_triangle));
        listView = ((ListView) rootView.findViewById(R.id.listview));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position list.size(), so this check keeps a tap on it from
                // reading past the list; with 15 rows, position 15 is the footer and is ignored.
                if(position < 0 || position >= list.size())
                    return;

                ProjectBean bean = list.get(position);
                Intent intent = new Intent(mActivity, ProjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("project",bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first visible row index passes 5 the progress view switches to state 4,
                // otherwise state 2; this runs on every scroll callback.
                if (firstVisibleItem > 5){
                    progress.setState(4);
                }else {
                    progress.setState(2);
                }
            }
        });
        adapter = new Adapter_Project_Approval(mActivity,list);

        view_footer = new ListView_FooterView(mActivity);
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {

                // Pages hold 15 rows, as requested. With count 20: 15<20 loads page 2, and
                // 30>=20 shows "no more".
                if(currentPage*15 < count){
                    currentPage++;
                    // Marks the coming reply as an extra page to append.
                    isLoadmore = true;
                    getData();
                }else {
                    CommonUtils.show(mActivity,mActivity.getString(R.string.no_more_data));
                    view_footer.setState(3);
                }
            }
        });
        // The footer starts in state 3, the same state it returns to when no further page is
        // loaded.
        view_footer.setState(3);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        listView.addFooterView(view_footer);
        listView.setAdapter(adapter);

        rl_publish_date.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.rl_publish_date){
            // Opening the menu flips the triangle and colours the label; the popup's dismiss
            // listener flips and recolours them back.
            showPopWindow(v);
            isSelect();
            isPopShow(true);
        }
    }

    /**
     * popwindow的逻辑
     */
    private void showPopWindow(View view) {
        // A tap while the popup is open only dismisses it, which runs the dismiss listener.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            return;
        }

        View popView = View.inflate(mActivity,R.layout.pop_pafragment,null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isSelect();
                isPopShow(false);
            }
        });
        ListView listView = (ListView) popView.findViewById(R.id.listview);
        listView.setAdapter(new Adapter_PopWindow(mActivity,popList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped entry stays selected; for it, currentOrder switches to the
                // matching orderList string and the request is sent again. isLoadmore is left
                // false, so parseData replaces the list and scrolls to the top. Example: tapping
                // the second entry requests ReleAchievements desc from page 1.
                for(int i = 0;i < popList.size();i ++){
                    if(i == position){
                        popList.get(i).isSelect = true;
                        currentOrder = orderList.get(i);
                        // 新排序从第一页开始加载
                        currentPage = 1;
                        getData();
                    }else {
                        popList.get(i).isSelect = false;
                    }
                }
                // Dismissing runs the listener that restores the triangle and label colour; the
                // label then shows the chosen entry's text.
                popupWindow.dismiss();
                publication_date.setText( popList.get(position).text);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting can dismiss the popup, which
        // older Android versions need.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(view, -popupWindow.getWidth()+view.getWidth(), 0);
    }

    /**
     * 根据是否展开一系列改变
     * @param isSelect
     */
    private void isPopShow(boolean isSelect) {
        if(isSelect) {
            publication_date.setTextColor(mActivity.getResources().getColor(R.color.brown));
        }else {
            publication_date.setTextColor(mActivity.getResources().getColor(R.color.text_normal_light));
        }
    }

    /**
     * 点击前后图标反转
     */
    private void isSelect() {
        // Called once on opening and once on dismiss, which keeps the flag and the icon in step
        // with the popup.
        isSelect = !isSelect;
        iv_triangle.setSelected(isSelect);
    }

    /**
     * 解析出数据
     * @param result
     */
    private void parseData(String result) {
        JournalListBean bean = GsonUtils.fromJson(result,JournalListBean.class);

        // A null bean counts as a failed reply and goes to the last branch: state 1, and for a
        // page past the first, currentPage steps back and the footer is re-enabled so that page
        // can be asked for again.
        if(bean != null){
            // count is applied before rows is checked, so the header shows the reply's total even
            // when rows is null.
            count = bean.Count;
            search_count.setText(String.format(mActivity.getString(R.string.search_count),count));
            ArrayList<JournalListBean.JournalBean> rows = bean.Rows;

            ArrayList<ProjectBean> temp = new ArrayList<>();
            if(rows != null){
                for(JournalListBean.JournalBean row_bean:rows){
                    // Each row's Cells become one ProjectBean, collected in temp before list is
                    // changed.
                    ProjectBean projectBean = JsonParseMyLibraryUtil.parse2ProjectBean(row_bean.Cells);
                    temp.add(projectBean);
                }
                // A fresh load (first load or new sort order) replaces the list and scrolls up; a
                // footer load appends and clears the flag.
                if(!isLoadmore){
                    list.clear();
                    listView.smoothScrollToPosition(0);
                }else {
                    isLoadmore = false;
                }


                list.addAll(temp);
                adapter.notifyDataSetChanged();
                // The footer state follows the total: 0 hides the list and shows the tip for that
                // code; 1 to 15 rows fit on one page, so the footer stays at 3; above 15 it goes
                // to 1 so more can load. Example: count 40 gives state 1, and pages 2 and 3 follow
                // before the footer reports no more.
                if(count == 0){
                    listView.setVisibility(View.GONE);
                    progress.setState(1);
                    view_footer.setState(3);
                    TipManager.getInstance().show(getActivity(),"-10187");
                }else if(count > 0 && count <= 15){
                    listView.setVisibility(View.VISIBLE);
                    view_footer.setState(3);
                    progress.setState(2);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    view_footer.setState(1);
                    progress.setState(2);
                }
            }else {
                progress.setState(1);
                // With rows null on a later page, currentPage steps back to the page already shown
                // and the footer can try again; on page 1 the list is hidden instead.
                if(currentPage > 1){
                    currentPage--;
                    isLoadmore = false;
                    view_footer.setLoadMoreEnable();
                }else {
                    listView.setVisibility(View.GONE);
                }
            }
        }else{
            progress.setState(1);
            if(currentPage > 1){
                currentPage--;
                isLoadmore = false;
                view_footer.setLoadMoreEnable();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed here so it does not outlive the fragment's window.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
