/*
 * Holds one expert entry as a name, a code and a real-expert flag, and can be serialized. Equality
 * and hashing look only at EXPERTNAME, so hash-based collections treat two entries with the same
 * name as one, even when their codes or flags differ.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

public class PxpertBean implements Serializable {
    public String EXPERTNAME;
    public String EXPERTCODE;
    public boolean isRealExpert;

    public boolean isRealExpert() {
        return isRealExpert;
    }

    public void setRealExpert(boolean realExpert) {
        isRealExpert = realExpert;
    }

    public PxpertBean(String name,String code,boolean isreal){
        this.EXPERTNAME = name;
        this.EXPERTCODE = code;
        this.isRealExpert = isreal;
    }
    public PxpertBean(){

    }
    public String getEXPERTNAME() {
        return EXPERTNAME;
    }
    public void setEXPERTNAME(String EXPERTNAME) {
        this.EXPERTNAME = EXPERTNAME;
    }
    public String getEXPERTCODE() {
        return EXPERTCODE;
    }
    public void setEXPERTCODE(String EXPERTCODE) {
        this.EXPERTCODE = EXPERTCODE;
    }

    @Override
    public String toString() {
        return "PxpertBean{" +
                "EXPERTNAME='" + EXPERTNAME + '\'' +
                ", EXPERTCODE='" + EXPERTCODE + '\'' +
                ", isRealExpert=" + isRealExpert +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null or for any other type, since instanceof is false for null.
        if (!(o instanceof PxpertBean)) {
            return false;
        }
        PxpertBean other = (PxpertBean) o;
        // EXPERTNAME must be non-null on this object before equals or hashCode is called, or the
        // call throws NullPointerException.
        return this.EXPERTNAME.equals(other.EXPERTNAME);
    }
    @Override
    public int hashCode() {
        return this.EXPERTNAME.hashCode();
    }
}
