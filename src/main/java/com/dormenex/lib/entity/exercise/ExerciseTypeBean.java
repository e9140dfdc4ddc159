package com.dormenex.lib.entity.exercise;

/**
 * A question type with the number of its questions.
 */
public class ExerciseTypeBean {

    private int id;
    private String name;
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
