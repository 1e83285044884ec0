package com.evdanix.notice.api;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The notice requests NoticeManager makes: which of the given notice ids are still valid.
 */
public interface NoticeApi {

    @FormUrlEncoded
    @POST("notice/checkIdsValidity")
    Observable<BaseModel<Integer[]>> checkIdsValidity(@Field("ids") String ids);
}
