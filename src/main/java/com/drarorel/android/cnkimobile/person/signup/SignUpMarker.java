/*
 * Declares an empty interface that adds no methods or constants.
 */
package com.drarorel.android.cnkimobile.person.signup;

public interface SignUpMarker {
}
