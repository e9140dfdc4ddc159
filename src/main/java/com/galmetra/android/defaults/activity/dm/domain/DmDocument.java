/*
 * Holds a document's cover URL, name and category, with a getter and setter for each; every field
 * starts out null.
 */
package com.galmetra.android.defaults.activity.dm.domain;

public class DmDocument {
    private String coverUrl;

    private String docName;

    private String docCategory;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDocCategory() {
        return docCategory;
    }

    public String getDocName() {
        return docName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDocCategory(String docCategory) {
        this.docCategory = docCategory;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
