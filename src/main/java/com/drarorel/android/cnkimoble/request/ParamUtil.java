/*
 * Turns alternating key and value arguments into request text, either as a key=value&... string or
 * as a flat XML document. Null values become empty strings, and a null or odd-length argument list
 * yields an empty string.
 */
package com.drarorel.android.cnkimoble.request;

import android.util.Xml;

import java.io.ByteArrayOutputStream;

import org.xmlpull.v1.XmlSerializer;

public class ParamUtil {
    public static String toParmaStrFromKeyValues(String... keyValues) {
        String parmaStr = "";
        if (keyValues != null && keyValues.length % 2 == 0) {
            String tempParma = "";
            // Pair i is keyValues[2i] and keyValues[2i+1]. For ("a","1","b",null) the loop builds
            // "a=1&b=&", and the trailing & is cut to give "a=1&b=". Keys and values are not
            // URL-encoded. A zero-length list reaches substring(0, -1), which throws.
            for (int i = 0; i < keyValues.length / 2; i++) {
                String key = keyValues[i * 2];
                String value = keyValues[i * 2 + 1];
                if (value == null) {
                    value = "";
                }
                tempParma += key + "=" + value + "&";
            }
            parmaStr = tempParma.substring(0, tempParma.length() - 1);
        }
        return parmaStr;
    }

    public static String createXmlString(String... keyValues) {
        String xmlString = "";
        if (keyValues != null && keyValues.length % 2 == 0) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(os, "UTF-8");
                serializer.startDocument("UTF-8", null);

                // Each pair becomes a child of a root xml element, so ("a","1") gives
                // <xml><a>1</a></xml> once the declaration written by startDocument is removed
                // below.
                serializer.startTag(null, "xml");
                for (int i = 0; i < keyValues.length / 2; i++) {
                    String key = keyValues[i * 2];
                    String value = keyValues[i * 2 + 1];
                    if (value == null) {
                        value = "";
                    }
                    serializer.startTag(null, key);
                    serializer.text(value);
                    serializer.endTag(null, key);
                }
                serializer.endTag(null, "xml");

                serializer.endDocument();
                byte[] bytes = os.toByteArray();
                xmlString = new String(bytes, "UTF-8");
                String str = "<?xml version='1.0' encoding='UTF-8' ?>";
                xmlString = xmlString.replace(str, "");

                os.flush();
                os.close();
            } catch (Exception e) {
            }
        }

        return xmlString;
    }
}
