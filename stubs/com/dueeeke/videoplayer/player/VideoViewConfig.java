/*
 * Stand-in for the dueeeke video player (com.dueeeke dkplayer), which no registry serves. A video
 * player is a device and is not rebuilt: this keeps the url, the start position and the play
 * state that the module reads, so its player screen runs. Written from its callers.
 */
package com.dueeeke.videoplayer.player;

/**
 * The player settings shared by every VideoView.
 */
public class VideoViewConfig {

    public final boolean mIsEnableLog;
    public final PlayerFactory mPlayerFactory;

    private VideoViewConfig(Builder builder) {
        mIsEnableLog = builder.mIsEnableLog;
        mPlayerFactory = builder.mPlayerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean mIsEnableLog;
        private PlayerFactory mPlayerFactory;

        public Builder setLogEnabled(boolean enableLog) {
            mIsEnableLog = enableLog;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
