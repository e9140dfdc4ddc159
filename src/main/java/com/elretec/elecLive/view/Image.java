/*
 * Holds one image address, set once in the constructor.
 */
package com.elretec.elecLive.view;

/**
 * 九宫格中的一张图片（地址）
 */
public class Image {
    private String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
