/*
 * Concrete author parser that creates an Author and handles the Author-only keys: Chinese and
 * foreign name variants, English type and filter linkage. Its hook calls super first, so the
 * BaseAuthorEx keys are applied before these cases run for the same key.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.author.Author;
import com.drarorel.android.cnkimoble.util.odatajson.author.BaseAuthor;

import org.json.JSONObject;

public class AuthorObjectParser extends AuthorObectBaseExParser {
    @Override
    protected BaseAuthor initPublicationBase() {
        return new Author();
    }

    @Override
    public BaseAuthor getObject() {
        return mBaseAuthor;
    }

    @Override
    protected void parserAuthorObjectEx(String keys, BaseAuthor baseAuthor, JSONObject json) {
        super.parserAuthorObjectEx(keys, baseAuthor, json);
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        if (baseAuthor == null) {
            return;
        }
        if (json == null) {
            return;
        }
        // Same guard as the parent's: with the Author built in initPublicationBase it passes, but
        // a subclass returning another type would skip these keys.
        Author author = null;
        try {
            if (baseAuthor instanceof Author) {
                author = Author.class.cast(baseAuthor);
            }
            if (author == null) {
                return;
            }
            switch (keys) {
                case "name_chinese_cn":
                    author.setNameChineseCn(json.getString(keys));
                    break;
                case "name_chinese_en":
                    author.setNameChineseEn(json.getString(keys));
                    break;
                case "foreign":
                    author.setForeign(json.getString(keys));
                    break;
                case "name_foreign_en":
                    author.setNameForeignEn(json.getString(keys));
                    break;
                case "name_foreign_cn":
                    author.setNameForeignCn(json.getString(keys));
                    break;
                case "type_en":
                    author.setTypeEn(json.getString(keys));
                    break;
                case "filterLinkageScreening":
                    author.setFilterLinkageScreen(json.getString(keys));
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
