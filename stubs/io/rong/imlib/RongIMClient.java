/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 * The client'"'"'s callbacks, error codes and connection status listener.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"),
        NOT_IN_DISCUSSION(21406, "not in discussion"), RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() { return code; }
        public String getMessage() { return msg; }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class CreateDiscussionCallback extends ResultCallback<String> {
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE, TOKEN_INCORRECT }

        void onChanged(ConnectionStatus status);
    }

    private static ConnectionStatusListener connectionStatusListener;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Reports a change of the connection to the listener that was set. */
    public static void notifyConnectionStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }
}
