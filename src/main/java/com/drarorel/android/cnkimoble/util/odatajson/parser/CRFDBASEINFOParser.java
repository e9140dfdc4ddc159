/*
 * Parses a publication entry into a PublicationCRFD, adding handling for the nested inbook object
 * on top of the keys its parent classes already read. The inbook object is walked key by key into
 * a new InBook, with its sort and field arrays passed to new BaseSortParser and BaseFieldParser
 * instances, and the finished InBook is attached to the publication.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser.BaseFieldParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.BaseSortParser;
import com.drarorel.android.cnkimoble.util.odatajson.publication.PublicationBase;
import com.drarorel.android.cnkimoble.util.odatajson.publication.PublicationCRFD;
import com.drarorel.android.cnkimoble.util.odatajson.publication.inbook.InBook;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CRFDBASEINFOParser extends PublicationBaseExParser {

    @Override
    protected PublicationBase initPublicationBase() {
        return new PublicationCRFD();
    }

    /**
     * Calls super first so inherited keys are applied, then acts only on inbook; every other key
     * falls through the switch.
     */
    @Override
    protected void parserPublicationEx(String keys, PublicationBase publication, JSONObject json) {
        super.parserPublicationEx(keys, publication, json);
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        if (publication == null) {
            return;
        }
        if (json == null) {
            return;
        }
        PublicationCRFD crfd;
        try {
            // Returns quietly when a subclass supplies some other PublicationBase, so inbook is
            // then ignored.
            if (!(publication instanceof PublicationCRFD)) {
                return;
            }
            crfd = PublicationCRFD.class.cast(publication);
            switch (keys) {
                case "inbook":
                    parserInBook(crfd, json.getJSONObject(keys));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parserInBook(PublicationCRFD crfd, JSONObject json) {
        if (crfd == null) {
            return;
        }
        if (json == null) {
            return;
        }
        InBook book;
        try {
            // Each call builds a new InBook, which replaces any the publication already held once
            // setInBook runs.
            book = new InBook();
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                switch (key) {
                    case "enableField":
                        book.setEnableField(json.getString(key));
                        break;
                    case "queryfield":
                        book.setQueryfield(json.getString(key));
                        break;
                    case "type":
                        book.setType(json.getString(key));
                        break;
                    case "sort":
                        JSONArray sortArray = json.getJSONArray(key);
                        if (sortArray == null) {
                            break;
                        }
                        book.setSort(new BaseSortParser().sortParser(sortArray));
                        break;
                    case "field":
                        JSONArray fieldArray = json.getJSONArray(key);
                        if (fieldArray == null) {
                            break;
                        }
                        book.setFiled(new BaseFieldParser().parserField(fieldArray));
                        break;
                }
            }
            // Reached only after every key succeeds; if any nested value fails to parse, the catch
            // below skips this call and the publication gets no InBook at all, not a partial one.
            crfd.setInBook(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
