/*
 * Adds a review entry to the RongIM chat input's extension panel. The icon and title come from app
 * resources, and a tap is passed to the StudentFunction callback given at construction, so the
 * chat screen decides what reviewing does.
 */
package com.galmetra.android.defaults.activity.tam.ui.RongIM;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tam.util.TamExtendFuncListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class TamActReviewProvider  extends InputProvider.ExtendProvider {

    /**
     * Set once in the constructor and called on every tap of this entry.
     */
    private TamExtendFuncListener.StudentFunction mExtendFunctionItemClick;

    public TamActReviewProvider(RongContext context, TamExtendFuncListener.StudentFunction extendFunction) {
        super(context);
        mExtendFunctionItemClick = extendFunction;
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.tam_chat_review);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getResources().getString(R.string.tam_review);
    }

    @Override
    public void onPluginClick(View view) {
        // The tapped view is ignored, because the callback takes no arguments.
        mExtendFunctionItemClick.onActionReviewClick();
    }
}
