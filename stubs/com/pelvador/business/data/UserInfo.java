/*
 * Stand-in for the Pelvador live SDK's signed-in user (com.pelvador.business, which no registry
 * serves): the fields that the app reads.
 */
package com.pelvador.business.data;

public class UserInfo {
    public String user_id;
}
