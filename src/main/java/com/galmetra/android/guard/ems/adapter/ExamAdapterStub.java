/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmetra.android.guard.ems.adapter;

class ExamAdapterStub {
}
