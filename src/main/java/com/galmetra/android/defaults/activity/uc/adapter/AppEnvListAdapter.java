package com.galmetra.android.defaults.activity.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * app环境列表：每行显示环境名称和地址，点击时选中该环境
 */
public class AppEnvListAdapter extends BaseAdapter {

    public interface OnAppEnvSelectListener {
        void onAppEnvSelected(AppEnv appEnv);
    }

    private final Context mContext;
    private final List<AppEnv> mEnvList = new ArrayList<AppEnv>();
    private OnAppEnvSelectListener mEnvSelectListener;

    public AppEnvListAdapter(Context context) {
        mContext = context;
        // 本机上的服务
        AppEnv local = new AppEnv();
        local.setName("本机");
        local.setHost("127.0.0.1:8080");
        local.setAppKey(AppEnvConstants.appKey);
        local.setAppSecret(AppEnvConstants.appSecret);
        mEnvList.add(local);
    }

    public void setEnvSelectListener(OnAppEnvSelectListener listener) {
        mEnvSelectListener = listener;
    }

    @Override
    public int getCount() {
        return mEnvList.size();
    }

    @Override
    public AppEnv getItem(int position) {
        return mEnvList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final AppEnv appEnv = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(appEnv.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(appEnv.getHost());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnvSelectListener != null) {
                    mEnvSelectListener.onAppEnvSelected(appEnv);
                }
            }
        });
        return convertView;
    }
}
