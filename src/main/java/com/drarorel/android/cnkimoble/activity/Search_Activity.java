/*
 * Search entry screen. The user picks a category tab, picks a property of that category from a
 * drop-down, types a query, and opens Search_ResultActivity with the text, classify value, tab
 * index and property index. onCreate must run initView, initData and initListener in that order:
 * initData fills views found by initView, and the listeners use the fragments and fragment manager
 * that initData creates. The current tab position and mPropertyIndex are shared state written by
 * the tab, grid and property pop-ups and read when a search starts. While text is present, a
 * suggestion fragment is shown over the search-record fragment. onResume can apply a category
 * passed in the intent and, when a search key is also present, jump straight to results.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.search.tranass.TranassView;
import com.drarorel.android.cnkimobile.search.tranass.TranassViewHandle;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search_Listview;
import com.drarorel.android.cnkimoble.fragment.SearchRecordFragment;
import com.drarorel.android.cnkimoble.fragment.Search_LinkFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

public class Search_Activity extends BaseActivity implements OnClickListener {
    /**
     * Intent extra keys read in onResume: a category type code, a database field name for the
     * property, and a search key that is URL-decoded as UTF-8.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_PROPERTY_SEARCH = "key_property_search";
    public static final String KEY_SEARCH_KEY = "key_search_key";
    /**
     * Sent as the "classify" extra. Within this class it is only ever given this value.
     */
    public String currentClassify = "Title";
    /**
     * Position of the chosen property in mPropertyTextList, sent as "classifyIndex". It is reset
     * to 0 whenever the category changes.
     */
    public int mPropertyIndex = 0;
    private FragmentManager manager;
    private Search_LinkFragment searchLinkFragment;
    private SearchRecordFragment searchFragment;
    private EditText edit_search;
    private ScrollTab scrolltab;
    private RelativeLayout head;
    /**
     * pw shows the category grid and pw_classify the property list. Both are created once in
     * initView and get new content each time they are shown.
     */
    private PopupWindow pw;
    private PopupWindow pw_classify;
    private ImageView arrow_down;
    private Context context;
    private ImageView back;
    private TextView search;
    private RelativeLayout classify;
    private RelativeLayout classify_rl;
    //搜索进度条
    public LoadDataProgress progress;
    /**
     * Display titles of all categories. Positions from getAllTypes() are used directly as
     * positions in this list, so the two lists are taken to share order.
     */
    private ArrayList<String> mTypeCNList;
    private TextView mTvPropertyText;
    /**
     * Display names of the current category's properties, replaced on every category change.
     */
    private ArrayList<String> mPropertyTextList;
    private String mIndustry;
    /**
     * Created lazily by createTranass, and every user checks for null first.
     */
    private TranassView mTranassView;
    private SearchParmJsonUtils mSearchParmJsonUtils;
    public TextView senior_search;
    private RelativeLayout mAdvanceSearch;

    /**
     * 加载数据
     */
    private void initData() {
        // The optional "industry" type code is applied further down, and only for organisation
        // accounts.
        mIndustry = getIntent().getStringExtra("industry");
        if(getIntent().getExtras() != null){
            String searchWord = getIntent().getStringExtra("searchWord");
            if(!TextUtils.isEmpty(searchWord)){
                // This runs before initListener adds the TextWatcher, so prefilled text does not
                // show the suggestion fragment.
                edit_search.setText(searchWord);
            }
        }
        //读取json，初始化所有树形结构
        mSearchParmJsonUtils = SearchParmJsonUtils.getInstance();
        //顶部分类标题名集合
        mTypeCNList = mSearchParmJsonUtils.getAllTitles();
        //获取第一个树形结构对应的分类列表汉语名集合
        mPropertyTextList = SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(0);
        LogSuperUtil.i("leadermanager", "mTypeCNList=" + mTypeCNList + ",mPropertyTextList=" + mPropertyTextList);
        // This assumes the first category has at least one property, because get(0) on an empty
        // list throws.
        mTvPropertyText.setText(mPropertyTextList.get(0));
        //过滤杂志的网网文献
        int index = SearchParmJsonUtils.getInstance().getAllTypes().indexOf("XSKB_WWWX");
        ArrayList<Integer> removes = new ArrayList<Integer>();
        if(index > -1 && index < mTypeCNList.size()) {
            removes.add(index);
        }
        // The same removes list is passed on to addItemViews, so the tabs are built from whatever
        // positions it holds after this call.
        SearchParmJsonUtils.getEmptyPropertyItemId(mTypeCNList, removes);
        scrolltab.addItemViews(mTypeCNList,removes);
        // The industry code is compared case-insensitively with the type codes. The first match
        // wins and is applied through setScrollTabItem, so the property list follows it.
        if (!TextUtils.isEmpty(mIndustry) && UserData.mIsUseOrgAccount) { //带有行业信息且使用机构账号时，切换到对应分类
            for (int i = 0; i < SearchParmJsonUtils.getInstance().getAllTypes().size(); i++) {
                if (mIndustry.equalsIgnoreCase(SearchParmJsonUtils.getInstance().getAllTypes().get(i)) && i < mTypeCNList.size()) {
                    setScrollTabItem(i, null);
                    break;
                }
            }

        }

        // Both fragments share R.id.content. The suggestion fragment starts hidden, so the record
        // fragment is visible until text is typed.
        manager = getSupportFragmentManager();
        FragmentTransaction fTransaction = manager.beginTransaction();
        searchFragment = new SearchRecordFragment();
        searchLinkFragment = new Search_LinkFragment();
        fTransaction.add(R.id.content, searchFragment);
        fTransaction.add(R.id.content, searchLinkFragment);
        fTransaction.hide(searchLinkFragment);
        fTransaction.commit();
        // The tab switch above may already have created it. This call needs mTypeCNList, which is
        // loaded earlier in this method.
        if (mTranassView == null) {
            createTranass();
        }
    }


    /*
     *  分类下拉框
     * */
    private void showPW(final View view, final ImageView iv, final ArrayList<String> textList, int itemid) {

        // The clone is a shallow copy of the list, so the removals below leave the caller's list
        // and mTypeCNList intact.
        final ArrayList<String> listTemp = (ArrayList<String>) textList.clone();

        //过滤杂志的网网文献
        int index = SearchParmJsonUtils.getInstance().getAllTypes().indexOf("XSKB_WWWX");
        //过滤没有属性项的分类标题
        ArrayList<String> removes = new ArrayList<String>();
        // The titles are collected by name and removed by value below.
        SearchParmJsonUtils.getEmptyPropertyItemTitle(mTypeCNList, removes);
        if(-1 != index) {
            // Because index is an int, this removes by position. The loop below passes Strings,
            // which calls remove(Object) and removes by value.
            listTemp.remove(index);
        }
        // The adapter receives the current tab's position within the filtered list.
        int pos = listTemp.indexOf(mTypeCNList.get(itemid));

        for (String remove : removes) {
            try {
                listTemp.remove(remove);
                // pos is recomputed after each removal so it tracks the current category inside
                // the filtered list. With no removals it keeps the lookup above, and if the current
                // title was removed it becomes -1.
                pos = listTemp.indexOf(mTypeCNList.get(itemid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new grid is inflated on every opening, so it always reflects the current tab.
        View load = View.inflate(context, R.layout.pw_search, null);
        GridView gv = (GridView) load.findViewById(R.id.pw_gridview);
        Adapter_PW_Search adapter_PW_Search = new Adapter_PW_Search(context, listTemp, pos);
        gv.setAdapter(adapter_PW_Search);
        LinearLayout bottom = (LinearLayout )load.findViewById(R.id.bottom);
        bottom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Grid positions shift after filtering, so the tapped title is mapped back to its
                // position in the full list. For example, if title 1 was filtered out, grid
                // position 1 is full-list position 2. If the lookup throws, the grid position is
                // kept.
                int index = position;
                try {
                    String currentItemTitle = listTemp.get(position);
                    //根据汉字标题名获取顶部分类index
                    index = mTypeCNList.indexOf(currentItemTitle);
                    scrolltab.setCurrentItem(index);
                    if (mTranassView == null) {
                        createTranass();
                    }
                    mTranassView.handleSubMenu(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //更新分类属性下拉列表
                mPropertyTextList = SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(index);
                mPropertyIndex = 0;
                mTvPropertyText.setText(mPropertyTextList.isEmpty() ? "" : mPropertyTextList.get(0));

                pw.dismiss();
            }
        });
        pw.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // onClick set the arrow up before opening; dismissing sets it back down.
                iv.setBackgroundResource(R.mipmap.arrow_down);
            }
        });
        pw.setContentView(load);
        pw.setWidth(LayoutParams.MATCH_PARENT);
        pw.setHeight(LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The height was just set to MATCH_PARENT, so height is -1 and the pop-up is shown one
        // pixel higher than the anchor's bottom edge.
        int height = pw.getHeight();
        pw.update();
        pw.showAsDropDown(view, 0, height);
    }

    /**
     * 根据文字长度缩小字号
     */
    public void changeText(TextView view) {
        // Longer labels get smaller text. Lengths of 8 or more give 12, 7 gives 14, 6 gives 16, 5
        // gives 18 and 4 gives 20; 3 or fewer keep the current size. For example, a 6-character
        // label becomes 16.
        String text = view.getText().toString();
        if (text.length() > 7) {
            ViewUtils.setTextSize(view, 12);
        } else if (text.length() > 6) {
            ViewUtils.setTextSize(view, 14);
        } else if (text.length() > 5) {
            ViewUtils.setTextSize(view, 16);
        } else if (text.length() > 4) {
            ViewUtils.setTextSize(view, 18);
        } else if (text.length() > 3) {
            ViewUtils.setTextSize(view, 20);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        // context must be set before initView, which uses it for the progress view and both
        // pop-ups.
        context = this;
        initView();
        initData();
        initListener();
    }

    /**
     * 把切换分类的点击事件放在初始化的方法里面
     */
    private void initListener() {
        scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int index) {
                // A tab tap passes no property name, so the property falls back to index 0.
                setScrollTabItem(index, null);
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new fragment transaction is committed for every edit. Clearing the box hides
                // the suggestions and reveals the record fragment.
                if (s.length() > 0) {
                    manager.beginTransaction().show(searchLinkFragment).commit();
                    searchLinkFragment.getParm(s.toString());
                } else {
                    manager.beginTransaction().hide(searchLinkFragment).commit();
                }
            }
        });
        edit_search.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key repeats the launch done in search(). It returns true to
                // consume the action, and false for other actions so they keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v
                                        .getApplicationWindowToken(),
                                0);
                    }
                    String search = edit_search.getText().toString();
                    if (search.isEmpty()) {
                        Toast.makeText(context, getResources().getString(R.string.please_input_search_condition),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The query is saved to the record list before the result screen opens.
                        SearchRecordUtil.putRecord(context, search);
                        Intent toResult = new Intent(context, Search_ResultActivity.class);
                        Bundle b = new Bundle();
                        b.putString("search", search);
                        b.putString("classify", currentClassify);
                        b.putInt("index", scrolltab.getCurrentItem());
                        b.putInt("classifyIndex", mPropertyIndex);
                        toResult.putExtras(b);
                        startActivity(toResult);
                    }

                    return true;
                }
                return false;
            }
        });

        // senior_search is found in initView, but its listener is attached here alongside the
        // others.
        senior_search.setOnClickListener(this);
    }


    private void initView() {
        FrameLayout framelayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The progress view is added on top of the frame layout's existing children.
        progress = new LoadDataProgress(context);
        framelayout.addView(progress);
        mTvPropertyText = (TextView) findViewById(R.id.text_search_type);
        classify_rl = (RelativeLayout) findViewById(R.id.classify_rl);
        classify = (RelativeLayout) findViewById(R.id.classify);

        scrolltab = (ScrollTab) findViewById(R.id.scrolltab);

        edit_search = (EditText) findViewById(R.id.edit_search);//最上面搜索框
        // 控制搜索框
        search = (TextView) findViewById(R.id.search);
        // These clicks all go to onClick, which dispatches by view id.
        search.setOnClickListener(this);
        classify.setOnClickListener(this);
        scrolltab.setTabBackgroundResource(R.drawable.tabitem_bg);
        //右面的向下箭头
        arrow_down = (ImageView) findViewById(R.id.arrow_down);

        back = (ImageView) findViewById(R.id.back);
        arrow_down.setOnClickListener(this);
        back.setOnClickListener(this);
        head = (RelativeLayout) findViewById(R.id.head);

        // Created here so showPW and showPropertyTextPW can reuse them, and pw's height can be
        // read by showPropertyTextPW.
        pw = new PopupWindow(context);
        pw_classify = new PopupWindow(context);
        //高级搜索
        senior_search = (TextView) findViewById(R.id.senior_search);

        mAdvanceSearch = (RelativeLayout) getViewbyId(R.id.search_prompt_advance);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.arrow_down) {
            // 如果下拉框开启
            arrow_down.setBackgroundResource(R.mipmap.arrow_up);
            // The current tab position tells the grid which title to mark.
            int currentItemIndex = scrolltab.getCurrentItem();
            showPW(head, arrow_down, mTypeCNList,currentItemIndex);
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.classify) {//点击分类弹出属性选择框
            // The list passed is whatever the last category change loaded.
            showPropertyTextPW(mPropertyTextList, classify_rl);
        } else if (id == R.id.senior_search) {
            Intent intent = new Intent();
            // Advanced search receives the current tab position as "item".
            intent.putExtra("item", scrolltab.getCurrentItem());
            intent.setClass(Search_Activity.this, SeniorSearchActivity.class);
            startActivity(intent);
        }
    }
    @Statistics(type = "0201")
    private void search() {
        // An empty query only shows a toast. Otherwise the query is recorded and four extras are
        // sent: the text, currentClassify, the tab position and mPropertyIndex.
        String search = edit_search.getText().toString();
        if (search.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.please_input_search_condition), Toast.LENGTH_SHORT)
                    .show();
        } else {
            SearchRecordUtil.putRecord(context, search);
            Intent toResult = new Intent(context, Search_ResultActivity.class);
            Bundle b = new Bundle();
            b.putString("search", search);
            b.putString("classify", currentClassify);
            b.putInt("index", scrolltab.getCurrentItem());
            b.putInt("classifyIndex", mPropertyIndex);
            toResult.putExtras(b);
            startActivity(toResult);
        }
    }

    /**
     * These expose the current tab position and its title text.
     */
    public int getScrollTabIndex() {
        return scrolltab.getCurrentItem();
    }

    public String getScrollTabText() {
        return scrolltab.getCurrentItemText();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume reads the same intent on every return. Without a search key, the tab and
        // property are re-applied each time the screen comes back.
        String jsonType = getIntent().getStringExtra(KEY_TYPE);

        //带有分类类型时，先切换到对应分类，再搜索对应关键词
        if (!TextUtils.isEmpty(jsonType)) {
            // A type code that is not found leaves the screen as it is.
            int currentItemIndex = mSearchParmJsonUtils.getAllTypes().indexOf(jsonType);
            if (currentItemIndex != -1) {
                String searchpropertyName = getIntent().getStringExtra(KEY_PROPERTY_SEARCH);
                // A null or empty property name selects property 0.
                setScrollTabItem(currentItemIndex, searchpropertyName);

                String searchKey = getIntent().getStringExtra(KEY_SEARCH_KEY);
                if (!TextUtils.isEmpty(searchKey)) {
                    LogSuperUtil.i("leadermanager", "searchKey="+searchKey);
                    try {
                        // If decoding fails, the raw key is kept.
                        searchKey = URLDecoder.decode(searchKey, "UTF-8");
                        LogSuperUtil.i("leadermanager", "转码后searchKey="+searchKey);
                    } catch (Exception e) {
                        LogSuperUtil.i("leadermanager", "e="+e);
                    }

                    // setText triggers the TextWatcher, which shows the suggestion fragment.
                    edit_search.setText(searchKey);
                    edit_search.setSelection(searchKey.length());

                    // Unlike search(), this launch sends no "classify" extra and does not save the
                    // query to the record list.
                    Intent toResult = new Intent(context, Search_ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("search", searchKey);
                    b.putInt("index", scrolltab.getCurrentItem());
                    b.putInt("classifyIndex", mPropertyIndex);
                    toResult.putExtras(b);
                    startActivity(toResult);
                    // The activity finishes, so going back from the results skips this screen.
                    finish();
                }
                LogSuperUtil.i("leadermanager", "searchKey="+searchKey);
            }
        }
    }

    private void createTranass() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.classify);
        LinearLayout content = (LinearLayout) findViewById(R.id.activity_search_layout);
        // The handler is given the classify header, the content layout, the category titles and
        // the advanced-search prompt.
        mTranassView = new TranassViewHandle(header, content, mTypeCNList, mAdvanceSearch, this);
    }

    /**
     * 点击顶部分类标签，设置对应分类，以及对应属性名集合
     *
     * @param index 点击的分类index
     */
    private void setScrollTabItem(int index, String propertyName) {

        scrolltab.setCurrentItem(index);
        if (mTranassView == null) {
            createTranass();
        }
        // The sub-menu is updated before the property list so both follow the same index.
        mTranassView.handleSubMenu(index);
        //更新分类属性下拉列表
        mPropertyTextList = mSearchParmJsonUtils.getSearchPropertyListByIndex(index);
        if (TextUtils.isEmpty(propertyName)) {  // 只是切换分类
            mPropertyIndex = 0;
        } else {
            // This looks up the database field names, not the display names. The index is then
            // used on mPropertyTextList, so both lists must share order. An unknown name falls
            // back to the first property.
            mPropertyIndex = mSearchParmJsonUtils.
                    getSearchpropertyNameByIndex(index).indexOf(propertyName);//真实数据库字段集合索引位置
            if (mPropertyIndex < 0) {
                mPropertyIndex = 0;
            }
        }
        // For example, a field name found at position 2 gives mPropertyIndex 2 and shows
        // mPropertyTextList.get(2). An empty property list shows blank text.
        int size = mPropertyTextList.size();
        if (size > 0) {
            mTvPropertyText.setText(mPropertyTextList.get(mPropertyIndex));
        } else { // 没有属性项
            mTvPropertyText.setText("");
        }
    }

    private void showPropertyTextPW(final ArrayList<String> textList, View view) {

        pw_classify.getContentView();
        //scrolltab右侧变更分类依据
        View load = View.inflate(context, R.layout.pw_search_listview, null);
        ListView lv = (ListView) load.findViewById(R.id.pw_search_listview);
        // The adapter holds the list passed in at opening time. A later category change replaces
        // the field, not this list.
        Adapter_PW_Search_Listview adapter = new Adapter_PW_Search_Listview(context, textList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mTvPropertyText.setText(textList.get(position));
                // The position in the pop-up equals the position in mPropertyTextList, which is
                // the index sent with searches.
                mPropertyIndex = position;
                System.out.println(mPropertyIndex);
                pw_classify.dismiss();
            }
        });
        pw_classify.setContentView(load);
        // The width is 180, scaled through ViewUtils.scale.
        pw_classify.setWidth(ViewUtils.scale(context, 180));
        pw_classify.setHeight(LayoutParams.WRAP_CONTENT);
        pw_classify.setFocusable(true);
        pw_classify.setBackgroundDrawable(new BitmapDrawable());
        // The vertical offset is read from pw, not pw_classify. It is -1 once showPW has set pw to
        // MATCH_PARENT.
        int height = pw.getHeight();
        pw_classify.update();
        pw_classify.showAsDropDown(view, 0, height);
    }
}
