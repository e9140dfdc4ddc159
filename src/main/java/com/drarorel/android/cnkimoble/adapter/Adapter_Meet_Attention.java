/*
 * Fills conference rows from the MeetBean list that CommonBaseAdapter keeps in mDataList, using
 * its mContext for inflation and resources. For each row, getItemView builds four texts: a name
 * that falls back to the English name, a comma-joined location, a start-to-end date line, and a
 * sponsor list reformatted by formatSponsorUnit. Recycled rows are rebound through a ViewHolder
 * kept in the view tag.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.MeetBean;

import java.util.ArrayList;

/**
 * 会议列表
 */
public class Adapter_Meet_Attention extends CommonBaseAdapter<MeetBean> {

    public Adapter_Meet_Attention(Context mContext, ArrayList<MeetBean> list) {
        super(mContext, list);
    }

    /**
     * Drops everything up to and including the first "|" and turns each remaining "|" into a
     * comma, so "x|A|B" returns "A,B". With no "|", indexOf gives -1 and substring(0) keeps the
     * whole string unchanged. Empty or null input returns "".
     */
    private String formatSponsorUnit(String fundStr) {
        if (TextUtils.isEmpty(fundStr)) {
            return "";
        }
        int index = fundStr.indexOf("|");
        String str = fundStr.substring(index + 1);
        String string = str.replaceAll("\\|", ",");

        return string;
    }

    /**
     * Uses the Chinese name unless it is empty or null, in which case the English name is used,
     * which may itself be empty.
     */
    private String getValidConferenceName(MeetBean meetBean) {
        String conferName = meetBean.CONFERENCENAME;
        if (TextUtils.isEmpty(conferName)) {
            conferName = meetBean.CONFERENCEENGLISHNAME;
        }
        return conferName;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        final MeetBean itembean = mDataList.get(position);

        ViewHolder viewHolder;
        // Only new rows are inflated and searched; recycled ones bring their holder in the tag set
        // below.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_meet_attention, null);
            viewHolder.tvConferenceName = (TextView) convertView
                    .findViewById(R.id.tv_name_item_meet);
            viewHolder.tvLocaition = (TextView) convertView
                    .findViewById(R.id.tv_location_item_meet);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_time_item_meet);
            viewHolder.tvSponsorUnit = (TextView) convertView
                    .findViewById(R.id.tv_unit_item_meet);

            convertView.setTag(viewHolder);
        }

        // 会议名称
        viewHolder.tvConferenceName.setText(getValidConferenceName(itembean));

        // 详细地址
        String str1 = "";
        // COUNTRY and PROVINCE are each followed by a comma and CITY is not, and any empty part is
        // skipped entirely.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(itembean.COUNTRY)) {
            str1 = itembean.COUNTRY;
            sb.append(str1 + ",");
        }
        if (!TextUtils.isEmpty(itembean.PROVINCE)) {
            str1 = itembean.PROVINCE;
            sb.append(str1 + ",");
        }
        if (!TextUtils.isEmpty(itembean.CITY)) {
            str1 = itembean.CITY;
            sb.append(str1);
        }
        String finalStr = sb.toString();
        // A trailing comma is left only when CITY is empty, so it is trimmed here: COUNTRY "C" and
        // PROVINCE "P" give "C,P," and then "C,P". If all three parts are empty, the result is "".
        if (finalStr.endsWith(",")) {
            finalStr = finalStr.substring(0, finalStr.length() - 1);
        }
        viewHolder.tvLocaition.setText(finalStr);

        // 时间
        String startStr = ignoreEmpty(itembean.BEGINDATE);
        String endStr = ignoreEmpty(itembean.ENDDATE);
        String zhiStr = mContext.getResources().getString(R.string.posto);
        // Both dates pass through ignoreEmpty first, and the resource string posto is placed
        // between them as the separator.
        viewHolder.tvTime.setText(startStr + zhiStr + endStr);

        // 主办单位
        viewHolder.tvSponsorUnit.setText(formatSponsorUnit(itembean.SPONSORUNIT));

        return convertView;
    }

    class ViewHolder {
        TextView tvConferenceName;      // 会议名称
        TextView tvLocaition;           // 地址
        TextView tvTime;
        TextView tvSponsorUnit;         // 主办单位
    }
}
