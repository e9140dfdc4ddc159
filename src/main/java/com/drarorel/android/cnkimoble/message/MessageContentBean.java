package com.drarorel.android.cnkimoble.message;

import java.io.Serializable;

/**
 * One chat message as the message table stores it. msgLocalId numbers the user's own messages
 * before the server gives them a msgId; imgUrlLocal is the local copy of an image message.
 */
public class MessageContentBean implements Serializable {
    public String msgId;
    public long msgLocalId;
    public String content;
    public long time;
    public String msgType;
    public String msgState;
    public String sendType;
    public String senderId;
    public String senderName;
    public String receiverId;
    public String receiverName;
    public int imgWidth;
    public int imgHeight;
    public String imgUrlLocal;
    /**
     * Upload progress of an image message: bytes sent so far and in all.
     */
    public long sendLen;
    public long totalLen;
}
