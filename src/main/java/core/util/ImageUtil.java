/*
 * Decodes images from a file or a byte array at reduced size, optionally rotates them, and writes
 * them back as JPEG. Decoding runs twice: a bounds-only pass picks a power-of-two sample size,
 * then the real decode is scaled by a matrix to fit within the target box and rotated, using EXIF
 * orientation when asked.
 */
package core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩放、旋转与保存
 */
public class ImageUtil {

    /**
     * 从文件 path（或 data）解码，按比例缩到 width x height 之内，再旋转 degree 度；
     * degree 小于 0 时按照片 EXIF 中的方向旋转。解码失败返回 null。
     */
    public static Bitmap getResizedImage(String path, byte[] data, int width, int height, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into options and no pixels are
        // allocated.
        decode(path, data, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image would still cover the target in both
        // dimensions, so decoding never falls below the target size. For example, 4000x3000 into
        // 1000x800 stops at 2, since sample 4 would give 750 rows, under 800.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, data, options);
        if (bitmap == null) {
            return null;
        }
        // Never enlarges. Continuing the example, a 2000x1500 decode gives min(0.5, 0.533) = 0.5,
        // so the result is 1000x750.
        float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
        if (degree < 0) {
            // EXIF can only be read from a file path, so byte-array input without a path gets no
            // rotation.
            degree = path == null ? 0 : readDegree(path);
        }
        if (scale >= 1f && degree == 0) {
            // When no scaling or rotation is needed, the decoded bitmap is returned as it is,
            // avoiding a copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same bitmap for an identity transform, so the source is
        // recycled only when a distinct bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 把 srcPath 的图片缩放后存为 destPath（JPEG）；失败时不写文件并返回 false
     */
    public static boolean saveResizedImage(String srcPath, String destPath, int width, int height, int degree) {
        Bitmap bitmap = getResizedImage(srcPath, null, width, height, degree);
        if (bitmap == null) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // Writing to a temporary file and then renaming keeps a partial JPEG from appearing at
        // destPath.
        File tmp = new File(destPath + ".tmp");
        FileOutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(tmp);
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            // Closed before the rename so all bytes are flushed; setting it to null stops the
            // finally block from closing it again.
            out.close();
            out = null;
            ok = ok && tmp.renameTo(dest);
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (!ok) tmp.delete();
        }
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored and other orientations, and files
            // whose EXIF cannot be read, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
