/*
 * Shows a paged list of scholars ranked inside the research field passed in the "research_field"
 * intent extra, sorted by one of four order clauses. getData asks AchieveLibData for one page and
 * passes in the handler, whose messages carry a result string that parseData turns into list rows.
 * Requests share the fields page, count, order and isLoadmore: the footer advances page while more
 * results remain, and the sort popup resets page to 1 and picks a new order. parseData reads
 * isLoadmore to decide whether a response replaces the rows or is appended to them.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.adapter.Adapter_ResearchStatus;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JsonParseAchieveLib;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ResearchStatusActivity extends BaseActivity {

    @ViewInject(R.id.list_research_status)
    private ListView listView;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_sore)
    private TextView tvSore;

    @ViewInject(R.id.iv_triangle)
    private ImageView ivTriangle;

    private Adapter_ResearchStatus adapter;

    private LoadDataProgress progress;

    private ListView_FooterView view_footer;


    /**
     * One-based number of the page last requested; sent with every request and compared against
     * count to decide whether another page exists.
     */
    private int page = 1;

    /**
     * Total number of results reported by the last parsed response; it stays zero until a response
     * arrives, so the footer requests nothing before then.
     */
    private int count = 0;

    private ArrayList<ScholarInfoBean> list;

    private String order;

    /**
     * True while a footer-triggered page is outstanding, so parseData appends instead of
     * replacing; parseData clears it once the rows are appended.
     */
    private boolean isLoadmore;

    private PopupWindow popWindow;

    /**
     * Sort clauses indexed 0 to 3 by the popup's menu items; the first one is the default order.
     */
    private ArrayList<String> orderList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_research_status);

        com.lidroid.xutils.ViewUtils.inject(this);

        initData();
    }

    private void initData() {
        // This single popup is reused by showPopWindow, which installs fresh content on each
        // opening.
        popWindow = new PopupWindow(getApplicationContext());

        orderList.add("ARTICLECNT desc");
        orderList.add("CITEDCNT desc");
        orderList.add("HINDEX desc");
        orderList.add("GINDEX desc");
        order = orderList.get(0);

        FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout);

        progress = new LoadDataProgress(getApplicationContext());
        // The progress view's up control scrolls the list back to its first row.
        progress.setAddToUpClickListener(new LoadDataProgress.AddToUpClickListener() {

            @Override
            public void addToUpClick() {
                listView.smoothScrollToPosition(0);
            }
        });

        progress.setState(0);
        layout.addView(progress);

        list = new ArrayList<ScholarInfoBean>();
        adapter = new Adapter_ResearchStatus(mContext, list);
        listView.setAdapter(adapter);

        view_footer = new ListView_FooterView(getApplicationContext());
        view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
            @Override
            public void onFooterLoading() {
                // pages hold 10 entries each
                if (page * 10 < count) {
                    page++;
                    getData();

                    // Set so that the response to this request is appended to the rows already
                    // shown rather than replacing them.
                    isLoadmore = true;
                } else {
                    view_footer.setState(3);

                    isLoadmore = false;
                }
            }
        });

        // Initial footer state; parseData returns the footer to it when the result count is zero.
        view_footer.setState(4);

        listView.addFooterView(view_footer);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scrolled past the sixth row sets state 4, rows one to five set state 2, and the
                // top row leaves the current state untouched.
                if (firstVisibleItem > 5) {
                    progress.setState(4);

                } else if (firstVisibleItem > 0) {
                    progress.setState(2);
                }
            }
        });

        setTitle();

        getData();
    }

    /**
     * The back control closes the screen and the sort row opens the sort popup; any other id is
     * ignored.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_sore:
                showPopWindow(v);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued handler messages so that parseData does not run against the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (popWindow!= null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    private void setTitle() {
        String field = getIntent().getStringExtra("research_field");
        // With a missing or empty field the layout's default title is kept.
        if (!TextUtils.isEmpty(field)) {
            tvTitle.setText(field + getApplication().getResources().getString(R.string.currentfield_research_status));
        }
    }

    /**
     * Reads the field again on every call; without one, the progress view goes to state 1 and no
     * request is made. The current page and order values go out with the request.
     */
    private void getData() {
        progress.setState(0);
        String currentField = getIntent().getStringExtra("research_field");
        if (TextUtils.isEmpty(currentField)) {
            progress.setState(1);
            return;
        }
        try {
            AchieveLibData.getFeildRank(handler, currentField, order, page, 0);
        } catch (UnsupportedEncodingException e) {
            // The exception is only logged, so the progress view stays in state 0 with no response
            // to follow.
            e.printStackTrace();
        }
    }

    /**
     * Runs for every handler message. count is updated before the rows, and a null parse result or
     * an empty row list both end in progress state 1 and footer state 3.
     */
    private void parseData(String result) {
        progress.setState(2);
        JournalListBean data = GsonUtils.fromJson(result, JournalListBean.class);
        if (data != null) {
            count = data.Count;

            ArrayList<ScholarInfoBean> scholarInfoBeans = JsonParseAchieveLib.parseScholarInfoList(data);

            // A zero total puts the footer back to its initial state 4; any other total puts it in
            // state 1, ready for the next page.
            if (count == 0) {
                progress.setState(1);
                view_footer.setState(4);
            } else {
                view_footer.setState(1);
            }

            if (scholarInfoBeans != null && scholarInfoBeans.size() > 0) {
                // A fresh query, whether the first load or a new sort, clears the old rows and
                // scrolls to the top; a load-more keeps them and clears the flag.
                if (!isLoadmore) {
                    list.clear();
                    listView.smoothScrollToPosition(0);
                } else {
                    isLoadmore = false;
                }
                list.addAll(scholarInfoBeans);
                adapter.notifyDataSetChanged();
            } else {
                progress.setState(1);
                view_footer.setState(3);
            }

        } else {
            progress.setState(1);
            view_footer.setState(3);
        }
    }

    private void showMoreWindow(View v) {
        if (popWindow == null) {
            popWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.library_re_more, null, false);
            view.measure(0, 0);
            popWindow.setContentView(view);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.showAsDropDown(v, v.getWidth() - view.getMeasuredWidth(), -ViewUtils.dip2px(mContext, 14));
        } else if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            popWindow.showAsDropDown(v, v.getWidth() - popWindow.getContentView().getMeasuredWidth(),
                    -ViewUtils.dip2px(mContext, 14));
        }
    }

    /**
     * Switches the triangle icon to its up image, and the dismiss listener switches it back to
     * down. The sort menu is inflated anew on every call, and all four of its items get their own
     * MyClickListener.
     */
    private void showPopWindow(View v) {

        ivTriangle.setBackground(getResources().getDrawable(R.mipmap.triangle_up_blue));

        View view = View.inflate(getApplicationContext(), R.layout.current_field_research_status_sore, null);
        popWindow.setContentView(view);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivTriangle.setBackground(getResources().getDrawable(R.mipmap.triangle_down_blue));
            }
        });

        TextView tvPubSore = (TextView) view.findViewById(R.id.tv_pub_sore);
        TextView tvCitedSore = (TextView) view.findViewById(R.id.tv_cited_sore);
        TextView tvGindexSore = (TextView) view.findViewById(R.id.tv_Gindex_sore);
        TextView tvHindexSore = (TextView) view.findViewById(R.id.tv_Hindex_sore);

        tvPubSore.setOnClickListener(new MyClickListener());
        tvCitedSore.setOnClickListener(new MyClickListener());
        tvGindexSore.setOnClickListener(new MyClickListener());
        tvHindexSore.setOnClickListener(new MyClickListener());

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // The x offset is the anchor width minus the content width, so the right edges line up;
        // the y offset lifts the popup by 14dp, converted to pixels by ViewUtils.dip2px.
        popWindow.showAsDropDown(v, v.getWidth() - view.getMeasuredWidth(), -ViewUtils.dip2px(mContext, 14));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at position list.size(), so this check ignores taps on it as well as
        // any out-of-range position.
        if (position < 0 || position >= list.size()) {
            return;
        }
        Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
        // The chosen scholar's code goes to ScholarHomePageActivity under the "code" extra.
        intent.putExtra("code", list.get(position).code);
        startActivity(intent);
    }

    /**
     * Maps each sort menu item to an orderList index and a label. It then closes the popup, shows
     * the label, resets page to 1 and fetches again; isLoadmore is left unchanged, so the response
     * normally replaces the rows.
     */
    private class MyClickListener implements View.OnClickListener {

        /**
         * Label resource for the chosen sort, kept separately by each listener instance.
         */
        private int resId;

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.tv_pub_sore:
                    order = orderList.get(0);
                    resId = R.string.publish_sore;
                    break;

                case R.id.tv_cited_sore:
                    order = orderList.get(1);
                    resId = R.string.cited_sore;
                    break;

                case R.id.tv_Hindex_sore:
                    order = orderList.get(2);

                    resId = R.string.Hindex_sore;
                    break;

                case R.id.tv_Gindex_sore:
                    order = orderList.get(3);
                    resId = R.string.Gindex_sore;
                    break;

                default:
                    break;
            }
            popWindow.dismiss();
            tvSore.setText(getResources().getString(resId));
            page = 1;
            getData();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strRet = (String) msg.obj;
            parseData(strRet);
        }
    };
}
