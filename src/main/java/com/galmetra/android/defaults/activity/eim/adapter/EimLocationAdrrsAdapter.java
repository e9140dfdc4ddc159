package com.galmetra.android.defaults.activity.eim.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.AoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送位置页的附近地址列表：one row per address (AOI), showing its name; a tap reports the item.
 */
public class EimLocationAdrrsAdapter extends RecyclerView.Adapter<EimLocationAdrrsAdapter.AddressViewHolder> {

    private List<AoiItem> mAoiItemList;
    private OnAddressClickListener mOnAddressClickListener;

    public interface OnAddressClickListener {
        void onAddressClick(AoiItem aoiItem);
    }

    public EimLocationAdrrsAdapter(List<AoiItem> aoiItemList) {
        mAoiItemList = aoiItemList == null ? new ArrayList<AoiItem>() : aoiItemList;
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        mOnAddressClickListener = listener;
    }

    public void updateData(List<AoiItem> aoiItemList) {
        mAoiItemList = aoiItemList == null ? new ArrayList<AoiItem>() : aoiItemList;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        return new AddressViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final AoiItem aoiItem = mAoiItemList.get(position);
        holder.nameView.setText(aoiItem.getAoiName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressClickListener != null) {
                    mOnAddressClickListener.onAddressClick(aoiItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAoiItemList.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        AddressViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
