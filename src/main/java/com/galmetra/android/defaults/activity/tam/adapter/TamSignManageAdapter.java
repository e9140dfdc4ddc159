/*
 * Lists the sign-in sessions launched for one activity, each row showing its start time, its
 * status and its effective time. loadData fetches every session for activityId in a single request
 * and places the list in the page it receives, whatever page is asked for. getItemView then binds
 * rows from the base class's itemList through a ViewHolder kept in each row view's tag.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.api.TamSignManageService;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *	签到管理页面
 */
public class TamSignManageAdapter extends BaseListViewAdapter<LaunchSignInfo>{

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Activity whose sign-in sessions loadData requests.
     */
    private String activityId;


    public TamSignManageAdapter(TbcListView view, String activityId, Context context) {
        super(view);
        mContext = context;
        this.activityId = activityId;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tam_sign_manage_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, viewHolder);
        return convertView;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.signNameTv = (TextView)convertView.findViewById(R.id.tam_sign_manage_item_name);
        viewHolder.signStateTv = (TextView)convertView.findViewById(R.id.tam_sign_manage_item_sign_state);
        viewHolder.effectiveTimeTv = (TextView)convertView.findViewById(R.id.tam_sign_manage_item_effective_time);
        return viewHolder;
    }

    private void setItemView(int position, ViewHolder viewHolder) {
        LaunchSignInfo signInfo = itemList.get(position);
        // The start time appears at minute precision in the device's default time zone, and
        // getStartTime must not be null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        viewHolder.signNameTv.setText(sdf.format(signInfo.getStartTime()));
        // Status must not be null, since equals is called on it; a status other than these three
        // leaves signStateTv untouched, so a recycled row keeps its earlier state text.
        if (signInfo.getStatus().equals("SIGN_ING")) {
            viewHolder.signStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_in_process));
        } else if (signInfo.getStatus().equals("SIGN_END")) {
            viewHolder.signStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_end));
        } else if (signInfo.getStatus().equals("SIGN_FILED")) {
            viewHolder.signStateTv.setText(ResourcesUtils.getString(R.string.tam_sign_filed));
        }
        // The effective time from TamUtil is passed as the format argument of the tam_sign_time
        // string.
        int effectiveTime = TamUtil.getSignEffectiveTime(signInfo);
        viewHolder.effectiveTimeTv.setText(ResourcesUtils.getString(R.string.tam_sign_time, effectiveTime));
    }

    private class ViewHolder {
        TextView signNameTv;
        TextView signStateTv;
        TextView effectiveTimeTv;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    public Page loadData(Page page) {
        List<LaunchSignInfo> signInfos = null;
        try {
            signInfos = ServiceManager.getCallService(TamSignManageService.class)
                    .loadSignInfos(activityId)
                    .execute()
                    .body();
        } catch (Exception e) {
            // Any failure is printed and logged, and signInfos stays null.
            e.printStackTrace();
            LogUtil.error("接口为：loadSignInfos", e);
        }
        // On failure the page's rows become null; otherwise they hold the full list, and the
        // page's other fields come back as they were passed in.
        page.setRows(signInfos);
        return page;
    }
}
