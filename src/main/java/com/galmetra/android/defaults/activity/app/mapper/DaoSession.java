/*
 * Opens one unit of work over a single SQLite database for seventeen entity tables, each reached
 * through its own DAO. The constructor works in three passes in a fixed order. First it clones
 * each entity's config from the caller's map and gives the clone an identity cache of the
 * requested type. Then it builds each DAO from its config, and finally it registers each DAO under
 * its entity class with the base session. All DAOs share this session and the database passed to
 * super, while each keeps its cache in its own config, which clear empties.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the master's so that this session's identity scope is its
     * own.
     */
    private final DaoConfig mobileAppDaoConfig;
    /**
     * The other configs follow the same rule. Each is assigned exactly once in the constructor and
     * is the only handle clear has on that entity's cache.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig cloudSettingDaoConfig;
    private final DaoConfig eimContactsDaoConfig;
    private final DaoConfig contactsLogDaoConfig;
    private final DaoConfig elsCourseInfoDaoConfig;
    private final DaoConfig elsScoInfoDaoConfig;
    private final DaoConfig elsScoStudyRecordDaoConfig;
    private final DaoConfig elsCourseStudyRecordDaoConfig;
    private final DaoConfig dmScoDaoConfig;
    private final DaoConfig knowledgeInfoDaoConfig;
    private final DaoConfig appEventLogDaoConfig;
    private final DaoConfig examItemOptionDaoConfig;
    private final DaoConfig examAttachmentDaoConfig;
    private final DaoConfig examItemDaoConfig;
    private final DaoConfig examPaperItemRelDaoConfig;
    private final DaoConfig examResultDetailDaoConfig;

    /**
     * Each DAO is final and built once in the constructor, bound to the config field of the same
     * entity and to this session.
     */
    private final MobileAppDao mobileAppDao;
    private final UserInfoDao userInfoDao;
    private final CloudSettingDao cloudSettingDao;
    private final EimContactsDao eimContactsDao;
    private final ContactsLogDao contactsLogDao;
    private final ElsCourseInfoDao elsCourseInfoDao;
    private final ElsScoInfoDao elsScoInfoDao;
    private final ElsScoStudyRecordDao elsScoStudyRecordDao;
    private final ElsCourseStudyRecordDao elsCourseStudyRecordDao;
    private final DmScoDao dmScoDao;
    private final KnowledgeInfoDao knowledgeInfoDao;
    private final AppEventLogDao appEventLogDao;
    private final ExamItemOptionDao examItemOptionDao;
    private final ExamAttachmentDao examAttachmentDao;
    private final ExamItemDao examItemDao;
    private final ExamPaperItemRelDao examPaperItemRelDao;
    private final ExamResultDetailDao examResultDetailDao;

    /**
     * Every DAO class read here must be registered in the DaoMaster that built daoConfigMap. A
     * missing one makes get return null, and clone then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session keeps db, and every DAO built below reaches the database through this
        // session.
        super(db);

        // clone gives this session its own copy, and initIdentityScope then creates its cache for
        // type. Without the clone, sessions from the same master would overwrite each other's
        // cache on the shared config.
        mobileAppDaoConfig = daoConfigMap.get(MobileAppDao.class).clone();
        mobileAppDaoConfig.initIdentityScope(type);

        // Example, with a caching scope type: two sessions from one master each get a separate
        // userInfo cache. Loading the same row key in both returns two distinct objects, while
        // repeated loads within one session return the cached one.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        cloudSettingDaoConfig = daoConfigMap.get(CloudSettingDao.class).clone();
        cloudSettingDaoConfig.initIdentityScope(type);

        eimContactsDaoConfig = daoConfigMap.get(EimContactsDao.class).clone();
        eimContactsDaoConfig.initIdentityScope(type);

        contactsLogDaoConfig = daoConfigMap.get(ContactsLogDao.class).clone();
        contactsLogDaoConfig.initIdentityScope(type);

        // The same type is applied to all seventeen configs, so one session never mixes scope
        // kinds across entities.
        elsCourseInfoDaoConfig =
                daoConfigMap.get(ElsCourseInfoDao.class).clone();
        elsCourseInfoDaoConfig.initIdentityScope(type);

        elsScoInfoDaoConfig = daoConfigMap.get(ElsScoInfoDao.class).clone();
        elsScoInfoDaoConfig.initIdentityScope(type);

        elsScoStudyRecordDaoConfig =
                daoConfigMap.get(ElsScoStudyRecordDao.class).clone();
        elsScoStudyRecordDaoConfig.initIdentityScope(type);

        elsCourseStudyRecordDaoConfig =
                daoConfigMap.get(ElsCourseStudyRecordDao.class).clone();
        elsCourseStudyRecordDaoConfig.initIdentityScope(type);

        dmScoDaoConfig = daoConfigMap.get(DmScoDao.class).clone();
        dmScoDaoConfig.initIdentityScope(type);

        knowledgeInfoDaoConfig =
                daoConfigMap.get(KnowledgeInfoDao.class).clone();
        knowledgeInfoDaoConfig.initIdentityScope(type);

        appEventLogDaoConfig = daoConfigMap.get(AppEventLogDao.class).clone();
        appEventLogDaoConfig.initIdentityScope(type);

        examItemOptionDaoConfig =
                daoConfigMap.get(ExamItemOptionDao.class).clone();
        examItemOptionDaoConfig.initIdentityScope(type);

        examAttachmentDaoConfig =
                daoConfigMap.get(ExamAttachmentDao.class).clone();
        examAttachmentDaoConfig.initIdentityScope(type);

        examItemDaoConfig = daoConfigMap.get(ExamItemDao.class).clone();
        examItemDaoConfig.initIdentityScope(type);

        examPaperItemRelDaoConfig =
                daoConfigMap.get(ExamPaperItemRelDao.class).clone();
        examPaperItemRelDaoConfig.initIdentityScope(type);

        examResultDetailDaoConfig =
                daoConfigMap.get(ExamResultDetailDao.class).clone();
        examResultDetailDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are set up, since each takes its config and this
        // session. Each config must already carry its identity scope.
        mobileAppDao = new MobileAppDao(mobileAppDaoConfig, this);
        // Each DAO must get the config of its own entity. A swapped config would give it another
        // table's properties and another entity's cache.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        cloudSettingDao = new CloudSettingDao(cloudSettingDaoConfig, this);
        eimContactsDao = new EimContactsDao(eimContactsDaoConfig, this);
        contactsLogDao = new ContactsLogDao(contactsLogDaoConfig, this);
        elsCourseInfoDao = new ElsCourseInfoDao(elsCourseInfoDaoConfig, this);
        elsScoInfoDao = new ElsScoInfoDao(elsScoInfoDaoConfig, this);
        elsScoStudyRecordDao =
                new ElsScoStudyRecordDao(elsScoStudyRecordDaoConfig, this);
        elsCourseStudyRecordDao =
                new ElsCourseStudyRecordDao(elsCourseStudyRecordDaoConfig,
                        this);
        dmScoDao = new DmScoDao(dmScoDaoConfig, this);
        knowledgeInfoDao = new KnowledgeInfoDao(knowledgeInfoDaoConfig, this);
        appEventLogDao = new AppEventLogDao(appEventLogDaoConfig, this);
        examItemOptionDao =
                new ExamItemOptionDao(examItemOptionDaoConfig, this);
        examAttachmentDao =
                new ExamAttachmentDao(examAttachmentDaoConfig, this);
        examItemDao = new ExamItemDao(examItemDaoConfig, this);
        examPaperItemRelDao =
                new ExamPaperItemRelDao(examPaperItemRelDaoConfig, this);
        examResultDetailDao =
                new ExamResultDetailDao(examResultDetailDaoConfig, this);

        // Maps each entity class to its DAO so that session-level calls taking an entity object
        // find the right DAO.
        registerDao(MobileApp.class, mobileAppDao);
        // Keys here are entity classes, not the DAO classes used as keys in daoConfigMap. An
        // entity class left out cannot be handled by the session-level calls that take an entity
        // object.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CloudSetting.class, cloudSettingDao);
        registerDao(EimContacts.class, eimContactsDao);
        registerDao(ContactsLog.class, contactsLogDao);
        registerDao(ElsCourseInfo.class, elsCourseInfoDao);
        registerDao(ElsScoInfo.class, elsScoInfoDao);
        registerDao(ElsScoStudyRecord.class, elsScoStudyRecordDao);
        registerDao(ElsCourseStudyRecord.class, elsCourseStudyRecordDao);
        registerDao(DmSco.class, dmScoDao);
        registerDao(KnowledgeInfo.class, knowledgeInfoDao);
        registerDao(AppEventLog.class, appEventLogDao);
        registerDao(ExamItemOption.class, examItemOptionDao);
        registerDao(ExamAttachment.class, examAttachmentDao);
        registerDao(ExamItem.class, examItemDao);
        registerDao(ExamPaperItemRel.class, examPaperItemRelDao);
        registerDao(ExamResultDetail.class, examResultDetailDao);
    }

    /**
     * Empties every identity cache, so later loads read rows from the database again instead of
     * returning cached objects. Objects already handed out and the tables themselves are left
     * unchanged.
     */
    public void clear() {
        // Each line empties the cache of one config only. A DAO added to the session needs its own
        // line here, or its cache survives clear.
        mobileAppDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        cloudSettingDaoConfig.getIdentityScope().clear();
        eimContactsDaoConfig.getIdentityScope().clear();
        contactsLogDaoConfig.getIdentityScope().clear();
        elsCourseInfoDaoConfig.getIdentityScope().clear();
        elsScoInfoDaoConfig.getIdentityScope().clear();
        elsScoStudyRecordDaoConfig.getIdentityScope().clear();
        elsCourseStudyRecordDaoConfig.getIdentityScope().clear();
        dmScoDaoConfig.getIdentityScope().clear();
        knowledgeInfoDaoConfig.getIdentityScope().clear();
        appEventLogDaoConfig.getIdentityScope().clear();
        examItemOptionDaoConfig.getIdentityScope().clear();
        examAttachmentDaoConfig.getIdentityScope().clear();
        examItemDaoConfig.getIdentityScope().clear();
        examPaperItemRelDaoConfig.getIdentityScope().clear();
        examResultDetailDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each DAO is built once per session and shares this session's identity caches.
     */
    public MobileAppDao getMobileAppDao() {
        // Returns the same instance on every call, so all callers of this session share one DAO
        // and its cache.
        return mobileAppDao;
    }

    /**
     * The getters below follow the same pattern. There is no lazy creation or null check, since
     * the constructor assigns every field before it returns.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public CloudSettingDao getCloudSettingDao() {
        return cloudSettingDao;
    }

    public EimContactsDao getEimContactsDao() {
        return eimContactsDao;
    }

    public ContactsLogDao getContactsLogDao() {
        return contactsLogDao;
    }

    public ElsCourseInfoDao getElsCourseInfoDao() {
        return elsCourseInfoDao;
    }

    public ElsScoInfoDao getElsScoInfoDao() {
        return elsScoInfoDao;
    }

    public ElsScoStudyRecordDao getElsScoStudyRecordDao() {
        return elsScoStudyRecordDao;
    }

    /**
     * The study-record DAOs for courses and for SCOs are separate objects with separate caches.
     * Clearing or loading through one does not touch the other.
     */
    public ElsCourseStudyRecordDao getElsCourseStudyRecordDao() {
        return elsCourseStudyRecordDao;
    }

    public DmScoDao getDmScoDao() {
        return dmScoDao;
    }

    public KnowledgeInfoDao getKnowledgeInfoDao() {
        return knowledgeInfoDao;
    }

    public AppEventLogDao getAppEventLogDao() {
        return appEventLogDao;
    }

    public ExamItemOptionDao getExamItemOptionDao() {
        return examItemOptionDao;
    }

    public ExamAttachmentDao getExamAttachmentDao() {
        return examAttachmentDao;
    }

    /**
     * Exam items, their options, attachments, paper relations and result details each have their
     * own DAO and cache, so clear must reach each of the five.
     */
    public ExamItemDao getExamItemDao() {
        return examItemDao;
    }

    public ExamPaperItemRelDao getExamPaperItemRelDao() {
        return examPaperItemRelDao;
    }

    public ExamResultDetailDao getExamResultDetailDao() {
        // Adding an entity means adding six pieces in step: a config field with clone and
        // initIdentityScope, the DAO construction, registerDao, a line in clear, and a getter like
        // this one.
        return examResultDetailDao;
    }

}
