/*
 * View contract for a detail screen fed from several separate results. Three callbacks take an
 * ExerciseCategory, two take ExerciseBaseInfo, and one each takes ExamInfo and ExerciseProject.
 * The interface sets no order among them, so an implementer should handle any callback arriving
 * first.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.guard.ems.domain.ExamInfo;

public interface RaceDetailView extends BaseMVPView {

	void showCategory(ExerciseCategory exerciseCategory);

	void showSearch(ExerciseCategory exerciseCategory);

	void showEsoterica(ExerciseCategory exerciseCategory);

	void showLibraryCount(ExerciseBaseInfo exerciseBaseInfo);

	void showExam(ExamInfo examInfo);

	void showExercise(ExerciseProject exerciseProject);

	void showCollectionLibrary(ExerciseBaseInfo exerciseBaseInfo);
}
