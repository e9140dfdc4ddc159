package com.drarorel.android.cnkimobile.search.tranass;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The translations of the search word, each with its example sentence pairs (English above
 * Chinese).
 */
public class TranassResultListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TranWordListCell> mData;

    public TranassResultListAdapter(Context context) {
        mContext = context;
    }

    public List<TranWordListCell> getData() {
        if (mData == null) {
            mData = new ArrayList<TranWordListCell>();
        }
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LinearLayout cellView = new LinearLayout(mContext);
        cellView.setOrientation(LinearLayout.VERTICAL);
        TranWordListCell cell = mData.get(i);
        TextView word = new TextView(mContext);
        word.setText(cell.mTranWord);
        cellView.addView(word);
        if (cell.mExample != null) {
            for (TranWordListCell.TranExamples example : cell.mExample) {
                TextView en = new TextView(mContext);
                en.setText(Html.fromHtml(example.mEnExample));
                cellView.addView(en);
                TextView cn = new TextView(mContext);
                cn.setText(Html.fromHtml(example.mCnExample));
                cellView.addView(cn);
            }
        }
        return cellView;
    }
}
