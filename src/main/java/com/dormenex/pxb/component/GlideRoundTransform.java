/*
 * Rounds the corners of a Glide bitmap by drawing it through a shader, with anti-aliasing, into a
 * new or pooled ARGB_8888 bitmap of the same size. The corner radius is given in dp.
 */
package com.dormenex.pxb.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, worked out once in the constructor.
     */
    private float radius = 0f;


    public GlideRoundTransform(Context context) {
        // The default corner radius is 4 dp.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, not the context's own resources; at density 3.0, 4 dp
        // gives 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The pool can return null, in which case a new bitmap of the source's size is created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rounded rectangle covers the whole bitmap, so only the four corners are left
        // undrawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded radius is part of the cache key, so transforms with different radii are
        // cached apart; a radius of 12.0 gives the class name followed by 12.
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }
}
