/*
 * Keeps the local copy of exercise questions, their options and their attachments in the database
 * through DAO classes obtained from DaoUtil. Questions are looked up either by bank id or by the
 * exerciseId and categoryId pair, optionally narrowed by item type. The same pair plus itemId
 * picks out one question for reads and updates. Options are read back by parsing the JSON stored
 * on each question, not from their own table, even though saveExamItemOptions writes them to one.
 */
package com.galmetra.android.defaults.race.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamAttachmentDao;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemDao;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamItemOptionDao;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.List;

/**
 * Holds no state, and every method fetches its DAO again, so the methods can be called in any
 * order.
 */
public class ExerciseDao {
	/**
	 * Writes the whole list in one insert-or-replace call, so a row whose key already exists is
	 * overwritten rather than duplicated. A list rejected by ListUtil.isNotEmptyList is skipped
	 * before any DAO is fetched.
	 */
	public static void saveExamItems(List<ExamItem> examItems){
		if(ListUtil.isNotEmptyList(examItems)){
			ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
			examItemDao.insertOrReplaceInTx(examItems);
		}
	}

	/**
	 * 保存小题选项信息
	 * @param saveItemOptions
	 */
	public static void saveExamItemOptions(List<ExamItemOption> saveItemOptions) {
		// Uses the same guard and insert-or-replace behaviour as saveExamItems, but for the option
		// table.
		if (ListUtil.isNotEmptyList(saveItemOptions)) {
			ExamItemOptionDao itemOptionDao = (ExamItemOptionDao) DaoUtil.getDao(ExamItemOption.class);
			itemOptionDao.insertOrReplaceInTx(saveItemOptions);
		}
	}
	
	/**
	 * 保存exam试题附件
	 * @param examItemAttachments
	 */
	public static void saveExamAttachment(List<ExamAttachment> examItemAttachments) {
		// There is no emptiness check here, unlike the two saves above, so the list goes straight
		// to the DAO.
		ExamAttachmentDao attachmentDao = (ExamAttachmentDao) DaoUtil.getDao(ExamAttachment.class);
		attachmentDao.insertOrReplaceInTx(examItemAttachments);
	}
	
	/**
	 * Filters on the ExamBaseId column, so libraryId must be a bank id. The unchecked cast is why
	 * the warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	public static List<ExamItem> getExamItemsBylibraryId(String libraryId) {
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		List<ExamItem> examItemList = (List<ExamItem>) examItemDao.queryBuilder()
                .where(ExamItemDao.Properties.ExamBaseId.eq(libraryId))
                .list();
		return examItemList;
	}
	
	/**
	 * 根据categoryId 和exerciseId 删除ExamItems
	 * @param exerciseId
	 * @param categoryId 
	 */
	public static void deleteExamItemsByExerciseId(String exerciseId, String categoryId) {
		// Loads the matching rows first and then deletes those entities, so the delete is done by
		// their keys. When nothing matches, no delete runs.
		List<ExamItem> list = getExamItems(exerciseId, categoryId);
		if(ListUtil.isNotEmptyList(list)){
			ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
			examItemDao.deleteInTx(list);

		}
	}
	
	/**
	 * 根据libraryId删除ExamItems
	 * @param libraryId
	 */
	public static void deleteExamItemsById(String libraryId) {
		// Follows the same read-then-delete pattern, keyed on the bank id through
		// getExamItemsBylibraryId.
		List<ExamItem> examItems = getExamItemsBylibraryId(libraryId);
		if(ListUtil.isNotEmptyList(examItems)){
			ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
			examItemDao.deleteInTx(examItems);
		}
	}
	
	/**
	 * 根据exerciseId和categoryId获取exerciseId对应的所有exam的item
	 * @param exerciseId
	 * @param categoryId 
	 */
	@SuppressWarnings("unchecked")
	public static List<ExamItem> getExamItems(String exerciseId, String categoryId) {
		// Both conditions passed to where() must hold, so a question is returned only when its
		// exerciseId and its categoryId both match.
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		List<ExamItem> list = (List<ExamItem>) examItemDao.queryBuilder()
                .where(ExamItemDao.Properties.ExerciseId.eq(exerciseId),
                		ExamItemDao.Properties.CategoryId.eq(categoryId))
                .list();
		
		return list;
	}
	
	/**
	 * Counts in the database instead of loading rows, using the same three-column filter as
	 * getSpecialExamItems. The primitive count is boxed into the returned Long.
	 */
	public static Long getExamItemsCount(String exerciseId, String categoryId, String itemType) {
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		Long count = examItemDao.queryBuilder().where(ExamItemDao.Properties.ExerciseId.eq(exerciseId),
                				ExamItemDao.Properties.CategoryId.eq(categoryId), ExamItemDao.Properties.ItemType.eq(itemType)).count();
		
		return count;
	}
	
