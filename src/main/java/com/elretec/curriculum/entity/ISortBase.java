/*
 * Contract for selectable items exposing an id, a name and a readable, settable Boolean checked
 * flag.
 */
package com.elretec.curriculum.entity;

public interface ISortBase {
    String getId();
    String getName();
    Boolean getChecked();
    void setChecked(Boolean check);
}
