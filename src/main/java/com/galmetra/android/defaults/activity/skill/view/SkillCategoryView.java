/*
 * Declares the one callback through which the category presenter delivers the Department tree to
 * its screen.
 */
package com.galmetra.android.defaults.activity.skill.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.List;

public interface SkillCategoryView extends BaseMVPView {
    void showFirstCategory(List<Department> departments);
}
