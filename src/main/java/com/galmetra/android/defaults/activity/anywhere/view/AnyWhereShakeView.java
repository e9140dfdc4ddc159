/*
 * Screen operations the shake presenter drives: setting the in-progress flag, showing and hiding
 * the progress and tip text, playing the success sound, and opening the detail page.
 */
package com.galmetra.android.defaults.activity.anywhere.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface AnyWhereShakeView extends BaseMVPView{
    public void setGettingStatus(boolean gettingStatus);

    public void showSearchProgress();

    public void showSearchingText();

    public void hideSearchingText();

    public void hideSearchProgress();

    public void showNoResultText();

    public void jumpToActionDetailActivity(String title, String url);

    public void playSuccessSound();
}
