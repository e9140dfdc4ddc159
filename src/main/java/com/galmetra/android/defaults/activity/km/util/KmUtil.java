/*
 * Static helpers for knowledge files: formatting a size, picking a cover drawable by file type,
 * building the local cache path and making an intent that opens a file as a Word document.
 */
package com.galmetra.android.defaults.activity.km.util;

import android.content.Intent;
import android.net.Uri;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

public class KmUtil {

  public static String bytes2mb(long bytes) {
    BigDecimal filesize = new BigDecimal(bytes);
    BigDecimal megabyte = new BigDecimal(1024 * 1024);
    // Divides to two decimals with rounding mode 0, which rounds away from zero. For example,
    // 1048577 bytes gives 1.01 and 1572864 gives 1.5, printed as "1.01MB" and "1.5MB".
    float returnValue = filesize.divide(megabyte, 2, 0).floatValue();

    return returnValue + "MB";
  }

  public static int getFileTypeCover(String fileType) {
    int coverRes;
    // Matching ignores case, so "PPT" and "ppt" pick the same cover; an empty or unlisted type
    // falls through to the unknown cover.
    if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
      coverRes = R.drawable.km_file_cover_doc;
    } else if (fileType.equalsIgnoreCase("pptx") || fileType.equalsIgnoreCase("PPT")) {
      coverRes = R.drawable.km_file_cover_ppt;
    } else if (fileType.equalsIgnoreCase("pdf")) {
      coverRes = R.drawable.km_file_cover_pdf;
    } else if (fileType.equalsIgnoreCase("mp4")) {
      coverRes = R.drawable.km_file_cover_mp4;
    } else if (fileType.equalsIgnoreCase("mp3")) {
      coverRes = R.drawable.km_file_cover_mp3;
    } else {
      coverRes = R.drawable.km_file_cover_unknow;
    }
    return coverRes;
  }

  public static String getKmLocalPath(String fileName, String fileType) {
    File saveDirectory = AppPathUtil.getDocumentCacheDir(MainApplication.getInstance());
    File saveFile = new File(saveDirectory.getPath(),
        fileName + "." + fileType.toLowerCase(Locale.getDefault()));

    return saveFile.getPath();
  }

  public static Intent getWordFileIntent(String path) {

    Intent i = new Intent("android.intent.action.VIEW");
    i.addCategory("android.intent.category.DEFAULT");
    // The new-task flag lets the intent be started from a context that is not an activity.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    File f = new File(path);

    Uri u = Uri.fromFile(f);

    i.setDataAndType(u, "application/msword");

    return i;
  }
}
