/*
 * Declares the Retrofit endpoints the app calls, and ApiClient.create turns it into a proxy whose
 * methods each return a Call that does nothing until the caller executes or enqueues it. Most
 * methods are form-encoded POSTs: their map entries become the body fields, and Gson decodes the
 * reply into a bean from the bean package. Paths resolve against the client's base URL, while GET
 * methods with a full URL go straight to that host and carry their arguments as query parameters.
 * Several paths are declared twice, with a different map type or result bean, so one request can
 * be decoded in two shapes.
 */
package com.dorrolor.zgsc.https;

import com.dorrolor.zgsc.bean.AmapLocationEntity;
import com.dorrolor.zgsc.bean.AmapLocationIPEntity;
import com.dorrolor.zgsc.bean.AmapWeatherEntity;
import com.dorrolor.zgsc.bean.AreaNewsEntity;
import com.dorrolor.zgsc.bean.BaiduLocationEntity;
import com.dorrolor.zgsc.bean.BaiduLocationIPEntity;
import com.dorrolor.zgsc.bean.BaiduWeatherEntity;
import com.dorrolor.zgsc.bean.BangDanListBean;
import com.dorrolor.zgsc.bean.ChannelItemEntity1;
import com.dorrolor.zgsc.bean.CitysBean;
import com.dorrolor.zgsc.bean.CommentEntity;
import com.dorrolor.zgsc.bean.ComplainDetailBean;
import com.dorrolor.zgsc.bean.ComplainListBean;
import com.dorrolor.zgsc.bean.GuangGaoBean;
import com.dorrolor.zgsc.bean.HotsNewsListEntity;
import com.dorrolor.zgsc.bean.ImageUrlBean;
import com.dorrolor.zgsc.bean.IndexColorEntity;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.bean.LeaderListBean;
import com.dorrolor.zgsc.bean.LeaderListEntity;
import com.dorrolor.zgsc.bean.LeaderNewsEntity;
import com.dorrolor.zgsc.bean.LivingChatInfoEntity;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsChannelEntity;
import com.dorrolor.zgsc.bean.NewsDetailEntity;
import com.dorrolor.zgsc.bean.NewsListEntity;
import com.dorrolor.zgsc.bean.OffLineNewsBean;
import com.dorrolor.zgsc.bean.RecommendAppBean;
import com.dorrolor.zgsc.bean.RecommendNewsListBean;
import com.dorrolor.zgsc.bean.Root;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.SearchContextEntity;
import com.dorrolor.zgsc.bean.SearchEntity;
import com.dorrolor.zgsc.bean.SpecialEntity;
import com.dorrolor.zgsc.bean.StartAdEntity;
import com.dorrolor.zgsc.bean.SubChannelLists;
import com.dorrolor.zgsc.bean.SystemMessageEntity;
import com.dorrolor.zgsc.bean.ThemeAreaListBean;
import com.dorrolor.zgsc.bean.UpHeadBean;
import com.dorrolor.zgsc.bean.UpdateEntity;
import com.dorrolor.zgsc.bean.WeatherEntity;
import com.dorrolor.zgsc.bean.YiZhanTongAppBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Each entry of params becomes one body field, so the keys must match the server's field names
     * exactly; the reply decodes into RootEntity.
     */
    @FormUrlEncoded
    @POST("/news/praise/save")
    Call<RootEntity> savePraise(@FieldMap HashMap<String, String> params);

    /**
     * Takes any Map, so a caller can pass an ordered map such as LinkedHashMap to fix the field
     * order; the list decodes into NewsListEntity.
     */
    @FormUrlEncoded
    @POST("/interviwe/list")
    Call<NewsListEntity> getInterviewList(@FieldMap Map<String, String> map);


    /**
     * Requires a HashMap rather than any Map, unlike many methods here; the question list decodes
     * into ComplainListBean.
     */
    @FormUrlEncoded
    @POST("/question/list")
    Call<ComplainListBean> getQuestionList(@FieldMap HashMap<String, String> map);

    /**
     * The hot question list has its own path and decodes into BangDanListBean, not the
     * ComplainListBean used by the plain question list above.
     */
    @FormUrlEncoded
    @POST("/question/hot/list")
    Call<BangDanListBean> getHotQuestionList(@FieldMap HashMap<String, String> map);

    /**
     * The path has no leading slash, but the main base URL has no path of its own, so it resolves
     * to the same host root as the slashed paths around it.
     */
    @FormUrlEncoded
    @POST("personalCenter/get/forward_news")
    Call<MessageListEntity> getForwardNewsMessages(@FieldMap HashMap<String, String> map);

    /**
     * 上报转发新闻
     */
    @FormUrlEncoded
    @POST("/personalCenter/report/forward_news")
    Call<RootEntity> reportForwardNews(@FieldMap Map<String, String> map);

    /**
     * Shares MessageListEntity with the forwarded-news, section and preference news methods, so
     * all of these lists decode into one result type.
     */
    @FormUrlEncoded
    @POST("/personalCenter/get/praise")
    Call<MessageListEntity> getPraiseMessages(@FieldMap HashMap<String, String> map);

    /**
     * The map is the only request input here; any id the server needs has to travel as one of its
     * form fields.
     */
    @FormUrlEncoded
    @POST("/question/get")
    Call<ComplainDetailBean> getQuestionDetail(@FieldMap HashMap<String, String> map);


    /**
     * Returns news tied to questions as RecommendNewsListBean, a different bean from the other
     * news lists in this interface.
     */
    @FormUrlEncoded
    @POST("/question/news/list")
    Call<RecommendNewsListBean> getQuestionNewsList(@FieldMap HashMap<String, String> map);

    /**
     * Uses the same path as getNewsTypeList further down. This one takes any Map and that one a
     * HashMap; both decode into InterDataEntity, so the request sent is the same.
     */
    @FormUrlEncoded
    @POST("/news/type/list")
    Call<InterDataEntity> getNewsTypeListByMap(@FieldMap Map<String, String> map);

    /**
     * Nothing here checks the map's contents; whatever it holds is sent as form fields, and the
     * reply decodes into MessageListEntity.
     */
    @FormUrlEncoded
    @POST("/news/get/sectionid")
    Call<MessageListEntity> getNewsBySectionId(@FieldMap Map<String, String> map);

    /**
     * 获取偏好新闻列表
     */
    @FormUrlEncoded
    @POST("/news/preferences/List")
    Call<MessageListEntity> getPreferenceNewsList(@FieldMap Map<String, String> map);




    /**
     * 用于专题栏目
     */
    @FormUrlEncoded
    @POST("/section/listByIsorder")
    Call<SubChannelLists> getSectionListByOrder(@FieldMap Map<String, String> map);

    /**
     * 更新栏目排序类型
     */
    @FormUrlEncoded
    @POST("/section/order/type")
    Call<RootEntity> updateSectionOrderType(@FieldMap Map<String, String> map);

    /**
     * Decodes into SubChannelLists, the same bean as getSectionListByOrder, so section lists from
     * either call share one result type.
     */
    @FormUrlEncoded
    @POST("/section/keywordSearch/list")
    Call<SubChannelLists> getKeywordSearchList(@FieldMap Map<String, String> map);

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("/user/update")
    Call<RootEntity> updateUser(@FieldMap Map<String, String> map);

    /**
     * 获取城市列表
     */
    @FormUrlEncoded
    @POST("/class/list/vo?")
    Call<CitysBean> getCityList(@FieldMap HashMap<String, String> map);

    //更新昵称
    @FormUrlEncoded
    @POST("/user/update/nickname")
    Call<RootEntity> updateNickname(@FieldMap Map<String, String> map);


    /**
     * 新闻详情接口
     */
    @FormUrlEncoded
    @POST("/news/getdetail/id")
    Call<NewsDetailEntity> getNewsDetailById(@FieldMap Map<String, String> map);

    /**
     * 新闻详情接口
     */
    @FormUrlEncoded
    @POST("/news/getdetail/id")
    Call<NewsDetailEntity> getNewsDetail(@FieldMap Map<String, String> map);

    /**
     * 部门-专题
     */
    @FormUrlEncoded
    @POST("/depart/list")
    Call<ThemeAreaListBean> getDepartList(@FieldMap HashMap<String, String> map);

    /**
     * The department section list decodes into AreaNewsEntity, while the department list above
     * decodes into ThemeAreaListBean.
     */
    @FormUrlEncoded
    @POST("/section/department/list")
    Call<AreaNewsEntity> getDepartmentSectionList(@FieldMap HashMap<String, String> map);

    /**
     * The absolute URL overrides the base URL, so this request goes to an outside host.
     * ResponseBody returns the raw bytes without Gson conversion, and the caller must read and
     * close it to free the connection.
     */
    @GET("https://wis.qq.com/weather/common")
    Call<ResponseBody> getQqWeather(@Query("source") String source, @Query("weather_type") String weatherType, @Query("province") String province, @Query("city") String city);

    /**
     * Absolute URL, so the base URL is ignored and both arguments travel as query parameters;
     * Retrofit leaves out a query parameter whose argument is null instead of sending it.
     */
    @GET("https://api.map.baidu.com/location/ip")
    Call<BaiduLocationIPEntity> getBaiduLocationIp(@Query("ak") String bDAk, @Query("coor") String coor);


    /**
     * Another absolute-URL GET: the key and output format go in the query string, and the JSON
     * reply decodes into AmapLocationIPEntity through the shared Gson converter.
     */
    @GET("https://restapi.amap.com/v3/ip")
    Call<AmapLocationIPEntity> getAmapLocationIp(@Query("key") String amKey, @Query("output") String output);



    /**
     * The location argument is a single string, so the caller must format any coordinates into it
     * first; Retrofit URL-encodes it as a query value.
     */
    @GET("https://restapi.amap.com/v3/geocode/regeo")
    Call<AmapLocationEntity> getAmapAddress(@Query("key") String amKey, @Query("location") String locations);

    /**
     * 向百度获取地址信息
     */
    @GET("https://api.map.baidu.com/geocoder")
    Call<BaiduLocationEntity> getBaiduAddress(@Query("ak") String bDAk, @Query("output") String output, @Query("location") String location);


    /**
     * for you 列表接口
     */
    @FormUrlEncoded
    @POST("/news/index")
    Call<HotsNewsListEntity> getIndexNews(@FieldMap Map<String, String> map);

    /**
     * for you 专题接口
     */
    @FormUrlEncoded
    @POST("/section/list/index")
    Call<ChannelItemEntity1> getSectionListIndex(@FieldMap Map<String, String> map);

    /**
     * 专题及子栏目
     */
    @FormUrlEncoded
    @POST("section/list/indexAndChildren")
    Call<NewsChannelEntity> getSectionListWithChildren(@FieldMap Map<String, String> map);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/user/reset/password")
    Call<RootEntity> resetPassword(@FieldMap HashMap<String, String> map);


    /**
     * 提交问题
     */
    @FormUrlEncoded
    @POST("/question/add?")
    Call<RootEntity> addQuestion(@FieldMap Map<String, String> maps);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/user/update/password")
    Call<RootEntity> updatePassword(@FieldMap HashMap<String, String> map);

    /**
     * 向百度获取天气信息
     */
    @GET("https://api.map.baidu.com/telematics/v3/weather")
    Call<BaiduWeatherEntity> getBaiduWeather(@Query("ak") String bDAk, @Query("output") String output, @Query("location") String location);

    /**
     * 向高德请求天气信息
     */
    @GET("https://restapi.amap.com/v3/weather/weatherInfo")
    Call<AmapWeatherEntity> getAmapWeather(@Query("key") String amKey, @Query("city") String city);

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST("/feedback")
    Call<RootEntity> submitFeedback(@FieldMap Map<String, String> map);

    /**
     * 获取欢迎页信息接口
     */
    @FormUrlEncoded
    @POST("/start/logo")
    Call<StartAdEntity> getStartAd(@FieldMap Map<String, String> map);

    /**
     * 获取领导新闻列表
     */
    @FormUrlEncoded
    @POST("/leader/news/list")
    Call<LeaderNewsEntity> getLeaderNewsList(@FieldMap Map<String, String> map);


    /**
     * 获取领导列表
     */
    @FormUrlEncoded
    @POST("/leader/list")
    Call<LeaderListBean> getLeaderList(@FieldMap Map<String, String> map);

    /**
     * Recommended web apps decode into RecommendAppBean, while the full list from /webapp/list
     * decodes into YiZhanTongAppBean.
     */
    @FormUrlEncoded
    @POST("/webapp/recommend")
    Call<RecommendAppBean> getRecommendedWebapps(@FieldMap Map<String, String> map);

    /**
     * 根据类型和频道获取新闻列表
     */
    @FormUrlEncoded
    @POST("/news/newstype")
    Call<MessageListEntity> getNewsTypes(@FieldMap Map<String, String> map);

    /**
     * 获取直播记录列表
     */
    @FormUrlEncoded
    @POST("/living/record/list")
    Call<LivingChatInfoEntity> getLivingRecords(@FieldMap Map<String, String> map);

    /**
     * 获取新闻评论
     */
    @FormUrlEncoded
    @POST("/news/replay/list")
    Call<CommentEntity> getReplayList(@FieldMap HashMap<String, String> map);

    /**
     * Same path and result type as getReplayList; only the parameter type differs, taking any Map
     * instead of a HashMap.
     */
    @FormUrlEncoded
    @POST("/news/replay/list")
    Call<CommentEntity> getReplayListByMap(@FieldMap Map<String, String> map);

    /**
     * 保存新闻评论
     */
    @FormUrlEncoded
    @POST("/news/replay/save")
    Call<RootEntity> saveNewsReply(@FieldMap Map<String, String> map);

    /**
     * 保存新闻评论
     */
    @FormUrlEncoded
    @POST("/news/replay/save")
    Call<RootEntity> saveNewsReplyRequest(@FieldMap HashMap<String, String> map);

    /**
     * 直播新闻上传
     */
    @FormUrlEncoded
    @POST("/news/live/upload")
    Call<OffLineNewsBean> uploadLiveNews(@FieldMap HashMap<String, String> map);

    /**
     * 广告列表
     */
    @FormUrlEncoded
    @POST("/advices?")
    Call<GuangGaoBean> getAdvices(@FieldMap Map<String, String> map);

    /**
     * 我的消息列表
     */
    @FormUrlEncoded
    @POST("/personalCenter/get/user/all_messages")
    Call<SystemMessageEntity> getAllMessages(@FieldMap Map<String, String> map);

    /**
     * 未读消息
     */
    @FormUrlEncoded
    @POST("/personalCenter/get/unread_messages")
    Call<Root> getUnreadMessages(@FieldMap Map<String, String> map);

    /**
     * 通知未读消息
     */
    @FormUrlEncoded
    @POST("/personalCenter/get/unread_messages4notice")
    Call<Root> getUnreadNoticeMessages(@FieldMap Map<String, String> map);

    /**
     * 获取最近阅读列表
     */
    @FormUrlEncoded
    @POST("/news/recentlyRead/list")
    Call<MessageListEntity> getRecentlyReadList(@FieldMap HashMap<String, String> map);



    /**
     * 客户端上报
     */
    @FormUrlEncoded
    @POST("/client/report")
    Call<RootEntity> reportClient(@FieldMap HashMap<String, String> map);

    /**
     * 获取首页颜色配置
     */
    @GET("/IndexColour/get")
    Call<IndexColorEntity> getIndexColor();

    /**
     * Requires a HashMap; the update details come back as UpdateEntity for the caller to act on.
     */
    @FormUrlEncoded
    @POST("/soft/update")
    Call<UpdateEntity> checkSoftUpdate(@FieldMap HashMap<String, String> map);

    /**
     * 通用 根据栏目选题
     */
    @FormUrlEncoded
    @POST("/news/type/list")
    Call<InterDataEntity> getNewsTypeList(@FieldMap HashMap<String, String> map);

    /**
     * 判断用户是否收藏了这则新闻
     */
    @FormUrlEncoded
    @POST("/news/collection/check")
    Call<Root> checkNewsCollection(@FieldMap HashMap<String, String> map);


    /**
     * The search terms go in the form body rather than the URL, so Retrofit form-encodes them
     * there; results decode into SearchContextEntity.
     */
    @FormUrlEncoded
    @POST("/news/search")
    Call<SearchContextEntity> searchNews(@FieldMap HashMap<String, String> map);

    /**
     * 图片上传
     */
    @Multipart
    @POST("/upload?")
    Call<ImageUrlBean> uploadImage(@Part MultipartBody.Part photo);

    /**
     * 上传头像
     */
    @Multipart
    @POST("/upload/headpic")
    Call<UpHeadBean> uploadHeadPic(@Part MultipartBody.Part head, @Query("uid") String userId);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/register")
    Call<RootEntity> register(@FieldMap HashMap<String, String> map);

    /**
     * 网页号列表
     */
    @FormUrlEncoded
    @POST("/webapp/list")
    Call<YiZhanTongAppBean> getWebappList(@FieldMap Map<String, String> map);

    /**
     * 网页号使用上报
     */
    @FormUrlEncoded
    @POST("/webapp/used")
    Call<RootEntity> reportWebappUsed(@FieldMap HashMap<String, String> map);

    /**
     * 专题新闻
     */
    @FormUrlEncoded
    @POST("/news/special")
    Call<SpecialEntity> getSpecialNews(@FieldMap HashMap<String, String> map);


    /***
     *
     * 公众留言模块
     */
     @FormUrlEncoded
     @POST("/government/getSPToken")
     Call<Root>  getSpToken(@FieldMap Map<String ,String> map);

    /**
     * 系统对接
     */
    @GET("/news/gov/geturl")
    Call<Root> getGovUrl();


    /**
     * A GET with no parameters, relative to the base URL like getGovUrl above; the reply decodes
     * into Root.
     */
    @GET("/news/gov/szf")
    Call<Root> getGovSzfUrl();

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("/news/collection/save")
    Call<RootEntity> saveNewsCollection(@FieldMap Map<String, String> map);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("news/collection/delete")
    Call<RootEntity> deleteNewsCollection(@FieldMap Map<String, String> map);

    /**
     * 判断用户是否点赞了这则新闻
     */
    @FormUrlEncoded
    @POST("/news/praise/check")
    Call<Root> checkPraise(@FieldMap HashMap<String, String> map);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/send/sms")
    Call<RootEntity> sendSms(@FieldMap HashMap<String, String> map);

    /**
     * Weather from the app's own server as WeatherEntity. The outside weather GETs above go to
     * absolute URLs and take their arguments as query parameters instead.
     */
    @FormUrlEncoded
    @POST("/weather")
    Call<WeatherEntity> getWeather(@FieldMap Map<String, String> map);

    /**
     * 获取领导列表
     */
    @FormUrlEncoded
    @POST("/leader/list")
    Call<LeaderListEntity> getLeaderEntityList(@FieldMap HashMap<String, String> map);

    /**
     * 屏蔽新闻
     */
    @FormUrlEncoded
    @POST("/news/newsShield/Shield")
    Call<RootEntity> shieldNews(@FieldMap Map<String, String> map);

    /**
     * 获取热词
     */
    @FormUrlEncoded
    @POST("/hot/word")
    Call<SearchEntity> getHotWords(@FieldMap HashMap<String, String> map);

    /**
     * 公积金查询
     */
    @GET("https://www.sczwfw.gov.cn/mobile/egov/weixin/index/gjjcx.html")
    Call<ResponseBody> housingFundQuery(@Query("idCard") String idCard, @Query("token") String token);

    /**
     * 身份证办理进度查询
     */
    @GET("https://www.sczwfw.gov.cn/mobile/egov/web/workGuide/CidHandleQuery.html")
    Call<ResponseBody> cidHandleQuery(@Query("idCard") String idCard, @Query("token") String token);

    /**
     * 医保查询
     */
    @GET("https://www.sczwfw.gov.cn/mobile/egov/web/workGuide/MedicalQuery.html")
    Call<ResponseBody> medicalQuery(@Query("idCard") String idCard, @Query("token") String token);

    /**
     * 社保查询
     */
    @GET("https://www.sczwfw.gov.cn/mobile/egov/web/workGuide/socialQuery.html")
    Call<ResponseBody> socialQuery(@Query("idCard") String idCard, @Query("token") String token);


}
