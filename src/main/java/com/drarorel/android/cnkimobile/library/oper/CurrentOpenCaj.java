/*
 * Holds a file id and a type id as plain strings, set through the constructor or setters and
 * returned unchanged, with no checks on either value.
 */
package com.drarorel.android.cnkimobile.library.oper;

public class CurrentOpenCaj {

    public String mFileid;
    public String mTypeid;

    public String getFileid() {
        return mFileid;
    }

    public String getTypeid() {
        return mTypeid;
    }

    public void setFileid(String _fileid) {
        mFileid = _fileid;
    }

    public void setTypeid(String _typeid) {
        mTypeid = _typeid;
    }

    public CurrentOpenCaj() {


    }

    public CurrentOpenCaj(String _fileid, String _typeid) {
        mFileid = _fileid;
        mTypeid = _typeid;
    }


}
