/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar over the video: a back button (id back) and the title.
 */
public class TitleView extends LinearLayout {

    private final TextView mTitle;

    public TitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setId(ComponentIds.id(context, "back"));
        // the app's plain back picture (the player's own icons are not part of the stand-in)
        back.setImageResource(context.getResources().getIdentifier("placeholder_back", "drawable", context.getPackageName()));
        addView(back);
        mTitle = new TextView(context);
        mTitle.setId(ComponentIds.id(context, "title"));
        // light on the video's black
        mTitle.setTextColor(android.graphics.Color.WHITE);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }
}
