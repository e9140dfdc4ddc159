package com.drarorel.android.cnkimobile.journalinfo;

import android.text.TextUtils;

import com.drarorel.android.server.ServerAddr;

/**
 * The address of a journal's cover picture on the image server, from the journal's id.
 */
public class JournalImageUtil {

    public static String getJournalImageUrl(String journalId) {
        if (TextUtils.isEmpty(journalId))
            return null;
        return ServerAddr.IMAGE_URL_PRE + "fengmian/CJFD/big/" + journalId + ".jpg";
    }
}
