/*
 * Loads one interview data set and shows it as a list: the header shows the headline news item, an
 * advert image and a row of link buttons, and the rows below list the other sections' news.
 * requestInterviewData sends the request, and InterviewDataCallback fills sectionList and hotsList
 * from the reply. The first section binds the header, and the remaining sections are flattened
 * into list rows. Link buttons open WebAppActivity, except the "我要写信" button: it checks login and
 * identity level, asks for confirmation, fetches an SP token and opens the recorded link with the
 * token put into it. Login goes through an SDK callback registered in onResume, and once it
 * finishes, loginHandler resumes whatever action was stored in pendingAction.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.view.LoadingDialog;
import com.dorrolor.zgsc.activity.IDcardInputActivity;
import com.dorrolor.zgsc.activity.InterviewItemActivity;
import com.dorrolor.zgsc.activity.MoreNewsActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.adapter.NewsListAdapter2;
import com.dorrolor.zgsc.adapter.ApplicationGridAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AdvertiseEntity;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.bean.HotsNewsData;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.Root;
import com.dorrolor.zgsc.bean.UserParam;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.Md5Util;
import com.dorrolor.zgsc.view.PromptDialog;

import app.helper.IntentUtil;
import app.helper.EncryptUtils;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.UserSync;

import app.common.util.DateFormatter;

import derson.com.multipletheme.colorUi.widget.ColorButton;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InteractiveCommunicationFragment extends BaseFragment {
    private NewsListAdapter2 newsAdapter;
    private EmptyView loadingView;
    private XListView listView;
    private LoadingDialog loadingDialog;

    /**
     * Inflated only once and kept across view recreation, then attached to the list as its header,
     * so every header control below is looked up inside it.
     */
    private View headerView;

    //代码中用到的所有控件
    private TextView headerTitle;
    private ImageView adImage;
    private TextView backgroundText;
    private TextView cvText;
    private TextView recordText;
    private TextView subtitleText;
    private TextView summaryText;
    private TextView titleText;
    private TextView moreText;
    private ImageView picImage;
    private LinearLayout contentLayout;
    private TextView timeText;
    private TextView advanceText;

    //跳转按钮
    private LinearLayout buttonContainer;

    //应用网格
    private GridView optionGrid;

    //视频播放控件
    private JCVideoPlayerStandard videoPlayer;

    private ImageView serviceImage;
    private ImageView opinionImage;


    /**
     * Holds the link given to requestTokenAndOpen so the asynchronous token response can replace
     * its placeholder once the reply arrives.
     */
    private String tokenUrlTemplate;
    /**
     * Set by addUrlButtons to the link of the button named "我要写信", and stays null until a data
     * response has built the buttons.
     */
    private String writeUrl;
    /**
     * Set to one of the ACTION_ values just before the login screen is launched, and read by
     * loginHandler once login has synced, to pick what runs next.
     */
    private int pendingAction;

    /**
     * Created in onCreateView before the first request, and reused by the retry button, so every
     * load goes through the same callback instance.
     */
    private InterviewDataCallback dataCallback;

    /**
     * The list backing newsAdapter. It is cleared and refilled in place rather than replaced, so
     * that notifyDataSetChanged on the same adapter shows the new rows.
     */
    private final List<HotsNewsData> hotsList =  new ArrayList<>();
    /**
     * Index 0 is the headline section. contentClickListener reads its first news entity for every
     * header click.
     */
    private final List<InterDataEntity.InterDataSection> sectionList = new ArrayList<>();

    /**
     * SECTION_1 and SECTION_3 are sent as "interview_classid" to InterviewItemActivity from the
     * background and summary clicks.
     */
    public static final int SECTION_1 = 1;
    public static final int SECTION_2 = 2;
    public static final int SECTION_3 = 3;
    public static final int SECTION_4 = 4;
    public static final int SECTION_5 = 5;
    private static final String TAB_TITLE_1 = "嘉宾简历";
    private static final String TAB_TITLE_2 = "背景资料";
    private static final String TAB_TITLE_3 = "访谈摘要";
    private static final String TAB_TITLE_4 = "文字实录";
    private static final String TAB_TITLE_5 = "采访预告";
    /**
     * Possible values of pendingAction. ACTION_NONE means no action is waiting for login.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_CHECK_ID = 1;
    private static final int ACTION_OPEN_OPINION = 2;
    private static final int ACTION_OPEN_SERVICE = 3;
    private static final int ACTION_WRITE_AFTER_LOGIN = 4;


    /**
     * A message with what == 1 shows the confirm dialog. loginHandler uses it to reach
     * showConfirmDialog through a message instead of a direct call.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showConfirmDialog();
            }
        }
    };

    /**
     * Passed to UserSync.upload after login succeeds. The message content is ignored, and only
     * pendingAction decides what happens.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pendingAction == ACTION_CHECK_ID) {
                String authLevel = AppPreferences.getAuthLevel2(context);
                String idCardNumber = AppPreferences.getIdCardNum2(context);
                // Continue to the dialog when either the auth level or the ID number is non-empty
                // and the level is not "C00". For example, level "" with ID "" goes to ID input,
                // level "C00" goes to ID input, and level "L2" with any ID shows the dialog. The
                // same rule appears in negated form in openServiceWithUserInfo and
                // buttonClickListener.
                if ((!"".equals(authLevel) || !"".equals(idCardNumber)) && !"C00".equals(authLevel)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    dialogHandler.sendMessage(message);
                } else {
                    IntentUtil.startActivity(context, IDcardInputActivity.class);
                }
                pendingAction = ACTION_NONE;
            } else if (pendingAction == ACTION_OPEN_OPINION) {
                openOpinionCollection();
                pendingAction = ACTION_NONE;
            } else if (pendingAction == ACTION_OPEN_SERVICE) {
                openServiceWithUserInfo();
                pendingAction = ACTION_NONE;
            } else if (pendingAction == ACTION_WRITE_AFTER_LOGIN) {
                requestTokenAndOpen("我要写信", writeUrl);
            }
        }
    };

    /**
     * Each header control shares contentClickListener, which dispatches on the view id, while list
     * rows go to hotsItemClickListener. This must run after initViews has filled the fields.
     */
    private void bindListeners() {
        moreText.setOnClickListener(this.contentClickListener);
        cvText.setOnClickListener(this.contentClickListener);
        recordText.setOnClickListener(this.contentClickListener);
        backgroundText.setOnClickListener(this.contentClickListener);
        summaryText.setOnClickListener(this.contentClickListener);
        contentLayout.setOnClickListener(this.contentClickListener);
        advanceText.setOnClickListener(this.contentClickListener);
        serviceImage.setOnClickListener(this.contentClickListener);
        opinionImage.setOnClickListener(this.contentClickListener);
        listView.setOnItemClickListener(this.hotsItemClickListener);
    }

    /**
     * Expects a non-empty section list whose first section holds at least one news entity;
     * otherwise get(0) throws IndexOutOfBoundsException.
     */
    private void bindDetail(InterDataEntity.InterDataDetail detail) {
        addUrlButtons(detail);
        //新闻部分，只选择第一条
        InterDataEntity.InterDataSection newsSection = detail.getSectionList().get(0);
        bindSection(newsSection);
    }

    /**
     * Turns each link entry into an Application with name, picture and link for
     * ApplicationGridAdapter. A null or empty list hides the grid instead.
     */
    private void bindOptionGrid(List<InterDataEntity.UrlList> optionList) {
        if (optionList != null && optionList.size() > 0) {
            List<Application> apps = new ArrayList<>();
            for (int i = 0; i < optionList.size(); i++) {
                InterDataEntity.UrlList url = optionList.get(i);
                Application app = new Application();
                app.setName(url.getName());
                app.setPicurl(url.getPicurl());
                app.setLinkurl(url.getUrl());
                apps.add(app);
            }
            ApplicationGridAdapter adapter = new ApplicationGridAdapter(context, apps);
            optionGrid.setAdapter(adapter);
        } else {
            optionGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the header from the first news entity of the given section, and picks between the
     * video player and the still picture.
     */
    private void bindSection(InterDataEntity.InterDataSection sectionData) {
        NewsEntity newsEntity = sectionData.getList().get(0);
        titleText.setText(newsEntity.getTitle());
        subtitleText.setText(newsEntity.getSubtitle());
        timeText.setText(DateFormatter.format(newsEntity.getPublishtime()));
        // A collect count of zero hides the advance text. Nothing in this class makes it visible
        // again.
        if (newsEntity.getCollectcount() == 0) {
            advanceText.setVisibility(View.GONE);
        }

        // News type "3" is treated as video: the player is set up with the link and title, the
        // picture becomes its thumbnail, and the static image is hidden.
        if (newsEntity.getNewstype().equals("3")) {
            videoPlayer.setUp(newsEntity.getLinkurl(), 1, newsEntity.getTitle());
            ImageLoader.load(newsEntity.getPicurl(), videoPlayer.thumbImageView);
            videoPlayer.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            } else {
            //加载图片
            ImageLoader.load(newsEntity.getPicurl(), picImage);
            videoPlayer.setVisibility(View.GONE);
            picImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the advert picture if present, then adds one styled button per link entry. The caller
     * clears buttonContainer first, so a repeated response does not add the buttons twice.
     */
    private void addUrlButtons(InterDataEntity.InterDataDetail detail) {
        AdvertiseEntity adce = detail.getAdvertise();
        if (adce != null) {
            ImageLoader.load(adce.getPicurl(), adImage);
        }
        if (detail.getOther() != null) {
            List<InterDataEntity.UrlList> urlList  = detail.getOther().getUrllist();
            if (urlList != null) {
                for (InterDataEntity.UrlList url1 : urlList) {
                    //为每个链接创建按钮
                    Button btn = new ColorButton(context);
                    // Each button is 30dp tall with 20dp margins on both sides, converted to
                    // pixels for the current screen density.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 30.0F));
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.rightMargin = DensityUtil.dpToPx(context, 20.0F);
                    lp.leftMargin = DensityUtil.dpToPx(context, 20.0F);
                    btn.setLayoutParams(lp);
                    btn.setTextColor(getResources().getColor(R.color.c_d_333333));
                    btn.setTextSize(15);
                    btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.aidh_bt_bg_day));
                    btn.setGravity(Gravity.CENTER);
                    btn.setPadding(0, 0, 0, 0);
                    // The tag carries the link and the text carries the name; buttonClickListener
                    // reads both back.
                    btn.setTag(url1.getUrl());
                    btn.setText(url1.getName());
                    // If several entries share this name, the last one's link wins.
                    if ("我要写信".equals(url1.getName())) {
                        //记录我要写信的链接
                        this.writeUrl = url1.getUrl();
                    }
                    btn.setOnClickListener(this.buttonClickListener);
                    buttonContainer.addView(btn);
                }
            }
        }
    }

    /**
     * Flattens sections into list rows. For every section except "意见征集" it adds a title row built
     * from the section's name and id, followed by one row per news entity. For example, sections
     * A(2 news), 意见征集(3) and B(1) give 5 rows: A-title, a1, a2, B-title, b1. A null or empty input
     * gives an empty list.
     */
    private List<HotsNewsData> buildHotsList(List<InterDataEntity.InterDataSection> sectionDataList) {
        List<HotsNewsData> tempList = new ArrayList<>();
        if (sectionDataList == null || sectionDataList.size() == 0) {
            return tempList;
        }
        //注意去除意见征集这个section，
        for (InterDataEntity.InterDataSection section : sectionDataList) {
            String name = section.getName();
            if ("意见征集".equals(name)) {
                continue;
            }
            Long id = section.getSectionid();
            NewsEntity title = new NewsEntity();
            title.setId(id);
            title.setTitle(name);
            tempList.add(new HotsNewsData(title, name, id));
            for (NewsEntity ne : section.getList()) {
                tempList.add(new HotsNewsData(ne));
            }
        }
        return tempList;
    }

    private void requestInterviewData() {
        // The same timestamp goes into "times" and into the signed content, so the MD5 sign
        // matches the time value sent with it.
        long times = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("times", times + "");
        map.put("type", "1");
        map.put("customerId", "YOUR_CUSTOMER_ID");
        String content = times + "$YOUR_SIGN_SECRET";
        map.put("sign", Md5Util.md5(content));
        map.put("modularid", "1");
        Call<InterDataEntity> call = ApiClient.getInstance().create(ApiService.class).getNewsTypeListByMap(map);
        // Asynchronous: the result arrives in dataCallback, which updates the header and list.
        call.enqueue(dataCallback);
        IntentUtil.logRequest(map,call);
    }


    /**
     * Sends the user to ID input unless the stored identity passes the level check. Otherwise it
     * builds a UserParam from the stored user info, serialises it to JSON, encrypts it,
     * URL-encodes it and appends it as the "info" query parameter of the service page.
     */
    private void openServiceWithUserInfo() {
        String authLevel = AppPreferences.getAuthLevel2(context);
        String idCardNumber = AppPreferences.getIdCardNum2(context);
        if (("".equals(authLevel) && "".equals(idCardNumber)) || "C00".equals(authLevel)) {
            IntentUtil.startActivity(context, IDcardInputActivity.class);
        } else {
            Intent intent = new Intent(context, WebAppActivity.class);
            Application app = new Application();
            app.setName("12345便民服务平台");
            StringBuffer url = new StringBuffer("https://www.sc.gov.cn/10462/xxrkcs/xxts.shtml");
            String params = "";
            GovUserInfo govUserInfo = AppPreferences.getUserInfo(context);
            UserParam param = new UserParam();
            param.setIdCardNumber(govUserInfo.getData().getIdCardNum());
            param.setNick(govUserInfo.getNickname());
            param.setPhone(govUserInfo.getData().getPhoneNum());
            param.setUserId(govUserInfo.getData().getUserId());

            // Uses the phone number as the user name when the real name is null or empty.
            String name = govUserInfo.getRealname();
            if (name == null || "".equals(name)) {
                name = govUserInfo.getData().getPhoneNum();
            }
            param.setUserName(name);

            param.setUuid(govUserInfo.getData().getUuid());
            String jsonParam = new Gson().toJson(param);

            // If encryption or encoding throws, params stays empty and the page opens with
            // "?info=" and no value.
            try {
                params = URLEncoder.encode(EncryptUtils.encrypt(jsonParam), "UTF-8");
            } catch (Exception e) {
            }
            url.append("?info=").append(params);
            app.setLinkurl(url.toString());
            intent.putExtra("app_key", app);
            startActivity(intent);
        }
    }



    /**
     * Opens the fixed opinion-collection page in WebAppActivity with no user data.
     */
    private void openOpinionCollection() {
        Intent intent = new Intent(context, WebAppActivity.class);
        Application app = new Application();
        app.setName("意见征集");
        StringBuffer params = new StringBuffer("https://www.sc.gov.cn/10462/c100410/2019yjzj_list.shtml");
        app.setLinkurl(params.toString());
        intent.putExtra("app_key", app);
        startActivity(intent);
    }


    /**
     * Branches on the button text. "我要写信" goes through the login and identity checks before the
     * confirm dialog, and any other button opens the link stored in its tag.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView btn = (TextView) view;
            String option = btn.getText().toString();
            String param = (String)view.getTag();
            if ("我要写信".equals(option)) {
                if (AppPreferences.isLoggedIn(context)) {
                    String authLevel = AppPreferences.getAuthLevel2(context);
                    String idCardNumber = AppPreferences.getIdCardNum2(context);
                    if (("".equals(authLevel) && "".equals(idCardNumber)) || "C00".equals(authLevel)) {
                        IntentUtil.startActivity(context, IDcardInputActivity.class);
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    // Stored so that after login, loginHandler runs the identity check and shows
                    // the dialog without the user tapping again.
                    pendingAction = ACTION_CHECK_ID;
                    IntentUtil.startActivity(context, LoginActivity.class);
                }
            } else {
                openWebPage(option, param);
            }
        }
    };

    /**
     * Reads the headline section and its first news entity. Without loaded data, only the retry,
     * service and opinion ids go on, because they need no news entity.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           NewsEntity newsEntity = null;
            InterDataEntity.InterDataSection section = null;
            if (sectionList != null && sectionList.size() > 0) {
                section = sectionList.get(0);
                newsEntity = section.getList().get(0);
            }
            if (newsEntity == null && v.getId() != R.id.btn1 && v.getId() != R.id.bmfw && v.getId() != R.id.yjzj) {
                return;
            }

            Intent intent;
            switch (v.getId()) {
                // Opens the full list of the headline section, using its id and name.
                case R.id.hcl_tv_interview_more:
                    Bundle bundle = new Bundle();
                    bundle.putLong("key_id", section.getSectionid());
                    bundle.putString("key_title", section.getName());
                    IntentUtil.startActivityWithBundle(context, MoreNewsActivity.class, bundle);
                    break;
                case R.id.hcl_ll_interview_content:
                    IntentUtil.openNews(context, String.valueOf(newsEntity.getId()), String.valueOf(newsEntity.getShowtype()));
                    break;
                case R.id.hcl_tv_interview_background:
                    Bundle bundle1 = new Bundle();
                    bundle1.putLong("interview_id", newsEntity.getId());
                    bundle1.putInt("interview_classid", SECTION_1);
                    bundle1.putString("interview_title", TAB_TITLE_2);
                    intent = new Intent(context, InterviewItemActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    break;
                case R.id.hcl_tv_interview_cv:
                    // The entity's replay field is passed to openNews as the news id. The record
                    // and advance cases below do the same with the praise field and the collect
                    // count.
                    IntentUtil.openNews(context, newsEntity.getReplay(), "");
                    break;
                case R.id.hcl_tv_interview_record:
                    IntentUtil.openNews(context, newsEntity.getPraise(), "");
                    break;
                case R.id.hcl_tv_interview_advance:
                    IntentUtil.openNews(context, String.valueOf(newsEntity.getCollectcount()), "");
                    break;
                case R.id.hcl_tv_interview_summary:
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("interview_id", newsEntity.getId());
                    bundle2.putInt("interview_classid", SECTION_3);
                    bundle2.putString("interview_title", TAB_TITLE_3);
                    intent = new Intent(context, InterviewItemActivity.class);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                    break;
                // btn1 is the retry button wired in InterviewDataCallback.onFailure. It shows
                // loading again and repeats the request with the same callback.
                case R.id.btn1:
                    loadingView.showLoading();
                    requestInterviewData();
                    break;
                // Opens the service page without the encrypted user info, unlike
                // openServiceWithUserInfo.
                case R.id.bmfw:
                    intent = new Intent(context, WebAppActivity.class);
                    Application app = new Application();
                    app.setName("12345便民服务平台");
                    app.setLinkurl(new StringBuffer("https://www.sc.gov.cn/10462/xxrkcs/xxts.shtml").toString());
                    intent.putExtra("app_key", app);
                    startActivity(intent);
                    break;
                case R.id.yjzj:
                    openOpinionCollection();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener hotsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions count the list's header views as well. With h header views, position h
            // maps to hotsList index 0, and header taps fall below zero and are ignored.
            int index = position - listView.getHeaderViewsCount();
            if (index < 0 || index >= hotsList.size()) {
                return;
            }
            HotsNewsData data = hotsList.get(index);
            NewsEntity newsEntity = data.getParent();
            IntentUtil.openNews(getActivity(), String.valueOf(newsEntity.getId()), String.valueOf(newsEntity.getShowtype()));
        }
    };

    /**
     * Header controls come from headerView, and the loading view and list from rootView, so both
     * must be inflated before this runs.
     */
    private void initViews() {
        headerTitle = headerView.findViewById(R.id.hcl_tv_title);
        adImage = headerView.findViewById(R.id.hcl_iv_image);
        backgroundText = headerView.findViewById(R.id.hcl_tv_interview_background);
        cvText = headerView.findViewById(R.id.hcl_tv_interview_cv);
        recordText = headerView.findViewById(R.id.hcl_tv_interview_record);
        subtitleText = headerView.findViewById(R.id.hcl_tv_interview_subtitle);
        summaryText = headerView.findViewById(R.id.hcl_tv_interview_summary);
        titleText = headerView.findViewById(R.id.hcl_tv_interview_title);
        moreText = headerView.findViewById(R.id.hcl_tv_interview_more);
        picImage = headerView.findViewById(R.id.hcl_iv_interview_pic);
        contentLayout = headerView.findViewById(R.id.hcl_ll_interview_content);
        timeText = headerView.findViewById(R.id.hcl_tv_interview_time);
        advanceText = headerView.findViewById(R.id.hcl_tv_interview_advance);

        this.buttonContainer = headerView.findViewById(R.id.hcl_ll_btn_content);
        this.optionGrid = headerView.findViewById(R.id.hcl_gv_option);
        this.videoPlayer = headerView.findViewById(R.id.hcl_vp_interview);
        this.serviceImage = headerView.findViewById(R.id.bmfw);
        this.opinionImage = headerView.findViewById(R.id.yjzj);

        loadingView = (EmptyView) rootView.findViewById(R.id.loading_layout);
        listView = (XListView)rootView.findViewById(R.id.fic_xlistview);
    }


    /**
     * 打开网页
     */
    private void openWebPage(String option, String url) {
        Intent intent = new Intent(context, WebAppActivity.class);
        Application app = new Application();
        app.setName(option);
        app.setLinkurl(url);
        intent.putExtra("app_key", app);
        startActivity(intent);
    }

    public static InteractiveCommunicationFragment newInstance() {
        return new InteractiveCommunicationFragment();
    }

    private Call<Root> call1;
    /**
     * Confirm dismisses the dialog and requests a token for writeUrl. Cancel only dismisses it.
     */
    public void showConfirmDialog() {
        String message = "您好，我们即将带您进入信访渠道界面，是否继续前往？";
        SpannableStringBuilder builder = new SpannableStringBuilder(message);

        confirmDialog = PromptDialog.builder(context).setContent(builder).setConfirm("确定", new PromptDialog.ConfirmListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                requestTokenAndOpen("我要写信", writeUrl);
            }
        }).setCancel("取消", new PromptDialog.CancelListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        }).build();
        confirmDialog.display();
   }

    /**
     * Assigned when the dialog is built, so both of its listeners reach it through this field to
     * dismiss it.
     */
    private PromptDialog confirmDialog;

    /**
     * 获取SPToken后，将其填入链接并打开网页
     */
    private void requestTokenAndOpen(final String oneTime, String url) {
        tokenUrlTemplate = url;
        loadingDialog.setMessage("处理中...");
        loadingDialog.show();
        Map<String, String> dataMap = new HashMap<>();
        String tgtTokenUuid = AppPreferences.getTgtTokenUuid(context);

        // Concatenating with "" turns a null uuid into the string "null", so the map never holds
        // null.
        tgtTokenUuid = tgtTokenUuid + "";
        long times = System.currentTimeMillis();
        dataMap.put("TGTTokenUuid", tgtTokenUuid);
        dataMap.put("times", times + "");
        dataMap.put("providerId", "YOUR_PROVIDER_ID");
        dataMap.put("customerId", "YOUR_CUSTOMER_ID");
        call1 = ApiClient.getInstance().create(ApiService.class).getSpToken(dataMap);
        IntentUtil.logRequest(dataMap, call1);
        call1.enqueue(new Callback<Root>() {
            @Override
            public void onFailure(Call<Root> call, Throwable t) {
                loadingDialog.dismiss();
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call<Root> call, Response<Root> response) {
                loadingDialog.dismiss();
                // A null body makes getIreturn throw, and that lands in the catch as a
                // network-error toast.
                try {
                    Root root = response.body();
                    // Code 3700 means the login has expired. pendingAction makes loginHandler
                    // repeat this token request after the user logs in again.
                    if (root.getIreturn() == 3700) {
                        //失效需要重新登录
                        pendingAction = ACTION_WRITE_AFTER_LOGIN;
                        IntentUtil.startActivity(context, LoginActivity.class);
                    } else if (root.isBreturn()) {
                        //可以直接打开
                        openWebPage(oneTime, tokenUrlTemplate.replace("SPTokenUuidValue", root.getObject()));
                    } else {
                        showToast(root.getErrorinfo());
                    }
                } catch (Exception e) {
                    showToast("网络错误");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because requestTokenAndOpen shows and dismisses
        // this dialog from click and network callbacks.
        loadingDialog = new LoadingDialog(context, R.style.load_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interactive_communication, container, false);
        } else {
            // A reused rootView may still be attached to the container of an earlier view; it is
            // detached first, because a view cannot have two parents.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        if (headerView == null) {
            headerView = inflater.inflate(R.layout.header_communication_layout, null);
        }

        initViews();

        newsAdapter = new NewsListAdapter2(getActivity(), hotsList, false);
        listView.setAdapter(newsAdapter);

        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // Every view creation shows loading and starts a fresh data request. The callback must
        // exist before requestInterviewData enqueues it.
        loadingView.showLoading();
        dataCallback = new InterviewDataCallback();
        requestInterviewData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all videos only when the player library reports a current player, so playback
        // stops while the fragment is paused.
        if (videoPlayer != null && fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd() != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login callback is a static field in the SDK config, so it is registered again on
        // each resume to point at this fragment's context and loginHandler.
        SccaAuthConfig.loginCallBack = new LoginCallBack() {
            @Override
            public void success(String loginMsg) {
                try {
                    // A JSON parse failure is only logged; the Gson parse and the saving below
                    // still run.
                    JSONObject jsonObject = new JSONObject(loginMsg);
                    SccaAuthSdkUtils.addLoginInfo(getContext(), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 授权保存
                AuthUser authUser = new Gson().fromJson(loginMsg, AuthUser.class);

                AppPreferences.saveAuthUser(context, authUser);
                AppPreferences.setLoggedIn(context, true);
                // 销毁活动app
                ActivityManager.getInstance().logout();
                // 同步个人信息
                UserSync.upload(context, authUser, loginHandler);
                // 登录成功后保存uuid
                UserSync.saveUuid(context, authUser.getTGTTokenUuid());
            }
        };
    }

    /**
     * Handles the interview-data reply: a failure or empty body shows the error view with retry,
     * and a successful one rebuilds the header and hot list.
     */
    private class InterviewDataCallback implements Callback<InterDataEntity> {

        @Override
        public void onFailure(Call<InterDataEntity> call, Throwable t) {
            // The retry button reuses contentClickListener, whose btn1 case sends the request
            // again. The header is hidden so no stale content shows behind the error.
            loadingView.showError();
            loadingView.setRetryBtnListener(contentClickListener);
            headerView.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(Call<InterDataEntity> call, Response<InterDataEntity> response) {
            InterDataEntity result = response.body();
            // A missing body is handled as a failure with a null throwable.
            if (result == null) {
                onFailure(call, null);
                return;
            }
            // The header is made visible for any response with a body, including one where breturn is false.
            headerView.setVisibility(View.VISIBLE);
            if (result.isBreturn()) {
                //处理新闻头部内容和热点新闻内容
                InterDataEntity.InterDataDetail detail = result.getObject();
                if (detail == null) {
                    loadingView.showEmpty();
                    return;
                }
                // sectionList is refilled on every successful response, so index 0 is the
                // headline section of the latest one.
                sectionList.clear();
                // sectionList is its own ArrayList, so removing the first section from the
                // detail's list later leaves index 0 of sectionList as the headline.
                sectionList.addAll(detail.getSectionList());
                // Clears the buttons from an earlier response before addUrlButtons adds the new
                // ones.
                buttonContainer.removeAllViews();
                bindDetail(detail);
                // Must come after bindDetail, which reads index 0. For example, sections [H, A, B]
                // bind H to the header and build the hot rows from [A, B] only.
                detail.getSectionList().remove(0);
                hotsList.clear();
                hotsList.addAll(buildHotsList(detail.getSectionList()));
                newsAdapter.notifyDataSetChanged();

                loadingView.hideAll();
            } else {
                loadingView.showEmpty();
            }
        }
    }

}
