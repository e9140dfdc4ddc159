/*
 * An ImageView that flips a chosen flag on each click and swaps between two drawables to show it.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView implements View.OnClickListener {

    private boolean isChoosed;

    public MyImageView(Context context) {
        super(context);

        init();
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        this.setOnClickListener(this);
        // It starts chosen but sets no image, so no drawable is set until the first click, which
        // makes it unchosen.
        isChoosed = true;
    }

    public boolean getIsChoosed(){
        return isChoosed;
    }

    @Override
    public void onClick(View v) {

        // The flag flips before the image is picked, so the drawable matches the new state.
        isChoosed = !isChoosed;
        if (isChoosed)
            this.setImageResource(R.drawable.activity_organ_account_view_bk);
        else
            this.setImageResource(R.drawable.adapter_add_tv_red);
    }
}
