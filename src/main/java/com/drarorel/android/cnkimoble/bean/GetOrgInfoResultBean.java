/*
 * Empty result type that declares no fields or methods, so it carries no data.
 */
package com.drarorel.android.cnkimoble.bean;

public class GetOrgInfoResultBean {
}
