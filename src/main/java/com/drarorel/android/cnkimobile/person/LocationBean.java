/*
 * Plain data holder for a result with error code, message and names.
 */
package com.drarorel.android.cnkimobile.person;

public class LocationBean {

    public String errorcode;
    public String message;
    public boolean result;
    public String unitName;
    public String username;
}
