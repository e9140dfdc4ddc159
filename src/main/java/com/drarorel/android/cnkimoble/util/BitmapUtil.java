/*
 * Encodes bitmaps as JPEG bytes or Base64 text, shrinks image files to a target size and byte
 * budget, and reads and writes images in the directory from FileUtil.getImageCacheDir.
 * compressPicture decodes a file twice: once for its bounds, then again subsampled by the factor
 * from calculateInSampleSize. It then lowers JPEG quality until the bytes fit and writes them out
 * through copyBytes. saveImageAndCompress2Cache stores a full copy plus a size-limited JPEG named
 * with COMPRESS_PREFIX, which getCompressImageFromCache later loads by the same plain name. Most
 * failures are only logged, leaving null, zeros or no file for the caller to notice.
 */
package com.drarorel.android.cnkimoble.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.Pair;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapUtil {
    /**
     * Prepended to an image name to form the file name of its size-limited copy;
     * saveImageAndCompress2Cache writes under it and getCompressImageFromCache reads it back.
     */
    private static final String COMPRESS_PREFIX = "_compress_";

    /**
     * Encodes as JPEG at full quality, so the result is an encoded image file's bytes, not raw
     * pixels, and any alpha channel is lost because JPEG has none.
     */
    public static byte[] bitmaptoByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {

        }
        return bitmapBytes;
    }

    /**
     * Same JPEG encoding as bitmaptoByteArray, then Base64 with DEFAULT flags, which splits the
     * output into lines with newline characters.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        String bitmapString = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        try {
            baos.close();
        } catch (Exception e) {

        }
        return bitmapString;
    }

    /**
     * Picks a whole-number downscale factor from the larger of the two rounded source-to-desired
     * ratios, or 1 when the source already fits. Rounding can leave a side above the target:
     * 900x600 toward 400x400 gives round(2.25)=2 and round(1.5)=2, so the factor is 2 and the
     * result is 450x300.
     */
    private static int calculateInSampleSize(int sourceWidth,int sourceHeight,int desiredWidth,int desiredHeight){
        int inSampleSize=1;
        LogSuperUtil.i("message_chat","sourceWidth="+sourceWidth+",sourceHeight="+sourceHeight+",destWidth="+desiredWidth+",destHeight="+desiredHeight);
        if(sourceWidth>desiredWidth||sourceHeight>desiredHeight){
            int widthSample=Math.round(((float)sourceWidth)/((float)desiredWidth));
            int heightSample=Math.round(((float)sourceHeight)/((float)desiredHeight));
            inSampleSize=widthSample>heightSample?widthSample:heightSample;
        }
        if(inSampleSize>8){
            int roundedSample=(inSampleSize+8-1)/8;
        }
        LogSuperUtil.i("message_chat","inSampleSize="+inSampleSize);
        LogSuperUtil.i("message_chat","final width="+1.0f*sourceWidth/inSampleSize+",height="+1.0f*sourceHeight/inSampleSize);
        return inSampleSize;
    }

    private Pair<Integer,Integer> calculateSize(int sourceWidth,int sourceHeight,int desiredWidth,int desiredHeight){
        float scaleSample=1.0f;
        if(sourceWidth>desiredWidth||sourceHeight>desiredHeight){
            float widthSample=((float)sourceWidth)/((float)desiredWidth);
            float heightSample=((float)sourceHeight)/((float)desiredHeight);
            scaleSample=widthSample>heightSample?widthSample:heightSample;
        }
        Integer width=(int)(sourceWidth/scaleSample);
        Integer height=(int)(sourceHeight/scaleSample);
        return new Pair<>(width,height);
    }
    public static void compress(String filePath, long maxSize) {
        try {
            FileInputStream fis = new FileInputStream(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            Bitmap inBitmap = options.inBitmap;
            LogSuperUtil.i("select_photo", "bitmap=" + bitmap + ",inBitmap=" + inBitmap);
        } catch (Exception e) {

        }
    }

    public static Pair<Integer,Integer> compressPicture(String srcPath, String desPath, int desiredWidth, int desiredHeight, long maxSize) {
        Pair<Integer, Integer> sizeResult;
        int realWidth = 0;
        int realHeight = 0;
        try {
            FileInputStream fis = new FileInputStream(srcPath);
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels; that read
            // consumes the stream, so the file is closed and reopened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            // Factors above 8 are rounded up to a multiple of 8: 4000x3000 toward 400x300 gives
            // 10, and (10+7)/8*8 makes it 16; a factor of 8 or less is kept unchanged.
            int inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
            if (inSampleSize > 8) {
                inSampleSize = (inSampleSize + 8 - 1) / 8 * 8;
            }
            options.inSampleSize = inSampleSize;
            fis.close();
            options.inJustDecodeBounds = false;
            fis = new FileInputStream(srcPath);

            bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int per = 100;
            LogSuperUtil.i("message_chat", "begin compress");
            // maxSize is compared with the byte count; the loop re-encodes at qualities 100, 90,
            // 80 and so on down to 10, stopping at the first that fits, and if quality 10 is still
            // too large those bytes are written anyway.
            while (baos.toByteArray().length > maxSize && per > 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, per, baos);
                per -= 10;
                LogSuperUtil.i("message_chat", "per=" + per);
            }
            // The encoded bytes already sit in baos, so the bitmap's pixel memory can be released
            // before the file is written.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            byte[] b = baos.toByteArray();
            baos.close();
            LogSuperUtil.i("message_chat", "destBytes.length=" + b.length);
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            File file = new File(desPath);
            FileOutputStream fos = new FileOutputStream(file);
            // copyBytes closes both streams; if writing fails, its RuntimeException is caught by
            // the catch below.
            copyBytes(bais, fos);
            fis = new FileInputStream(srcPath);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            realWidth = options.outWidth;
            realHeight = options.outHeight;
            LogSuperUtil.i("message_chat", "压缩后图片realWidth=" + realWidth + ",realHeight=" + realHeight);
        } catch (Exception e) {
            LogSuperUtil.i("message_chat", "e=" + e);
            e.printStackTrace();
        }
        // Any exception above leaves both values at 0, so (0,0) signals failure to the caller.
        sizeResult=new Pair<>(realWidth,realHeight);
        return sizeResult;
    }


    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, so callers must
     * not reuse them. On an I/O error it closes the output and rethrows the cause wrapped in a
     * RuntimeException.
     */
    private static void copyBytes(ByteArrayInputStream byteArrayInputStream, FileOutputStream fileOutputStream) {
        try {
            byte[] bytes = new byte[1024];
            int i = byteArrayInputStream.read(bytes, 0, 1024);
            LogSuperUtil.i("compress", "11");
            while (i != -1) {
                fileOutputStream.write(bytes, 0, i);
                i = byteArrayInputStream.read(bytes, 0, 1024);
                LogSuperUtil.i("compress", "i=" + i);
            }
            LogSuperUtil.i("compress", "12");
            byteArrayInputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            LogSuperUtil.i("message_chat", "e=" + e);
            try {
                fileOutputStream.close();
            } catch (Exception ignored) {
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * 从缓存中获取某个压缩后的图片
     */
    public static Bitmap getCompressImageFromCache(String pictureName) {
        // Loads the copy saved by saveImageAndCompress2Cache, so callers pass the same plain name
        // used there; a missing or unreadable file is only logged and null is returned.
        Bitmap bitmap=null;
        String imageDir=FileUtil.getImageCacheDir();
        String compressPictureName=COMPRESS_PREFIX+pictureName;
        try {
            LogSuperUtil.d("message_chat","imageDir="+imageDir+",compressPicName="+compressPictureName);
            FileInputStream fis=new FileInputStream(new File(imageDir,compressPictureName));
            bitmap= BitmapFactory.decodeStream(fis);
            fis.close();
        }catch (Exception e){
            LogSuperUtil.e("message_chat","e="+e);
        }
        return bitmap;
    }
    /**
     * 从缓存中获取某个图片
     */
    public static Bitmap getImageFromCache(String pictureName) {
        // Reads the name exactly as given, for example the full-quality copy written by
        // saveImageAndCompress2Cache; returns null on any failure.
        Bitmap bitmap = null;
        String imageDir = FileUtil.getImageCacheDir();
        try {
            LogSuperUtil.d("message_chat", "imageDir=" + imageDir + ",picName=" + pictureName);
            FileInputStream fis = new FileInputStream(new File(imageDir, pictureName));
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            LogSuperUtil.e("message_chat", "e=" + e);
        }
        return bitmap;
    }

    /**
     * Inserts "_temp" before the last dot, so "a.b.jpg" becomes "a.b_temp.jpg"; a name with no dot
     * throws IllegalArgumentException.
     */
    public static String getPicCompressName(String pictureName) {
        String result="";
        int index=pictureName.lastIndexOf(".");
        if(index==-1){
            throw new IllegalArgumentException(pictureName+"does not have suffix");
        }
        result=pictureName.substring(0,index)+"_temp"+pictureName.substring(index);
        return result;
    }

    /**
     * Returns the text after the last File.separator, so "/sdcard/DCIM/x.jpg" gives "x.jpg"; a
     * path with no separator yields "", not the path itself.
     */
    public static String getPicName(String picturePath) {
        String pictureName="";
        int index=picturePath.lastIndexOf(File.separator);
        if(index!=-1){
            pictureName=picturePath.substring(index+1,picturePath.length());
        }
        return pictureName;
    }
    /**
     * Same "_temp" insertion and no-dot exception as getPicCompressName.
     */
    private static String getTempName(String pictureName) {
        String result="";
        int index=pictureName.lastIndexOf(".");
        if(index==-1){
            throw new IllegalArgumentException(pictureName+"does not have suffix");
        }
        result=pictureName.substring(0,index)+"_temp"+pictureName.substring(index);
        return result;
    }
    /**
     * 如果是png格式，保存为png格式，其他统一保存为jpeg格式
     */
    private static void saveImage2Cache(String imageName, Bitmap bitmap) {
        // With no dot, lastIndexOf gives -1 and the suffix becomes the whole name. Matching is
        // case-sensitive, so "PNG" or any other suffix falls back to JPEG.
        String suffixName = imageName.substring(imageName.lastIndexOf(".") + 1, imageName.length());
        Bitmap.CompressFormat format=Bitmap.CompressFormat.JPEG;
        switch (suffixName){
            case "jpeg":
            case "jpg":
                format=Bitmap.CompressFormat.JPEG;
                break;
            case "png":
                format=Bitmap.CompressFormat.PNG;
                break;
        }
        try{
            String imageDir=FileUtil.getImageCacheDir();
            LogSuperUtil.i("message_chat","imageDir="+imageDir);
            FileOutputStream fos=new FileOutputStream(new File(imageDir,imageName));
            bitmap.compress(format,100,fos);
        }catch (Exception e){
            LogSuperUtil.e("message_chat","e="+e);
        }
    }
    /**
     * 如果是png格式，保存为png格式，其他统一保存为jpeg格式；另存一份压缩后的jpeg
     */
    public static void saveImageAndCompress2Cache(String imageName, Bitmap bitmap, long maxSize) {
        // Same suffix rule as saveImage2Cache: only lowercase "png" keeps PNG for the full copy.
        String suffixName = imageName.substring(imageName.lastIndexOf(".") + 1, imageName.length());
        Bitmap.CompressFormat format=Bitmap.CompressFormat.JPEG;
        switch (suffixName){
            case "jpeg":
            case "jpg":
                format=Bitmap.CompressFormat.JPEG;
                break;
            case "png":
                format=Bitmap.CompressFormat.PNG;
                break;
        }
        try{
            String imageDir=FileUtil.getImageCacheDir();
            FileOutputStream fos=new FileOutputStream(new File(imageDir,imageName));
            bitmap.compress(format,100,fos);
            fos.close();
            // The second copy is always JPEG, even for a .png name, and is shrunk with the same
            // quality loop as compressPicture but without subsampling.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int per = 100;
            while (baos.toByteArray().length > maxSize && per > 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, per, baos);
                per -= 10;
            }
            byte[] b = baos.toByteArray();
            baos.close();
            LogSuperUtil.i("message_chat", "destBytes.length=" + b.length);
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            // Stored beside the full copy; an exception after the first write leaves the full copy
            // without its compressed partner.
            File file = new File(imageDir, COMPRESS_PREFIX+imageName);
            FileOutputStream fos1 = new FileOutputStream(file);
            copyBytes(bais, fos1);
        }catch (Exception e){
            LogSuperUtil.e("message_chat","e="+e);
        }
    }
}
