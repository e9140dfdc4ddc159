package retrofit2.entity;

/**
 * <异常的详细信息>
 * The detail that an ApiError may carry; no caller reads a field of it.
 */
public class ErrorInfo {
}
