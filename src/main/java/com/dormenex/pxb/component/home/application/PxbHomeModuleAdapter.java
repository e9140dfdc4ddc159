/*
 * RecyclerView adapter that shows each module as a rounded thumbnail with its name. addAll
 * replaces the whole backing list and redraws. getAll exposes that same list so click handlers can
 * map a position back to its module.
 */
package com.dormenex.pxb.component.home.application;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dormenex.lib.entity.application.ModuleBean;
import com.dormenex.pxb.component.GlideRoundTransform;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PxbHomeModuleAdapter extends RecyclerView.Adapter<PxbHomeModuleAdapter.ViewHolder> {



    private List<ModuleBean> items = new ArrayList<>();

    /**
     * Replaces rather than appends, because the old items are cleared first. For example, addAll
     * of 3 modules after 5 leaves getItemCount at 3, and an empty input leaves the grid empty.
     */
    public void addAll(List<ModuleBean> moduleList) {
        items.clear();
        if (!Utils.isEmpty(moduleList)) {
            items.addAll(moduleList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip
     * notifyDataSetChanged.
     */
    public List<ModuleBean> getAll() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModuleBean module = items.get(position);
        Context context = holder.itemView.getContext();
        // The thumbnail is center-cropped first and then rounded. The course icon shows while
        // loading and when the image fails.
        Glide.with(context)
                .load(HelpUtils.url(module.getThumbnailUrl()))
                .transform(new CenterCrop(context), new GlideRoundTransform(context))
                .error(R.drawable.pxb_home_icon_course)
                .placeholder(R.drawable.pxb_home_icon_course)
                .dontAnimate()
                .crossFade()
                .into(holder.mThumbnail);
        holder.mModuleName.setText(module.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pxb_home_item_module, parent, false);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mThumbnail;
        private final TextView mModuleName;

        public ViewHolder(View itemView) {
            super(itemView);
            mThumbnail = (ImageView) itemView.findViewById(R.id.pxb_home_iv_thumbnail);
            mModuleName = (TextView) itemView.findViewById(R.id.pxb_home_tv_module_name);
        }
    }
}
