/*
 * Lists nearby AOI results from the AMap geocoder as TextRowAdapter rows of their names and passes
 * the tapped AoiItem, unchanged, to the listener.
 */
package com.galmetra.android.defaults.activity.eim.adapter;

import com.amap.api.services.geocoder.AoiItem;

import java.util.List;

/**
 * 发送位置页的附近地址列表：one row per address (AOI), showing its name; a tap reports the item.
 */
public class EimLocationAdrrsAdapter extends TextRowAdapter<AoiItem> {

    private OnAddressClickListener mOnAddressClickListener;

    public interface OnAddressClickListener {
        void onAddressClick(AoiItem aoiItem);
    }

    /**
     * The starting rows are loaded here; a null list becomes an empty one in updateData, so the
     * adapter then starts with zero rows.
     */
    public EimLocationAdrrsAdapter(List<AoiItem> aoiItemList) {
        updateData(aoiItemList);
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        mOnAddressClickListener = listener;
    }

    @Override
    protected String name(AoiItem aoiItem) {
        return aoiItem.getAoiName();
    }

    @Override
    protected void click(AoiItem aoiItem) {
        if (mOnAddressClickListener != null) {
            mOnAddressClickListener.onAddressClick(aoiItem);
        }
    }
}
