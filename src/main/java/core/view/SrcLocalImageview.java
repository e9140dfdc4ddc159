package core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import core.util.CommonUtil;
import core.util.ImageUtil;

import java.io.File;

public class SrcLocalImageview extends ImageView {
    private String localPath;

    public SrcLocalImageview(Context context) {
        this(context, null);
    }

    public SrcLocalImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Shows a resized bitmap, then replaces the file at localPath by saving the bitmap to a
     * temporary file beside it and renaming that over it; exceptions are only printed.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        try {
            Bitmap bmp = ImageUtil.getResizedImage(localPath,null,450,200,0);
            this.setImageBitmap(bmp);

            if (bmp != null) {
                File file = new File(localPath);
                File tmpFile = new File(file.getParentFile(), "tmp_" + file.getName());
                if (CommonUtil.saveBitmap(bmp, tmpFile.getPath())) {
                    tmpFile.renameTo(file);
                } else {
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
