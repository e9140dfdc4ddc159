/*
 * A TextView that acts as a check button: a left icon and the text color show whether it is
 * chosen, clicks toggle that state, and setFlag can make it stay chosen.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView implements View.OnClickListener {

    private boolean choosed;
    private boolean flag = false; //为true时点击不会取消选中

    public MyTextView(Context context) {
        super(context);

        init();
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        this.setOnClickListener(this);
        // It starts chosen with the checked icon, and the text color stays as styled until a click
        // or setChoosed.
        choosed = true;

        inintCheckBtn(R.mipmap.search_checkbtn);

    }

    public boolean getChoosed(){
        return choosed;
    }

    public void inintCheckBtn(int id){
        // Replaces any left drawable and clears the top, right and bottom ones.
        Drawable drawable_img = getResources().getDrawable(id);
        // The icon is drawn as a square whose side is the general_margin14 dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.general_margin14);
        drawable_img.setBounds(0,0, size, size);//第一0是距左右边距离，第二0是距上下边距离，第三点长度，第四点宽度
        this.setCompoundDrawables(drawable_img,null,null,null);
    }

    @Override
    public void onClick(View v) {
        choosed = !choosed;
        if (!choosed && !flag){
            inintCheckBtn(R.mipmap.search_uncheckbtn);
            this.setTextColor(getResources().getColor(R.color.gray_99));
        } else {

            inintCheckBtn(R.mipmap.search_checkbtn);
            this.setTextColor(getResources().getColor(R.color.accurate_green));
            // With flag set, a click that flipped choosed to false ends here and is forced back to
            // true, so the view stays chosen.
            choosed = true;
        }



    }

    public void setFlag(boolean var) {
        this.flag = var;

    }

    public void setChoosed(boolean var) {
        // Applies the state directly and ignores flag.
        choosed = var;
        if (choosed) {
            inintCheckBtn(R.mipmap.search_checkbtn);
            this.setTextColor(getResources().getColor(R.color.accurate_green));
        } else {
            inintCheckBtn(R.mipmap.search_uncheckbtn);
            this.setTextColor(getResources().getColor(R.color.gray_99));
        }
    }
}
