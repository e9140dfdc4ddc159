/*
 * Unchecked exception for a failed API call that carries the message together with either a
 * numeric code, optionally with ErrorInfo details, or a string result code. Fields that the chosen
 * constructor does not set stay at 0 or null.
 */
package retrofit2.entity;

/**
 * <API异常处理类>
 *
 */
public class ApiError extends RuntimeException {
    /**
     * 异常的code
     */
    private int code;
    /**
     * 异常的详细信息
     */
    private ErrorInfo errorData;
    /**
     * 返回的error_code
     */
    private String resultCode;

    public ApiError(int code, String error) {
        super(error);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ErrorInfo getErrorData() {
        return errorData;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Only resultCode is set here, so getCode() returns 0 and getErrorData() returns null for
     * errors built this way.
     */
    public ApiError(String error_code, String message) {
        super(message);
        this.resultCode = error_code;
    }
    public ApiError(int code, String error, ErrorInfo errorInfo) {
        super(error);
        this.code = code;
        this.errorData = errorInfo;
    }
}
