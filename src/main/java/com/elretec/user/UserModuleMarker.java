/*
 * Empty public class with no members, fields or behavior.
 */
package com.elretec.user;

public class
	UserModuleMarker
{
}
