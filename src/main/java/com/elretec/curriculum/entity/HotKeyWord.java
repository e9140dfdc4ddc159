/*
 * Holds a single hot search keyword as its only public field.
 */
package com.elretec.curriculum.entity;

public class HotKeyWord {
	public String name;
}
