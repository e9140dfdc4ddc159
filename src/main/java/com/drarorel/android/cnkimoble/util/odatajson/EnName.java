package com.drarorel.android.cnkimoble.util.odatajson;

/**
 * A config entry that carries an English name (name_en).
 */
public interface EnName {

    String getEnName();

    void setEnName(String enName);
}
