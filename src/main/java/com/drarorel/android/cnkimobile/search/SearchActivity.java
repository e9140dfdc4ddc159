/*
 * Runs the keyword search screen: a tab strip of search types, a label that picks the field to
 * search in, an input box, and two fragments in one container for history and suggestions.
 * onCreate calls initView, initData and initListener in that order, since initData writes to views
 * that initView looks up and the listeners use the fragments that initData adds. The methods share
 * the type list, the selected type's field list and the label text. Every launch of
 * SearchResultActivity sends that label text as "classifyIndex", together with the query and tab
 * index. onResume can also select a type and run a search straight from intent extras.
 */
package com.drarorel.android.cnkimobile.search;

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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search_Listview;
import com.drarorel.android.cnkimoble.fragment.SearchRecordFragment;
import com.drarorel.android.cnkimoble.fragment.Search_LinkFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.cnkimoble.view.ScrollTab;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the extras read in onResume: the type to select, the field label to apply with it,
     * and a URL-encoded query that starts a search at once.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_PROPERTY_SEARCH = "key_property_search";
    public static final String KEY_SEARCH_KEY = "key_search_key";

    private RelativeLayout head, classify_rl, classify;
    private EditText edit_search;
    public TextView senior_search;
    private TextView search, mTvPropertyText;
    /**
     * Sent as "classify" with searches started from the keyboard or the search button.
     */
    public String currentClassify = "Title";
    /**
     * Position of the chosen field in mPropertyTextList; reset to 0 whenever the type changes and
     * set by the field popup.
     */
    public int mPropertyIndex = 0;
    private FragmentManager manager;

    private String mIndustry;
    private ImageView arrow_down, back;
    private PopupWindow pw, pw_classify;
    private ScrollTab scrolltab;
    private Context context;
    private ConfigOdata2UI configOdata2UI;

    /**
     * Type names in tab order, as returned by the config helper; mPropertyTextList below holds the
     * field labels of the selected type and may be null when that type has none.
     */
    private List<String> mTypeCNList;
    private List<String> mPropertyTextList;

    private SearchRecordFragment searchFragment;
    private Search_LinkFragment searchLinkFragment;
    public LoadDataProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        this.context = this;
        initView();
        initData();
        initListener();
    }


    /**
     * Chooses the starting type as the configured default, falling back to the first type name. It
     * shows that type's first field in the label, or leaves the label empty when the type has no
     * field list.
     */
    private void initData() {
        configOdata2UI = new ConfigOdata2UIHelp();
        mTypeCNList = configOdata2UI.getOdataNames();

        mIndustry = getIntent().getStringExtra("industry");
        String property = configOdata2UI.getDefaultSelectName();
        if(TextUtils.isEmpty(property)){
            if(mTypeCNList != null && mTypeCNList.size() > 0){
                property = mTypeCNList.get(0);
            }
        }
        mPropertyTextList = configOdata2UI.getFields(property);
        String defualtShowContentPropertyIndex = "";
        if(mPropertyTextList != null && mPropertyTextList.size()>0) {
            // mPropertyIndex is still 0 here, so this is the first field.
            defualtShowContentPropertyIndex = mPropertyTextList.get(mPropertyIndex);
        }
        mTvPropertyText.setText(defualtShowContentPropertyIndex);

        // The tabs are filled before the industry match below, since setScrollTabItem selects a
        // tab by its position.
        scrolltab.addItemViews(mTypeCNList);
        //选中与industry名称相同的item
        if (!TextUtils.isEmpty(mIndustry)) {
            // The match ignores case and stops at the first equal name; with no match the default
            // selection stays.
            int index = 0;
            for (; index < mTypeCNList.size(); index++) {
                if (mIndustry.equalsIgnoreCase(
                        mTypeCNList.get(index)) && index < mTypeCNList.size()) {
                    setScrollTabItem(mTypeCNList.get(index), null);
                    break;
                }
            }
        }

        // Both fragments share the R.id.content container; the suggestion one starts hidden and
        // the text watcher toggles it.
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        searchFragment = new SearchRecordFragment();
        searchLinkFragment = new Search_LinkFragment();
        transaction.add(R.id.content, searchFragment);//添加一个历史搜索记录页面
        transaction.add(R.id.content, searchLinkFragment);//添加一个关联词汇页面
        transaction.hide(searchLinkFragment);//将其隐藏
        transaction.commit();
    }

    /**
     * Returns the label text, not a position, so the value sent as "classifyIndex" is a field name
     * such as the first entry of mPropertyTextList.
     */
    private String getFieldText() {
        String filedText = "";
        if (mTvPropertyText.getText() != null) {
            filedText = mTvPropertyText.getText().toString();
        }
        return filedText;
    }

    private void initListener() {
        scrolltab.setOnTabItemClickListener(new ScrollTab.OnTabItemClickListener() {
            @Override
            public void tabItemOnclick(int position) {

                // Checks the position against the type list, so an out-of-range tab index is
                // ignored.
                if (position > -1 && position < mTypeCNList.size()) {
                    setScrollTabItem(mTypeCNList.get(position), null);
                }
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each edit that leaves text shows the suggestion fragment and hands it the full
                // current text; clearing the box hides it again.
                if (arg0.length() > 0) {
                    manager.beginTransaction().show(searchLinkFragment).commit();//显示被隐藏的关联词汇页面
                    searchLinkFragment.getParm(arg0.toString());
                } else {
                    manager.beginTransaction().hide(searchLinkFragment).commit();
                }

            }

        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Handles only the keyboard's search action: it hides the soft keyboard, then runs
                // the same steps as search(). Returning true consumes the action, while other
                // actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    String s = edit_search.getText().toString();
                    // Only a zero-length string is rejected; text made of spaces counts as a query
                    // and is recorded and sent.
                    if (s.isEmpty()) {//空判断
                        Toast.makeText(context, getResources().getString(R.string.please_input_search_condition), Toast.LENGTH_SHORT).show();
                    } else {//有数据
                        // The query goes into search history before the results screen is started.
                        SearchRecordUtil.putRecord(context, s);

                        Intent intent = new Intent(context, SearchResultActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("search", s);
                        bundle.putString("classify", currentClassify);
                        bundle.putInt("index", scrolltab.getCurrentItem());//传单个类型值
                        bundle.putString("classifyIndex", getFieldText());
                        intent.putExtras(bundle);

                        startActivity(intent);

                    }
                    return true;
                }
                return false;
            }
        });

        senior_search.setOnClickListener(this);
    }

    /**
     * Looks up the views and creates both popup windows once; showPW and showPropertyTextPW
     * replace their content each time they open.
     */
    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress =new LoadDataProgress(this.context);
        frameLayout.addView(progress);

        mTvPropertyText = (TextView) findViewById(R.id.text_search_type);
        classify_rl = (RelativeLayout) findViewById(R.id.classify_rl);
        classify = (RelativeLayout) findViewById(R.id.classify);

        scrolltab = (ScrollTab) findViewById(R.id.scrolltab);
        edit_search = (EditText) findViewById(R.id.edit_search);

        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        classify.setOnClickListener(this);

        scrolltab.setTabBackgroundResource(R.drawable.tabitem_bg);
        arrow_down = (ImageView) findViewById(R.id.arrow_down);
        back = (ImageView) findViewById(R.id.back);
        arrow_down.setOnClickListener(this);
        back.setOnClickListener(this);

        head = (RelativeLayout) findViewById(R.id.head);

        pw = new PopupWindow(context);
        pw_classify = new PopupWindow(context);

        senior_search = (TextView) findViewById(R.id.senior_search);
    }


    // 处理监听器
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            search();
        } else if (id == R.id.arrow_down) {
            // The arrow flips up while the type popup is open; the dismiss listener set in showPW
            // flips it back down.
            arrow_down.setBackgroundResource(R.mipmap.arrow_up);
            int sel = scrolltab.getCurrentItem();
            showPW(head, arrow_down, mTypeCNList, sel);
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.classify) {
            showPropertyTextPW(mPropertyTextList, classify_rl);
        } else if (id == R.id.senior_search) {
            Intent intent = new Intent();
            // The advanced search screen receives only the current tab position, under "item".
            intent.putExtra("item", scrolltab.getCurrentItem());
            intent.setClass(this, SeniorSearchActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same flow as the keyboard search path in initListener, except that the keyboard is not
     * hidden.
     */
    @Statistics(type ="0201")
    private void search() {
        String s = edit_search.getText().toString();
        if (s.isEmpty()) {//空判断
            Toast.makeText(context, getResources().getString(R.string.please_input_search_condition), Toast.LENGTH_SHORT).show();
        } else {//有数据
            SearchRecordUtil.putRecord(context, s);

            Intent intent = new Intent(context, SearchResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("search", s);
            bundle.putString("classify", currentClassify);
            bundle.putInt("index", scrolltab.getCurrentItem());
            bundle.putString("classifyIndex", getFieldText());
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    /**
     * 1、只有外面设置请使用改方法。不建议使用scrolltab.setCurrentItem()方法
     * 2、这样可以保证相应的 propertyText 被正确设置
     *
     * @param scrollTabName
     * @param propertyText
     */
    private void setScrollTabItem(String scrollTabName, String propertyText) {
        if (TextUtils.isEmpty(scrollTabName)) {
            return;
        }
        // indexOf gives the first match, so with duplicate names the first tab is always chosen.
        int index = mTypeCNList.indexOf(scrollTabName);
        if (-1 == index) {
            return;
        }
        mPropertyIndex = 0;
        scrolltab.setCurrentItem(index);

        mPropertyTextList = configOdata2UI.getFields(scrollTabName);

        if (mPropertyTextList != null && mPropertyTextList.size() >= 1) {
            String defaultPropertyText = mPropertyTextList.get(0);
            String text = "";
            // A requested label is used only if it belongs to the new type: with fields [X, Y],
            // "Y" shows Y, while "Z" or null shows X.
            if (!TextUtils.isEmpty(propertyText) && mPropertyTextList.contains(propertyText)) {
                text = propertyText;
            } else {
                text = defaultPropertyText;
            }
            mTvPropertyText.setText(text);
        } else {
            // A type without fields leaves the label empty, so searches then send an empty
            // "classifyIndex".
            mTvPropertyText.setText("");
        }
    }

    /**
     * 弹出PopiuWindow
     *
     * @param iv
     */
    private void showPW(View parent, final ImageView iv, List<String> list, int item) {
        // 通过View.inflate来实例化布局
        View contentView = View.inflate(context, R.layout.pw_search, null);
        // 找到GridView控件，并设置具体的item布局
        GridView gridView = (GridView) contentView.findViewById(R.id.pw_gridview);
        // The cast needs an ArrayList; mTypeCNList, the list passed from onClick, is built as one
        // by ConfigOdata2UIHelp.
        final ArrayList<String> listTemp = (ArrayList<String>) list;
        Adapter_PW_Search adapter = new Adapter_PW_Search(context, listTemp, item);
        gridView.setAdapter(adapter);
        // 点击底部区域关闭popup
        LinearLayout ll_pw = (LinearLayout) contentView.findViewById(R.id.bottom);
        ll_pw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // 设置GridView的OnItemClickListener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    String selectScrollTabName = listTemp.get(position);
                    //当mTypeCNList中有多个相同的Item时不会正确设置
                    mTypeCNList.indexOf(selectScrollTabName);
                    mPropertyTextList = configOdata2UI.getFields(selectScrollTabName);
                    // Going through setScrollTabItem updates the tab, the field list and the label
                    // together.
                    setScrollTabItem(selectScrollTabName, null);
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 设置popup的DismissListener
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popup消失时调用
                iv.setBackgroundResource(R.mipmap.arrow_down);
            }
        });

        // 将View对象设置为popup的内容
        pw.setContentView(contentView);
        pw.setWidth(LayoutParams.MATCH_PARENT);
        pw.setHeight(LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getHeight returns the value just set, MATCH_PARENT, which is -1, so the popup is shown
        // one pixel up from the bottom of parent.
        int i = pw.getHeight();
        pw.update();
        pw.showAsDropDown(parent, 0, i);
    }

    /**
     * 弹出检索字段选择的PopupWindow
     *
     * @param list
     * @param view
     */

    private void showPropertyTextPW(final List<String> list, View view) {
        View contentView = pw_classify.getContentView();
        // A new list view is inflated each time the popup opens, so the adapter always shows the
        // list passed in, which is the field list of the selected type.
        contentView = View.inflate(context, R.layout.pw_search_listview, null);
        ListView listview = (ListView) contentView.findViewById(R.id.pw_search_listview);
        Adapter_PW_Search_Listview adapter = new Adapter_PW_Search_Listview(context, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Stores the chosen position and shows its label; later searches send the label
                // text, not the position.
                mPropertyIndex = position;
                mTvPropertyText.setText(list.get(position));
                try {
                    pw_classify.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pw_classify.setContentView(contentView);
        pw_classify.setWidth(ViewUtils.scale(context, 180.0F));
        pw_classify.setHeight(LayoutParams.WRAP_CONTENT);
        pw_classify.setFocusable(true);
        pw_classify.setBackgroundDrawable(new BitmapDrawable());
        int i = pw.getHeight();
        pw_classify.update();
        pw_classify.showAsDropDown(view, 0, i);
    }

    //根据字数变换大小
    public void changeText(TextView tv) {
        int length = tv.getText().toString().length();
        if (length > 7) {
            ViewUtils.setTextSize(tv, 12.0F);
        } else if (length > 6) {
            ViewUtils.setTextSize(tv, 14.0F);
        } else if (length > 5) {
            ViewUtils.setTextSize(tv, 16.0F);
        } else if (length > 4) {
            ViewUtils.setTextSize(tv, 18.0F);
        } else if (length > 3) {
            ViewUtils.setTextSize(tv, 20.0F);
        }

    }

    /**
     * These two accessors expose the selected tab's position and text to code that holds this
     * activity.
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
        // Runs on every resume, not just the first, so the extras are applied again each time the
        // screen returns to the front with the same intent.
        String type = getIntent().getStringExtra(KEY_TYPE);

        // mTypeCNList is already set here, because onCreate, which calls initData, runs before
        // onResume.
        if (!TextUtils.isEmpty(type) && mTypeCNList.contains(type)) {
            String propertyText = getIntent().getStringExtra(KEY_PROPERTY_SEARCH);
            setScrollTabItem(type, propertyText);

            String searchKey = getIntent().getStringExtra(KEY_SEARCH_KEY);

            if (!TextUtils.isEmpty(searchKey)) {

                LogSuperUtil.i("leadermanager", "searchKey=" + searchKey);

                try {
                    // If decoding fails, the exception is logged and the raw key is used as it is.
                    searchKey = URLDecoder.decode(searchKey, "UTF-8");
                    LogSuperUtil.i("leadermanager", "转码后searchKey=" + searchKey);
                } catch (Exception e) {
                    LogSuperUtil.i("leadermanager", "e=" + e);
                }
                edit_search.setText(searchKey);
                edit_search.setSelection(searchKey.length());

                Intent intent = new Intent(context, SearchResultActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("search", searchKey);
                bundle.putInt("index", scrolltab.getCurrentItem());//传单个类型值
                bundle.putString("classifyIndex", getFieldText());
                intent.putExtras(bundle);

                startActivity(intent);
                // The screen closes itself after starting the results, so it is not left beneath
                // them.
                finish();
            }
            LogSuperUtil.i("leadermanager", "searchKey=" + searchKey);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        configOdata2UI = null;
    }
}
