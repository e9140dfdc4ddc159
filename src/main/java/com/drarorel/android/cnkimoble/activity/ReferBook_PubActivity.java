/*
 * Shows the publication details of one reference book, picked by the "id" extra, and hosts one
 * index fragment at a time in R.id.content: pinyin, stroke, subject classification or in-book
 * search. initView binds the views and shows the progress view. initData builds the fragments and
 * sends two requests. The handler response fills the detail fields through parseInfo. The handler1
 * response passes the first item's itemTitle to gotoFragment, which decides which tabs stay
 * visible and which fragment is shown. switchFragment is the only place that changes
 * currentFragment. It hides the fragment shown before and then adds or shows the new one. The
 * activity registers with FunctionManager in onCreate and unregisters in onDestroy, and afterinit
 * queues the favorite check.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_ReferBook_Pub;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.fragment.PinYinIndexFragment1;
import com.drarorel.android.cnkimoble.fragment.SearchInsideBookFragment;
import com.drarorel.android.cnkimoble.fragment.StrokeIndexFragment;
import com.drarorel.android.cnkimoble.fragment.SubjectClassifyIndexFragment;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.CustomListView;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 类描述: 工具书出版信息界面(与按拼音、按部首、分类检索及项目内检索列表联动的显示出版信息的界面)
 */
public class ReferBook_PubActivity extends DetailParentActivity implements View.OnClickListener {

    private ImageView iv_back;

    // 分享
    private ImageView iv_share;

    // 三点
    private RelativeLayout rl_popout;

    // 分享菜单
    private ShareWindow menuWindow;

    private CustomListView listView;

    private Adapter_ReferBook_Pub adapter;

    /**
     * Parsed header items from the handler response. It is null until parseInfo gets a decoded
     * bean, and getList and the in-book search click both read it.
     */
    private ArrayList<ReferBook_Pub_DetailBean> list;

    private TextView tv_tittle, tv_responsibility, tv_sponsor, tv_pubTime,
            primary_respons, resp_way, tv_publisher, pub_place, ISBN,
            tv_pageNum, tv_zishu, tv_size, tv_price, tv_language,
            tv_dict_intro;

    private LinearLayout ll_openInfo, ll_detailInfo, ll_retractInfo;

    private ImageView iv_cover;

    private LoadProgress progress;

    private GeneralNoContentView mNoContentView;

    private FrameLayout mFrameLayout;
    private ArrayList itemList = new ArrayList();

    /**
     * Sent as "type" to the fragments, to the second request and to SearchInsideBookActivity. The
     * first request uses the intent's own "type" extra instead.
     */
    public final String DATABASE="CRFD";

    // 按拼音检索等四个栏
    private RelativeLayout rl_pinyinIndex, rl_strokeIndex, rl_subjectClassifyIndex,
            rl_searchInsideBook;

    private View divider,divider2;

    /**
     * The book id from the intent. It is reused for both requests, the fragment arguments and the
     * search intent.
     */
    private String id_2;

