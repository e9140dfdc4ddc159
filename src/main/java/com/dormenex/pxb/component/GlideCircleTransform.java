/*
 * Crops a Glide bitmap to its centred square and draws that square as an anti-aliased circle on an
 * ARGB_8888 bitmap, taken from the pool or newly created. The requested output size is not used;
 * the result's side is the source's shorter edge.
 */
package com.dormenex.pxb.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class GlideCircleTransform implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;

    public GlideCircleTransform(Context context) {
        // Uses the bitmap pool of Glide's shared instance for this context.
        this(Glide.get(context).getBitmapPool());
    }

    public GlideCircleTransform(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // 取中间的正方形区域
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 200x100 source, size is 100, x is 50 and y is 0, so the middle 100x100 area is
        // kept.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool can return null when it holds no matching bitmap, so a new one is allocated in
        // that case.
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Shifts the shader by the crop offset, so the square's top-left corner maps to the
            // canvas origin.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        // The circle is centred in the square with radius size / 2; pixels outside it are not
        // drawn on.
        canvas.drawCircle(r, r, r, paint);

        // Wrapping the bitmap with the pool lets Glide return it to the pool once the resource is
        // released.
        return BitmapResource.obtain(squared, mBitmapPool);
    }

    public String getId() {
        // Glide uses this id as the cache key; the transform has no parameters, so the id is a
        // fixed string.
        return "CropCircleTransformation()";
    }
}
