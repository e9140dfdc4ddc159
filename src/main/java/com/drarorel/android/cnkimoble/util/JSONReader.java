/*
 * Turns server response strings into app data. parseJsonForSearch fills a CnkiServerDataSet with
 * the record count and one CnkiServerData per entry of the "store" array, keyed by each item's
 * rdfProperty, then marks a page added. parseJsonForSubscribePinYinSource pulls one value from the
 * first store entry, and parseJsonForDownloadUrl only trims the string. JSON, cast and number
 * errors are printed and turn into false or null.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimobile.library.oper.CnkiServerData;
import com.drarorel.android.server.CnkiServerDataSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONReader {

    public static String parseJsonForDownloadUrl(String jsonString) {
        String url = null;       
        int len = 0;
        if (jsonString != null) {
            len = jsonString.length();
            if (len > 2) {
                // Drops the first and last characters, e.g. "\"abc\"" becomes abc; strings of two
                // or fewer characters give null.
                url = jsonString.substring(1, len - 1);
            }
        }
        return url;
    }

    public static boolean parseJsonForSearch(String jsonString,
            CnkiServerDataSet cds) {

        if (jsonString == null || jsonString.isEmpty())
            return false;
        try {
            Object json = new JSONTokener(jsonString).nextValue();
            // Only a top-level JSON object is parsed; an array or bare value falls through to
            // false.
            if (json != null && JSONObject.class.isInstance(json)) {
                JSONObject jsObject = (JSONObject) json;
                String recordCount = jsObject.getString("recordCount");
                cds.add("recordCount", recordCount);

                JSONArray resArray = jsObject.getJSONArray("store");
                int resCount = resArray.length();
                JSONObject obj;
                for (int i = 0; i < resCount; i++) {
                    obj = resArray.optJSONObject(i);
                    CnkiServerData csd = new CnkiServerData();

                    String instance = obj.getString("instance");
                    // index is one past the first colon: for "type:123" index is 5, the type name
                    // is "type" and the stored instance is "123".
                    int index = instance.indexOf(":") + 1;
                    // The record's type id is set from the prefix only while the data set itself
                    // still has type id 0.
                    if (cds.getTypeId() == 0)
                        csd.setTypeId(CnkiServerData
                                .search_String2ID(instance.substring(0,
                                        index - 1)));
                    csd.add("instance", instance.substring(index));

                    JSONArray priArray = obj.optJSONArray("data");
                    int priCount = priArray.length();

                    JSONObject pObj;
                    for (int m = 0; m < priCount; m++) {
                        pObj = priArray.optJSONObject(m);
                        String rdf = pObj.getString("rdfProperty");
                        String value = pObj.getString("value");
                        if (rdf.equals("dc:source")
                                && pObj.getString("lang").equals("py")) {
                            // A pinyin-language dc:source is stored under "dc:source@py", kept
                            // apart from the plain dc:source value.
                            rdf += "@py";
                        }
                        csd.add(rdf, value);
                    }
                    cds.add(csd);
                }
                // addPage runs once, after every store entry has been added.
                cds.addPage();
                return true;
            }

        } catch (JSONException ioe) {
            ioe.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        return false;
    }

    public static String parseJsonForSubscribePinYinSource(String jsonString) {

        if (jsonString == null || jsonString.isEmpty())
            return null;
        try {
            Object json = new JSONTokener(jsonString).nextValue();
            if (json != null && JSONObject.class.isInstance(json)) {
                JSONObject jsObject = (JSONObject) json;
                JSONArray uriStr = jsObject.getJSONArray("store");
                // Only the first store entry and its first data item are read; an empty store or
                // data array yields null.
                if(uriStr.length() > 0) {
                    if ((uriStr.optJSONObject(0).optJSONArray("data")).length() <= 0)
                        return null;
                    String pinYinStr = (uriStr.optJSONObject(0).optJSONArray("data")).optJSONObject(0).getString("rdfProperty");
                    if (pinYinStr.equals("dc:source")) {
                        String pyStr = (uriStr.optJSONObject(0).optJSONArray("data")).optJSONObject(0).getString("lang");
                        // The value is returned only when that item is dc:source with lang "py";
                        // otherwise the method ends with null.
                        if (pyStr.equals("py")) {
                            return (uriStr.optJSONObject(0).optJSONArray("data")).optJSONObject(0).getString("value");
                        }
                    } else
                        return null;
                }

            }

        } catch (JSONException ioe) {
            ioe.printStackTrace();
        }
        catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        return null;
    }

}
