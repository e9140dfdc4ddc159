/*
 * Declares an empty public class with no fields or methods.
 */
package com.elretec.fm;

public class www {
}
