/*
 * Declares an empty public class named skill, with no fields or methods.
 */
package com.galmetra.android.defaults.activity.skill;

public class skill {
}
