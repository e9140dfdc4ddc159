/*
 * Returns a copy of the UTF-8 page bytes with the text spliced in just after the '>' that closes
 * the first tag beginning "<head", matched case-insensitively. For "<html><head><title>" the text
 * lands before "<title>". With no such tag the text is put at the very start, and a null or empty
 * inject returns the same array untouched.
 */
package com.drarorel.android.component.webview;

import java.nio.charset.StandardCharsets;

/**
 * Inserts text (a style block) right after the page's opening head tag.
 */
class HTMLUtil {

    static byte[] htmlByInjectingIntoHead(byte[] html, String inject) {
        if (inject == null || inject.isEmpty()) {
            return html;
        }
        String page = new String(html, StandardCharsets.UTF_8);
        int head = page.toLowerCase().indexOf("<head");
        int at = head < 0 ? -1 : page.indexOf('>', head);
        String result = at < 0 ? inject + page : page.substring(0, at + 1) + inject + page.substring(at + 1);
        return result.getBytes(StandardCharsets.UTF_8);
    }
}
