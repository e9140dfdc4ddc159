/*
 * Binds a list of MobileApp entries to grid cells, each showing the app name and a square icon.
 * Cells are recycled: getView inflates a layout only when no old view is given and keeps the
 * looked-up views in a ViewHolder stored as the view's tag. setItemComponent fills the name, sizes
 * the icon and passes it to setAppIcon. setAppIcon picks a bundled drawable by app code for
 * DEFAULT apps and loads the app's icon value with Glide for all others. The list is held by
 * reference, so changes made to it by the caller show after the grid refreshes.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.util.DensityUtils;

import java.util.List;

public class HomeAppsFragmentGridViewAdapter extends BaseAdapter {
    Context mContext;
    private List<MobileApp> apps;
    /**
     * Icon edge length in pixels, read once from a dimen resource and used for both width and
     * height.
     */
    int appIconSize = 0;


    public HomeAppsFragmentGridViewAdapter(Context context, List<MobileApp> apps) {
        mContext = context;
        this.apps = apps;
        appIconSize = ResourcesUtils.getDimen(R.dimen.mc_dp_40);
    }

    private HomeAppsFragmentGridViewAdapter.ViewHolder initViewHolder(View convertView) {
        HomeAppsFragmentGridViewAdapter.ViewHolder viewHolder = new HomeAppsFragmentGridViewAdapter.ViewHolder();

        viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_pager_grid_view_item_icon);
        viewHolder.name = (TextView) convertView.findViewById(R.id.app_pager_grid_view_item_name);
        viewHolder.notify = (TextView) convertView.findViewById(R.id.app_pager_grid_view_item_notify);
        return viewHolder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and therefore
        // need it non-null.
        return (apps != null ? apps.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Because recycled cells keep their old holder, every view state shown must be set again on
     * each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeAppsFragmentGridViewAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) MainApplication.getInstance().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the GridView supplies the cell's layout params.
            convertView = mInflater.inflate(R.layout.home_apps_fragment_gridview_grid_view_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeAppsFragmentGridViewAdapter.ViewHolder) convertView.getTag();
        }
        MobileApp app = apps.get(position);

        setItemComponent(app, viewHolder);
        return convertView;
    }

    /**
     * Sets each cell to a quarter of the screen width with integer division, so 1080 px gives 270
     * and any remainder is dropped.
     */
    private void setColumnSize(View convertView) {
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int columnWidth = screenWidth / 4;
        convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the icon's layout params on every bind with square RelativeLayout params of
     * appIconSize, overriding the size from the layout file.
     */
    private void setItemComponent(MobileApp app, ViewHolder viewHolder) {
        viewHolder.name.setText(app.getAppName());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(appIconSize, appIconSize);
        viewHolder.icon.setLayoutParams(params);
        setAppIcon(app, viewHolder.icon);
    }
    
    /**
     * Only apps whose type equals "DEFAULT" exactly (case-sensitive, and null-safe because the
     * literal comes first) use bundled drawables. These are matched to the app code ignoring case,
     * and a null or unlisted code falls through to the generic default drawable. Any other type,
     * including null, loads getAppIcon through Glide with a cross-fade, and the request is bound
     * to mContext.
     */
    public void setAppIcon(MobileApp app,ImageView imageView){
          
            if("DEFAULT".equals(app.getAppType())){
                String appCode = app.getAppCode();
                if("up_my_course".equalsIgnoreCase(app.getAppCode())){
                  imageView.setImageResource(R.drawable.app_els_normal);
                }else if("ems_my_exam".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_ems_normal);
                }else if("qsm_user".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_qsm_normal);
                }else if("wb_user".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_wb_normal);
                }else if("qa_wenda".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_qa_normal);
                }else if("im_information_center".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_nc_normal);
                }else if("uc_personal_manage".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_shp_normal);
                }else if("km_user".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_km_normal);
                }else if("els_subject_manage".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_els_subject_normal);
                }else if("ems_race_manage".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_ems_race_normal);
                }else if("im_information_manager".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_im_manager_normal);
                }else if("tam_activity_manage".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_tam_activity_normal);
                }else if("els_course_center".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_micro_course_center_normal);
                }else if("wp_oa".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_oa_normal);
                }else if("els_my_road_map".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_map_normal);
                }else if("oem_user".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_oem_normal);
                }else if("cmsinner_user".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_cms_normal);
                }else if("ems_marking_center".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_ems_judge_normal);
                }else if("af_my_approveflow".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_af_normal);
                }else if("is_store_user".equalsIgnoreCase(appCode)){
                  imageView.setImageResource(R.drawable.app_is_normal);
                }
                else{
                  imageView.setImageResource(R.drawable.app_default_normal);
                }
              
            }else{
              Glide.with(mContext)
              .load(app.getAppIcon())
              .crossFade()
              .into(imageView);
            }
        
    }

    /**
     * Views looked up once per inflated cell and kept in that cell's tag.
     */
    private static class ViewHolder {
        TextView name;
        ImageView icon;
        TextView notify;
    }
}
