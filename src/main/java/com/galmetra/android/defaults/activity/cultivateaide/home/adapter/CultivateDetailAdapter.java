/*
 * Shows a list of images, each row loading one picture with Glide.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;

import java.util.List;

/**
 * 详情
 */

public class CultivateDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CultivateDetailAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item is a file name appended to a fixed base URL; Glide fetches it asynchronously
        // into imgCultivate.
        Glide.with(mContext).load("https://www.training.example/th_img/"+item).into((ImageView) helper.getView(R.id.imgCultivate));
    }
}
