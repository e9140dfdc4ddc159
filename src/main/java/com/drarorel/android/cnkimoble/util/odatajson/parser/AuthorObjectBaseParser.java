/*
 * Template for parsing one author JSON object: parser asks the subclass for a fresh BaseAuthor,
 * walks its keys, sets id and key directly, and passes every key, those two included, to the
 * parserAuthorObjectEx hook. getObject then returns the result.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.author.BaseAuthor;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class AuthorObjectBaseParser implements ObjectParser<BaseAuthor> {

    protected BaseAuthor mBaseAuthor;

    @Override
    public void parser(JSONObject json) {
        if (json == null) {
            return;
        }
        // A new object is created on each call, so reusing one parser replaces the earlier result;
        // a null json returns before this and leaves the old one in place.
        mBaseAuthor = initPublicationBase();
        if (mBaseAuthor == null) {
            return;
        }
        // This try wraps the whole loop, so a failure while reading id or key stops the remaining
        // keys from being parsed.
        try {
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String keys = iterator.next();
                if (TextUtils.isEmpty(keys)) {
                    continue;
                }
                switch (keys) {
                    case "id":
                        mBaseAuthor.setId(json.getString(keys));
                        break;
                    case "key":
                        mBaseAuthor.setKey(json.getString(keys));
                        break;
                    default:
                        break;
                }
                parserAuthorObjectEx(keys, mBaseAuthor, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void parserAuthorObjectEx(String keys, BaseAuthor baseAuthor, JSONObject json) {
    }

    @Override
    public BaseAuthor getObject() {
        return mBaseAuthor;
    }

    protected abstract BaseAuthor initPublicationBase();
}
