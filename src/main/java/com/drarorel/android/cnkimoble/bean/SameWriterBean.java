/*
 * Carries a related writer's name, code and two investigation strings through plain getters and
 * setters, with no validation, equality or serialization of its own.
 */
package com.drarorel.android.cnkimoble.bean;

public class SameWriterBean {
    private String Name;
    private String Code;
    private String Investigation;
    /**
     * The trailing note records that this value arrived as null in sample data, so readers should
     * allow for null.
     */
    private String InvestigationDirection;//": null

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getInvestigation() {
        return Investigation;
    }

    public void setInvestigation(String investigation) {
        Investigation = investigation;
    }

    public String getInvestigationDirection() {
        return InvestigationDirection;
    }

    public void setInvestigationDirection(String investigationDirection) {
        InvestigationDirection = investigationDirection;
    }
}
