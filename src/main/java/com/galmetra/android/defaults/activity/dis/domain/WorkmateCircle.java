package com.galmetra.android.defaults.activity.dis.domain;

/**
 * 同事圈，发现页面通过DiscoverMainView.showWorkmateCircle展示
 */
public class WorkmateCircle {
}
