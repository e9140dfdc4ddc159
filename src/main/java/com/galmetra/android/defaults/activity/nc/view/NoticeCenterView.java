/*
 * View contract for a notice center screen with five sections: Eim, Ems, Qsm, Oem and NewsCenter.
 * Each section has four calls: hide the section, hide its badge, show its badge with an unread
 * count, and show its name. Only the Eim badge takes a primitive int; the others take a boxed
 * Long.
 */
package com.galmetra.android.defaults.activity.nc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface NoticeCenterView extends BaseMVPView {
	void hideEimLayout();

	void hideEimBadge();

	void showEimBadge(int unReadCount);

	void showEimName(String name);

	void hideEmsLayout();

	void hideEmsBadge();

	void showEmsBadge(Long unReadCount);

	void showEmsName(String name);

	void hideQsmLayout();

	void hideQsmBadge();

	void showQsmBadge(Long unReadCount);

	void showQsmName(String name);

	void hideOemLayout();

	void hideOemBadge();

	void showOemBadge(Long unReadCount);

	void showOemName(String name);

	void hideNewsCenterLayout();

	void hideNewsCenterBadge();

	void showNewsCenterBadge(Long unReadCount);

	void showNewsCenterName(String name);
}
