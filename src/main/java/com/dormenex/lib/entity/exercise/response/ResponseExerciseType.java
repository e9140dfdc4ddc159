/*
 * Id and display name of a question type, read by Gson and exposed only through getters.
 */
package com.dormenex.lib.entity.exercise.response;

public class ResponseExerciseType {
    /**
     * id : 1
     * name : 单选题
     */

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
