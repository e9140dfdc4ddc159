package com.galmetra.android.defaults.activity.home.domain;

/**
 * ClassName: StudyTaskState
 *
 */
public class StudyTaskState {
        /**
         * Matched with equals against StudyTask.getState(). Only COMPLETE shows the completion
         * icon in HomeTodayTaskAdapter.
         */
        public final static String COMPLETE_STATE = "COMPLETE";
        public final static String UNCOMPLETE_STATE = "UNCOMPLETE";
}
