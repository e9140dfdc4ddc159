/*
 * Declares what a search screen reads: type names, each type's field labels, and the default type
 * name.
 */
package com.drarorel.android.cnkimobile.search;

import java.util.List;

public interface ConfigOdata2UI {
    List<String> getOdataNames();
    String getOdataType(String name);
    List<String> getFields(String odataName);

    //获得指定类型的默认分类名称
    String getDefaultSelectName();
}
