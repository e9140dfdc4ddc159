/*
 * Stand-in for the Umeng push SDK (com.umeng.message, which no registry serves): push is a
 * service that is not rebuilt; nothing arrives from a server, and these are the plain types
 * through which the app handles a message that is handed to it.
 * A push message, read from its JSON: body.title/text/ticker/custom and the extra key-values.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws org.json.JSONException {
        msg_id = json.optString("msg_id", null);
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}
