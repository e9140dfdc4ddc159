package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperAdapter;

/**
 * Grid of one title a row (the layout's title view). The row's item is kept as a view tag keyed by the layout and handed to click.
 */
public abstract class TitleGridAdapter<T> extends ArrayWapperAdapter<T> {
    private final int layout;
    public TitleGridAdapter(Context context, int layout) {
        super(context);
        this.layout = layout;
    }

    protected abstract String title(T item);

    protected abstract void click(T item);

    /** Called on every bind, after the title is set. */
    protected void bind(View row, TextView title, T item) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        convertView.setTag(layout, getItem(position));
        T item = getItem(position);
        holder.title.setText(title(item));
        bind(convertView, holder.title, item);
        return convertView;
    }
    public class MyViewHolder{
        TextView title;
        public MyViewHolder(View view){
            title = view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click((T) v.getTag(layout));
                }
            });
        }
    }
}
