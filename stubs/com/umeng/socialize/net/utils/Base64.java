/*
 * Stand-in for the Base64 helper of the Umeng share SDK (com.umeng.socialize, which no registry
 * serves), on the JDK's codec.
 */
package com.umeng.socialize.net.utils;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decodeBase64(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encodeBase64String(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
