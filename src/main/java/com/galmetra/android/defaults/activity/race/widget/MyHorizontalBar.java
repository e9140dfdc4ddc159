/*
 * HorizontalBar specialised for ExerciseCategory items, which binds each item view. The title
 * comes from the category name, and the view is checked only when its index equals the selected
 * index.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;

public class MyHorizontalBar extends HorizontalBar<ExerciseCategory>{


    public MyHorizontalBar(Context context) {
        super(context);
    }

    public MyHorizontalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void renderingItemView(HorizontalItemView bindItemView, int index,int selectedIndex) {
        // A null item at this index would throw on getCategoryName.
        ExerciseCategory exerciseCategory = getItem(index);
        bindItemView.setChannelTitle(exerciseCategory.getCategoryName());
        bindItemView.setChecked(index==selectedIndex);
    }
}
