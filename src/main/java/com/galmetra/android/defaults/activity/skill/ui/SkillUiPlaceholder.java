/*
 * Declares an empty package-private class with no members.
 */
package com.galmetra.android.defaults.activity.skill.ui;

class SkillUiPlaceholder {}