	/**
	 * Applies the getExamItems filter plus itemType. For example, exerciseId "e1", categoryId "c1"
	 * and itemType "t" return only the type-t questions of that exercise in that category.
	 */
	public static List<ExamItem> getSpecialExamItems(String exerciseId, String categoryId, String itemType) {
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		List<ExamItem> list = examItemDao.queryBuilder()
                .where(ExamItemDao.Properties.ExerciseId.eq(exerciseId),
                		ExamItemDao.Properties.CategoryId.eq(categoryId),
                		ExamItemDao.Properties.ItemType.eq(itemType))
                .list();
		
		return list;
	}
	
	/**
	 * 根据itemId,exerciseId,categoryId获取题目的选项
	 * @param itemId
	 * @param exerciseId
	 * @param category 
	 * @return
	 */
	public static List<ExamItemOption> getItemOptions(String itemId, String exerciseId, String category) {
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		// unique() returns null when no row matches and throws when more than one does. The item
		// must therefore not exist more than once for this itemId, exerciseId and categoryId.
		ExamItem examItem = examItemDao.queryBuilder()
                .where(ExamItemDao.Properties.ItemId.eq(itemId),
                		ExamItemDao.Properties.ExerciseId.eq(exerciseId),
                		ExamItemDao.Properties.CategoryId.eq(category))
                .unique();
		// A missing question gives null rather than an empty list, so callers must check for null.
		if (examItem == null) {
			return null;
		}
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type ExamItemOption, which a plain
		// List.class would lose. If optionJson is null, Gson returns null here too.
		List<ExamItemOption> examItemOptions = gson.fromJson(examItem.getOptionJson(), new TypeToken<List<ExamItemOption>>(){}.getType());
		
		return examItemOptions;
	}
	
	/**
	 * 获取试题附件
	 * @param saveItemId
	 * @param objectType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<ExamAttachment> getAttachments(String saveItemId, String objectType) {
		// Attachments are tied to their owner by ObjectId together with ObjectType, so the same id
		// under another type yields different rows.
		ExamAttachmentDao attachmentDao = (ExamAttachmentDao) DaoUtil.getDao(ExamAttachment.class);
		List<ExamAttachment> list = (List<ExamAttachment>) attachmentDao.queryBuilder()
				.where(ExamAttachmentDao.Properties.ObjectId.eq(saveItemId)
                ,ExamAttachmentDao.Properties.ObjectType.eq(objectType)).list();
		return list;
	}
	
	/**
	 * Updates one question's answer state with raw SQL instead of loading the entity, which leaves
	 * all other columns untouched.
	 */
	public static void updateExerciseItemsFromAll(ExamItem updateExamItem){
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		String sql = null;
		Object[] params = null;
		// An exerciseType of ALL, in any letter case, writes the normal answer columns; any other
		// value writes the SPECIAL_ columns. This keeps a full-bank answer and a special-practice
		// answer apart on the same row. exerciseType must be non-null.
		if(updateExamItem.getExerciseType().equalsIgnoreCase("ALL")){
			 sql = "UPDATE EXAM_ITEM SET USER_ANSWER=?,ITEM_PASS=?,SHOU_CANG=? WHERE CATEGORY_ID=? AND ITEM_ID=? AND EXERCISE_ID=?";
			 params = new Object[]{updateExamItem.getUserAnswer(), updateExamItem.getItemPass(),updateExamItem.getShouCang(),updateExamItem.getCategoryId(),updateExamItem.getItemId(),updateExamItem.getExerciseId()};
		}else{
			sql = "UPDATE EXAM_ITEM SET SPECIAL_USER_ANSWER=?,SPECIAL_ITEM_PASS=?,SHOU_CANG=?  WHERE CATEGORY_ID=? AND ITEM_ID=? AND EXERCISE_ID=?";
			params = new Object[]{updateExamItem.getSpecialUserAnswer(), updateExamItem.getSpecialItemPass(), updateExamItem.getShouCang(),updateExamItem.getCategoryId(),updateExamItem.getItemId(),updateExamItem.getExerciseId()};
		}
		// Parameters bind to the question marks in array order. The three SET values must
		// therefore come first, followed by CATEGORY_ID, ITEM_ID and EXERCISE_ID in that order.
		// SHOU_CANG is written in both branches.
		examItemDao.getDatabase().execSQL(sql, params);
	}

	//收藏笔记修改数据库
	public static void updateExamItemCollection(boolean isCollection, String categoryId, String itemId, String exerciseId){
		// Changes only the collection flag of the one question picked by its category, item and
		// exercise ids.
		ExamItemDao examItemDao = (ExamItemDao) DaoUtil.getDao(ExamItem.class);
		String sql = "UPDATE EXAM_ITEM SET SHOU_CANG=? WHERE CATEGORY_ID=? AND ITEM_ID=? AND EXERCISE_ID=?";
		// The array order matches the placeholders: the flag first, then the three WHERE values in
		// the order they appear in the SQL.
		Object[] params = new Object[]{isCollection, categoryId, itemId, exerciseId};
		examItemDao.getDatabase().execSQL(sql, params);
	}
}
