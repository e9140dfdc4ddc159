/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 * The content of a message: encodes itself to bytes for sending.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields (name, value, name, value...) as JSON text in UTF-8; a null value is left out. */
    protected static byte[] encode(Object... fields) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
