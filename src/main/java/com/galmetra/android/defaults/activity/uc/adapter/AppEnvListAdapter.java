/*
 * Builds a fixed list of app environments once, in the constructor, by pairing four string-array
 * resources by index. Each environment is shown as a row with its name and host, and a row click
 * passes that row's AppEnv to the listener set through setEnvSelectListener.
 */
package com.galmetra.android.defaults.activity.uc.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.domain.AppEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * app环境列表适配器：环境取自资源数组 app_env_names / app_env_hosts / app_env_app_keys /
 * app_env_app_secrets（同一下标为同一环境），点击一项回调 OnAppEnvSelectListener
 */
public class AppEnvListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AppEnv> mEnvList = new ArrayList<>();
    private OnAppEnvSelectListener mEnvSelectListener;

    public AppEnvListAdapter(Context context) {
        this.mContext = context;
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.app_env_names);
        String[] hosts = res.getStringArray(R.array.app_env_hosts);
        String[] appKeys = res.getStringArray(R.array.app_env_app_keys);
        String[] appSecrets = res.getStringArray(R.array.app_env_app_secrets);
        // names.length sets the count. Every other array needs at least as many entries, or
        // indexing throws ArrayIndexOutOfBoundsException; extra entries are ignored.
        for (int i = 0; i < names.length; i++) {
            AppEnv appEnv = new AppEnv();
            appEnv.setName(names[i]);
            appEnv.setHost(hosts[i]);
            appEnv.setAppKey(appKeys[i]);
            appEnv.setAppSecret(appSecrets[i]);
            mEnvList.add(appEnv);
        }
    }

    public void setEnvSelectListener(OnAppEnvSelectListener listener) {
        this.mEnvSelectListener = listener;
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
        // Positions serve as ids; the list never changes after construction, so they stay stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered and inflates one otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_env_list_item, parent, false);
        }
        final AppEnv appEnv = getItem(position);
        ((TextView) convertView.findViewById(R.id.app_env_item_name)).setText(appEnv.getName());
        ((TextView) convertView.findViewById(R.id.app_env_item_host)).setText(appEnv.getHost());
        // A fresh listener is set on every bind so a recycled row reports its current AppEnv, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (mEnvSelectListener != null) {
                    mEnvSelectListener.onAppEnvSelected(appEnv);
                }
            }
        });
        return convertView;
    }

    /**
     * 环境选择回调
     */
    public interface OnAppEnvSelectListener {
        void onAppEnvSelected(AppEnv appEnv);
    }
}
