/*
 * Turns each PxbInterface call into an ApiService request. Arguments become a JSON body, a map,
 * path text or plain parameters, and some answers are reshaped with map before they reach the
 * caller. The json and page helpers build the common bodies, and resources serves the three
 * resource lists that share one request and response shape. One ApiService is made in the
 * constructor and used by every call, and each method returns its Observable at once.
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
import com.dormenex.lib.entity.message.response.ResponseMessageListBean;
import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.lib.entity.notice.NoticesBean;
import com.dormenex.lib.entity.resource.ResourceBean;
import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.lib.entity.resource.request.RequestResourceBean;
import com.dormenex.lib.entity.resource.response.ResponseResourceListBean;
import com.dormenex.lib.entity.resource.response.ResponseResourceUrl;
import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.lib.entity.user.TokenBean;
import com.dormenex.lib.entity.user.UserInfo;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.RetrofitManager;
import retrofit2.entity.VVoid;

import rx.Observable;

/**
 * The module's server calls over the network, through ApiService. A call whose first argument
 * is baseUrl appends its path to it (baseUrl ends with "/"); the others use ApiService's paths
 * under the base url that RetrofitManager was set up with.
 */
public class Request implements PxbInterface {

    /**
     * Created once per Request from RetrofitManager's single instance, and nothing reassigns it.
     */
    private final ApiService mApiService;

    public Request() {
        mApiService = RetrofitManager.getInstance().create(ApiService.class);
    }

    /**
     * Serializes the map with a new Gson and sends it as UTF-8 JSON text. With a LinkedHashMap the
     * keys keep the order in which they were put.
     */
    private static RequestBody json(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * Starts a request map with the paging keys: for example page(2, 10) gives
     * {"page":2,"limit":10}, and callers add their own keys after these.
     */
    private static Map<String, Object> page(int page, int pageSize) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("limit", pageSize);
        return map;
    }

    @Override
    public Observable<TokenBean> queryToken(String phone, String pwd, String diviceId) {
        // The key order follows the puts: username, then password.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("username", phone);
        map.put("password", pwd);
        // Returns the token answer as ApiService parses it; nothing is stored here.
        return mApiService.queryToken(json(map));
    }

    @Override
    public Observable<Integer> querySumStudyTime() {
        return mApiService.querySumStudyTime();
    }

    @Override
    public Observable<List<CourseCategoriesBean>> fetchCourseCategoryList() {
        return mApiService.fetchCourseCategoryList();
    }

    @Override
    public Observable<List<CourseCategoryBean>> fetchCourseCategoryListById(String categoryId) {
        return mApiService.fetchCourseCategoryListById(categoryId);
    }

    @Override
    public Observable<List<SubjectBean>> fetchSubjectList(String categoryId) {
        return mApiService.fetchSubjectList();
    }

    @Override
    public Observable<CourseDetailBean> fetchCourseDetail(String id) {
        return mApiService.fetchCourseDetail(id);
    }

    @Override
    public Observable<CourseBeans> fetchCourseRecommendList(int page, int pageSize) {
        // Only page and limit go in the body.
        return mApiService.fetchCourseRecommendList(json(page(page, pageSize)));
    }

    @Override
    public Observable<CourseBeans> fetchCourseListByCategoryId(String categoryId, int page, int pageNumber) {
        // pageNumber holds the page size and goes in as limit, and categoryId is also passed on by
        // itself.
        Map<String, Object> map = page(page, pageNumber);
        map.put("categoryId", categoryId);
        return mApiService.fetchCourseListByCategoryId(categoryId, json(map));
    }

    @Override
    public Observable<CourseBeans> fetchCourseListBySubjectId(String subjectId, int page, int pageSize) {
        Map<String, Object> map = page(page, pageSize);
        // The subject id goes in under the key subject.
        map.put("subject", subjectId);
        return mApiService.fetchCourseListBySubjectId(json(map));
    }

    @Override
    public Observable<CourseBeans> fetchMyCourseList(int page, int pageSize) {
        return mApiService.fetchMyCourseList(json(page(page, pageSize)));
    }

    @Override
    public Observable<UserInfo> fetchUserInfo() {
        return mApiService.fetchUserInfo();
    }

    @Override
    public Observable<List<ModuleBean>> fetchModuleList(String baseUrl, boolean isAllModule) {
        // The path is appended to baseUrl as text, so a null baseUrl throws NullPointerException
        // here, before any Observable is made.
        return mApiService.fetchModuleList(baseUrl.concat("front/app/listModule"));
    }

    @Override
    public Observable<Integer> queryCourseNumBySubjectId(String subjectId) {
        return mApiService.queryCourseNumBySubjectId(subjectId);
    }

