/*
 * Serializable base class that gives entities a string id, readable directly or through accessors.
 */
package core.po;

import java.io.Serializable;

/**
 * 带主键的实体基类
 */
public class IdEntity implements Serializable {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
