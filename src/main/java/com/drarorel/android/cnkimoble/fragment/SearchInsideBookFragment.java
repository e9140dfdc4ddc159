/*
 * Lets the user pick the field to search inside a book. initView finds the title equal to the
 * refer_book string among the SearchParmJsonUtils titles, loads the property list at that index
 * and shows its first entry in text_search_type. A click on classify opens pw_classify as a
 * drop-down list under classify_rl, built from that list; choosing a row copies its text into
 * text_search_type and closes the popup. pw_classify is created once in initData and given new
 * content on each open, so initData must have run before the first click; onDestroy closes it if
 * it is still showing.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search_Listview;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;

/**
 * 在书内搜索的界面
 */
public class SearchInsideBookFragment extends BaseFragment implements View.OnClickListener {

    /**
     * classify receives the click that opens the popup, while classify_rl is only the anchor the
     * popup drops down under.
     */
    private RelativeLayout classify, classify_rl;// 搜索分类
    private PopupWindow pw_classify;// 分类弹窗
    /**
     * Holds the property names for the refer_book entry; it stays null when initView returns early
     * at either check below, and the popup list is built from it.
     */
    private ArrayList<String> searchpropertyByIndex;
    private TextView text_search_type;//分类类型 ： 篇名，摘要

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_searchinsidebook, null);
    }

    @Override
    protected void initData() {
        super.initData();
        pw_classify = new PopupWindow(this.mActivity);
    }

    @Override
    protected void initView() {
        super.initView();

        classify_rl = (RelativeLayout) rootView.findViewById(R.id.classify_rl);
        classify = (RelativeLayout) rootView.findViewById(R.id.classify);
        classify.setOnClickListener(this);
        text_search_type = (TextView) rootView.findViewById(R.id.text_search_type);

        //1、获取参照文献的 字符串
        String refer_book = getResources().getString(R.string.refer_book);

        //2、获取所有类型
        ArrayList<String> searchTypeList = SearchParmJsonUtils.getInstance().getAllTitles();
        if (searchTypeList==null){
            return;
        }

        //3、根据字符串 取得对应的索引
        int referBookIndex = searchTypeList.indexOf(refer_book);

        //4、根据索引取得书内搜索 属性集合
        if(-1==referBookIndex){
            return;
        }
        searchpropertyByIndex = SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(referBookIndex);

        //5、将书内搜索 属性集合 中的第一个属性赋给 分类类型
        text_search_type.setText(searchpropertyByIndex.get(0));


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.classify) {
            showClassifyPW(searchpropertyByIndex, classify_rl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pw_classify != null && pw_classify.isShowing()) {
            pw_classify.dismiss();
            pw_classify = null;
        }

    }

    /*
     * 显示 分类popWindow
     */
    private void showClassifyPW(final ArrayList<String> list, View view) {
        // A new content view and adapter are built on each open, while the PopupWindow itself is
        // the one made in initData.
        View inflate = View.inflate(mActivity, R.layout.pw_search_listview, null);
        ListView listView = (ListView) inflate.findViewById(R.id.pw_search_listview);
        listView.setAdapter(new Adapter_PW_Search_Listview(mActivity, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                text_search_type.setText(list.get(position));
                pw_classify.dismiss();
            }
        });

        pw_classify.setContentView(inflate);
        pw_classify.setWidth(ViewUtils.scale(mActivity, 180.0F));
        pw_classify.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_classify.setFocusable(true);
        pw_classify.setBackgroundDrawable(new BitmapDrawable());
        // getHeight returns the value just set, WRAP_CONTENT, which is -2, so the drop-down is
        // shown 2 pixels higher than directly below the anchor.
        int height = pw_classify.getHeight();
        pw_classify.update();
        pw_classify.showAsDropDown(view, 0, height);
    }
}
