/*
 * Maps a Person_home_view.PERSONVIEW value to a new view object for that screen, built from the
 * given activity and root view. Each call creates a fresh instance. Enum values not handled by the
 * switch get null, so callers must check the result.
 */
package com.drarorel.android.cnkimobile.person;

import android.view.View;

import com.drarorel.android.cnkimoble.activity.BaseActivity;

public class ObtainPersonView {
    public static BasePersonView getPersonView(Person_home_view.PERSONVIEW viewType,
                                               BaseActivity activity, View view) {
        switch (viewType) {
            case SETTING:
                return new SettingView(activity, view);
            case PERSONINFO:
                return new PersonInfoView(activity, view);
            case SECURITYVIEW:
                return new PersonAccountSecurity(activity, view);
            case MYFOOTPRINT:
                return new PersonFootPrintViewNet(activity, view);
            case MYCOMMENT:
                return new PersonMyCommnetView(activity, view);
            case MYSUPPORT:
                return new PersonMyPraise(activity, view);
            default:
                return null;
        }
    }
}
