/*
 * Collects parsed search results page by page: a parser feeds in the total record count and each
 * record, then advances the page counter, and nextPage builds the URL of the following page until
 * as many records are held as the server reported.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import java.util.ArrayList;
import java.util.List;

public class CnkiServerDataSet {

    /*常用属性定义*/
    public static final String RECORDCOUNT = "recordCount";

    /**
     * Stays -1 until a count arrives, so nextPage returns null before any page is parsed, since
     * size() >= -1 always holds.
     */
    private long mRecordCount = -1;
    private int mTypeId = -1;

    private String mUrl;
    private int mPage = 0;

    private List<CnkiServerData> mData = new ArrayList<CnkiServerData>();

    public CnkiServerDataSet(String url) {
        mUrl = url;
    }

    public CnkiServerDataSet() {
    }

    public int size(){
        return mData.size();
    }

    public void setUrl(String url){
        mUrl = url;
    }

    public void setPage(int page){
        mPage = page;
    }

    public List<CnkiServerData> getData(){
        return mData;
    }

    public long getRecordCount(){
        return mRecordCount;
    }

    public void add(CnkiServerData data){
        mData.add(data);
    }

    public void addPage(){
        mPage ++;
    }

    public void add(String property, String value) {
        // Only the record count is kept and other properties are ignored; a non-numeric value
        // throws NumberFormatException.
        if (property.equals(RECORDCOUNT))
            mRecordCount = Integer.parseInt(value);
    }

    public String nextPage(){
        if (mData.size() >= mRecordCount)
            return null;
        // With url "u" and mPage 1 this gives "u&page=2".
        return mUrl + "&page=" + (mPage + 1);
    }

    public void clear(){
        // The record count, URL and type id are kept.
        mPage = 0;
        mData.clear();
    }
    public int getTypeId(){
        return mTypeId;
    }

    public void setTypeId(int id){
        mTypeId = id;
    }

    public String outputAllContent(){
        String s = RECORDCOUNT + ":" + mRecordCount;
        int size = mData.size();
        for (int i = 0; i < size; i++){
            s += "\n\n" + (i + 1) + ":\n";
            s += mData.get(i).outputAllContent();
        }

        return s;
    }
}
