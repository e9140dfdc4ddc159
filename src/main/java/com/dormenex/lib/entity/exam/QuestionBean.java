/*
 * Holds one question for display and answering: its text, option strings, correct and chosen
 * option indexes, collection mark and result. Both answer lists hold Integer indexes and are set
 * only through the constructor. Callers change userAnswerList by mutating the list its getter
 * returns, since no setter exists for it. The class is Serializable, so any list passed in must
 * also be serializable for serialization to succeed.
 */
package com.dormenex.lib.entity.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QuestionBean implements Serializable {
    private String content;
    private List<Integer> answerList;
    private List<String> options;
    private int errorNum;
    private String id;
    private boolean isCollected;
    /**
     * Starts at -1 until setRight is called; isRight returns this int, not a boolean.
     */
    private int right = -1;
    private int typeId;
    private String typeName;
    private List<Integer> userAnswerList;

    public QuestionBean(String id, int typeId, String typeName, String content, List<String> options, List<Integer> answerList, List<Integer> userAnswerList) {
        this.id = id;
        this.typeId = typeId;
        this.typeName = typeName;
        this.content = content;
        this.options = options;
        this.answerList = answerList;
        this.userAnswerList = userAnswerList;
    }

    public List<Integer> getAnswerList() {
        // Replaces a null list on first access so callers never get null; the same instance is
        // returned afterwards, so changes to it persist.
        if (this.answerList == null) {
            this.answerList = new ArrayList();
        }
        return this.answerList;
    }

    public String getContent() {
        return this.content;
    }

    public int getErrorNum() {
        return this.errorNum;
    }

    public String getId() {
        return this.id;
    }

    public List<String> getOptions() {
        if (this.options == null) {
            this.options = new ArrayList();
        }
        return this.options;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public List<Integer> getUserAnswerList() {
        // Uses a LinkedList when no user answers were given, unlike the ArrayList used for the
        // other lists.
        if (this.userAnswerList == null) {
            this.userAnswerList = new LinkedList();
        }
        return this.userAnswerList;
    }

    public boolean isCollected() {
        return this.isCollected;
    }

    public int isRight() {
        return this.right;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Leaves out isCollected and right.
     */
    @Override
    public String toString() {
        return "QuestionBean{id='" + this.id + '\'' + ", typeId=" + this.typeId + ", typeName='" + this.typeName + '\'' + ", content='" + this.content + '\'' + ", options=" + this.options + ", answerList=" + this.answerList + ", userAnswerList=" + this.userAnswerList + ", errorNum=" + this.errorNum + '}';
    }
}
