/*
 * Carries a user id and an app type as public mutable fields, with no accessors or checks.
 */
package com.dormenex.lib.entity.course;

public class AppDataInput {

    public String userId;
    public String appType;
}
