/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

/**
 * The ids of the views inside the control components, from the app's resource table.
 */
final class ComponentIds {

    private ComponentIds() {
    }

    static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
