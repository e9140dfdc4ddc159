/*
 * Empty base fragment that app fragments can extend.
 */
package com.galmetra.android.defaults.activity.app.business.base;

import android.support.v4.app.Fragment;

public class BaseAppFragment extends Fragment{
}
