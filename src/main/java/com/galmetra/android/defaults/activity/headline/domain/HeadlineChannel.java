/*
 * Channel id and name for headline channels, kept as plain strings with getters and setters and no
 * checks.
 */
package com.galmetra.android.defaults.activity.headline.domain;

/**
 * 头条频道
 */
public class HeadlineChannel {

	private String channelId;
	private String channelName;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
