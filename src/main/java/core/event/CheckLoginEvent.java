/*
 * Immutable carrier for a login state change: code, message and account are fixed at construction
 * and only read back through getters.
 */
package core.event;

/**
 * 登录状态事件：code 为 -1 表示未登录/退出，0 表示登录成功；account 为登录账号。
 */
public class CheckLoginEvent {

    private int code;

    private String message;

    private String account;

    public CheckLoginEvent(int code, String message, String account) {
        this.code = code;
        this.message = message;
        this.account = account;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAccount() {
        return account;
    }
}
