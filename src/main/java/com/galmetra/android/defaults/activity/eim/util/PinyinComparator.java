/*
 * Orders contacts for the contact list by an uppercase key taken from the pinyin, else the user
 * name, else an empty string.
 */
package com.galmetra.android.defaults.activity.eim.util;

import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.Comparator;

/**
 * 联系人按拼音排序：首字母不是字母的（#）排在最后；没有拼音的按名字
 */
public class PinyinComparator implements Comparator<EimContacts> {

    @Override
    public int compare(EimContacts lhs, EimContacts rhs) {
        String left = sortKey(lhs);
        String right = sortKey(rhs);
        boolean leftLetter = !left.isEmpty() && Character.isLetter(left.charAt(0));
        boolean rightLetter = !right.isEmpty() && Character.isLetter(right.charAt(0));
        if (leftLetter != rightLetter) {
            // Letter keys come first. For "ZHANG" against "#1" only the left key starts with a
            // letter, so -1 puts it ahead.
            return leftLetter ? -1 : 1;
        }
        // When both keys start with a letter, or neither does, plain String order decides.
        return left.compareTo(right);
    }

    private static String sortKey(EimContacts contacts) {
        String key = contacts.getPinyin() != null ? contacts.getPinyin() : contacts.getUserName();
        return key == null ? "" : key.toUpperCase();
    }
}
