/*
 * Plain holder of two public strings: a key and an IV parameter.
 */
package com.elretec.entity;

/**
 * 功能描述：加密密钥
 */
public class ApiToken {
    public String sKey;
    public String ivParameter;
}
