/*
 * Binds a list of MobileApp entries to RecyclerView cells showing an icon, a name and a count
 * badge, and opens the app through MobileAppUtil.openApp when a cell is tapped. A null list is
 * replaced by a one-item list holding an entry whose code and type are both "ALL". Badge counts
 * come from a map keyed by app code; names and icons fall back to defaults looked up by that same
 * code. The fragment given to the constructor is used both for image loading and as the source of
 * the activity that opens an app.
 */
package com.galmetra.android.defaults.home.adapter;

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
import java.util.Map;

/**
 * <p>Title: HomeCommModelListAdapter.java</p>
 * <p>Description:常用应用区适配器 </p>
 */


public class HomeCommModelListAdapter extends RecyclerView.Adapter <
        HomeCommModelListAdapter.ModelViewHolder> {

    private Fragment         mFragment;
    private List<MobileApp>  mCommModelList;
    /**
     * Maps app code to a pending count; may be null, in which case setNotify leaves the badge
     * untouched.
     */
    private Map<String, Long> mReminder;

    public HomeCommModelListAdapter(List<MobileApp> comModelList, Fragment fragment,
            Map<String, Long> reminder) {
        mFragment = fragment;
        // Only a null list gets the "ALL" entry; an empty non-null list is kept as is and shows no
        // cells.
        if (comModelList == null) {
            mCommModelList = new ArrayList<MobileApp>();
            // Adding at index size() appends to the end, which for the new empty list is index 0.
            mCommModelList.add(mCommModelList.size(), getAppSquarItem());
        } else {
            mCommModelList = comModelList;
        }

        mReminder = reminder;
    }

    private MobileApp getAppSquarItem() {
        MobileApp moApp = new MobileApp();
        moApp.setAppCode("ALL");
        moApp.setAppType("ALL");
        return moApp;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout_ attributes in the item XML are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_home_model_item, null);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        final MobileApp appInfo = mCommModelList.get(position);
        int defaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
        ImageLoader.setImageView(holder.modelIconIv, appInfo.getAppIcon(), defaultIcon, mFragment);
        String appDefaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
        // An empty app name falls back to the default name MobileAppUtil gives for the app code.
        holder.modelNameTv.setText(StringUtils.isNotEmpty(appInfo.getAppName()) ? appInfo.getAppName() : appDefaultName);
        setNotify(appInfo, holder);
        holder.modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openApp(mFragment.getActivity(), appInfo,
                        "android_banner");
            }
        });
    }

    /**
     * 设置应用数量提醒
     * @param appInfo 应用
     * @param holder 视图
     */
    private void setNotify(MobileApp appInfo, ModelViewHolder holder) {
        // The tag is set before the null check, so every bound badge carries its current app code
        // even when no counts were given.
        holder.notify.setTag(appInfo.getAppCode());
        if (mReminder != null) {
            String appCode = appInfo.getAppCode();
            Long reminderNum = mReminder.get(appCode);
            // Null or zero hides the badge with INVISIBLE, which keeps its space in the layout; a
            // negative count is not greater than 99 and so is shown as its plain number.
            if ((reminderNum == null) || (reminderNum == 0)) {
                //无数字展示
                holder.notify.setVisibility(View.INVISIBLE);
            } else {
                // A count of 150 shows "99+" on the long background, while 7 shows "7" on the
                // round point background.
                if (reminderNum > 99) {
                    //数字大于99
                    holder.notify.setVisibility(View.VISIBLE);
                    holder.notify.setBackgroundResource(R.drawable.home_app_notification_long_bg);
                    holder.notify.setText("99+");
                } else {
                    //两位数以内
                    holder.notify.setVisibility(View.VISIBLE);
                    holder.notify.setBackgroundResource(R.drawable.nc_msg_point);
                    holder.notify.setText("" + reminderNum);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the constructor never leaves mCommModelList null.
        return mCommModelList == null ? 0 : mCommModelList.size();
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder {

        TextView modelNameTv;
        ImageView modelIconIv;
        LinearLayout modelLayout;
        TextView notify;

        public ModelViewHolder(View itemView) {
            super(itemView);
            modelNameTv = (TextView) itemView.findViewById(R.id.home_common_model_item_name);
            modelIconIv = (ImageView) itemView.findViewById(R.id.home_common_model_item_icon);
            modelLayout = (LinearLayout) itemView.findViewById(R.id.home_common_model_item_layout);
            notify = (TextView) itemView.findViewById(R.id.home_common_model_item_notice_tv);
        }
    }
}
