/*
 * Builds the Retrofit entry point for the main API on top of one lazily created OkHttpClient held
 * in a static field and shared by every instance. The constructor binds the base URL and Gson
 * conversion, and create turns an annotated interface into a proxy whose calls run through that
 * client, with its 30-second timeouts, logging interceptor and IPv4-first DNS.
 */
package com.dorrolor.zgsc.https;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.util.LogUtil;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static ApiClient instance;

    /**
     * Protected so a subclass can replace it after super(); create reads whichever Retrofit is
     * stored at the moment it is called.
     */
    protected Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    protected ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example")
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Builds a plain ApiClient, not a subclass, on the first call and returns the stored instance
     * once the field is set.
     */
    public static ApiClient getInstance() {
        if (null == instance) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    public <T> T create(Class<T> tClass) {
        return retrofit.create(tClass);
    }


    public static OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor
                    .Logger() {
                @Override
                public void log(String message) {
                    LogUtil.d("HttpLoggingInterceptor", "message====" + message);
                }
            });
            // The level is read only once, when the shared client is first built; BODY logs the
            // headers and bodies of requests and responses through LogUtil.
            httpLoggingInterceptor.setLevel(LogUtil.isDebug ? HttpLoggingInterceptor.Level.BODY :
                    HttpLoggingInterceptor.Level.NONE);
            okHttpClient = new OkHttpClient.Builder()
                    .dns(new Ipv4FirstDns())
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 解析okHttp dns 解析的时候优先选择ipv4
     */
    static class Ipv4FirstDns implements Dns {

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            if (TextUtils.isEmpty(host)) {
                return SYSTEM.lookup(host);
            }
            try {
                List<InetAddress> addresses = new ArrayList<>();
                // Each IPv4 address is inserted at index 0 and every other address is appended, so
                // the resolver order [v6a, v4a, v4b] becomes [v4b, v4a, v6a]. An
                // UnknownHostException from getAllByName passes up to OkHttp.
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (address instanceof Inet4Address) {
                        addresses.add(0, address);// 将ipv4的地址放置到第一项，优先访问。
                    } else {
                        addresses.add(address);
                    }
                }
                return addresses;
            } catch (NullPointerException e) {// 自定义Dns解析抛出NullPointerException异常时，使用系统dns解析
                return SYSTEM.lookup(host);
            }
        }
    }
}
