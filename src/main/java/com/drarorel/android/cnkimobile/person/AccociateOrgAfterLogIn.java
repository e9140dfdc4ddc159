/*
 * Empty class with no fields or methods.
 */
package com.drarorel.android.cnkimobile.person;

public class AccociateOrgAfterLogIn {
}
