/*
 * Static helpers over greenDAO DAOs from DaoUtil for the locally stored exam items and
 * attachments. Items are found by exercise id plus category id, optionally narrowed by item type
 * or item id, or by library id through ExamBaseId. Bulk saves replace rows with the same key.
 * Deletes load the matching entities and remove them in one transaction. Answer and favourite
 * updates use raw SQL keyed by category, item and exercise id. Options are rebuilt from the JSON
 * stored on an item row.
 */
package com.galmetra.android.defaults.activity.race.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachmentDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

public class ExerciseDao {
	
	
	/**
	 * 保存题目到本地
	 */
	public static void saveExamItems(List<ExamItem> examItemsList){
		// Skips the database entirely when ListUtil reports the list as empty.
		if(ListUtil.isNotEmptyList(examItemsList)){
			// Writes the whole list in one transaction; a row whose primary key already exists is
			// replaced, not duplicated.
			DaoUtil.getDao(ExamItem.class).insertOrReplaceInTx(examItemsList);
		}
	}
	
	/**
	 * 保存题目选项到本地
	 */
	public static void saveExamItemOptions(List<ExamItemOption> examItemOptionsList){
		if(ListUtil.isNotEmptyList(examItemOptionsList)){
			DaoUtil.getDao(ExamItemOption.class).insertOrReplaceInTx(examItemOptionsList);
		}
	}
	
	/**
	 * 获取题目选项
	 */
	public static List<ExamItemOption> getItemOptions(String itemId,String exerciseId,String categoryId){
		// unique() returns null when nothing matches, and then no options are returned. It throws
		// when more than one row matches.
		ExamItem examItem = (ExamItem) DaoUtil.getDao(ExamItem.class).queryBuilder().
				where(ExamItemDao.Properties.ItemId.eq(itemId),ExamItemDao.Properties.ExerciseId.eq(exerciseId),ExamItemDao.Properties.CategoryId.eq(categoryId)).unique();
		if (examItem == null) {
			return null;
		}
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the generic type, so Gson builds ExamItemOption objects
		// rather than maps; a null optionJson yields null.
		return gson.fromJson(examItem.getOptionJson(), new TypeToken<List<ExamItemOption>>() {}.getType());
	}
	
	/**
	 * 按条件获取题目
	 */
	public static List<ExamItem> getExamItems(String exerciseId,String categoryId){
		// The conditions are ANDed; when nothing matches, an empty list is returned.
		return DaoUtil.getDao(ExamItem.class).queryBuilder().where(ExamItemDao.Properties.ExerciseId.eq(exerciseId),
				ExamItemDao.Properties.CategoryId.eq(categoryId))
				.list();
	}
	
	/**
	 * 按条件获取题目个数
	 */
	public static Long getExamItemsCount(String exerciseId,String categoryId,String itemType){
		// Counts in SQL without loading rows; all three conditions must hold.
		return DaoUtil.getDao(ExamItem.class).queryBuilder().where(ExamItemDao.Properties.ExerciseId.eq(exerciseId),
				ExamItemDao.Properties.CategoryId.eq(categoryId),ExamItemDao.Properties.ItemType.eq(itemType)).count();
	}
	
	/**
	 * 按类别获取题目
	 */
	public static List<ExamItem> getSpecialExamItems(String exerciseId,String categoryId,String itemType){
		return DaoUtil.getDao(ExamItem.class)
				.queryBuilder().where(ExamItemDao.Properties.ExerciseId.eq(exerciseId),
				ExamItemDao.Properties.CategoryId.eq(categoryId),ExamItemDao.Properties.ItemType.eq(itemType))
				.list();
	}
	
	/**
	 * 更新题目的答案、对错及收藏状态
	 */
	public static void updateExerciseItemsFromAll(ExamItem item){
		// exerciseType must be non-null. Any case of ALL, e.g. "all", writes the general answer
		// columns, and every other value writes the SPECIAL_ columns, so both modes share one
		// favourite flag.
		if(item.getExerciseType().equalsIgnoreCase("ALL")){
			// Only the listed columns change, and the rest of the stored row is kept; the
			// arguments must follow the placeholder order.
			DaoUtil.getDao(ExamItem.class).getDatabase()
					.execSQL("UPDATE EXAM_ITEM SET USER_ANSWER=?,ITEM_PASS=?,SHOU_CANG=? WHERE CATEGORY_ID=? AND ITEM_ID=? AND EXERCISE_ID=?",
							new Object[]{item.getUserAnswer(), item.getItemPass(),item.getShouCang(),item.getCategoryId(),item.getItemId(),item.getExerciseId()});
		} else {
			DaoUtil.getDao(ExamItem.class).getDatabase()
					.execSQL("UPDATE EXAM_ITEM SET SPECIAL_USER_ANSWER=?,SPECIAL_ITEM_PASS=?,SHOU_CANG=?  WHERE CATEGORY_ID=? AND ITEM_ID=? AND EXERCISE_ID=?",
							new Object[]{item.getSpecialUserAnswer(),item.getSpecialItemPass(),item.getShouCang(),item.getCategoryId(),item.getItemId(),item.getExerciseId()});
		}
	}
	
	/**
	 * 更新题目收藏状态
	 */
	public static void updateExamItemCollection(boolean shouCang,String categoryId,String itemId,String exerciseId){
		// Android's SQLite binding stores the Boolean as 1 or 0; every row with these three ids is
		// updated.
		DaoUtil.getDao(ExamItem.class).getDatabase()
				.execSQL("UPDATE EXAM_ITEM SET SHOU_CANG=? WHERE CATEGORY_ID=? AND ITEM_ID=? AND EXERCISE_ID=?",
						new Object[]{shouCang ,categoryId,itemId,exerciseId});
	}
	
	/**
	 * 删除练习下的题目
	 */
	public static void deleteExamItemsByExerciseId(String exerciseId,String categoryId){
		// Loads the entities first because deleteInTx removes by entity; nothing is deleted when
		// no rows match.
		List<ExamItem> items = getExamItems(exerciseId,categoryId);
		if(ListUtil.isNotEmptyList(items)){
			DaoUtil.getDao(ExamItem.class).deleteInTx(items);
		}
	}

	/**
	 * 根据库的id删除关于库的题目
	 */
	public static void deleteExamItemsById(String libraryId){
		// Same load-then-delete pattern, matching on ExamBaseId instead of exercise and category.
		List<ExamItem> items = getExamItemsBylibraryId(libraryId);
		if(ListUtil.isNotEmptyList(items)){
			DaoUtil.getDao(ExamItem.class).deleteInTx(items);
		}
	}

	public  static List<ExamItem> getExamItemsBylibraryId(String libraryId) {
		return DaoUtil.getDao(ExamItem.class).queryBuilder().
						where(ExamItemDao.Properties.ExamBaseId.eq(libraryId)).list();
	}

	/**
	 * 保存附件
	 */
	public static void saveExamAttachment(List<ExamAttachment> attachments){
		DaoUtil.getDao(ExamAttachment.class).insertOrReplaceInTx(attachments);
	}

	/**
	 * 根据属性获取附件
	 */
	public static List<ExamAttachment> getAttachments(String objectId,String objectType){
		// Both objectId and objectType must match.
		List<ExamAttachment> examAttachmentList = DaoUtil.getDao(ExamAttachment.class).queryBuilder()
				.where(ExamAttachmentDao.Properties.ObjectId.eq(objectId),ExamAttachmentDao.Properties.ObjectType.eq(objectType)).list();
		return examAttachmentList;
	}
	
}
