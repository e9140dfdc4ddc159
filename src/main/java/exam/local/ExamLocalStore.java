/*
 * Saves and queries an exam's local records through DAOs fetched from DaoUtil: items, item
 * options, result details and attachments. Items and result details are keyed by examId,
 * attachments by object id and type, and options by item id. Saves use insert-or-replace, so a
 * record with an existing key overwrites the stored row instead of adding another. deleteExamData
 * removes all four kinds for one exam, finding the options through that exam's items.
 */
package exam.local;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachmentDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOptionDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetailDao;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamLocalStore {
	public static void saveExamResultDetail(ExamResultDetail examResultDetail) {
		ExamResultDetailDao examResultDetailDao = (ExamResultDetailDao) DaoUtil
				.getDao(ExamResultDetail.class);
		examResultDetailDao.insertOrReplace(examResultDetail);
	}

	/**
	 * An empty list is skipped before any DAO is fetched, and saveExamItems does the same.
	 * saveExamAttachments and saveExamResultDetails have no such check and pass their list
	 * straight to the DAO.
	 */
	public static void saveExamItemOptions(List<ExamItemOption> examItemOptions) {
		if (ListUtil.isNotEmptyList(examItemOptions)) {
			ExamItemOptionDao examItemOptionDao = (ExamItemOptionDao) DaoUtil.getDao(ExamItemOption.class);
			examItemOptionDao.insertOrReplaceInTx(examItemOptions);
		}
	}

	public static void saveExamItems(List<ExamItem> examItems) {
		if(ListUtil.isNotEmptyList(examItems)){
			ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
			examItemDao.insertOrReplaceInTx(examItems);
		}

	}

	/**
	 * Despite the parameter name, the value is matched against the option's ItemId; deleteExamData
	 * passes item ids here.
	 */
	public static List<ExamItemOption> queryExamItemOptions(String examId) {
		ExamItemOptionDao examItemOptionDao = (ExamItemOptionDao) DaoUtil.getDao(ExamItemOption.class);
		return examItemOptionDao.queryBuilder()
				.where(ExamItemOptionDao.Properties.ItemId.eq(examId)).list();
	}

	/**
	 * Matches ObjectId alone, so attachments of every type are returned.
	 */
	public static List<ExamAttachment> queryAttachmentsByObject(String objId) {
		ExamAttachmentDao examAttachmentDao = (ExamAttachmentDao) DaoUtil.getDao(ExamAttachment.class);
		return examAttachmentDao.queryBuilder()
				.where(ExamAttachmentDao.Properties.ObjectId.eq(objId))
				.list();
	}

	public static void saveExamAttachments(List<ExamAttachment> attentmentsList) {
		ExamAttachmentDao examAttachmentDao = (ExamAttachmentDao) DaoUtil.getDao(ExamAttachment.class);
		examAttachmentDao.insertOrReplaceInTx(attentmentsList);
	}

	public static void saveExamResultDetails(List<ExamResultDetail> examResultDetails) {
		ExamResultDetailDao examResultDetailDao = (ExamResultDetailDao) DaoUtil.getDao(ExamResultDetail.class);
		examResultDetailDao.insertOrReplaceInTx(examResultDetails);
	}

	public static List<ExamItem> queryExamItems(String examId) {
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		return examItemDao.queryBuilder()
				.where(ExamItemDao.Properties.ExamId.eq(examId))
				.list();
	}

	public static List<ExamResultDetail> queryExamResultDetails(String examId) {
		ExamResultDetailDao examResultDetailDao = (ExamResultDetailDao) DaoUtil.getDao(ExamResultDetail.class);
		List<ExamResultDetail> list = examResultDetailDao.queryBuilder()
				.where(ExamResultDetailDao.Properties.ExamId.eq(examId))
				.list();
		// An empty result is replaced with a new ArrayList, unlike the other queries, which return
		// the DAO's list directly.
		return ListUtil.isEmptyList(list) ? new ArrayList<ExamResultDetail>() : list;
	}

	public static List<ExamAttachment> queryAttachmentsByObjectAndType(String objId,
																	   String type) {
		ExamAttachmentDao examAttachmentDao = (ExamAttachmentDao) DaoUtil
				.getDao(ExamAttachment.class);
		return examAttachmentDao
				.queryBuilder()
				.where(ExamAttachmentDao.Properties.ObjectId.eq(objId),
						ExamAttachmentDao.Properties.ObjectType.eq(type)).list();
	}

	/**
	 * unique() returns null when no row matches and throws when more than one row has the same
	 * exam and item.
	 */
	public static ExamResultDetail queryExamResultDetail(String examId, String itemId) {
		ExamResultDetailDao examResultDetailDao = (ExamResultDetailDao) DaoUtil.getDao(ExamResultDetail.class);
		return examResultDetailDao.queryBuilder()
				.where(ExamResultDetailDao.Properties.ItemId.eq(itemId), ExamResultDetailDao.Properties.ExamId.eq(examId))
				.unique();
	}

	/**
	 * Deletes in this order: items, then the options found through those items, then result
	 * details, then attachments whose ObjectId is the examId, of any type. Each step is its own
	 * transaction, so a failure midway can leave some kinds already deleted.
	 */
	public static void deleteExamData(String examId) {
		ExamResultDetailDao examResultDetailDao = (ExamResultDetailDao) DaoUtil
				.getDao(ExamResultDetail.class);
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		ExamAttachmentDao examAttachmentDao = (ExamAttachmentDao) DaoUtil
				.getDao(ExamAttachment.class);
		ExamItemOptionDao examItemOptionDao = (ExamItemOptionDao) DaoUtil
				.getDao(ExamItemOption.class);
		// The items are read before they are deleted; the list kept in memory is still needed
		// afterwards to find their options.
		List<ExamItem> examItems = queryExamItems(examId);
		if (ListUtil.isNotEmptyList(examItems)) {
			examItemDao.deleteInTx(examItems);
		}

		List<ExamItemOption> list = new ArrayList<ExamItemOption>();
		for (ExamItem examItem : examItems) {
			String itemId = examItem.getItemId();
			// An item id may begin with the examId, and that prefix is stripped before the options
			// are looked up. For example, examId "E1" and itemId "E1Q7" query options with ItemId
			// "Q7", while "Q9" is used unchanged.
			list.addAll(queryExamItemOptions(itemId.startsWith(examId) ? itemId.substring(examId.length()) : itemId));
		}
		if (ListUtil.isNotEmptyList(list)) {
            examItemOptionDao.deleteInTx(list);
        }

		List<ExamResultDetail> examResultDetails = queryExamResultDetails(examId);
		if (ListUtil.isNotEmptyList(examResultDetails)) {
			examResultDetailDao.deleteInTx(examResultDetails);
		}

		List<ExamAttachment> examAttachments = queryAttachmentsByObject(examId);
		if (ListUtil.isNotEmptyList(examAttachments)) {
			examAttachmentDao.deleteInTx(examAttachments);
		}
	}

	/**
	 * Returns true only when a detail row exists for this exam and item and its undetermined flag
	 * is TRUE. A missing row or a null flag gives false, and several matching rows make unique()
	 * throw.
	 */
	public static boolean isUndetermined(String examId, String itemId) {
		ExamResultDetailDao examResultDetailDao = (ExamResultDetailDao) DaoUtil.getDao(ExamResultDetail.class);
		ExamResultDetail detail = examResultDetailDao.queryBuilder()
				.where(ExamResultDetailDao.Properties.ItemId.eq(itemId),
						ExamResultDetailDao.Properties.ExamId.eq(examId))
				.unique();
		if (detail != null && detail.getUndetermined() != null
				&& detail.getUndetermined()) {
			return true;
		}
		return false;
	}
}
