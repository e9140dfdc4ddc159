/*
 * Option-state flags: zero for unknown, then single bits 1 through 16.
 */
package com.dormenex.lib.entity.exercise.annotation;

public @interface OptionStatus {
    int UNKNOWN = 0;
    int MULTIPLE_CHOICE = 1;
    int NORMAL = 1 << 1;
    int CHECKED = 1 << 2;
    int WRONG = 1 << 3;
    int RIGHT = 1 << 4;
}
