/*
 * Named groups of related Android permissions, meant to be passed together to
 * Request.permission(String[]...), which flattens them into one request. For example, CONTACTS and
 * SMS together ask for six permissions. The class holds only constants and cannot be instantiated.
 */
package core.permissionutils;

import android.Manifest;

/**
 * <p>权限组：请求一组时，组里的权限一起请求。</p>
 */
public final class Permission {

    public static final String[] CALENDAR = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

    public static final String[] CONTACTS = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS};

    /**
     * Each permission is checked on its own, so granting only one of these two still reports the
     * other as denied.
     */
    public static final String[] LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] MICROPHONE = new String[]{Manifest.permission.RECORD_AUDIO};

    public static final String[] PHONE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    public static final String[] SENSORS = new String[]{Manifest.permission.BODY_SENSORS};

    public static final String[] SMS = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS};

    public static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Permission() {
    }
}
