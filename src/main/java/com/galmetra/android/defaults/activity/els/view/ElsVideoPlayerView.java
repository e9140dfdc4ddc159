package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The video player screen; its presenter passes nothing back yet.
 */
public interface ElsVideoPlayerView extends BaseMVPView {
}
