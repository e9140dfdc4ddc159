package com.drarorel.android.cnkimoble.util.odatajson;

/**
 * A config entry that carries a Chinese name (name_cn).
 */
public interface CnName {

    String getCnName();

    void setCnName(String cnName);
}
