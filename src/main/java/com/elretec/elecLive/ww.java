/*
 * Declares a public class with no fields or methods.
 */
package com.elretec.elecLive;

public class ww {

}
