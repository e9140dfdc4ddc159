package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One entry of the person page's achievement library menu: its icon, its name and a note.
 */
public class AchieveLibBean implements Serializable {
    public int image;
    public String text;
    public String content;

    public AchieveLibBean(int image, String text, String content) {
        this.image = image;
        this.text = text;
        this.content = content;
    }
}
