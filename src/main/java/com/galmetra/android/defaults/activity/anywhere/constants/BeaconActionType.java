/*
 * Action type names; AnyWhereShakeModel sends SHAKE_SHAKE as the type of its activity queries.
 */
package com.galmetra.android.defaults.activity.anywhere.constants;

public class BeaconActionType {
    public static final String SHAKE_SHAKE = "SHAKE_SHAKE";
    public static final String ENTER_AREA = "ENTER_AREA";
}
