/*
 * Holds the chat endpoints and the hub name.
 */
package com.drarorel.android.cnkimoble.message;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.server.ServerAddr;

public class MessageServerUrl {
    /**
     * The three map lookups run once when the class is first loaded, and later changes to the map
     * are not seen. The user info URL is built from ServerAddr instead.
     */
    public static final String URL_SERVER = CnkiExpress.getMap().get("URL_CHAT_SERVER");
    public static final String URL_UPLOAD_PIC = CnkiExpress.getMap().get("URL_UPLOAD_PIC");
    public static final String URL_USER_INFO = ServerAddr.URL_USER_TOKEN_CLOUD + "/users/userpubinfo";
    public static final String URL_DOWNLOAD_PIC = CnkiExpress.getMap().get("URL_DOWNLOAD_PIC");
    public static final String HUB_NAME = "ChatHub";
}
