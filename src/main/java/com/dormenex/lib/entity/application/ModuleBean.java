package com.dormenex.lib.entity.application;

import java.io.Serializable;

/**
 * A module tile of the home grid.
 */
public class ModuleBean implements Serializable {

    private String id;
    private String name;
    private String thumbnailUrl;
    /**
     * What a tap opens: a native_* key or a web address.
     */
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }
}
