/*
 * Looks up, for each result row in a list, the local book entry stored under "offprint" plus the
 * row's id, and posts an OffPrintDownloadBean with that id and its download status on the default
 * EventBus. The public method only queues a job through CnkiTask, naming the annotated method and
 * tag. The work runs when that job reaches getOffPrintDownloadStatusImp. The constructor registers
 * the instance with FunctionManager, and close undoes that registration.
 */
package com.drarorel.android.cnkimobile.person.achieve;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.bean.AchieveLibListCellBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class GetOffPrintDownloadStatus {
	public void close() {
		FunctionManager.getInstance().unregister(this);
	}

	public GetOffPrintDownloadStatus() {
		FunctionManager.getInstance().register(this);
	}

	private void addJob(String method, String tag, Object[] args) {
		CnkiTask.addJob(this, method, tag, args);
	}

	/**
	 * The list is the single job argument. The method and tag strings both match the Task
	 * annotation below and the key used in GetOffPrintDownloadStatusFuncManager.
	 */
	public void getOffPrintDownloadStatus(List<AchieveLibListCellBean> list) {
		addJob("getOffPrintDownloadStatusImp",
		       "getOffPrintDownloadStatusImp",
		       new Object[] { list });
	}

	@Task(method = "getOffPrintDownloadStatusImp")
	public void getOffPrintDownloadStatusImp(List<AchieveLibListCellBean> list) {
		if (list == null || list.size() < 1) {
			return;
		}

		Iterator<AchieveLibListCellBean> it = list.iterator();
		while (it.hasNext()) {
			AchieveLibListCellBean next = it.next();
			SearchResultBean bean = next.mBean;
			if (bean == null || TextUtils.isEmpty(bean.getId())) {
				continue;
			}
			// For example, id "AbC12" gives the key "offprintabc12". Rows with no local entry post
			// nothing.
			CnkiTreeMap<String, Object> item = BooksManager.getItemById(("offprint" + bean.getId()).toLowerCase());
			if (item == null) {
				continue;
			}
			int status = BooksManager.getDownloadStatus(item);
			OffPrintDownloadBean b = new OffPrintDownloadBean();
			b.mId = bean.getId();
			b.mStatus = status;
			// One event goes out per matched row, so an empty or fully unmatched list posts none.
			EventBus.getDefault().post(b);
		}
	}
}
