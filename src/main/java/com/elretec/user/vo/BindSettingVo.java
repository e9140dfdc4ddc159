/*
 * Private string fields with plain getters and setters. There are no checks: nothing here compares
 * password with rpassword or validates phone, code or idCard, and unset fields stay null.
 */
package com.elretec.user.vo;

/**
 * 首次登录绑定设置：账号、手机号、验证码、密码（DES 加密后）、确认密码、身份证号。
 * 属性名即提交给服务器的参数名。
 */
public class BindSettingVo {

    private String loginName;
    private String phone;
    private String code;
    private String password;
    private String rpassword;
    private String idCard;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Stores the string unchanged; this class applies no encryption itself.
        this.password = password;
    }

    public String getRpassword() {
        return rpassword;
    }

    public void setRpassword(String rpassword) {
        this.rpassword = rpassword;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
