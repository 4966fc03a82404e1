/*
 * Sends the SDK's form POST and multipart upload requests to SccaAuthConfig.BASE_URL plus an
 * endpoint path. Every request carries sdkClientVersion, AppID and X-Hawk-Client headers, and a
 * jwtToken header when a token is available. The doPost without a token argument and doPostFile
 * both look the token up in CacheUtils according to the cached account type. The other doPost
 * takes the token explicitly. Each reply is parsed as JSON, and its status string decides whether
 * HttpCallBack.success receives the JSONObject or fail receives a message.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;

import com.zhy.http.okhttp.b;
import com.zhy.http.okhttp.c.g_2;
import com.zhy.http.okhttp.d.f_2;
import com.zhy.http.okhttp.i.d_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpUtils {

    /**
     * Builds a client with the connect and read timeouts from SccaAuthConfig, in milliseconds, and
     * passes it to b.i. The static request methods read no instance state, so they can be called
     * without constructing this class.
     */
    public HttpUtils() {
        LogUtils.debug("初始化HTTP配置");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(SccaAuthConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)//连接超时时间
                .readTimeout(SccaAuthConfig.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)//读取超时时间
                .build();
        b.i(okHttpClient);
    }


    //设置超时时间25秒
    private static final long connTimeOut=25000;
    /**
     * doPost passes both 25000 ms values to its call builder, and doPostFile builds its own client
     * with them. The constructor uses the SccaAuthConfig timeouts instead.
     */
    private static final long readTimeOut=25000;

    /**
     * 使用okHttp实现POST请求
     *
     * @param params  请求参数
     * @param path    接口路径
     * @param jwtToken  请求头中携带的令牌，可为空
     * @param httpCallBack  请求回调接口
     */
    public static void doPost(final Map<String, String> params, final RequestUrlConfig path,final String jwtToken ,final HttpCallBack httpCallBack,Context context) {
        // OkHttp发送一个post请求。
        g_2 postBuilder = b.k();
        //打印参数，判断是否为测试模式
        if (SccaAuthConfig.IS_DEBUG) {
            // The URL and parameters are logged only in debug mode. The two branches hand the
            // params to the builder differently: one entry at a time through a, or the whole map
            // through b.
            LogUtils.debug("请求地址:" + path.url);
            for (Map.Entry<String,String> entry:params.entrySet()){
                LogUtils.debug("参数名称:" + entry.getKey() + ">>>>>参数值:" + entry.getValue());
                postBuilder.a(entry.getKey(),entry.getValue());
            }
        }else{
            postBuilder.b(params);
        }
        // A fresh X-Hawk-Client value is created for every request.
        String xHawkClient = SccaAuthSdkUtils.createXHawkClient();
        //添加请求头
        Map<String,String> headParams=new HashMap<>();
        headParams.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        headParams.put("AppID", SccaAuthConfig.APP_ID);
        headParams.put("X-Hawk-Client",xHawkClient);
        CacheUtils.getAccountType(context);
        // A null or empty token leaves the jwtToken header out entirely, so callers without a
        // login can simply pass an empty string.
        if (!TextUtils.isEmpty(jwtToken)) {
            headParams.put("jwtToken", jwtToken);
        }
        // Only the header names are logged, not their values.
        LogUtils.debug("请求头信息:" + headParams.keySet());

        postBuilder.e(headParams);
        try {
            // The full URL is the base URL with path.url appended by plain concatenation, with no
            // separator added between them.
            postBuilder.h(SccaAuthConfig.BASE_URL.concat(path.url))
                    .d()
                    .d(connTimeOut)
                    .k(readTimeOut)
                    .f(new f_2() {

                        // Any transport error reaches the caller as a fixed message; the exception
                        // itself goes only to the log.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.warn("网络请求出错",e);
                            httpCallBack.fail("网络异常，请稍后再试!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.debug("请求返回数据:" + response);
                            try {
                                // optString returns an empty string when status is absent, so such
                                // a reply falls through to fail.
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.optString("status");
                                //成功
                                if (status.equals("0x0000")) {
                                    // Six status codes count as success, and each one hands over
                                    // the whole JSON, so the caller must read status itself to
                                    // tell them apart. For example, {"status":"0xB006"} reaches
                                    // success, while any other status with "message":"x" calls
                                    // fail("x").
                                    httpCallBack.success(jsonObject);
                                } else if (status.equals("0xB009")) {
                                    httpCallBack.success(jsonObject);
                                } else if(status.equals("0xB006")){
                                    httpCallBack.success(jsonObject);
                                } else if("0xC001".equals(status)){
                                    httpCallBack.success(jsonObject);
                                } else if(status.equals("0x0010")){
                                    httpCallBack.success(jsonObject);
                                } else if (status.equals("0xB016")) {
                                    httpCallBack.success(jsonObject);
                                } else {
                                    // When there is no message field, the fallback text is sent to
                                    // fail.
                                    String msg = jsonObject.optString("message","其它错误");
                                    httpCallBack.fail(msg);
                                }
                            } catch (Exception e) {
                                // A body that is not valid JSON, or an exception thrown by the
                                // success callback itself, ends up here and is reported as an
                                // unknown error.
                                LogUtils.warn("处理网络返回数据转换异常",e);
                                httpCallBack.fail("未知错误");
                            }

                        }

                    });
        }catch(Exception ex){
            // Exceptions thrown while building or issuing the request become a fail callback
            // instead of propagating to the caller.
            LogUtils.warn(ex.getMessage(),ex);
            httpCallBack.fail("网络请求失败，请稍后再试");
        }

    }
    /**
     * 使用okHttp实现文件上传请求
     *
     * @param params  请求参数
     * @param path    接口路径
     * @param httpCallBack  请求回调接口
     */
    public static void doPostFile(final Map<String, String> params, final RequestUrlConfig path, final HttpCallBack httpCallBack, Context context, final Map<String, File> fileParams) {
        // The token comes from the cached user login when the cached account type equals
        // AccountType.USER's name, and from the cached organisation login otherwise. A missing
        // record leaves the token empty, and the header is then omitted.
        String jwtToken = "";
        boolean accountType = CacheUtils.getAccountType(context).equals(AccountType.USER.name());
        if (accountType) {
            LoginUserInfo loginUserInfo= CacheUtils.getLoginUserInfo(context);
            if(loginUserInfo!=null){
                jwtToken = loginUserInfo.getJwtToken();
            }
        } else {
            OrgUserInfo orgLoginUserInfo= CacheUtils.getOrgLoginUserInfo(context);
            if(orgLoginUserInfo!=null){
                jwtToken = orgLoginUserInfo.getJwtToken();
            }
        }
        // Each upload builds a new client with the 25-second timeouts and retry on connection
        // failure; it does not use the client handed to b.i in the constructor.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)//连接超时时间
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)//读取超时时间
                .retryOnConnectionFailure(true)//失败重连设置为true
                .build();
        //创建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //判断参数非空
        if(params.size()>0){
            for (Map.Entry<String,String> entry:params.entrySet()){
                LogUtils.debug("请求的参数名称:" + entry.getKey() + "   "+entry.getValue());
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        //判断文件参数非空,添加文件类型
        if (fileParams.size() > 0) {
            for (Map.Entry<String,File> entryFile:fileParams.entrySet()){
                File file = entryFile.getValue();
                // Every file part is labelled image/png whatever its real type, and the file's own
                // name is used as the part filename.
                builder.addFormDataPart(entryFile.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        String xHawkClient = SccaAuthSdkUtils.createXHawkClient();
        Map<String,String> headParams=new HashMap<>();
        headParams.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        headParams.put("AppID", SccaAuthConfig.APP_ID);
        headParams.put("X-Hawk-Client",xHawkClient);
        if (!TextUtils.isEmpty(jwtToken)) {
            headParams.put("jwtToken", jwtToken);
        }
        //添加请求头部信息
        LogUtils.debug("请求头信息:" + headParams.keySet());
        try {
            // Request.Builder.url and Headers.of throw on malformed input, and the surrounding
            // catch turns that into fail.
            Request request = new Request.Builder()
                    .url(SccaAuthConfig.BASE_URL.concat(path.url))
                    .headers(Headers.of(headParams))
                    .post(builder.build())
                    .build();
            //得到连接client，并将request请求添加到调度中
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException exception) {
                    // Failures are passed to d_2.d().b inside a Runnable rather than calling the
                    // callback directly on OkHttp's callback thread.
                    d_2.d().b(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.warn("处理网络返回数据转换异常",exception);
                            httpCallBack.fail("网络请求失败，请稍后再试!");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    //请求完成会得到响应,类似异步回调一样，网络请求结果都是运行在子线程
                    String body = null;
                    Exception readError = null;
                    try {
                        // Only 2xx responses have their body read. A read exception is stored in
                        // readError instead of escaping, so the caller still gets a callback.
                        if (response.isSuccessful()) {
                            body = response.body().string();
                        }
                    } catch (Exception e) {
                        readError = e;
                    } finally {
                        response.close();
                    }
                    final String responseBody = body;
                    final Exception bodyError = readError;
                    d_2.d().b(new Runnable() {
                        @Override
                        public void run() {
                            //回到UI主线程
                            if (response.isSuccessful()) {
                                String json = null;
                                try {
                                    // The response body can be read only once; it is read and the
                                    // response closed on the callback thread before posting.
                                    if (bodyError != null) {
                                        // Rethrowing sends a failed body read to the catch below,
                                        // so it is reported as 未知错误, the same as a parse error.
                                        throw bodyError;
                                    }
                                    json = responseBody;
                                    LogUtils.debug("文件请求返回状态码:" + response.code());
                                    LogUtils.debug("文件请求返回结果：" + json);
                                    // A 2xx code other than 200, such as 201 or 204, is treated as
                                    // a failure with the generic message.
                                    if (response.code()==200) {
                                        JSONObject jsonObject = new JSONObject(json);
                                        String status = jsonObject.optString("status");
                                        // Only two status codes count as success here, fewer than
                                        // in doPost, so an upload reply with 0xB006, for example,
                                        // goes to fail.
                                        if (status.equals("0x0000")) {
                                            httpCallBack.success(jsonObject);
                                        } else if (status.equals("0xB009")) {
                                            httpCallBack.success(jsonObject);
                                        } else {
                                            String msg = jsonObject.optString("message","其它错误");
                                            httpCallBack.fail(msg);
                                        }
                                    } else {
                                        httpCallBack.fail("网络请求失败，请稍后再试!");
                                    }
                                } catch (Exception e) {
                                    LogUtils.warn("处理网络返回数据转换异常",e);
                                    httpCallBack.fail("未知错误");
                                }
                            } else {
                                // Non-2xx replies log only the HTTP reason phrase, because their
                                // body was never read.
                                LogUtils.warn("网络访问出错:"+response.message());
                                httpCallBack.fail("网络请求失败，请稍后再试");
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            LogUtils.warn(ex.getMessage(), ex);
            httpCallBack.fail("网络请求失败，请稍后再试");
        }


    }


    /**
     * 使用okHttp实现POST请求
     *
     * @param params  请求参数
     * @param path    接口路径
     * @param httpCallBack  请求回调接口
     */
    public static void doPost(final Map<String, String> params, final RequestUrlConfig path, final HttpCallBack httpCallBack, Context context) {
        // Resolves the token the same way as doPostFile, then delegates to the explicit-token
        // doPost, which adds the token as a header only when it is non-empty.
        String jwtToken = "";
        boolean accountType = CacheUtils.getAccountType(context).equals(AccountType.USER.name());
        if (accountType) {
            LoginUserInfo loginUserInfo= CacheUtils.getLoginUserInfo(context);
            if(loginUserInfo!=null){
                jwtToken = loginUserInfo.getJwtToken();
            }
        } else {
            OrgUserInfo orgLoginUserInfo= CacheUtils.getOrgLoginUserInfo(context);
            if(orgLoginUserInfo!=null){
                jwtToken = orgLoginUserInfo.getJwtToken();
            }
        }
        doPost(params, path, jwtToken, httpCallBack, context);

    }


}
