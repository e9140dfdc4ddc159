/*
 * Holds one category-like node: a name, code, parent code and path name behind private fields with
 * accessors, plus a public parentName with none. toString lists name, code, parentcode and
 * pathname, but not parentName.
 */
package com.drarorel.android.cnkimoble.bean;

public class DataBean
{
    private String name;
    private String code;
    /**
     * parentName is public and has no accessor, so code reads and writes it directly.
     */
    public  String parentName;
    private String parentcode;
    private String pathname;
    public String getCode( ) {
        return code;
    }

    public String getName( ) {
        return name;
    }

    public String getParentcode( ) {
        return parentcode;
    }

    public String getPathname( ) {
        return pathname;
    }

    public void setCode( String code ) {
        this.code = code;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setParentcode( String parentcode ) {
        this.parentcode = parentcode;
    }

    public void setPathname( String pathname ) {
        this.pathname = pathname;
    }

    @Override
    public String toString( ) {
        return "DataBean{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", parentcode='" + parentcode + '\'' +
                ", pathname='" + pathname + '\'' +
                '}';
    }
}
