package com.dormenex.pxb.lib.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dormenex.pxb.lib.R;

/**
 * TabItem is a special {@link View} which allows setting of a TabLayout tab's text, icon and custom
 * layout from XML.
 */
class TabItem extends View {
    /**
     * Filled once from XML. Text and icon are null when their attributes are absent, and
     * mCustomLayout is 0 when no layout is given.
     */
    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabLayout_Item);

        mText = typedArray.getText(R.styleable.TabLayout_Item_android_text);
        mIcon = typedArray.getDrawable(R.styleable.TabLayout_Item_android_icon);
        mCustomLayout = typedArray.getResourceId(R.styleable.TabLayout_Item_android_layout, 0);

        // Recycled as soon as the three values are read. The TypedArray must not be touched after
        // this.
        typedArray.recycle();
    }
}
