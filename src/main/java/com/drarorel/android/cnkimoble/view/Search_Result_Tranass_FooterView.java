/*
 * Wraps one inflated footer layout as the only child of a vertical LinearLayout; every constructor
 * inflates it once, and getFootView returns that inner view rather than this wrapper.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarorel.android.cnkimobile.R;

public class Search_Result_Tranass_FooterView extends LinearLayout {


    private View mFootView;

    public Search_Result_Tranass_FooterView(Context context) {
        super(context);
        init(context);
    }

    public Search_Result_Tranass_FooterView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public Search_Result_Tranass_FooterView(Context context, @Nullable AttributeSet attrs , int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }

    public View getFootView() {
        return mFootView;
    }

    private void init(Context mContext) {
        // With no parent passed, the XML root's layout attributes are ignored, so the full-width,
        // wrap-height params below decide its size.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.layout_tranass_search_result_footer,null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(mFootView, layoutParams);
    }


}
