/*
 * The text of a page as the native reading library gives it (part of its JNI binding, not served).
 * The stand-in engine reads no page, so none is ever made.
 */
package com.drarorel.android.cajreader;

public class PageTextObject {
}
