/*
 * Screen callbacks for password reset: security-code prompts and a success notice, extending
 * BaseMVPView.
 */
package com.galmetra.android.defaults.activity.uc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface ResetPswView  extends BaseMVPView {

    void showSecurityCode(String tips);

    void hideSecurityCode(String tips);

    void resetPswSuccess();
}
