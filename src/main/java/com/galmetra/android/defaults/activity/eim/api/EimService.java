/*
 * Retrofit endpoint declarations for instant-messaging contacts and groups; the contact calls are
 * scoped by a corpCode query, and the by-id lookup exists both as an RxJava Observable and as a
 * Call for the same URL.
 */
package com.galmetra.android.defaults.activity.eim.api;

import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.eim.domain.EimGroupInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 即时交流的联系人：按用户id取联系人（姓名、头像、部门、岗位……），id 以 userIds 传
 */
public interface EimService {

    /**
     * The userIds map is sent as extra query parameters next to corpCode, with its keys as the
     * parameter names.
     */
    @GET("v1/mobile_idx/mobileindex/loadContactsWithPinyinByUserIds.html")
    Observable<List<EimContacts>> loadContactsWithPinyinByUserIds(@Query("corpCode") String corpCode,
                                                                  @QueryMap Map<String, List<String>> userIds);

    /**
     * 同上，返回 Call 以便同步调用
     */
    @GET("v1/mobile_idx/mobileindex/loadContactsWithPinyinByUserIds.html")
    Call<List<EimContacts>> loadContactsWithPinyinByUserIdsCall(@Query("corpCode") String corpCode,
                                                                @QueryMap Map<String, List<String>> userIds);

    /**
     * 本企业的全部联系人（选人发起聊天、加讨论组成员用）
     */
    @GET("v1/mobile_idx/mobileindex/loadContactsWithPinyin.html")
    Observable<List<EimContacts>> loadContactsWithPinyin(@Query("corpCode") String corpCode);

    /**
     * 我的群组：活动（tam）的群和 uc 的群
     */
    @GET("v1/mobile_idx/mobileindex/listMyGroups.html")
    Observable<EimGroupInfo> listMyGroups();
}
