package com.dormenex.lib.entity.resource.response;

public class ResponseResourceUrl {

    /**
     * parentType : 资料
     * createDate : 2019-08-29 14:17:58
     * updateDate : 2019-08-29 14:17:58
     * parentID : 6010
     * version : 1
     * sort : 1
     * remarks : 资料介绍1
     * title : 00517bf8-2403-497a-ae02-38c1c1bfe07e.jpg
     * id : 1167076866971336704
     * hash : e8718c37a8169157319350a3061896fd
     */

    private String url;

    /**
     * Only url is mapped, and the sample keys above include no url, so this can be null.
     */
    public String getUrl() {
        return url;
    }
}
