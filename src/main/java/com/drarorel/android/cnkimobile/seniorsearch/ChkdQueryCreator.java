package com.drarorel.android.cnkimobile.seniorsearch;

import android.text.TextUtils;

/**
 * Query of a CHKD subject search: the main-word lookup answers with the subject codes of the
 * searched word (separated by ';' or ','), and the query asks for any of them in MMAINKEY. Without
 * a code the word itself is looked for in MMAINKEY.
 */
public class ChkdQueryCreator {

    public static String getChkdQuery(String searchWord, String codes) {
        StringBuilder query = new StringBuilder();
        if (!TextUtils.isEmpty(codes)) {
            for (String code : codes.split("[;,]")) {
                String c = code.trim();
                if (c.isEmpty()) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append(" or ");
                }
                query.append("MMAINKEY = '").append(c.replace("'", "''")).append("'");
            }
        }
        if (query.length() == 0) {
            return "MMAINKEY % '" + (searchWord == null ? "" : searchWord.replace("'", "''")) + "'";
        }
        return "(" + query + ")";
    }
}
