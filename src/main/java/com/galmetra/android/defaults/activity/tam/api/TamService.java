/*
 * Declares the Retrofit endpoints for activity, micro-action, score, sign-in and photo-wall data,
 * all relative to the base URL the service is built with. Every annotated method uses GET and
 * passes its arguments as query parameters, including the calls that save, publish or delete. For
 * a Call return type the caller runs execute() or enqueue(), and an rx Observable sends the
 * request when it is subscribed. Objects such as Page, UserSignInfo, LaunchSignInfo and Map passed
 * with @Query become a single string value through Retrofit's registered string converter, or
 * through toString() when no converter applies.
 */
package com.galmetra.android.defaults.activity.tam.api;

import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.domain.LaunchSignInfo;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWall;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWallComment;
import com.galmetra.android.defaults.activity.tam.domain.TamPlusReason;
import com.galmetra.android.defaults.activity.tam.domain.TestResultInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreItem;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TamService {
    /**
     * This endpoint sits under the uc path, not the tam path the rest of the interface uses.
     */
    @GET("v1/uc/user/getUserWithStatistics.html")
    Call<UserInfo> getUserWithStatistics(@Query("userId") String userId);

    /**
     * Shares its URL with the Observable loadContactsUserList below, so the two paths must change
     * together.
     */
    @GET("v1/mobile_idx/mobileindex/loadContactsUserList.html")
    Call<List<EimContacts>> loadContactsUserListCall(@Query("activityId") String activityId);

    /**
     * 根据activityId获取活动参加人
     */
    @GET("v1/mobile_idx/mobileindex/loadContactsUserList.html")
    Observable<List<EimContacts>> loadContactsUserList(@Query("activityId") String activityId);

    /**
     * Returns only user id strings, not contact objects.
     */
    @GET("v1/tam/tam/loadAllAttendUserIdByActivityId.html")
    Observable<List<String>> loadAllAttendUserIdByActivityId(@Query("activityId") String activityId);

    /**
     * 加载公布后的微动作
     */
    @GET("v1/tam/tam/loadPublishedMicroActivities.html")
    Observable<List<ActMatRel>> loadPublishedMicroActivities(@Query("activityId") String activityId);

    /**
     * 加载公布后的微动作
     * 同步请求
     */
    @GET("v1/tam/tam/loadPublishedMicroActivities.html")
    Call<List<ActMatRel>> loadPublishedMicroActivitiesCall(@Query("activityId") String activityId);

    List<ActMatRel> loadAllMicroActivities(String activityId);

    /**
     * 根据资源ID加载活动信息
     */
    ActInfo getActivityInfoById(String activityId);

    /**
     * 标记资源是否被当前用户收藏
     */
    @GET("v1/tam/tam/markMaterialCollected.html")
    Observable<Void> markMaterialCollected(@Query("materialId") String materialId,
                                   @Query("collected") Boolean collected);

    /**
     * 点赞留言墙
     */
    @GET("v1/tam/tam/praisePhotoWall.html")
    Observable<Void> praisePhotoWall(@Query("photoWallId") String photoWallId,
                             @Query("praise") boolean praise);

    /**
     * 标记微动作是否重点
     */
    @GET("v1/tam/tam/markPublishedMicroActivityImportantType.html")
    Observable<Void> markPublishedMicroActivityImportantType(@Query("actMatRelId") String actMatRelId,
                                                     @Query("importantType") String importantType);

    /**
     * 发布微动作
     */
    @GET("v1/tam/tam/publishMicroActivity.html")
    Observable<Void> publishMicroActivity(@Query("actMatRelId") String actMatRelId);

    /**
     * The Page argument goes out as one converted query value, and the response page is built by
     * the body converter.
     */
    @GET("v1/tam/tam/userExamRankPage.html")
    Call<Page<TestResultInfo>> userExamRankPage(@Query("page") Page<TestResultInfo> page, @Query("activityId") String activityId,
                                                       @Query("materialId") String materialId, @Query("actMatId") String actMatId);


    /**
     * 保存加分以及对应的参考信息
     */
    @GET("v1/tam/tam/addUserScoreItem.html")
    Observable<List<String>> addUserScoreItem(@Query("activityId") String activityId
            , @Query("actMatId") String actMatId, @Query("scoreValue") Double scoreValue
            , @Query("sourceType") String sourceType, @Query("objMap") Map<String, String> objMap);

    /**
     * 加载所有加分项配置
     */
    @GET("v1/tam/tam/listAllPlusReason.html")
    Observable<List<TamPlusReason>> listAllPlusReason();

    /**
     * TamUserScoreAdapter.loadData runs this with execute(), after clearing the page's rows.
     */
    @GET("v1/tam/tam/userScorePage.html")
    public Call<Page<UserScoreItem>> userScorePage(@Query("page") Page<UserScoreItem> page, @Query("activityId") String activityId
            , @Query("userId") String userId);

    /**
     * Returns one score summary for a single user in a single activity.
     */
    @GET("v1/tam/tam/loadUserScoreInfoByIds.html")
    Observable<UserScoreInfo> loadUserScoreInfoByIds(@Query("activityId") String activityId
            , @Query("userId") String userId);


    /**
     * Pages through the score summaries of every user in an activity.
     */
    @GET("v1/tam/tam/listUserScoreInfoByActivityId.html")
    Call<Page<UserScoreInfo>> listUserScoreInfoByActivityId(@Query("page") Page<UserScoreInfo> page
            , @Query("activityId") String activityId);

    /**
     * The page is the only argument, and no user id is sent.
     */
    @GET("v1/tam/tam/loadMyActivities.html")
    Call<Page<ActInfo>> loadMyActivities(@Query("page") Page<ActInfo> page);

    @GET("v1/tam/tam/loadMyCollectedMaterials.html")
    Call<Page<MaterialInfo>> loadMyCollectedMaterials(@Query("page") Page<MaterialInfo> page,
                                                      @Query("keyword") String keyword);

    /**
     * The method name matches the server path spelling exactly, and the route must match character
     * for character.
     */
    @GET("v1/tam/tam/listAttendUserIdByActivtityId.html")
    Observable<List<String>> listAttendUserIdByActivtityId(@Query("activityId") String activityId);

    /**
     * Returns ActStage objects, not ActMatRel, so callers read stage data from this call.
     */
    @GET("v1/tam/tam/loadActMatRelByActivityId.html")
    Observable<List<ActStage>> loadActMatRelByActivityId(@Query("activityId") String activityId);

    /**
     * A null sourceType is left out of the query.
     */
    @GET("v1/tam/tam/listPublishedActMatRel.html")
    Observable<List<ActMatRel>> listPublishedActMatRel(@Query("activityId") String activityId
            , @Query("sourceType") String sourceType);

    /**
     * Because the request is a GET, the notice content travels URL-encoded in the query string.
     */
    @GET("v1/tam/tam/createPublicNotice.html")
    Observable<Map<String, String>> createPublicNotice(@Query("activityId") String activityId,
                                               @Query("content") String content);

    /**
     * All three ids are sent, and a null one is omitted from the query.
     */
    @GET("v1/tam/tam/findUserSign.html")
    Observable<UserSignInfo> findUserSign(@Query("activityId") String activityId,
                                  @Query("signId") String signId,
                                  @Query("userId") String userId);

    /**
     * 根据signId，activityId，userId获取TmsActivityPic的类型
     */
    @GET("v1/tam/tam/getTmsActivityPicTransferType.html")
    Observable<String> getTmsActivityPicTransferType(@Query("activityId") String activityId,
                                             @Query("signId") String signId,
                                             @Query("userId") String userId);

    /**
     * 获取当前用户所在活动的有效签到
     */
    @GET("v1/tam/tam/getCurrentValidSignInfo.html")
    Observable<LaunchSignInfo> getCurrentValidSignInfo(@Query("activityId") String activityId);

    /**
     * The whole UserSignInfo becomes one query value, and the saved record is returned.
     */
    @GET("v1/tam/tam/saveSignResultV2.html")
    Observable<UserSignInfo> saveSignResultV2(@Query("userSign") UserSignInfo userSign);


    /**
     * The whole PhotoWall object becomes one query value, and the response is read as a String.
     */
    @GET("v1/tam/tam/savePhotoWall.html")
    Observable<String> savePhotoWall(@Query("photoWall") PhotoWall tamPhotoWall);

    /**
     * The comment object is sent as one converted query value.
     */
    @GET("v1/tam/tam/savePhotoWallComment.html")
    Observable<String> savePhotoWallComment(@Query("photoWallComment") PhotoWallComment tamPhotoWallComment);

    /**
     * The response body is read as an Integer.
     */
    @GET("v1/tam/tam/deletePhotoWallById.html")
    Observable<Integer> deletePhotoWallById(@Query("photoWallId") String photoWallId);

    /**
     * Deletes by comment id, and the response body is read as an Integer.
     */
    @GET("v1/tam/tam/deletePhotoWallCommentById.html")
    Observable<Integer> deletePhotoWallCommentById(@Query("commentId") String commentId);

    /**
     * The whole LaunchSignInfo is sent as a single converted query value.
     */
    @GET("v1/tam/tam/publishSignInfoV2.html")
    Observable<String> publishSignInfoV2(@Query("signInfo") LaunchSignInfo launchSignInfo);

    /**
     * Returns the ActInfo for the given activity id.
     */
    @GET("v1/tam/tam/findActivityInfoForSendMessage.html")
    Observable<ActInfo> findActivityInfoForSendMessage(@Query("activityId") String activityId);

    /**
     * Pages through an activity's photo-wall entries, with the page sent as a converted query
     * value.
     */
    @GET("v1/tam/tam/listAllPhotoWall.html")
    Call<Page<PhotoWall>> listAllPhotoWall(@Query("page") Page<PhotoWall> page, @Query("activityId") String activityId);

}
