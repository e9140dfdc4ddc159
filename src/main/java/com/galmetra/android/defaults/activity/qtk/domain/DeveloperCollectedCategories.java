/*
 * Gson-mapped list of operation categories from the open platform, each an id and a name.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 开放平台的运营分类（categories 接口的应答）
 */
public class DeveloperCollectedCategories {

    /**
     * The JSON name serves as the serialized key and also as the field and accessor name, so
     * getOperation_categories returns this list. It is null if the key is missing.
     */
    @SerializedName("operation_categories")
    private List<Categories> operation_categories;

    public List<Categories> getOperation_categories() {
        return operation_categories;
    }

    public void setOperation_categories(List<Categories> operation_categories) {
        this.operation_categories = operation_categories;
    }

    /**
     * 一个分类：编号和名称
     */
    public static class Categories {

        /**
         * A primitive int, so it is 0 when the JSON omits the id.
         */
        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
