package com.drarorel.android.cnkimobile.person.sholar;

/**
 * The user's claim of a scholar as the server keeps it: who claimed which scholar, the details
 * given, its status and, when refused, the cause.
 */
public class ClaimAuthorInfo {
    public String cause;
    public String expcode;
    public String realname;
    public String workunit;
    public String lastunit;
    public String phone;
    public String email;
    public String cardnum;
    public int status;
}
