/*
 * Source-only annotation; its int constants are inlined where used, and the annotation itself is
 * dropped from the class file.
 */
package com.dormenex.lib.entity.exam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QuestionStatus {
    int ANSWERED = 1;
    int COLLECTED = 4;
    int CURRENT = 2;
    int UNANSWERED = 0;
}
