/*
 * Lists the generated DAO classes handed to the schema migration when the database version
 * changes. A DAO left out of this list is not passed to MigrationHelper.migrate during an upgrade.
 */
package com.galmetra.android.defaults.activity.app.core.db;

import com.galmetra.android.defaults.activity.app.mapper.CloudSettingDao;
import com.galmetra.android.defaults.activity.app.mapper.DmScoDao;
import com.galmetra.android.defaults.activity.app.mapper.EimContactsDao;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecordDao;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfoDao;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecordDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachmentDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOptionDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRelDao;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetailDao;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfoDao;
import com.galmetra.android.defaults.activity.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.activity.app.mapper.UserInfoDao;

import de.greenrobot.dao.AbstractDao;

/**
 * Package-private, so only the database helpers in this package use the list.
 */
class RegistereDomainDao {

	/**
	 * 注册需要创建的实体类Dao对象
	 */
	@SuppressWarnings("unchecked")
	public static Class<? extends AbstractDao<?, ?>>[] getRegistereDomainDaoList () {
		
		// The raw Class array holds the fifteen DAO types listed below, in a fixed order. Adding a
		// new entity's DAO here is needed for it to reach the upgrade path.
		return new Class[] { 
				EimContactsDao.class,
				MobileAppDao.class,
				UserInfoDao.class,
				CloudSettingDao.class, //云服务初始化
				ElsCourseInfoDao.class,
				ElsScoInfoDao.class,
				DmScoDao.class,
				ElsScoStudyRecordDao.class,
				ElsCourseStudyRecordDao.class,
				KnowledgeInfoDao.class,
				ExamPaperItemRelDao.class, //考试
				ExamItemDao.class,
				ExamItemOptionDao.class,
				ExamAttachmentDao.class,
				ExamResultDetailDao.class
		};
	}
}
