/*
 * Contract a presenter calls to hand the home screen its list of daily headlines.
 */
package com.galmetra.android.defaults.activity.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;

import java.util.List;

public interface HomeCommentView extends BaseMVPView {
    void showHeadlineList(List<DailyHeadline> listData);
}
