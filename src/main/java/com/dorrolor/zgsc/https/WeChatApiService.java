/*
 * Declares two GET calls for the WeChat OAuth flow; their paths have no leading slash, so they
 * resolve beneath the client's sns/ base path.
 */
package com.dorrolor.zgsc.https;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeChatApiService {

    @GET("oauth2/access_token")
    Call<String> requestAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    @GET("userinfo")
    Call<String> requestUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);
}
