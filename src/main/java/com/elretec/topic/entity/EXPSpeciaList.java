/*
 * A serializable summary of a specialist, holding ids, avatar URL, name, class, grade, attainment
 * and specialty names, and a nullable attention flag.
 */
package com.elretec.topic.entity;

import java.io.Serializable;

public class EXPSpeciaList implements Serializable {
    public String id;
    public String userId;
    public String avatarUrl;
    public String trueName;
    public String specialistClassName;
    public String specialistGradeName;

    public String attainment;
    public String specialtyName;
    //是否关注
    public Boolean attentioned;

}
