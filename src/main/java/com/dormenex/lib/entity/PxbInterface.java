/*
 * Names each server call the module makes, and each one returns an rx Observable of the parsed
 * result, so a caller can switch between Request and FakeRequest with no other change. Paged calls
 * take a page number and a page size, which Request sends as page and limit. Calls that change
 * data on the server answer with VVoid.
 */
package com.dormenex.lib.entity;

import com.dormenex.lib.entity.application.ModuleBean;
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

    /**
     * Request sends phone as username and pwd as password in a JSON body.
     */
    Observable<TokenBean> queryToken(String phone, String pwd, String diviceId);

    Observable<Integer> querySumStudyTime();

    Observable<List<CourseCategoriesBean>> fetchCourseCategoryList();

    Observable<List<CourseCategoryBean>> fetchCourseCategoryListById(String categoryId);

    Observable<List<SubjectBean>> fetchSubjectList(String categoryId);

    Observable<CourseDetailBean> fetchCourseDetail(String id);

    Observable<CourseBeans> fetchCourseRecommendList(int page, int pageSize);

    /**
     * pageNumber is the page size: Request sends it as limit, and it passes categoryId both as its
     * own argument and in the body.
     */
    Observable<CourseBeans> fetchCourseListByCategoryId(String categoryId, int page, int pageNumber);

    Observable<CourseBeans> fetchCourseListBySubjectId(String subjectId, int page, int pageSize);

    Observable<CourseBeans> fetchMyCourseList(int page, int pageSize);

    Observable<UserInfo> fetchUserInfo();

    Observable<List<ModuleBean>> fetchModuleList(String baseUrl, boolean isAllModule);

    Observable<Integer> queryCourseNumBySubjectId(String subjectId);

    /**
     * Request drops every null argument from the map before sending, and saveCourseProgress does
     * the same.
     */
    Observable<CourseChapterRecordBean> saveChapterSectionProgress(String courseRecordId, String courseId, String sectionRecordId, String sectionId, String playCurrentTime, String progressTime, String isFinished);

    Observable<CourseRecordBean> saveCourseProgress(String courseRecordId, String playCurrentTime, String isFinished, String courseId);

    Observable<CourseRecordBean> saveDocumentAndPicRecord(String userId, String courseId, String courseRecordId);

    Observable<List<StudyRecordBean>> fetchStudyRecordList(String baseUrl, String date);

    /**
     * Request turns the server's text counts into numbers, with null or empty ones as 0.
     */
    Observable<List<Integer>> fetchTimelineActionList(String baseUrl, String date);

    Observable<Integer> getUserCourseScoreSum();

    Observable<List<ResourceBean>> fetchHotResourceList(String baseUrl, int page, int pageSize);

    Observable<List<ResourceBean>> fetchLastResourceList(String baseUrl, int page, int pageSize);

    /**
     * Request sends the title with no category, and fetchResourceListByCategoryId sends the
     * category with no title, both to the same path.
     */
    Observable<List<ResourceBean>> fetchResourceListByKeyword(String baseUrl, String title, int page, int pageSize);

    Observable<List<ResourceCategoriesBean>> fetchResourceCategories(String baseUrl);

    Observable<List<ResourceBean>> fetchResourceListByCategoryId(String baseUrl, String categoryId, int page, int pageSize);

    /**
     * The list holds the url of each entry of the resource's detail, in the server's order.
     */
    Observable<List<String>> queryResourceDetail(String baseUrl, String id);

    Observable<List<ResourceBean>> fetchResourceListByScore(String baseUrl, int page, int pageSize);

    Observable<Integer> queryNoticeViewNum(String id);

    Observable<ScoreBean> queryScoreByCourseId(String courseId, String userId);

    Observable<VVoid> submitScoreRequest(String courseId, String score);

    Observable<VVoid> submitResourceScore(String baseUrl, String resourceId, int score);

    /**
     * There are two ways to set the avatar: by a String value sent as it is, or by uploading the
     * image file as a multipart form.
     */
    Observable<VVoid> updateAvatar(String avatar);

    Observable<VVoid> updateAvatar(File file);

    Observable<VVoid> modifyPhone(String phone);

    Observable<VVoid> modifyPwd(String userId, String oldPwd, String newPwd);

    Observable<VVoid> addFavorite(String courseId);

    Observable<VVoid> removeFavorite(String courseId);

    /**
     * Request puts title and sort into the body after page and limit.
     */
    Observable<List<MessageBean>> fetchMessageList(String baseUrl, int page, int pageSize, String title, String sort);

    Observable<MessageBean> fetchMessageDetailById(String baseUrl, String id);

    Observable<Integer> queryUnReadMsgNum(String baseUrl);

    /**
     * Request posts page and limit as JSON, as it does for the notice and course pages.
     */
    Observable<CourseBeans> fetchFavoriteList(int page, int pageSize);

    Observable<NoticesBean> fetchNoticeList(int page, int pageSize);

    Observable<List<NoticeBean>> fetchLatestNotice();

}
