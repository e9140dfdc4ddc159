package com.drarorel.android.cnkimobile.search.tranass;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * Search entry screen: on the translation tab the property selector and the advanced search entry
 * are hidden, since a translation takes only the words; any other tab shows them again.
 */
public class TranassViewHandle implements TranassView {
    private RelativeLayout mHeader;
    private LinearLayout mContent;
    private List<String> mTitleList;
    private RelativeLayout mAdvanceSearch;
    private Context mContext;

    public TranassViewHandle(RelativeLayout header, LinearLayout content, List<String> titleList,
                             RelativeLayout advanceSearch, Context context) {
        mHeader = header;
        mContent = content;
        mTitleList = titleList;
        mAdvanceSearch = advanceSearch;
        mContext = context;
    }

    @Override
    public void handleSubMenu(int index) {
        boolean tranass = false;
        if (mTitleList != null && index > -1 && index < mTitleList.size()) {
            String text = mTitleList.get(index);
            tranass = !TextUtils.isEmpty(text) && text.equals(mContext.getResources().getString(R.string.tranass));
        }
        int visibility = tranass ? View.GONE : View.VISIBLE;
        if (mHeader != null) {
            mHeader.setVisibility(visibility);
        }
        if (mAdvanceSearch != null) {
            mAdvanceSearch.setVisibility(visibility);
        }
    }
}
