/*
 * Stand-in for the Hyphenate (Easemob) chat SDK and EaseUI (no registry serves them; their IM
 * server is not rebuilt):  sets a user's initial letter from the nickname (or the id): A-Z, else "#".
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNick() != null && !user.getNick().isEmpty() ? user.getNick() : user.getUsername();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}
