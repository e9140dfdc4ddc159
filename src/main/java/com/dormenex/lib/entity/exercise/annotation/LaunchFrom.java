/*
 * Each launch source is a separate bit from 1 to 32, so sources can be combined by bitwise OR.
 */
package com.dormenex.lib.entity.exercise.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LaunchFrom {
    int ALL_EXERCISE = 1;
    int SPECIAL_EXERCISE = 1 << 1;
    int ERROR_COLLECTION = 1 << 2;
    int EXAM_ANSWER = 1 << 3;
    int EXAM_RESULT = 1 << 4;
    int EXAM_MOCK_TEST = 1 << 5;
}
