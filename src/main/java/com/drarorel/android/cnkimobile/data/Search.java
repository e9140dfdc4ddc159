package com.drarorel.android.cnkimobile.data;

/**
 * 一次检索：向 url 发出已设好的条件，结果经调用方的 Handler 返回
 */
interface Search {
    void search(String url);
}
