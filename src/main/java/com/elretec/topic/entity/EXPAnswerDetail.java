package com.elretec.topic.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the answer list fields with a user list, viewer flags and a profile; Boolean flags may
 * be null.
 */
public class EXPAnswerDetail extends EXPAnswerList {
    public List<EXPTopicUserBase> expUserBases = new ArrayList<>();
    public Boolean attentioned, self, collected, gratituded,supported;
    public String userProfile;
}
