/*
 * Opens ExamEntranceActivity for the tapped row, passing its ExamInfo under the "examInfo" extra.
 * It then sets the index screen's needRefresh flag.
 */
package com.galmetra.android.guard.ems.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.guard.ems.domain.ExamInfo;

/**
 * Opens the entrance screen of the tapped exam; the list reloads once on return.
 */
class ExamItemClickListener implements AdapterView.OnItemClickListener {
	final ExamIndexActivity activity;

	ExamItemClickListener(ExamIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// An item that is not an ExamInfo, null included, opens nothing and leaves needRefresh
		// untouched.
		if (!(item instanceof ExamInfo)) {
			return;
		}
		Intent intent = new Intent(activity, ExamEntranceActivity.class);
		intent.putExtra("examInfo", (ExamInfo) item);
		activity.startActivity(intent);
		activity.needRefresh = true;
	}
}
