/*
 * Persists small values through Android SharedPreferences. Strings, ints and longs go to one
 * shared preferences file named "localdata". Any Serializable object is Java-serialized,
 * Base64-encoded and stored as a string in its own preferences file, under a key equal to that
 * file's name. Each write is committed synchronously. Every exception is printed and swallowed, so
 * reads fall back to a default and failed writes leave the old value in place.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ShareprefenceUtil {

    /**
     * Overwrites the key with an empty string instead of removing it, so a later getData returns
     * "" either way.
     */
    public static void clearData(Context context, String key) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = local.edit();
            editor.putString(key, "");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the object stored by saveObject under the same name. readObject treats the empty
     * string as no object and returns null.
     */
    public static void clearObject(Context context, String cookiename) {
        MyLogger.d("ShareprefenceUtil->clearObject", cookiename);

        try {
            SharedPreferences local = context.getSharedPreferences(cookiename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = local.edit();
            editor.putString(cookiename, "");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" both for a missing key and for any failure to read, so callers cannot tell those
     * cases apart from a stored empty string.
     */
    public static String getData(Context context, String key) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            return local.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * If the key holds a non-int value, getInt throws, the exception is caught, and defaultValue
     * is returned.
     */
    public static int getDataInt(Context context, String key, int defaultValue) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            return local.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * defaultValue is unboxed for getLong. A null default therefore throws inside the try, and the
     * catch returns that same null.
     */
    public static Long getDataLong(Context context, String key, Long defaultValue) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            return local.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Reads the Base64 string from the preferences file named cookieName, decodes it and
     * deserializes it. It returns null when nothing is stored, when the text is empty, or when
     * decoding or deserializing fails. The result must be cast by the caller to the type saved.
     */
    public static Object readObject(Context context, String cookieName) {
        MyLogger.d("ShareprefenceUtil->readObject", cookieName);

        Object temp = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(cookieName, Context.MODE_PRIVATE);
            String objBase64 = sp.getString(cookieName, "");
            MyLogger.d("ShareprefenceUtil->readObject", objBase64);
            if (objBase64.equals("")) return null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream ous = new ObjectOutputStream(baos);
            byte[] buffer = Base64.decode(objBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream oi = new ObjectInputStream(bais);
            temp = oi.readObject();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * A null data value is written as a null string for that key in the "localdata" file.
     */
    public static void saveData(Context context, String key, String data) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = local.edit();
            editor.putString(key, data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDataInt(Context context, String key, int data) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = local.edit();
            editor.putInt(key, data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always writes to the fixed key "lastUdateTime", so this value is read back with getDataLong
     * using that exact key.
     */
    public static void saveDataLong(Context context, long data) {
        try {
            SharedPreferences local = context.getSharedPreferences("localdata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = local.edit();
            editor.putLong("lastUdateTime", data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cookie must be non-null because toString is called before the try. The object graph must be
     * Serializable; otherwise writeObject throws, the exception is caught and nothing is
     * committed.
     */
    public static void saveObject(Context context, String cookieName, Object cookie) {
        MyLogger.d("ShareprefenceUtil->saveObject", cookieName);
        MyLogger.d("ShareprefenceUtil->saveObject", cookie.toString());

        try {
            SharedPreferences sp = context.getSharedPreferences(cookieName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream ous = new ObjectOutputStream(baos);
            ous.writeObject(cookie);
            // The serialized bytes are Base64-encoded so they fit in a string preference, and
            // readObject reverses this with the same DEFAULT flags.
            String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            edit.putString(cookieName, temp);
            edit.commit();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
