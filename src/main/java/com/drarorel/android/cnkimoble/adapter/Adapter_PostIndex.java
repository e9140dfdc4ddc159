/*
 * Draws one row per Person with its year, a formatted count, and a bar whose width is scaled
 * against the largest count. The bar's scale comes from width, taken once at construction from the
 * screen, and from maxCount, which stays 0 until setMaxCount is called. Until then the bars keep
 * their layout width. The constructor takes a raw ArrayList, and getView reads each element as a
 * Person.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.AcademicInfluence_PostIndexFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.ArrayList;

/**
 * 按年份显示发文数量的列表适配器
 */
public class Adapter_PostIndex extends BaseAdapter {

    private Context context;
    private ArrayList<AcademicInfluence_PostIndexFragment.Person> list;

    /**
     * Should be the largest count in the list; a count above it would make a bar wider than width.
     */
    private int maxCount;                   // 传递的最大的count
    private int width;

    public Adapter_PostIndex(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
        // Computed once here, and every row in getView reuses it.
        this.width = getWidth();
    }

    /**
     * The screen width in pixels minus 124dp converted by CommonUtils.dip2px, which leaves the
     * room available for the bar.
     */
    private int getWidth() {
        ContextWrapper context = CnkiApplication.getInstance();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return width - CommonUtils.dip2px(context, 124.0F);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {

        // A null list gives zero rows instead of an exception.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_postindex, null);

            viewHolder.year = (TextView) view.findViewById(R.id.tv_year);
            viewHolder.proportion = (TextView) view.findViewById(R.id.tv_proportion);
            viewHolder.count = (TextView) view.findViewById(R.id.tv_count);

            view.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        AcademicInfluence_PostIndexFragment.Person person = list.get(position);
        // A null Person skips binding, so a recycled row keeps whatever it showed before.
        if (person != null) {

            viewHolder.year.setText(person.year);

            // count_pian is a format string filled in with person.count.
            String count = String.format(context.getResources().getString(R.string.count_pian), person.count);
            viewHolder.count.setText(count);

            // The bar is resized only when both values are positive, which also prevents dividing
            // by a zero maxCount.
            if (width > 0 && maxCount > 0) {

                // Held as a float so the division below is fractional: with count 10, maxCount 40
                // and width 600, the bar is (10/40)*600 = 150 pixels, whereas integer division
                // would give 0.
                float ratio = person.count;

                // 动态的改变propation的宽度,来实现数据的百分比显示
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.proportion.getLayoutParams();
                if (ratio > 0) {
                    lp.width = (int) ((ratio / maxCount) * width);
                } else {
                    // A zero or negative count collapses the bar completely.
                    lp.width = 0;
                }
                viewHolder.proportion.setLayoutParams(lp);
            }
        }

        return view;
    }

    class ViewHolder {
        TextView year;
        TextView proportion;
        TextView count;
    }

    /**
     * 设置其中的最大的count
     *
     * @param maxCount 传递的最大count
     */
    public void setMaxCount(int maxCount) {
        // Rows read this value on their next getView, so call it before the list draws or refresh
        // the list afterwards.
        this.maxCount = maxCount;
    }
}
