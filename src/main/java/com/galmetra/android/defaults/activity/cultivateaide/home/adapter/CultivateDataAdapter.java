/*
 * Binds document rows: name, uploader, upload date, view count and a type icon, with taps on
 * llItem reported as child clicks.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;

import java.util.List;

/**
 * 资料
 */

public class CultivateDataAdapter extends BaseQuickAdapter<CultivateDataInfo, BaseViewHolder> {

    public CultivateDataAdapter(int layoutResId, @Nullable List<CultivateDataInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CultivateDataInfo item) {
        helper.addOnClickListener(R.id.llItem);
        helper.setText(R.id.classDocName,item.classDocName);
        helper.setText(R.id.docCreateUser,item.userName);
        // Keeps the first ten characters, the date part of a yyyy-MM-dd timestamp; a non-empty
        // value shorter than ten characters would throw.
        if (!TextUtils.isEmpty(item.docCreateTime)){
            helper.setText(R.id.docCreateTime,item.docCreateTime.substring(0,10));
        } else {
            helper.setText(R.id.docCreateTime,"");
        }
        // The count gets the 次 suffix, so 12 is shown as 12次.
        helper.setText(R.id.classDocClickcount,item.classDocClickcount+"次");
        // classDocType must not be null. word gets the word icon, pdf gets the cultivate_data_ppt
        // drawable, and every other type gets the excel drawable.
        if (item.classDocType.equals("word")){
            helper.setBackgroundRes(R.id.imgType,R.drawable.cultivate_data_word);
        }else if (item.classDocType.equals("pdf")){
            helper.setBackgroundRes(R.id.imgType,R.drawable.cultivate_data_ppt);
        }else {
            helper.setBackgroundRes(R.id.imgType,R.drawable.cultivate_data_excel);
        }
    }
}
