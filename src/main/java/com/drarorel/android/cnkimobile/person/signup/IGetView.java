/*
 * Looks up a view by resource id, returning it as whatever type the caller expects.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.support.annotation.IdRes;

public interface IGetView
{
    <T> T getViewById(@IdRes int id);
}
