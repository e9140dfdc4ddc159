/*
 * Describes one page of a paged view: its title, its Fragment and a show flag. All three are set
 * in the constructor and can be replaced through setters; the class only stores them and does no
 * work of its own.
 */
package com.elretec.entity;

import android.support.v4.app.Fragment;

/**
 * 分页中的一页：标题、页面 Fragment、是否显示
 */
public class FragmentBean {

    private String title;

    private Fragment fragment;

    private boolean show;

    public FragmentBean(String title, Fragment fragment, boolean show) {
        this.title = title;
        this.fragment = fragment;
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
