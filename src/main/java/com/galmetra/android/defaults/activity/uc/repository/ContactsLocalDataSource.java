/*
 * Static helpers over the local database for contact records and for a per-user log of when the
 * contact list was last saved. Writes use insert-or-replace, so saving a contact whose key already
 * exists overwrites it instead of failing. saveContactsList also stamps the log for the current
 * user, and getAllContactsUpdateLog reads that stamp back.
 */
package com.galmetra.android.defaults.activity.uc.repository;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.ContactsLog;
import com.galmetra.android.defaults.activity.app.mapper.ContactsLogDao;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.mapper.EimContactsDao;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.Date;
import java.util.List;

/**
 * Contacts本地数据源
 */
public class ContactsLocalDataSource {
	
	public static List<EimContacts> getAllContacts() {
		EimContactsDao eimContactsDao = DaoUtil.getDao(EimContacts.class);
		return eimContactsDao.loadAll();
	}

	/**
	 * Returns the saved millisecond stamp for this user, or null when no log row exists yet. The
	 * query expects at most one row per user.
	 */
	public static Long getAllContactsUpdateLog(String userId) {
		ContactsLogDao contactsLogDao = DaoUtil.getDao(ContactsLog.class);
		ContactsLog contactsLog = contactsLogDao.queryBuilder()//
				.where(ContactsLogDao.Properties.UserId.eq(userId))//
				.unique();
		if (contactsLog != null) {
			return contactsLog.getLastModifyTime();
		}
		return null;
	}

	/**
	 * Matches on the UserId column, not on the entity key, and returns null when there is no
	 * match.
	 */
	public static EimContacts getContactsById(String id) {
		EimContactsDao eimContactsDao = DaoUtil.getDao(EimContacts.class);
		return eimContactsDao.queryBuilder()//
				.where(EimContactsDao.Properties.UserId.eq(id))//
				.unique();
	}
	
	/**
	 * Uses an SQL IN over the given ids; the result order is not tied to the order of ids.
	 */
	public static List<EimContacts> getContactsListByIds(List<String> ids) {
		EimContactsDao eimContactsDao = DaoUtil.getDao(EimContacts.class);
		return eimContactsDao.queryBuilder()//
				.where(EimContactsDao.Properties.UserId.in(ids))//
				.list();
	}

	private static void saveAllContactsUpdateLog(ContactsLog contactsLog){
		ContactsLogDao contactsLogDao = DaoUtil.getDao(ContactsLog.class);
		contactsLogDao.insertOrReplaceInTx(contactsLog);
	}
	
	public static void saveContacts(EimContacts eimContacts) {
		EimContactsDao eimContactsDao = DaoUtil.getDao(EimContacts.class);
		eimContactsDao.insertOrReplace(eimContacts);
	}

	public static void saveContactsList(List<EimContacts> eimList) {
		// A null or empty list skips the insert but still writes the log below, so an empty sync
		// still counts as an update.
		if(ListUtil.isNotEmptyList(eimList)){
			EimContactsDao eimContactsDao = DaoUtil.getDao(EimContacts.class);
			eimContactsDao.insertOrReplaceInTx(eimList);
		} 
		// The stamp is milliseconds since the epoch. Saving again for the same user replaces that
		// user's earlier log row if the user id is the row key.
		ContactsLog contactsLog = new ContactsLog(MainApplication.getUserId_2(), new Date().getTime());
		saveAllContactsUpdateLog(contactsLog);
	}
	
	public static void updateFaceUrl(String userId, String faceUrl){
		EimContactsDao eimContactsDao = DaoUtil.getDao(EimContacts.class);
		// Raw SQL changes only the FACE_URL column. The args order, faceUrl then userId, must
		// match the order of the two placeholders.
		String sql = "UPDATE EIM_CONTACTS SET FACE_URL=? WHERE USER_ID=?";
		String[] args = {faceUrl, userId};
		eimContactsDao.getSession().getDatabase().execSQL(sql, args);
	}
}
