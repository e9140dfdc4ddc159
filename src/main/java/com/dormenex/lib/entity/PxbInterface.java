package com.dormenex.lib.entity;

import com.dormenex.lib.entity.application.ModuleBean;
import com.dormenex.lib.entity.course.ChapterBean;
import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.lib.entity.course.CourseBeans;
import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.lib.entity.course.CourseChapterRecordBean;
import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.lib.entity.course.CourseRecordBean;
import com.dormenex.lib.entity.course.ScoreBean;
import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.lib.entity.notice.NoticesBean;
import com.dormenex.lib.entity.resource.ResourceBean;
import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.lib.entity.user.TokenBean;
import com.dormenex.lib.entity.user.UserInfo;
import java.io.File;
import java.util.List;
import retrofit2.entity.VVoid;
import rx.Observable;

/**
 * The module's calls to its server: Request makes them over the network, FakeRequest answers
 * them from made-up data (Constants.FAKE_DATA_MODE). A first String argument named baseUrl is
 * PxbServiceFactory.getBaseUrl(), the address of the service that the call goes to.
 */
public interface PxbInterface {

    Observable<TokenBean> queryToken(String phone, String pwd, String diviceId);

    Observable<Integer> querySumStudyTime();

    Observable<List<CourseCategoriesBean>> fetchCourseCategoryList();

    Observable<List<CourseCategoryBean>> fetchCourseCategoryListById(final String categoryId);

    Observable<List<SubjectBean>> fetchSubjectList(String categoryId);

    Observable<CourseDetailBean> fetchCourseDetail(String id);

    Observable<CourseBeans> fetchCourseRecommendList(int page, int pageSize);

    Observable<CourseBeans> fetchCourseListByCategoryId(String categoryId, int page, int pageNumber);

    Observable<CourseBeans> fetchCourseListBySubjectId(String subjectId, int page, int pageSize);

    Observable<CourseBeans> fetchMyCourseList(int page, int pageSize);

    Observable<UserInfo> fetchUserInfo();

    Observable<List<ModuleBean>> fetchModuleList(String userId, boolean isEmployee);

    Observable<Integer> queryCourseNumBySubjectId(String subjectId);

    Observable<CourseChapterRecordBean> saveChapterSectionProgress(String userId, String courseId, String chapterId, String sectionId, String studyTime, String progress, String courseRecordId);

    Observable<CourseRecordBean> saveCourseProgress(String userId, String courseId, String courseRecordId, String entrance);

    Observable<CourseRecordBean> saveDocumentAndPicRecord(String userId, String courseId, String courseRecordId);

    Observable<List<StudyRecordBean>> fetchStudyRecordList(String userId, String time);

    Observable<List<Integer>> fetchTimelineActionList(String userId, String time);

    Observable<Integer> getUserCourseScoreSum();

    Observable<List<ResourceBean>> fetchHotResourceList(String userId, int page, int pageSize);

    Observable<List<ResourceBean>> fetchLastResourceList(String userId, int page, int pageSize);

    Observable<List<ResourceBean>> fetchResourceListByKeyword(String categoryId, String title, int page, int pageSize);

    Observable<List<ResourceCategoriesBean>> fetchResourceCategories(String userId);

    Observable<List<ResourceBean>> fetchResourceListByCategoryId(String userId, String categoryId, int page, int pageSize);

    Observable<List<String>> queryResourceDetail(String userId, String id);

    Observable<List<ResourceBean>> fetchResourceListByScore(String userId, int page, int pageSize);

    Observable<Integer> queryNoticeViewNum(String id);

    Observable<ScoreBean> queryScoreByCourseId(String userId, String courseId);

    Observable<VVoid> submitScoreRequest(String userId, String content);

    Observable<VVoid> submitResourceScore(String userId, String resourceId, int score);

    Observable<VVoid> updateAvatar(String avatar);

    Observable<VVoid> updateAvatar(File file);

    Observable<VVoid> modifyPhone(String phone);

    Observable<VVoid> modifyPwd(String oldPwd, String newPwd, String confirmNewPwd);

    Observable<VVoid> addFavorite(String kind);

    Observable<VVoid> removeFavorite(String kind);

    Observable<List<MessageBean>> fetchMessageList(String userId, int page, int pageSize, String state, String title);

    Observable<MessageBean> fetchMessageDetailById(String id, String messageId);

    Observable<Integer> queryUnReadMsgNum(String userId);

    Observable<CourseBeans> fetchFavoriteList(int page, int pageSize);

    Observable<NoticesBean> fetchNoticeList(int page, int pageSize);

    Observable<List<NoticeBean>> fetchLatestNotice();

}
