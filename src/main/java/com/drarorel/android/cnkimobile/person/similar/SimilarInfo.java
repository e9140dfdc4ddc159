/*
 * Plain holder for one similar-item row, filled field by field by the model's parsers and read by
 * the activity.
 */
package com.drarorel.android.cnkimobile.person.similar;

public class SimilarInfo {
    private String mAuthor;
    private String mSource;
    private String mId;
    private String mDate;
    private String mTitle;
    private String mType;

    public String getAuthor() {
        return mAuthor;
    }

    public String getDate() {
        return mDate;
    }

    public String getId() {
        return mId;
    }

    public String getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public void setAuthor(String mAuthor) {
        this.mAuthor = mAuthor;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * The argument is stored as the id; the parsers pass a document id or, for reference-book
     * rows, a Lemma.
     */
    public void setId(String mCode) {
        this.mId = mCode;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Reads and writes the same field as getAuthor and setAuthor.
     */
    public String getmAuthor() {
        return mAuthor;
    }

    public void setmAuthor(String mAuthor) {
        this.mAuthor = mAuthor;
    }
}
