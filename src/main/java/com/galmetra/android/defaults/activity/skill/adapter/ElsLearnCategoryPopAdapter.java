/*
 * ListView adapter that shows each Department's name in a single text row and reuses rows through
 * a PopViewHolder kept in the view's tag; update swaps in a new list and redraws.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.List;

public class ElsLearnCategoryPopAdapter extends BaseAdapter {

    private List<Department> list;
    private Context context;

    public ElsLearnCategoryPopAdapter(List<Department> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, so they only
        // run when getCount is above zero.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PopViewHolder popViewHolder;
        if (view == null) {
            // Inflated with a null parent, so layout params on the row's XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.els_category_pop_list_item, null);
            popViewHolder = new PopViewHolder();
            popViewHolder.textView = (TextView) view.findViewById(R.id.els_category_pop_item_text_view);
            view.setTag(popViewHolder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once per row
            // view.
            popViewHolder = (PopViewHolder) view.getTag();
        }
        popViewHolder.textView.setText(list.get(i).getName());
        return view;
    }

    public void update(List<Department> list) {
          this.list=list;
        notifyDataSetChanged();
    }

    class PopViewHolder {
        TextView textView;
    }
}
