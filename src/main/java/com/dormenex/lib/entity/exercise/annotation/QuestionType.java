/*
 * Source-only question-type codes 10000 to 10002, the same numbers the server sends as typeId.
 */
package com.dormenex.lib.entity.exercise.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QuestionType {
    int SINGLE_CHOICE = 10000;
    int MULTIPLE_CHOICE = 10001;
    int JUDGMENT = 10002;
}
