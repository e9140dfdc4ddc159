/*
 * Lists the translations of a searched word, one row per TranWordListCell. Each row has the
 * translation text and, below it, one text view per example pair. Tapping the translation opens
 * TranSentenceActivity with the translation as "title" and the searched text as "search". Tapping
 * a pair opens its source paper through CheckLiteratureType, after TranTypeHandle reduces the
 * table name to a database code. The rows live in the list that getData returns, which is created
 * empty on first use.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;

import java.util.ArrayList;
import java.util.List;

/**
 * Translations of the searched word: each translation (a tap opens all its example sentences)
 * and its example pairs (a tap opens the paper the pair comes from).
 */
public class TranassResultListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TranWordListCell> mData;

    public TranassResultListAdapter(Context context) {
        mContext = context;
    }

    public List<TranWordListCell> getData() {
        // Created on first use, so a fresh adapter counts 0 rows and callers can add to the
        // returned list directly.
        if (mData == null) {
            mData = new ArrayList<TranWordListCell>();
        }
        return mData;
    }

    @Override
    public int getCount() {
        return getData().size();
    }

    @Override
    public Object getItem(int position) {
        return getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_tranass_result, null);
        }
        final TranWordListCell cell = getData().get(position);
        TextView word = (TextView) convertView.findViewById(R.id.tv_tranass_result_word);
        word.setText(cell.mTranWord);
        // Listeners are set anew on each bind, so a recycled row opens the translation at its
        // current position, not the one it first showed.
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TranSentenceActivity.class);
                intent.putExtra("title", cell.mTranWord);
                intent.putExtra("search", cell.mSearchTxt);
                mContext.startActivity(intent);
            }
        });
        LinearLayout examples = (LinearLayout) convertView.findViewById(R.id.ll_tranass_result_examples);
        // Cleared first, because a recycled row still holds the example views of its previous
        // item.
        examples.removeAllViews();
        if (cell.mExample != null) {
            for (final TranWordListCell.TranExamples example : cell.mExample) {
                TextView tv = new TextView(mContext);
                // Each pair is rendered as HTML, with the English sentence above the Chinese one,
                // so markup inside the sentences is applied rather than shown as text.
                tv.setText(Html.fromHtml(example.mEnExample + "<br/>" + example.mCnExample));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A pair without a file id or table name is shown but does nothing when
                        // tapped. For example, table "CJFD2019" opens the paper with type "CJFD".
                        if (!TextUtils.isEmpty(example.mFileId) && !TextUtils.isEmpty(example.mTableName)) {
                            CheckLiteratureType.checkType(mContext, example.mFileId,
                                    TranTypeHandle.handleType(example.mTableName));
                        }
                    }
                });
                examples.addView(tv);
            }
        }
        return convertView;
    }
}
