/*
 * Creates an ExamPaperFragment for a mock test, passing the exam id under the "intent_key_exam_id"
 * key. It adds no behaviour of its own.
 */
package com.dormenex.component.exam.detail.mocktest;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dormenex.component.exam.detail.exampaper.ExamPaperFragment;

public class ExamPaperMockTestFragment extends ExamPaperFragment {
    public static Fragment newInstance(String userExamId) {
        ExamPaperMockTestFragment fragment = new ExamPaperMockTestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_exam_id", userExamId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
