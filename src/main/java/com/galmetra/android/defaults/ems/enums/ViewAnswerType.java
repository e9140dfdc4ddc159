/*
 * Defines the five constant values of ViewAnswerType, with no fields or methods.
 */
package com.galmetra.android.defaults.ems.enums;

public enum ViewAnswerType {
    allowAll,allowSome,showRight,noRight,no
}
