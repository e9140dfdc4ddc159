/*
 * Binds a list of LanguageCell to single-choice rows, one CheckedTextView each, and records taps
 * in the cells themselves. The list is held by reference, so the owner's changes appear after
 * notifyDataSetChanged and the owner reads the selection back from the same cells. A tap clears
 * every cell's bSelected, sets the tapped one and redraws, so after any tap exactly one cell is
 * selected.
 */
package com.drarorel.android.cnkimobile.person.setting.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

public class LanguageSettingAdapter extends BaseAdapter
{
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Held, not copied; a null list gives an empty view.
     */
    private List<LanguageCell> mData;

    public LanguageSettingAdapter(Context context, List<LanguageCell> data)
    {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount()
    {
        if (mData != null)
            return mData.size();
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if (mData != null)
            return mData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id; rows have no stable ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Inflates only when no recycled view is given, caching the CheckedTextView in a
        // ViewHolder tag so later binds skip findViewById.
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.language_setting_listview_cell2, parent, false);
            holder = new ViewHolder();
            holder.ctv = (CheckedTextView) convertView.findViewById(R.id.cell_check);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.ctv.setText(mData.get(position).mLanguage);
        holder.ctv.setChecked(mData.get(position).bSelected);
        // A fresh listener is set on each bind so it captures the position the recycled row now
        // shows.
        holder.ctv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((CheckedTextView)v).toggle();

                // The toggle above only flips the view; clearing every cell and setting the tapped
                // one makes the redraw below check exactly one row, taken from bSelected.
                for (LanguageCell data : mData)
                    data.bSelected = false;

                mData.get(position).bSelected = true;

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder
    {
        CheckedTextView ctv;
    }
}
