/*
 * Stand-in for BaseRecyclerViewAdapterHelper's item with a type (com.chad.library, served by no
 * registry the build uses).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
