/*
 * Builds a font picker with one titled list for each of four scripts: Simplified Chinese,
 * Traditional Chinese, Korean and Japanese. init finds the views. initListView then fetches the
 * font list from ReaderExLib once. For each script, under a fixed numeric code, it builds an
 * adapter that marks the font held in UserData. Tapping a row moves the single check mark to that
 * row, stores the name in the matching UserData field, and passes it with the same numeric code to
 * ReaderExLib.SetBaseFontEx. init reads mRootView, which onCreateView inflates, so the layout must
 * exist before init runs.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cajreader.FontList;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言设置
 */
public class PersonLaguageSetting extends PersonBaseFragment{

    /**
     * Fetched once in initListView and queried by numeric code, once for each script section.
     */
    private FontList mFontList;
    private ImageView mBack;
    /**
     * Set in init before initListView runs, because addNewListView inflates every section with it.
     */
    private LayoutInflater mInflater;
    /**
     * Receives one inflated section for each script, in the order initListView adds them. If the
     * layout lacks this view, sections are built but never attached.
     */
    private LinearLayout mLinearLayout;

    /**
     * Kind tags stored in each adapter. The click listener switches on them to choose which
     * UserData field and which numeric code to write. Any other value falls to the default case
     * and saves nothing.
     */
    private static final int CHINESE = 0;
    private static final int TRADITIONAL = 1;
    private static final int KOREAN = 2;
    private static final int JAPANESE = 3;

    /**
     * 列表适配器
     */
    private class ListViewAdapter extends BaseAdapter {

        private Context mContext;
        private List<ListViewCell> mList;
        private int mLanguage;

        private LayoutInflater mInflater;

        /**
         * The list is kept by reference, so the click listener's changes to its selected flags
         * show up in this adapter after notifyDataSetChanged.
         */
        public ListViewAdapter(Context context, List<ListViewCell> list, int language) {
            this.mContext = context;
            this.mList = list;

            mInflater = LayoutInflater.from(mContext);
            mLanguage = language;
        }

        /**
         * A null list reports zero rows, so such a section shows no entries.
         */
        public int getCount() {
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int position) {
            if (mList != null) {
                return mList;
            } else {
                return null;
            }
        }

        public int getLaguageType() {
            return mLanguage;
        }

        public List<ListViewCell> getList() {
            return mList;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the view tag, so findViewById runs
         * only when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.language_setting_listview_cell, parent,false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.language_select);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.language_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // INVISIBLE rather than GONE keeps the check image's space, so rows line up whether or
            // not they are selected.
            if (mList.get(position).getSelected()) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            holder.textView.setText(mList.get(position).getName());

            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }
    }

    /**
     * 列表单元
     */
    private class ListViewCell {

        /**
         * Selection flag for one font row. At most the tapped row is true after a click, though
         * createAdapter may start several as true.
         */
        private boolean selected;
        private String name;

        public ListViewCell(boolean selected, String name) {
            this.selected = selected;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 列表项监听
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Works for any section because the adapter is read back from the tapped ListView, not
         * captured. Example: rows A(selected), B, C with a tap on position 2 leaves only C
         * flagged, and the redraw shows its check alone.
         */
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            ListViewAdapter adapter = (ListViewAdapter) ((ListView) parent).getAdapter();
            List<ListViewCell> list = adapter.getList();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
            list.get(position).setSelected(true);
            adapter.notifyDataSetChanged();

            //保存选取的字体
            int laguage = adapter.getLaguageType();
            // Example: in the Korean section, tapping a font sets UserData.mKo_kr_font to its name
            // and calls SetBaseFontEx(name, 129), the same code initListView used to fetch that
            // list.
            switch (laguage) {
                case CHINESE:
                    ReaderExLib.SetBaseFontEx(UserData.mZh_cn_font = list.get(position).getName(), 134);
                    break;
                case TRADITIONAL:
                    ReaderExLib.SetBaseFontEx(UserData.mZh_tw_font = list.get(position).getName(), 136);
                    break;
                case KOREAN:
                    ReaderExLib.SetBaseFontEx(UserData.mKo_kr_font = list.get(position).getName(), 129);
                    break;
                case JAPANESE:
                    ReaderExLib.SetBaseFontEx(UserData.mJa_jp_font = list.get(position).getName(), 128);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void init() {
        super.init();

        mInflater = LayoutInflater.from(getActivity());

        // Clicks go to this fragment's onClick.
        mBack = (ImageView) mRootView.findViewById(R.id.person_laguage_topbar_back);
        mBack.setOnClickListener(this);

        mLinearLayout = (LinearLayout)mRootView.findViewById(R.id.person_laguage_content);

        initListView();
    }

    private void addNewListView(String name, ListViewAdapter adapter) {

        LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent, so the LayoutParams are set explicitly on the next lines to
        // span the container's width.
        View listViewLayout = mInflater.inflate(R.layout.language_setting_cell, null, false);
        listViewLayout.setLayoutParams(linearParams);

        TextView textView = (TextView)listViewLayout.findViewById(R.id.laguage_name);
        textView.setText(name);

        ListView listView = (ListView)listViewLayout.findViewById(R.id.laguage_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyOnItemClickListener());

        // A script with no fonts hides its title and leaves the ListView empty.
        if(adapter.getCount() <= 0){
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        if(mLinearLayout != null){
            mLinearLayout.addView(listViewLayout);
        }
    }

    /**
     * 创建适配器
     */
    private ListViewAdapter createAdapter(String defalutFont, List<String> fontList, int kind)
    {
        ListViewAdapter adapter = null;

        List<ListViewCell> adapterList = new ArrayList<ListViewCell>();
        for(int index = 0; index < fontList.size(); ++index)
        {
            // A row starts selected when its name equals the stored font. defalutFont must not be
            // null, since equals is called on it. If nothing matches, no row is checked. Duplicate
            // matching names are all checked.
            ListViewCell adapterCell = new ListViewCell(defalutFont.equals(fontList.get(index)), fontList.get(index));
            adapterList.add(adapterCell);
        }

        adapter = new ListViewAdapter(getActivity(), adapterList, kind);

        return adapter;
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Sections appear top to bottom in the order they are added below. Each script's stored
        // font and numeric code must match the pair the click listener writes for its kind.
        mFontList = ReaderExLib.GetFontList();

        /**
         * 简体中文
         */
        ListViewAdapter adapter = createAdapter(UserData.mZh_cn_font, mFontList.getFontList(134), CHINESE);
        if(adapter != null) {
            addNewListView(getString(R.string.simplified_CN), adapter);
        }

        /**
         * 繁体中文
         */
        adapter = createAdapter(UserData.mZh_tw_font, mFontList.getFontList(136), TRADITIONAL);
        if(adapter != null) {
            addNewListView(getString(R.string.traditional_CN), adapter);
        }

        /**
         * 韩文
         */
        adapter = createAdapter(UserData.mKo_kr_font, mFontList.getFontList(129), KOREAN);
        if(adapter != null) {
            addNewListView(getString(R.string.korean), adapter);
        }

        /**
         * 日文
         */
        adapter = createAdapter(UserData.mJa_jp_font, mFontList.getFontList(128), JAPANESE);
        if(adapter != null) {
            addNewListView(getString(R.string.japan), adapter);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.person_laguage_topbar_back:
                // The back button hands control to the parent, asking it to show view 0.
                mParent.switchView(0);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in mRootView because init looks up every child view through it.
        mRootView = inflater.inflate(R.layout.fragment_person_laguage_setting, container, false);

        return mRootView;
    }

}
