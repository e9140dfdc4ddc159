/*
 * Binds a list of app shortcuts to RecyclerView rows, each showing an icon, a name and a reminder
 * badge. onBindViewHolder picks the icon URL, falling back to a per-code default icon, and uses
 * the default name when the app has no name of its own. It then calls setNotify, which reads the
 * shared reminder map by app code. A tap on a row opens that app through MobileAppUtil. The list
 * and the map are held by reference, so their current contents apply at each bind.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCommModelListAdapter extends RecyclerView.Adapter<HomeCommModelListAdapter.ModelViewHolder> {

    private List<MobileApp> mCommModelList;
    private Fragment mFragment;
    /**
     * Reminder counts keyed by app code; when this is null, setNotify leaves badges as they are.
     */
    private Map<String, Long> mReminder;

    public HomeCommModelListAdapter(List<MobileApp> commModelList, Fragment fragment,
                                    Map<String, Long> reminder) {
        this.mFragment = fragment;

        // A null list becomes an empty one, so getItemCount and onBindViewHolder never read null.
        if(commModelList==null){
            mCommModelList= new ArrayList<MobileApp>();
        } else {
            mCommModelList = commModelList;
        }

        notifyDataSetChanged();
        this.mReminder = reminder;
    }

    private MobileApp getAppSquarItem() {
        MobileApp appSquarModel = new MobileApp();
        appSquarModel.setAppCode("ALL");
        appSquarModel.setAppType("ALL");
        return appSquarModel;
    }

    /**
     * Tags the badge with the app code, then hides it (INVISIBLE, so it keeps its space) for a
     * missing or zero count. Above 99 it shows "99+" on the wider background, so 150 shows "99+";
     * otherwise it shows the number itself, so 7 shows "7". When mReminder is null, visibility is
     * left unchanged.
     */
    private void setNotify(MobileApp app, HomeCommModelListAdapter.ModelViewHolder viewHolder) {

        viewHolder.notify.setTag(app.getAppCode());
        if (mReminder != null) {
            String appCode = app.getAppCode();
            Long reminderCount = mReminder.get(appCode);
            if (reminderCount != null && reminderCount != 0) {
                if (reminderCount > 99) {
                    viewHolder.notify.setVisibility(View.VISIBLE);
                    viewHolder.notify.setBackgroundResource(R.drawable.home_app_notification_long_bg);
                    viewHolder.notify.setText("99+");
                } else {
                    viewHolder.notify.setVisibility(View.VISIBLE);
                    viewHolder.notify.setBackgroundResource(R.drawable.nc_msg_point);
                    viewHolder.notify.setText(reminderCount + "");
                }

            } else {
                viewHolder.notify.setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {

        return mCommModelList == null ? 0 : mCommModelList.size();

    }

    @Override
    public void onBindViewHolder(HomeCommModelListAdapter.ModelViewHolder modelViewHolder, int position) {
        final MobileApp appInfo = mCommModelList.get(position);
        String imgUrl = appInfo.getAppIcon();

        // An http or https URL ending in "/tiny" loses that suffix at its last occurrence, so
        // ".../icons/5/tiny" becomes ".../icons/5". Any other value, empty or null included, goes
        // to ImageLoader unchanged. Each case passes the app code's default icon as the fallback.
        if(!TextUtils.isEmpty(imgUrl)){
            if(imgUrl.endsWith("/tiny") && (imgUrl.startsWith("https://") || imgUrl.startsWith("http://"))){
                int iconId = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
                String url = imgUrl.substring(0,imgUrl.lastIndexOf("/tiny"));
                ImageLoader.setImageView(modelViewHolder.modelIconIv, url ,iconId,mFragment);
            }else{
                int iconId = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
                ImageLoader.setImageView(modelViewHolder.modelIconIv, imgUrl ,iconId,mFragment);
            }
        }else{
            int iconId = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
            ImageLoader.setImageView(modelViewHolder.modelIconIv, imgUrl ,iconId,mFragment);
        }

        String appName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());

        // Uses the app's own name when it is non-empty and the default name for its code
        // otherwise.
        modelViewHolder.modelNameTv.setText( StringUtils.isNotEmpty(appInfo.getAppName())? appInfo.getAppName():appName);
        setNotify(appInfo,modelViewHolder);
        // 设置Item的点击监听器
        modelViewHolder.modelLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Opens the app captured in this bind with "android_banner" as the source
                // argument; the listener is set again on every bind, so recycled rows open their
                // current app.
                MobileAppUtil.openApp(mFragment.getActivity(), appInfo, "android_banner");
            }});

    }


    @Override
    public HomeCommModelListAdapter.ModelViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        // Inflated with no parent, so the RecyclerView supplies the row's layout params.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_home_model_item, null);
        return new ModelViewHolder(root);
    }

    /**
     * Holds the row's layout, name, icon and badge views, found once per created row.
     */
    public class ModelViewHolder extends RecyclerView.ViewHolder {

        LinearLayout modelLayout;
        TextView modelNameTv;
        ImageView modelIconIv;
        TextView notify;

        public ModelViewHolder(View root) {
            super(root);
            modelNameTv = (TextView) root.findViewById(R.id.home_common_model_item_name);
            modelIconIv = (ImageView) root.findViewById(R.id.home_common_model_item_icon);
            modelLayout = (LinearLayout) root.findViewById(R.id.home_common_model_item_layout);
            notify = (TextView) root.findViewById(R.id.home_common_model_item_notice_tv);
        }

    }
}
