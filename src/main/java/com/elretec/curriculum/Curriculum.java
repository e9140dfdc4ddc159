/*
 * Empty class with no fields or methods.
 */
package com.elretec.curriculum;

public class Curriculum {
}
