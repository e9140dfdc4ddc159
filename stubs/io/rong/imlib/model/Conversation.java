/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 * A conversation: its type, its target and its latest message.
 */
package io.rong.imlib.model;

public class Conversation {

    private ConversationType conversationType;
    private String targetId;
    private Message latestMessage;

    public static Conversation obtain(ConversationType type, String targetId, Message latestMessage) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.latestMessage = latestMessage;
        return conversation;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public Message getLatestMessage() { return latestMessage; }

    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
        CHATROOM(4, "chatroom"), CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"), PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(int code) {
            for (ConversationType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }
}
