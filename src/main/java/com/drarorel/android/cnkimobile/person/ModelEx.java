/*
 * Abstract IModel whose subclasses implement init, keyed data requests with parameters, and
 * destroy.
 */
package com.drarorel.android.cnkimobile.person;

import com.drarorel.android.cnkimobile.library.interfaces.IModel;

public abstract class ModelEx implements IModel {

    public abstract void init();

    public abstract void getData(String key, Object[] params);

    public abstract void destroy();

}
