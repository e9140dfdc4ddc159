/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videoplayer.util;

import android.content.Context;

public class PlayerUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
