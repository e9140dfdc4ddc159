/*
 * Shows a list of MobileApp entries as icon-and-name tiles in a RecyclerView and opens the tapped
 * app through MobileAppUtil with the "STUDY" source tag. The constructor fixes the backing list.
 * onBindViewHolder reads each entry and falls back to default icons and names looked up by app
 * code. ModelViewHolder caches the three views that each tile needs.
 */
package com.galmetra.android.defaults.study.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyCommModelListAdapter extends RecyclerView.Adapter<StudyCommModelListAdapter.ModelViewHolder> {
    private List<MobileApp> mCommModelList;
    private Fragment mFragment;

    /**
     * A null list becomes a one-entry list holding only the "ALL" item. A non-null list is kept by
     * reference and never gets the "ALL" item, so an empty list shows no tiles.
     */
    public StudyCommModelListAdapter(List<MobileApp> commModelList, Fragment fragment) {
        this.mFragment = fragment;
        if (commModelList == null) {
            mCommModelList = new ArrayList<>();
            mCommModelList.add(mCommModelList.size(), getAppSquarItem());
        } else {
            mCommModelList = commModelList;
        }
    }

    //将app广场固定放到model列表
    private MobileApp getAppSquarItem() {
        // Builds a placeholder entry whose app code and type are both "ALL" and which has no name
        // or icon, so its tile relies entirely on the defaults looked up for that code.
        MobileApp app = new MobileApp();
        app.setAppCode("ALL");
        app.setAppType("ALL");
        return app;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the item root's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_model_item, null);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        final MobileApp appInfo = mCommModelList.get(position);

        int defaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
        ImageLoader.setImageView(holder.modelIconIv, appInfo.getAppIcon(), defaultIcon, mFragment);

        String appDefaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
        // The app's own name is used when it is non-empty; otherwise the default name for its app
        // code is shown.
        holder.modelNameTv.setText(StringUtils.isNotEmpty(appInfo.getAppName()) ? appInfo.getAppName() : appDefaultName);
        holder.modelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileAppUtil.openApp(mFragment.getActivity(), appInfo, "STUDY");
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCommModelList == null ? 0 : mCommModelList.size();
    }

    /**
     * 常用模块item
     */
    public class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView modelNameTv;
        ImageView modelIconIv;
        LinearLayout modelLayout;

        public ModelViewHolder(View itemView) {
            super(itemView);
            modelNameTv = (TextView) itemView.findViewById(R.id.home_common_model_item_name);
            modelIconIv = (ImageView) itemView.findViewById(R.id.home_common_model_item_icon);
            modelLayout = (LinearLayout) itemView.findViewById(R.id.home_common_model_item_layout);
        }
    }
}
