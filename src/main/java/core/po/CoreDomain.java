/*
 * Plain bean for the server's common response envelope, filled through setters and read through
 * getters. data and extral stay as unparsed strings for later parsing.
 */
package core.po;

/**
 * 服务器统一返回结构：result 成功标志，code 状态码（-1 未登录），message 提示，
 * data 业务数据（JSON 字符串），extral 附加数据。
 */
public class CoreDomain {

    private Boolean result = false;

    private Integer code;

    private String message;

    private String data;

    private String extral;

    public Boolean getResult() {
        // A null result reads as false instead of failing on unboxing.
        return result != null && result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtral() {
        return extral;
    }

    public void setExtral(String extral) {
        this.extral = extral;
    }
}
