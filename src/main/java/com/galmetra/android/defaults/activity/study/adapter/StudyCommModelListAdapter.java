/*
 * Adapts a list of mobile apps into RecyclerView tiles, each showing an icon and a name and
 * opening its app on tap. A null list is replaced by one holding only an entry tile built from
 * code and type "ALL". Icons and names are paired with defaults looked up by app code.
 */
package com.galmetra.android.defaults.activity.study.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyCommModelListAdapter extends RecyclerView.Adapter<StudyCommModelListAdapter.ModelViewHolder> {
    private List<MobileApp> mCommModelList;
    private Fragment mFragment;

    public StudyCommModelListAdapter(List<MobileApp> commModelList, Fragment fragment) {
        mFragment = fragment;
        // With no list, a fresh one holding just the "ALL" entry is built, so the grid is never
        // empty. A given list is kept by reference and gets no such entry.
        if (commModelList == null) {
            mCommModelList = new ArrayList<>();
            mCommModelList.add(mCommModelList.size(), getAppSquarItem());
        } else {
            mCommModelList = commModelList;
        }
    }

    /**
     * 应用广场入口
     *
     * @return item
     */
    private MobileApp getAppSquarItem() {
        // The entry sets only code and type; binding looks up its default icon and name by the
        // code "ALL".
        MobileApp item = new MobileApp();
        item.setAppCode("ALL");
        item.setAppType("ALL");
        return item;
    }

    @Override
    public int getItemCount() {
        return mCommModelList == null ? 0 : mCommModelList.size();
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        final MobileApp appInfo = mCommModelList.get(position);

        // 设置图标
        int defaultIconResId = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
        ImageLoader.setImageView(holder.ivAppIcon, appInfo.getAppIcon(), defaultIconResId, mFragment);

        // 设置名称
        String defaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
        // The app's own name wins; an empty one falls back to the default name for the app code.
        String appName = StringUtils.isNotEmpty(appInfo.getAppName()) ? appInfo.getAppName() : defaultName;
        holder.tvAppName.setText(appName);

        // 点击事件
        holder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appInfo is final so the listener can capture it. The "STUDY" tag is passed along
                // when the tapped app is opened from the fragment's activity.
                MobileAppUtil.openApp(mFragment.getActivity(), appInfo, "STUDY");
            }
        });
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_study_model, null);
        return new ModelViewHolder(view);
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clItem;
        ImageView ivAppIcon;
        TextView tvAppName;

        public ModelViewHolder(View itemView) {
            super(itemView);
            tvAppName = (TextView) itemView.findViewById(R.id.tv_home_study_app_name);
            ivAppIcon = (ImageView) itemView.findViewById(R.id.iv_home_study_app_icon);
            clItem = (ConstraintLayout) itemView.findViewById(R.id.cl_home_study_item);
        }
    }

}
