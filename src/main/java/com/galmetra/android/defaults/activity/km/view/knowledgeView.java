/*
 * View contract for the knowledge screen: the presenter hands the loaded knowledge detail to
 * showKnowledge.
 */
package com.galmetra.android.defaults.activity.km.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;

public interface knowledgeView extends BaseMVPView {
	public void showKnowledge(KmKnowledgeDetail knowledgeDetail);
}
