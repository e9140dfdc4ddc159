/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 * A notice of a discussion'"'"'s change (type 1 members added, 2 quit, 3 renamed, 4 member removed):
 * the extension holds the new name or the members.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:DizNtf", flag = MessageTag.NONE)
public class DiscussionNotificationMessage extends MessageContent {

    private int type;
    private String extension;
    private String operator;

    public static DiscussionNotificationMessage obtain(int type, String operator, String extension) {
        DiscussionNotificationMessage message = new DiscussionNotificationMessage();
        message.type = type;
        message.operator = operator;
        message.extension = extension;
        return message;
    }

    public int getType() { return type; }
    public String getExtension() { return extension; }
    public String getOperator() { return operator; }

    @Override
    public byte[] encode() {
        return encode("type", type, "extension", extension, "operator", operator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(extension);
        dest.writeString(operator);
    }

    public static final Parcelable.Creator<DiscussionNotificationMessage> CREATOR = new Parcelable.Creator<DiscussionNotificationMessage>() {
        @Override
        public DiscussionNotificationMessage createFromParcel(Parcel source) {
            int type = source.readInt();
            String extension = source.readString();
            return obtain(type, source.readString(), extension);
        }

        @Override
        public DiscussionNotificationMessage[] newArray(int size) {
            return new DiscussionNotificationMessage[size];
        }
    };
}
