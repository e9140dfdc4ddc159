/*
 * Groups five distinct integer answer-mode codes, numbered 1 through 5.
 */
package com.dormenex.lib.entity.exercise.annotation;

public @interface AnswerMode {
    int EXERCISE_ANSWER = 1;
    int EXERCISE_RECITE = 2;
    int ERROR_COLLECTION = 3;
    int EXAM_ANSWER = 4;
    int SCAN = 5;
}
