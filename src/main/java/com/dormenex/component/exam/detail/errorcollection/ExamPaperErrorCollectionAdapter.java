/*
 * Error-collection adapter that reuses the practice adapter with answer mode 1 and shows a delete
 * button on each item. A press hands the item's position and QuestionBean to the
 * ExamPaperActionCallback given at construction.
 */
package com.dormenex.component.exam.detail.errorcollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dormenex.component.exam.detail.ExamPaperPracticeBaseAdapter;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.pxb.component.R;

public class ExamPaperErrorCollectionAdapter extends ExamPaperPracticeBaseAdapter<ExamPaperErrorCollectionAdapter.ViewHolder> {

    ExamPaperActionCallback mCallback;

    public ExamPaperErrorCollectionAdapter(ExamPaperActionCallback mCallback) {
        setAnswerMode(1);
        this.mCallback = mCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View layout = li.inflate(R.layout.exam_paper_item_pager2, parent, false);
        return new ExamPaperErrorCollectionAdapter.ViewHolder(layout);
    }

    final class ViewHolder extends ExamPaperPracticeBaseAdapter.ViewHolder {

        public final Button mDelete;

        public ViewHolder(View rootView) {
            super(rootView);
            mDelete = (Button) rootView.findViewById(R.id.exam_paper_bt_delete);
            mDelete.setVisibility(View.VISIBLE);
            mDelete.setOnClickListener(view -> {
                // getAdapterPosition is negative when the holder is no longer bound to an item, as
                // during a removal, so such presses are ignored.
                int adapterPosition = getAdapterPosition();
                // Read once into a local so the null check and the call use the same reference.
                ExamPaperActionCallback callback = mCallback;
                if (callback != null && adapterPosition >= 0) {
                    callback.remove(adapterPosition, getItems().get(adapterPosition));
                }
            });
        }
    }
}
