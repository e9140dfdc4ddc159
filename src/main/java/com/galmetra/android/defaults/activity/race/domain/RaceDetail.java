/*
 * Holds the title, a number, an introduction and an int id for one race entry, with plain getters
 * and setters.
 */
package com.galmetra.android.defaults.activity.race.domain;

public class RaceDetail {
    private String raceTittle;

    private int number;

    private String introduction;

    /**
     * Both int fields read 0 until set. Unlike the exercise classes beside it, this class is not
     * Serializable.
     */
    private int caverId;

    public int getCaverId() {
        return caverId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getNumber() {
        return number;
    }

    public String getRaceTittle() {
        return raceTittle;
    }

    public void setCaverId(int caverId) {
        this.caverId = caverId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRaceTittle(String raceTittle) {
        this.raceTittle = raceTittle;
    }

}
