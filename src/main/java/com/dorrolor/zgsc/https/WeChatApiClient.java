/*
 * A subclass whose constructor lets super() build the main Retrofit, then replaces it with one
 * bound to the WeChat sns base URL that reuses the shared OkHttpClient.
 */
package com.dorrolor.zgsc.https;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeChatApiClient extends ApiClient {
    private WeChatApiClient() {
        super();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/sns/")
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