    @Override
    public Observable<CourseChapterRecordBean> saveChapterSectionProgress(String courseRecordId, String courseId,
                                                                          String sectionRecordId, String sectionId,
                                                                          String playCurrentTime, String progressTime,
                                                                          String isFinished) {
        // This is a HashMap, so key order is not kept, and ApiService gets the map itself rather
        // than a JSON body.
        Map<String, Object> map = new HashMap<>();
        map.put("courseRecordId", courseRecordId);
        map.put("courseId", courseId);
        map.put("sectionRecordId", sectionRecordId);
        map.put("sectionId", sectionId);
        map.put("playCurrentTime", playCurrentTime);
        map.put("progressTime", progressTime);
        map.put("isFinished", isFinished);
        // A record not yet made has no id: the server makes it when the id is absent.
        map.values().removeAll(Collections.singleton(null));
        return mApiService.saveChapterSectionProgress(map);
    }

    @Override
    public Observable<CourseRecordBean> saveCourseProgress(String courseRecordId, String playCurrentTime,
                                                           String isFinished, String courseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("courseRecordId", courseRecordId);
        map.put("playCurrentTime", playCurrentTime);
        map.put("isFinished", isFinished);
        map.put("courseId", courseId);
        // Drops every entry whose value is null, as in saveChapterSectionProgress, so only the
        // values given are sent.
        map.values().removeAll(Collections.singleton(null));
        return mApiService.saveCourseProgress(map);
    }

    @Override
    public Observable<CourseRecordBean> saveDocumentAndPicRecord(String userId, String courseId, String courseRecordId) {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("courseRecordId", courseRecordId);
        // Both keys stay in the map even when a value is null, since nothing removes them here.
        return mApiService.saveDocumentAndPicRecord(map);
    }

    @Override
    public Observable<List<StudyRecordBean>> fetchStudyRecordList(String baseUrl, String date) {
        // date is passed on as it is, and no format is checked here.
        return mApiService.fetchStudyRecordList(baseUrl.concat("front/study/listStudyRecord"), date);
    }

    @Override
    public Observable<List<Integer>> fetchTimelineActionList(String baseUrl, String date) {
        // The server sends one count a day of the month, as text.
        return mApiService.fetchTimelineActionList(baseUrl.concat("front/study/countByMonth"), date)
                .map(list -> {
                    // Each text count becomes a number in the same position: for example ["3", "",
                    // null, "12"] gives [3, 0, 0, 12].
                    List<Integer> counts = new ArrayList<>();
                    for (String count : list) {
                        // A non-numeric entry makes Integer.parseInt throw NumberFormatException,
                        // and the Observable then ends with that error instead of a list.
                        counts.add(count == null || count.isEmpty() ? 0 : Integer.parseInt(count));
                    }
                    return counts;
                });
    }

    @Override
    public Observable<Integer> getUserCourseScoreSum() {
        return mApiService.getUserCourseScoreSum();
    }

