/*
 * Shows writers as rows with name, contributor, investment and publish/download totals, plus a
 * follow button whose selected state marks writers already followed. That state comes from whether
 * codeList holds the writer's code. A click hands the writer and its row to the ScholarAddActivity
 * callback, which carries out the follow or unfollow. Rows are recycled, but their views are
 * looked up on every bind, and the public isShow flag decides on each bind whether the add icon
 * appears.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.ScholarAddActivity;
import com.drarorel.android.cnkimoble.bean.WriterBean;

import java.util.ArrayList;

/**
 * 关注学者
 */
public class Adapter_Scholar_Add extends BaseAdapter {
    private Context context;
    private ArrayList<WriterBean> list;
    /**
     * Codes of followed writers, read on every bind, so the caller must update this list and
     * refresh the adapter for buttons to change state.
     */
    private ArrayList<String> codeList;
    ScholarAddActivity.AdapterCallBack1 c;

    public boolean isShow = false;

    public Adapter_Scholar_Add(Context mContext, ArrayList<WriterBean> list, ArrayList<String> codeList, ScholarAddActivity.AdapterCallBack1 c) {
        this.context = mContext;
        this.list = list;
        this.codeList = codeList;
        this.c = c;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WriterBean writerBean = list.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_crector_add, null);
        }

        ImageView add_iv = (ImageView) convertView.findViewById(R.id.add_iv);
        TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        TextView content_tv = (TextView) convertView.findViewById(R.id.content_tv);
        TextView contri = (TextView) convertView.findViewById(R.id.contri);
        TextView invest = (TextView) convertView.findViewById(R.id.invest);
        final Button dingzhi = (Button) convertView.findViewById(R.id.dingzhi);

        name_tv.setText(writerBean.getName());
        contri.setText(writerBean.getContributor());
        invest.setText(writerBean.getInvest());
        // Null totals become empty strings, so the summary shows the label followed by nothing
        // rather than the text null.
        String publish = writerBean.getPublish() == null ? "" : writerBean.getPublish();
        String download = writerBean.getDownload() == null ? "" : writerBean.getDownload();
        content_tv.setText(context.getString(R.string.total_dispatch) + publish + " ,  " + context.getString(R.string.total_downloads) + download);

        // Both branches are needed because a recycled row may still carry the previous writer's
        // selected state.
        if (codeList.contains(writerBean.getCode())) {
            dingzhi.setSelected(true);
        } else {
            dingzhi.setSelected(false);
        }

        final View finalConvertView = convertView;
        dingzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following needs no login here, while unfollowing first checks the account and,
                // when logged out, only shows a login prompt.
                if (!v.isSelected()) {
                    c.focus(writerBean, finalConvertView);
                } else {
                    if (MainActivity.getMyCnkiAccount().isLogin() == false) {
                        Toast.makeText(context, context.getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    c.unFocus(writerBean, finalConvertView);
                }
            }
        });

        // isShow is read at bind time, so a change takes effect only after the list rebinds its
        // rows.
        if (isShow) {
            add_iv.setVisibility(View.VISIBLE);
        } else {
            add_iv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
