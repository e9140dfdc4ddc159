/*
 * Holds the highest average rating, 5.0F; interface fields are implicitly public static final.
 */
package com.galmetra.android.defaults.activity.els.constants;

public interface ElsConstants {

    float MAX_AVG_POINT = 5.0F;
}