    /**
     * Shared by the hot, latest and score lists: it posts the request bean as UTF-8 JSON to url
     * and hands on only the resource list from the answer.
     */
    private Observable<List<ResourceBean>> resources(String url, RequestResourceBean request) {
        return mApiService.fetchResourceList(url, RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request)))
                .map(ResponseResourceListBean::getResourceBeans);
    }

    @Override
    public Observable<List<ResourceBean>> fetchHotResourceList(String baseUrl, int page, int pageSize) {
        // Only the path differs between this call, fetchLastResourceList and
        // fetchResourceListByScore.
        return resources(baseUrl.concat("front/resource/listHot"), new RequestResourceBean(page, pageSize));
    }

    @Override
    public Observable<List<ResourceBean>> fetchLastResourceList(String baseUrl, int page, int pageSize) {
        return resources(baseUrl.concat("front/resource/listLast"), new RequestResourceBean(page, pageSize));
    }

    @Override
    public Observable<List<ResourceBean>> fetchResourceListByKeyword(String baseUrl, String title, int page, int pageSize) {
        // Uses the same path as fetchResourceListByCategoryId, but here the bean gets a null
        // category and the title as its keyword.
        return mApiService.fetchResourceList(baseUrl.concat("front/resource/list"), RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new RequestResourceBean(null, title, page, pageSize))))
                .map(ResponseResourceListBean::getResourceBeans);
    }

    @Override
    public Observable<List<ResourceCategoriesBean>> fetchResourceCategories(String baseUrl) {
        // Passes the fixed text "resource" as the second argument on every call.
        return mApiService.fetchResourceCategories(baseUrl.concat("front/resource/listCategory"), "resource");
    }

    @Override
    public Observable<List<ResourceBean>> fetchResourceListByCategoryId(String baseUrl, String categoryId, int page, int pageSize) {
        // Goes through its own ApiService method, with the category set and the title null.
        return mApiService.fetchResourceListByCategoryId(baseUrl.concat("front/resource/list"), RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new RequestResourceBean(categoryId, null, page, pageSize))))
                .map(ResponseResourceListBean::getResourceBeans);
    }

    @Override
    public Observable<List<String>> queryResourceDetail(String baseUrl, String id) {
        // The id is appended straight to the path: for example id "42" gives baseUrl +
        // "front/resource/detail/42".
        return mApiService.queryResourceDetail(baseUrl.concat("front/resource/detail/").concat(id))
                .map(detail -> {
                    // Keeps only the url text of each entry, in the order the server sent them.
                    List<String> urls = new ArrayList<>();
                    for (ResponseResourceUrl url : detail.getUrlList()) {
                        urls.add(url.getUrl());
                    }
                    return urls;
                });
    }

    @Override
    public Observable<List<ResourceBean>> fetchResourceListByScore(String baseUrl, int page, int pageSize) {
        return resources(baseUrl.concat("front/resource/listScore"), new RequestResourceBean(page, pageSize));
    }

    @Override
    public Observable<Integer> queryNoticeViewNum(String id) {
        // The notice id goes in a JSON body, not in the path.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        return mApiService.queryNoticeViewNum(json(map));
    }

    @Override
    public Observable<ScoreBean> queryScoreByCourseId(String courseId, String userId) {
        // userId goes first and courseId second to ApiService, the reverse of this method's own
        // order.
        return mApiService.queryScoreByCourseId(userId, courseId);
    }

    @Override
    public Observable<VVoid> submitScoreRequest(String courseId, String score) {
        return mApiService.submitScoreRequest(courseId, score);
    }

    @Override
    public Observable<VVoid> submitResourceScore(String baseUrl, String resourceId, int score) {
        // resourceId and score go to ApiService as separate arguments, not as a JSON body.
        return mApiService.submitResourceScore(baseUrl.concat("front/resource/setScore"), resourceId, score);
    }

    @Override
    public Observable<VVoid> updateAvatar(String fileId) {
        return mApiService.updateAvatar(fileId);
    }

    @Override
    public Observable<VVoid> updateAvatar(File file) {
        // okhttp reads the file when the body is written, so the file must still exist when the
        // request goes out.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The form field is named file and carries the file's own name as its filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        // The file name is sent again as a text/plain part beside the image part.
        return mApiService.uploadAvatar(RequestBody.create(MediaType.parse("text/plain"), file.getName()), part);
    }

    @Override
    public Observable<VVoid> modifyPhone(String phone) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("phone", phone);
        return mApiService.modifyPhone(json(map));
    }

    @Override
    public Observable<VVoid> modifyPwd(String userId, String oldPwd, String newPwd) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The body holds oldPwd, then newPwd, in that order.
        map.put("oldPwd", oldPwd);
        map.put("newPwd", newPwd);
        return mApiService.modifyPwd(json(map));
    }

    @Override
    public Observable<VVoid> addFavorite(String courseId) {
        return mApiService.addFavorite(courseId);
    }

    @Override
    public Observable<VVoid> removeFavorite(String courseId) {
        return mApiService.removeFavorite(courseId);
    }

    @Override
    public Observable<List<MessageBean>> fetchMessageList(String baseUrl, int page, int pageSize, String title, String sort) {
        // The keys go in as page, limit, title, sort.
        Map<String, Object> map = page(page, pageSize);
        map.put("title", title);
        map.put("sort", sort);
        // The answer is reduced to its message list before it reaches the caller.
        return mApiService.fetchMessageList(baseUrl.concat("front/message/list"), json(map))
                .map(ResponseMessageListBean::getMessageBeanList);
    }

    @Override
    public Observable<MessageBean> fetchMessageDetailById(String baseUrl, String id) {
        // id is passed beside the path rather than appended to it, unlike in queryResourceDetail.
        return mApiService.fetchMessageDetailById(baseUrl.concat("front/message/detail"), id);
    }

    @Override
    public Observable<Integer> queryUnReadMsgNum(String baseUrl) {
        // Returns the unread count as the server gives it.
        return mApiService.queryUnReadMsgNum(baseUrl.concat("front/message/countUnread"));
    }

    @Override
    public Observable<CourseBeans> fetchFavoriteList(int page, int pageSize) {
        // Sends the same page-and-limit body as the notice and course pages.
        return mApiService.fetchFavoriteList(json(page(page, pageSize)));
    }

    @Override
    public Observable<NoticesBean> fetchNoticeList(int page, int pageSize) {
        return mApiService.fetchNoticeList(json(page(page, pageSize)));
    }

    @Override
    public Observable<List<NoticeBean>> fetchLatestNotice() {
        return mApiService.fetchLatestNotice();
    }
}
