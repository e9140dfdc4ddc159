/*
 * Declares the screen callbacks that display online-service details and show either a forced or an
 * optional update dialog for a given app version.
 */
package com.galmetra.android.defaults.activity.index.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.data.web.dto.OnLineServiceInfo;

public interface IndexView extends BaseMVPView {

  void showOnLineService(OnLineServiceInfo onLineServiceInfo);

  void showForceUpdateDialog(AppVersion appVersion);

  void showUnforcedUpdateDialog(AppVersion appVersion);
}
