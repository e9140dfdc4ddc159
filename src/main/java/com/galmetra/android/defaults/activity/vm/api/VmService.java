package com.galmetra.android.defaults.activity.vm.api;

import com.galmetra.android.defaults.activity.vm.domain.VmGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 视频会议APIService
 */
public interface VmService {
    /**
     * 获取视频会议列表
     */
    @GET("v1/vm/meeting/getMettingGroupList.html")
    Call<List<VmGroup>> getMettingGroupListCall();

}
