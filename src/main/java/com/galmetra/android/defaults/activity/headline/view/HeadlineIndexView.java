/*
 * View contract for the headline index screen, adding one callback that receives the channel list
 * for the category bar.
 */
package com.galmetra.android.defaults.activity.headline.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;

import java.util.List;

public interface HeadlineIndexView extends BaseMVPView {

	
	public void showKategoryBar(List<HeadlineChannel> channelList);
}
