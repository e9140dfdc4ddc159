/*
 * Holds one resource as parsed from the server, with its text fields, view count and scores. Only
 * the user's own score can be set afterwards.
 */
package com.dormenex.lib.entity.resource;

/**
 * A resource of the resource center.
 */
public class ResourceBean {

    private String id;
    private String title;
    private String author;
    private String date;
    private String thumbnail;
    /**
     * This is an int, so an absent count reads as 0 rather than null.
     */
    private int viewNum;
    /**
     * The average score and the user's own score, as text.
     */
    private String score;
    private String userScore;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getScore() {
        return score;
    }

    public String getUserScore() {
        return userScore;
    }

    /**
     * This is the one setter, so the user's score can be updated on the client without a new
     * fetch.
     */
    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
