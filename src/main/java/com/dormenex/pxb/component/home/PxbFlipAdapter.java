/*
 * List adapter for notice titles. addAll replaces the whole backing list and notifies observers.
 * getView inflates a row or reuses one, and the row holds a single TextView whose click opens the
 * notice detail screen.
 */
package com.dormenex.pxb.component.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.notice.detail.NoticeDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PxbFlipAdapter extends BaseAdapter {

    /**
     * addAll copies elements into this list rather than keeping the caller's list, and a null
     * argument leaves it empty.
     */
    private List<NoticeBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;


    public PxbFlipAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void addAll(List<NoticeBean> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NoticeBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A failed lookup is printed and leaves bean null; the row then shows no text, and a click
        // still passes null to NoticeDetailActivity.
        NoticeBean bean = null;
        try {
            bean = getItem(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.pxb_home_item_notice, parent, false);

            vh.text = (TextView) convertView.findViewById(R.id.tv_latest_notice);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The listener is reset on every bind, so a reused row opens the notice for its current
        // position, not the one it was first built for.
        final NoticeBean finalBean = bean;
        vh.text.setOnClickListener(v -> NoticeDetailActivity.startActivity(mContext, finalBean));

        vh.text.setText(bean != null ? bean.getTitle() : null);

        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
