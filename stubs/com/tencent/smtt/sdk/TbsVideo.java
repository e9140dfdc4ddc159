/*
 * Stand-in for Tencent X5 (TBS) TbsVideo (no registry serves the X5 SDK, and its player is not
 * rebuilt): hands the video to the system's player through an ACTION_VIEW intent.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TbsVideo {

    /** The TBS player needs the X5 core, which is never loaded here (see QbSdk). */
    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