    // Fragment Object
    private PinYinIndexFragment1 pyFragment;
    private StrokeIndexFragment strokeFragment;
    private SubjectClassifyIndexFragment subFragment;
    private SearchInsideBookFragment searchFragment;
    /**
     * The fragment now shown in R.id.content, or null before the first switch. switchFragment
     * reads it to decide what to hide.
     */
    private Fragment currentFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Unselects all four tabs so that the caller can then select exactly one.
     */
    private void clearSelect() {
        rl_pinyinIndex.setSelected(false);
        rl_strokeIndex.setSelected(false);
        rl_subjectClassifyIndex.setSelected(false);
        rl_searchInsideBook.setSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referbook_pub);
        FunctionManager.getInstance().register(this);
        // initView must run before initData, because gotoFragment and parseInfo write to the views
        // and tabs that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        String indexType = intent.getStringExtra("indexType");
        // This must be set before any response reaches switchFragment, which begins its
        // transactions on it.
        manager = getSupportFragmentManager();
        removeRestoredFragments(R.id.content);
        // One Bundle is shared by pyFragment, strokeFragment and subFragment, while searchFragment
        // gets no arguments. gotoFragment can later give pyFragment a Bundle of its own.
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);
        bundle.putString("type",DATABASE);
        bundle.putString("indexType", indexType);
        pyFragment = new PinYinIndexFragment1();
        pyFragment.setArguments(bundle);
        strokeFragment = new StrokeIndexFragment();
        strokeFragment.setArguments(bundle);
        subFragment = new SubjectClassifyIndexFragment();
        subFragment.setArguments(bundle);
        searchFragment = new SearchInsideBookFragment();
        try {
            // The two requests are answered on separate handlers and may arrive in either order.
            // If the first call throws UnsupportedEncodingException, the second is never sent.
            LiteratureDetailData.getReferBookInfo(handler, id_2, type);
            LiteratureDetailData.getReferBookInfo1(handler1, id_2, DATABASE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.referbook_framlayout);
        progress = new LoadProgress(mContext);
        mFrameLayout.addView(progress);
        // The progress view starts in state 0. Each path through parseInfo moves it to state 2.
        progress.setState(0);
        mNoContentView = new GeneralNoContentView();
        iv_back = (ImageView) findViewById(R.id.back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        rl_popout = (RelativeLayout) findViewById(R.id.rl_popout);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_popout.setOnClickListener(this);

        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_responsibility = (TextView) findViewById(R.id.tv_responsibility);
        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);
        tv_pubTime = (TextView) findViewById(R.id.tv_publishTime);
        primary_respons = (TextView) findViewById(R.id.primary_respons);
        resp_way = (TextView) findViewById(R.id.resp_way);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        pub_place = (TextView) findViewById(R.id.pub_place);
        ISBN = (TextView) findViewById(R.id.ISBN);
        tv_pageNum = (TextView) findViewById(R.id.tv_pageNum);
        tv_zishu = (TextView) findViewById(R.id.tv_zishu);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_language = (TextView) findViewById(R.id.tv_language);
        tv_dict_intro = (TextView) findViewById(R.id.tv_dict_intro);
        ll_openInfo = (LinearLayout) findViewById(R.id.ll_openInfo);
        ll_detailInfo = (LinearLayout) findViewById(R.id.ll_detailInfo);
        ll_retractInfo = (LinearLayout) findViewById(R.id.ll_retractInfo);
        ll_openInfo.setOnClickListener(this);
        ll_detailInfo.setOnClickListener(this);
        ll_retractInfo.setOnClickListener(this);

        rl_pinyinIndex = (RelativeLayout) findViewById(R.id.rl_pinyinIndex);
        divider = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        rl_strokeIndex = (RelativeLayout) findViewById(R.id.rl_strokeIndex);
        rl_subjectClassifyIndex = (RelativeLayout) findViewById(R.id.rl_subjectClassifyIndex);
        rl_searchInsideBook = (RelativeLayout) findViewById(R.id.rl_searchInsideBook);
        rl_pinyinIndex.setOnClickListener(this);
        rl_strokeIndex.setOnClickListener(this);
        rl_subjectClassifyIndex.setOnClickListener(this);
        rl_searchInsideBook.setOnClickListener(this);
        // The pinyin tab starts out selected, but no fragment is shown until handler1 calls
        // gotoFragment.
        rl_pinyinIndex.setSelected(true);
    }

    /**
     * Decodes the second response. Only when the list has a non-null first item does its itemTitle
     * pick the index fragment. Otherwise R.id.content stays empty.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            JournalListBean listBean = GsonUtils.fromJson(result,
                    JournalListBean.class);
            if (listBean != null) {
                // 获取排列项list
                ArrayList<ReferBook_Pub_DetailBean> list = PublicationParseUtil
                        .parseReferBookPubInfo(listBean);
                if (list != null && list.size() > 0) {
                    ReferBook_Pub_DetailBean bean = list.get(0);
                    if (bean != null) {
                        gotoFragment(bean.itemTitle);
                    }
                }
            }
        }
    };


    /**
     * Created during field initialization, so it is bound to the thread that builds the activity.
     * parseInfo therefore runs there and may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result=msg.getData().getString("result");
            LogSuperUtil.v("result", result);
            parseInfo(result);
        };
    };

    /**
     * Fills the header from the first parsed item only, but keeps the whole list in the field.
     * Three cases end the same way: a null bean, a null or empty list, and a null first item. Each
     * sets state 2 and lays the no-content view over mFrameLayout.
     */
    private void parseInfo(String result) {
        JournalListBean bean;
        bean = GsonUtils.fromJson(result, JournalListBean.class);
        if (bean != null) {
            list = PublicationParseUtil.parseReferBookPubInfo(bean);
            if (list != null && list.size() > 0) {
                ReferBook_Pub_DetailBean detailBean = list.get(0);
                if (detailBean != null) {
                    // The cover address is a fixed prefix followed by the item's coverPhoto path.
                    String url = "http://refbook.img.example" + detailBean.coverPhoto;
                    ImageLoad.newInstance(mContext).displayImage(url, iv_cover);
                    tv_tittle.setText(detailBean.title);
                    // mainResponsibility and responsibilityWay are each written to two views:
                    // tv_responsibility and tv_sponsor here, and primary_respons and resp_way
                    // below.
                    tv_responsibility.setText(detailBean.mainResponsibility);
                    tv_sponsor.setText(detailBean.responsibilityWay);
                    tv_pubTime.setText(detailBean.publishDate);
                    primary_respons.setText(detailBean.mainResponsibility);
                    resp_way.setText(detailBean.responsibilityWay);
                    tv_publisher.setText(detailBean.publisher);
                    pub_place.setText(detailBean.publicationPlace);
                    ISBN.setText(detailBean.ISBN);
                    tv_pageNum.setText(detailBean.pageNo);
                    tv_zishu.setText(detailBean.wordCount);
                    tv_size.setText(detailBean.size);
                    tv_price.setText(detailBean.price);
                    tv_language.setText(detailBean.language);
                    tv_dict_intro.setText(detailBean.introduction);

                    progress.setState(2);
                } else {
                    progress.setState(2);
                    mNoContentView.showView(mFrameLayout,
                            GeneralNoContentView.EMPTY_TYPE.GENERAL2);
                }
            } else {
                progress.setState(2);
                mNoContentView.showView(mFrameLayout,
                        GeneralNoContentView.EMPTY_TYPE.GENERAL2);
            }
        } else {
            progress.setState(2);
            mNoContentView.showView(mFrameLayout,
                    GeneralNoContentView.EMPTY_TYPE.GENERAL2);
        }
    }

    private void showShare() {

        // A new ShareWindow is built on every share click. Among its buttons, only the cancel
        // button has an effect here, which is to dismiss the window.
        menuWindow = new ShareWindow(getApplicationContext(),
                new View.OnClickListener() {
                    ShareTool sTool = new ShareTool(mContext);

                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.wechat_share) {

                        } else if (id == R.id.wechatfriend_share) {

                        } else if (id == R.id.qq_share) {

                        } else if (id == R.id.qq_zone_share) {

                        } else if (id == R.id.cancel_share_buttom) {
                            menuWindow.dismiss();
                        }
                    }
                });

        // Anchored to the share icon and placed at bottom centre with no offset.
        menuWindow.showAtLocation((View) findViewById(R.id.iv_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);

    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first. After it, the id checks below apply.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.iv_share) {
            // 分享
            showShare();
        } else if (id == R.id.rl_popout) {
            // 弹出跳转框
            showDetailJumpPopWindow(v);
        } else if (id == R.id.ll_openInfo) {
            // Expanding and retracting toggle the same two layouts, so exactly one of them is
            // visible. ll_detailInfo has a listener but matches no branch here.
            ll_openInfo.setVisibility(View.GONE);
            ll_detailInfo.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_retractInfo) {
            ll_openInfo.setVisibility(View.VISIBLE);
            ll_detailInfo.setVisibility(View.GONE);
        } else if (id == R.id.rl_pinyinIndex) {
            // Each tab click clears every selection, selects its own tab, and then switches from
            // whatever is current to that tab's fragment.
            clearSelect();
            rl_pinyinIndex.setSelected(true);
            switchFragment(currentFragment, pyFragment);
        } else if (id == R.id.rl_strokeIndex) {
            clearSelect();
            rl_strokeIndex.setSelected(true);
            switchFragment(currentFragment, strokeFragment);
        } else if (id == R.id.rl_subjectClassifyIndex) {
            clearSelect();
            rl_subjectClassifyIndex.setSelected(true);
            switchFragment(currentFragment, subFragment);
        } else if (id == R.id.rl_searchInsideBook) {
            // Besides switching to searchFragment, this opens SearchInsideBookActivity with the
            // first header item's title, or with none while parseInfo has not filled list.
            clearSelect();
            rl_searchInsideBook.setSelected(true);
            switchFragment(currentFragment, searchFragment);
            Intent intent = new Intent(mContext,
                    SearchInsideBookActivity.class);
            intent.putExtra("title", list != null && list.size() > 0 ? list.get(0).title : null);
            intent.putExtra("id", id_2);
            intent.putExtra("type", DATABASE);
            startActivity(intent);
        }
    }

    /**
     * The first argument is the fragment to hide (callers pass currentFragment), and the second is
     * the one to show. Nothing changes if the second is already current. If it is not yet added,
     * it is added, after hiding the old fragment if there is one. If it was added before, the old
     * fragment is hidden and the new one shown again. commitAllowingStateLoss lets a response that
     * arrives after state saving still commit without throwing.
     */
    private void switchFragment(Fragment fragment, Fragment cf) {
        transaction = manager.beginTransaction();
        if (currentFragment != cf) {
            currentFragment = cf;
            if (!cf.isAdded()) {
                if (fragment != null) {
                    transaction.hide(fragment).add(R.id.content, cf).commitAllowingStateLoss();

                } else {
                    transaction.add(R.id.content, cf).commitAllowingStateLoss();
                }
            } else {
                transaction.hide(fragment).show(cf).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Chooses the index from the first item's itemTitle. Examples: null, "B" or
     * "SubjectClassifyIndexFragment" go to the pinyin branch. A title containing the stroke string
     * goes to the stroke branch. Anything else goes to subject classification. In each branch, the
     * other two tabs and both dividers are set to GONE. The in-book search tab is not touched.
     */
    public void gotoFragment(String itemTitle) {
        // matches needs the whole string to match, so "B" qualifies while "AB" or "b" fall through
        // to the stroke test.
        if (itemTitle == null || itemTitle.matches("[A-Z]") ||
                "SubjectClassifyIndexFragment".equals(itemTitle)) {
            // 汉语拼音
            rl_pinyinIndex.setVisibility(View.VISIBLE);
            rl_strokeIndex.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            rl_subjectClassifyIndex.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            // This replaces the shared Bundle for pyFragment only: indexType is dropped and a true
            // flag is stored under the title. An already added pyFragment is replaced by a new
            // instance, since the support library rejects setArguments on an active fragment.
            if ("SubjectClassifyIndexFragment".equals(itemTitle)) {
                if (pyFragment.isAdded()) {
                    manager.beginTransaction().remove(pyFragment).commitAllowingStateLoss();
                    if (currentFragment == pyFragment) {
                        currentFragment = null;
                    }
                    pyFragment = new PinYinIndexFragment1();
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", id_2);
                bundle.putString("type",DATABASE);
                bundle.putBoolean(itemTitle, true);
                pyFragment.setArguments(bundle);
            }
            // The pinyin branch leaves the tab selection as it is, which is the pinyin tab as set
            // in initView.
            switchFragment(currentFragment, pyFragment);
        } else if (itemTitle.contains(getResources().getString(R.string.stroke))
                && !itemTitle.matches(".*[国油版绘粉年传慢壁漆]画")) {//(有笔画检索而无分聚类检索排检功能)
            //笔画
            clearSelect();
            rl_pinyinIndex.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            rl_subjectClassifyIndex.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            rl_strokeIndex.setSelected(true);
            switchFragment(currentFragment, strokeFragment);
        } else {
            //分类聚类
            clearSelect();
            rl_pinyinIndex.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            rl_strokeIndex.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            rl_subjectClassifyIndex.setSelected(true);
            switchFragment(currentFragment, subFragment);
        }
    }

    /**
     * Returns the field itself, which is null until parseInfo has a decoded bean.
     */
    public ArrayList<ReferBook_Pub_DetailBean> getList() {
        return list;
    }

    /**
     * Runs the existInMyFavorite check as a task, queued under the same name that the annotation
     * below declares.
     */
    @Override
    public void afterinit() {
        // 启动一个任务:判断是否之前已收藏过
        CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
    }

    /**
     * The annotation names this override with the method string that afterinit passes to
     * CnkiTask.addJob. The body only delegates to the parent.
     */
    @Override
    @Task(method = "existInMyFavorite")
    public boolean existInMyFavorite() {
        return super.existInMyFavorite();
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered. The share popup is closed if it is still showing,
        // so it does not outlive its activity.
        FunctionManager.getInstance().unregister(this);
        super.onDestroy();
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
            menuWindow = null;
        }
    }

    /**
     * Intentionally empty: the parent's read-enable hook has no effect on this screen.
     */
    @Override
    protected void setReadEnable(boolean isEnable) {

    }

    /**
     * Intentionally empty: the parent's favorite-enable hook has no effect on this screen.
     */
    @Override
    protected void setFavoriteEnable(boolean isEnable) {

    }
}
