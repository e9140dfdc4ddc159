/*
 * Holds a tab title and its fragment; both are set only through the nested Build class.
 */
package com.dormenex.pxb.lib.base.tab;

import android.support.v4.app.Fragment;

/**
 * <p>
 * 如果采用Bean,也是需要创建的
 *
 */

public class TabItem {
    private String title;
    private Fragment fragment;

    public TabItem(Build build) {
        this.title = build.title;
        this.fragment = build.fragment;
    }

    public Fragment fragment() {
        return fragment;
    }

    public String title() {
        return title;
    }

    public static class Build {

        private String title;
        private Fragment fragment;

        public Build title(String title) {
            this.title = title;
            return this;
        }

        public Build fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * Each build call copies the builder's current values into a new TabItem. Unset values
         * stay null, which gives a null page title and makes BaseTabPagerAdapter.getItem throw.
         */
        public TabItem build(){
            return new TabItem(this);
        }
    }

}
