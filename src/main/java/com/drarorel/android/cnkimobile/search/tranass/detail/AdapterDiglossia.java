/*
 * Lists bilingual example sentences, each with a Chinese line, an English line and a source label.
 * The owner fills the list returned by getData(). Each bound row shows only the non-empty
 * languages, marks up the original word when one is given, and makes the source label open the
 * cited literature.
 */
package com.drarorel.android.cnkimobile.search.tranass.detail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.search.tranass.TranTypeHandle;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterDiglossia extends BaseAdapter {
    private Context mContext;
    /**
     * Lazily created by getData(); until then the adapter reports zero rows.
     */
    private List<DiglossiaCell>mData;

    public AdapterDiglossia(Context context){
        mContext = context;
    }
    /**
     * Returns the live backing list; callers add cells here and then refresh the adapter.
     */
    public List<DiglossiaCell>getData(){
        if(mData == null){
            mData = new ArrayList<DiglossiaCell>();
        }
        return mData;
    }
    @Override
    public int getCount(){
        if(mData == null){
            return 0;
        }
        return mData.size();
    }
    @Override
    public Object getItem(int position){
        if(mData == null){
            return null;
        }
        return mData.get(position);
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        if(convertView == null){
            // Inflation and view lookup happen once per new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_diglossia_detail_cell,parent,false);
            holder = new ViewHolder();
            holder.mCn = (TextView) convertView.findViewById(R.id.chinese_example);
            holder.mEn = (TextView) convertView.findViewById(R.id.english_example);
            holder.mSource = (TextView) convertView.findViewById(R.id.example_source);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A null cell leaves the recycled row's previous text and listener in place.
        final DiglossiaCell diglossiaCell = mData.get(position);
        if(diglossiaCell != null){
            if (TextUtils.isEmpty(diglossiaCell.mCn)) {
                holder.mCn.setVisibility(View.GONE);
            }else{
                holder.mCn.setVisibility(View.VISIBLE);
                String cn;
                // With an original Chinese word, both the sentence and the word go to the
                // two-argument String2HtmlStyle; otherwise the raw sentence is rendered as HTML.
                if (!TextUtils.isEmpty(diglossiaCell.mOriginalWordCn))
                {
                    cn = CommonUtils.String2HtmlStyle(diglossiaCell.mCn, diglossiaCell.mOriginalWordCn);
                } else {
                    cn = diglossiaCell.mCn;
                }
                holder.mCn.setText(Html.fromHtml(cn));
            }
            if (TextUtils.isEmpty(diglossiaCell.mEn)) {
                holder.mEn.setVisibility(View.GONE);
            }else{
                holder.mEn.setVisibility(View.VISIBLE);
                String en;

                // Same choice for English: the two-argument String2HtmlStyle only when
                // mOriginalWordEn is non-empty.
                if (!TextUtils.isEmpty(diglossiaCell.mOriginalWordEn))
                    en = CommonUtils.String2HtmlStyle(diglossiaCell.mEn, diglossiaCell.mOriginalWordEn);
                else
                    en = diglossiaCell.mEn;
                holder.mEn.setText(Html.fromHtml(en));
            }
            // A new listener is attached on every bind so it captures this row's cell rather than
            // one from an earlier use of the recycled view.
            holder.mSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = diglossiaCell.mFileName;
                    String type = diglossiaCell.mType;
                    // Opens the source only when both file name and type are present; the type
                    // string is converted by TranTypeHandle.handleType before
                    // CheckLiteratureType.checkType receives it.
                    if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(type)){
                        CheckLiteratureType.checkType(mContext,fileName,
                                TranTypeHandle.handleType(type));
                    }
                }
            });
        }
        return convertView;
    }
    private class ViewHolder{
        TextView mCn;
        TextView mEn;
        TextView mSource;
    }
}
