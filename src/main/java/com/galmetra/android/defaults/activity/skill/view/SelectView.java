/*
 * Declares the callbacks through which a presenter hands a selection screen its data: department
 * and work-type lists, an ElsCategory, exercise projects, and a collection flag passed as a
 * string.
 */
package com.galmetra.android.defaults.activity.skill.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.List;

public interface SelectView extends BaseMVPView {

    void showDepartment(List<Department> department);

    void showWorkType(List<Department> workType);

    void showElsCategoryData(ElsCategory elsCategories);

    void showExerciseData(List<ExerciseProject> exerciseProjects);

    void showCollection(String isCollection);
}
