package com.dormenex.pxb.lib.bootstrap.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which corners of a drawable are rounded (DrawableFactory.setUpCorners).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CornerPosition {

    /**
     * 0 (or any other value) rounds all four corners.
     */
    int ALL = 0;
    int TOP_LEFT = 1;
    int TOP_RIGHT = 2;
    int BOTTOM_RIGHT = 3;
    int BOTTOM_LEFT = 4;
    int LEFT = 5;
    int TOP = 6;
    int RIGHT = 7;
    int BOTTOM = 8;
}
