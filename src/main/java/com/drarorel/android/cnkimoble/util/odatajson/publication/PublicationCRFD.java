package com.drarorel.android.cnkimoble.util.odatajson.publication;

import com.drarorel.android.cnkimoble.util.odatajson.publication.inbook.InBook;

/**
 * The CRFD publication entry: a PublicationBaseEx with its "inbook" part.
 */
public class PublicationCRFD extends PublicationBaseEx {

    protected InBook mInBook;

    public InBook getInBook() {
        return mInBook;
    }

    public void setInBook(InBook inBook) {
        this.mInBook = inBook;
    }
}
