/*
 * Html.fromHtml calls getDrawable once per picture and gets back an empty placeholder straight
 * away. Glide loads the bitmap later, stores it in the placeholder's picture field and sizes both
 * drawables. Re-setting the TextView's text then lays the text out again, so the new size is used.
 */
package com.dormenex.pxb.lib.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the pictures of an html text with Glide: each starts empty and is drawn into the text,
 * scaled to its width, once it has loaded.
 */
public class GlideImageGetter implements Html.ImageGetter {

    private final TextView mTextView;

    public GlideImageGetter(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder has zero bounds until the load finishes, so it takes no room in the text
        // before then.
        final UrlDrawable drawable = new UrlDrawable();
        Glide.with(mTextView.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Room left for content. A 1000x500 bitmap in 400 px of room gets height
                // 500*400/1000 = 200 and bounds 400x200; a narrower bitmap, or a TextView not yet
                // laid out (width 0), keeps its own size.
                int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                int height = bitmap.getHeight();
                if (width > 0 && bitmap.getWidth() > width) {
                    height = bitmap.getHeight() * width / bitmap.getWidth();
                } else {
                    width = bitmap.getWidth();
                }
                BitmapDrawable picture = new BitmapDrawable(mTextView.getResources(), bitmap);
                picture.setBounds(0, 0, width, height);
                drawable.picture = picture;
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView measure its spans anew and pick
                // up the placeholder's new bounds.
                mTextView.setText(mTextView.getText());
            }
        });
        return drawable;
    }

    /**
     * Draws nothing until picture is set, then delegates to it, so the placeholder can be handed
     * out before the bitmap exists.
     */
    private static final class UrlDrawable extends BitmapDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
