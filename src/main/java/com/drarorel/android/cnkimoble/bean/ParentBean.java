package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * Base of the detail beans that the reading record keeps (serialized): each names its own
 * number through getNO.
 */
public abstract class ParentBean implements Serializable {

    public abstract String getNO();
}
