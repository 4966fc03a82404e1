/*
 * Shared base screen for the SDK's activities. Its setContentView override asks StatusBarUtil for
 * a white status bar, binds the common title, agreement, checkbox and nationality views when the
 * layout has them, registers the screen with ActivityManager and creates the block-puzzle captcha
 * dialog, so subclasses must call setContentView before using any of these. Subclasses set
 * idCardTypeText, which drives nationShow and checkNation, while the country picker fills
 * nationText through onActivityResult. onActivityResult also finishes the liveness flow that
 * startSenseTimeLiveCheck begins, and a phone-binding flow signalled by result code 100, reporting
 * back through overridable hooks such as senseTimeCallBack, permissionCallBack and
 * onCaptchaVerifyResult.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.StatusBarUtil;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.progress.a;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends Activity implements AbstractActivity {

    /**
     * Built in initBaseViews; it is shown before network calls and dismissed in both the fail and
     * success callbacks.
     */
    protected a progressView;

    // 上一页
    private ImageView titleBackBtn;

    protected TextView titleText;

    private RelativeLayout titleView;

    protected TextView protocalAgree;

    protected TextView protocalAgree2;

    protected CheckBox agreeRegisterCheckbox;

    private LinearLayout nationLayout;

    private TextView nation;

    /**
     * Country code from the picker; it stays empty until a country is chosen, which checkNation
     * treats as missing.
     */
    protected String nationText = "";

    /**
     * Simple class names of screens that need a login; checkLogin redirects only from these
     * screens.
     */
    private String[] CheckLoginActivityName = {"PersonProfileActivity","OrgProfileActivity"};

    /**
     * Selected ID type code, set by subclasses; it is compared with NEED_SELECT_NATION_CODE to
     * decide whether nationality is shown and required.
     */
    protected String idCardTypeText = "";

    /**
     * Held between startSenseTimeLiveCheck and onActivityResult, because onActivityResult does not
     * read the name or ID number from the returned Intent.
     */
    protected String govRealName = "";

    protected String govIdCardNumber = "";

    /**
     * Permission request codes; onRequestPermissionsResult calls permissionCallBack only for
     * REQUEST_OCR_SCAN_PERMISSIONS.
     */
    protected static final int REQUEST_OCR_SCAN_PERMISSIONS = 0X01;

    protected static final int REQUEST_FACE_SCAN_PERMISSIONS = 0X02;

    protected static final int REQUEST_TAKE_PHOTO_PERMISSIONS = 0X03;


    private BlockPuzzleDialog blockPuzzleDialog;

    /**
     * Request code for the country picker; a returned Intent under this code fills nationText and
     * the nation label.
     */
    protected static final int COUNTRY_SELECT_CODE = 88;

    /**
     * Each lookup may return null when a layout lacks that view, so listeners are attached only
     * after a null check; titleText is used without a check, so setTitleText expects it in the
     * layout.
     */
    private void initBaseViews() {
        titleText = findViewById(R.id.titleText);
        titleView = findViewById(R.id.titleView);
        progressView = new a(this, 2)
                .q("加载中...");
        progressView.setCancelable(false);
        protocalAgree = findViewById(R.id.protocalAgree);

        if (null != protocalAgree) {
            protocalAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first agreement link opens UseragreementActivity with no extras, while
                    // the second passes a title and the policy URL.
                    Intent intent = new Intent(getApplicationContext(), UseragreementActivity.class);
                    startActivity(intent);
                }
            });
        }
        protocalAgree2 = findViewById(R.id.protocalAgree2);
        if (null != protocalAgree2) {
            protocalAgree2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), UseragreementActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.register_yinsi_detail_title));
                    intent.putExtra("url", SccaAuthConfig.POLICY_AGREE_URL);
                    startActivity(intent);
                }
            });
        }
        agreeRegisterCheckbox = findViewById(R.id.agreeRegister);
        nationLayout = findViewById(R.id.nationLayout);
        //判断下是否显示
        if(null != nationLayout){
            // The choice comes back to onActivityResult under COUNTRY_SELECT_CODE.
            nationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("选择国家");
                    Intent intent = new Intent(getApplicationContext(), CountryViewActivity.class);
                    startActivityForResult(intent,COUNTRY_SELECT_CODE);
                }
            });

        }

        nation = findViewById(R.id.nation);
        titleBackBtn = findViewById(R.id.title_backBtn);
        if (null != titleBackBtn) {
            titleBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            });
        }


    }

    /**
     * 返回
     */
    public void backAction() {
        LogUtils.debug("点击了返回按钮");
        //登录跳转，返回到主界面
        String currentActivityName = this.getClass().getSimpleName();
        LogUtils.debug("currentActivityName:" + currentActivityName);
        // Only a class whose simple name is exactly LoginActivity gets special handling: it opens
        // the configured SccaAuthConfig.backActivity and then calls ActivityManager's logout, or
        // just finishes when none is set. Any other screen, including subclasses with other names,
        // simply finishes.
        if (currentActivityName.equals("LoginActivity")) {
            Class cls = SccaAuthConfig.backActivity;
            if(null != cls){
                SccaAuthSdkUtils.startActivity(this, cls);
                ActivityManager.getInstance().logout();
            }else{
                finish();
            }

        } else {
            finish();
        }
    }


    /***
     * 检查用户是否已经登录
     * @param accountType
     */
    protected void checkLogin(AccountType accountType) {
        LogUtils.debug("检查用户是否登录!");
        List<String> loginIgnoreActivity = Arrays.asList(CheckLoginActivityName);
        // USER reads the personal login cache; any other account type reads the organisation
        // cache.
        Object loginUserInfo = accountType.equals(AccountType.USER) ? CacheUtils.getLoginUserInfo(this) : CacheUtils.getOrgLoginUserInfo(this);
        String currentActivityName = this.getClass().getSimpleName();
        // Redirects only when nothing is cached and this screen is named in
        // CheckLoginActivityName. For example, PersonProfileActivity with an empty cache goes to
        // LoginActivity after logout, while any other screen stays even without a login.
        if (null == loginUserInfo && loginIgnoreActivity.contains(currentActivityName)) {
            LogUtils.warn(getClass().getSimpleName() + "当前用户没有登录，跳转到登录界面");
            ActivityManager.getInstance().logout();
            SccaAuthSdkUtils.startActivity(this, LoginActivity.class);
        }
    }

    /**
     * 检查是否选择国籍
     * @return
     */
    protected boolean checkNation(){

        // Fails only for the ID type that needs a nationality when no country has been chosen yet;
        // any other type passes even with nationText empty.
        if(TextUtils.isEmpty(nationText) && idCardTypeText.equals(SccaAuthConfig.NEED_SELECT_NATION_CODE)){
            SccaAuthSdkUtils.toast("请选择国籍",this);
            return false;
        }
        return true;
    }

    /**
     * 选择证件时需要校验是否显示国籍
     */
    protected void nationShow(){
        // Requires the layout to contain R.id.nationLayout, since nationLayout is used directly
        // here.
        if(idCardTypeText.equals(SccaAuthConfig.NEED_SELECT_NATION_CODE)){
            nationLayout.setVisibility(View.VISIBLE);
        }else{
            nationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 申请权限回调
     */
    @Override
    public void permissionCallBack() {
        // Default only logs; subclasses override this to act once OCR permissions are granted.
        LogUtils.debug("授权回调未配置");
    }


    /**
     * Starts the silent-liveness screen under SENSE_TIME_REQUEST_CODE; its outcome arrives in
     * onActivityResult.
     */
    protected void startSenseTimeLiveCheck(String realName,String idCardNumber) {
        // Saved for onActivityResult, which sends them with the captured image to
        // nationalFaceAuth.
        govRealName = realName;
        govIdCardNumber = idCardNumber;
        Intent intent = new Intent(this, SilentLivenessActivity.class);
        startActivityForResult(intent, SccaAuthConfig.SENSE_TIME_REQUEST_CODE.intValue());
    }

    protected void updateSenseTimeLevel(String phone, String idCard, String realName, String personPhoto,
                                        String idCardType, HttpCallBack callBack) {
        // Pairs each key with the argument that follows it and posts the map to
        // AUTHEN_FACE_SUCCESS_PHOTO; the caller's HttpCallBack receives the outcome.
        Map<String, String> params = SccaAuthSdkUtils.initMap("phone", phone, "idCard", idCard, "realName", realName,
                "personPhoto", personPhoto, "idCardType", idCardType);
        SccaAuthApi.commonRequest(RequestUrlConfig.AUTHEN_FACE_SUCCESS_PHOTO, this, params, callBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult，返回resultCode:" + resultCode + "   requestCode:" + requestCode);
        // A back press on the country screen returns no data and keeps the current choice.
        if(requestCode == COUNTRY_SELECT_CODE && data != null){
            // The country code is kept for checkNation and the API calls; the display name only
            // labels the nation view.
            nationText = data.getStringExtra("countryCode");
            String countryName = data.getStringExtra("countryName");
            LogUtils.debug("countryCode:"+nationText+"   countryName:"+countryName);
            nation.setText(countryName);
        }
        // The liveness result is handled whatever resultCode it came back with, and the image is
        // fetched through SccaAuthSdkUtils.fetchNationImg rather than from data.
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE.intValue()) {

            LogUtils.debug("当前为出入境认证返回数据，进行处理");
            // When no image is found, senseTimeCallBack gets an empty photo and a fixed failure
            // message.
            String bestImg = SccaAuthSdkUtils.fetchNationImg();
            if (!TextUtils.isEmpty(bestImg)) {
                // Sends the saved name and ID number, the image, nationText and idCardTypeText;
                // both outcomes reach senseTimeCallBack with the same image.
                SccaAuthApi.nationalFaceAuth(this,
                        govRealName, bestImg, nationText, govIdCardNumber,idCardTypeText, new HttpCallBack() {
                            @Override
                            public void fail(String msg) {
                                senseTimeCallBack(false, bestImg, msg);
                            }

                            @Override
                            public void success(JSONObject data) {
                                senseTimeCallBack(true, bestImg, "");
                            }
                        });
            } else {
                LogUtils.debug("出入境活体认证返回图片不存在，请检查");
                senseTimeCallBack(false, "", "出入境活体认证失败!");
            }
        }else if(resultCode == 100){//层叠页面为成功，其余为失败
            String phoneNumber = data.getStringExtra("phoneNumber");
            String code = data.getStringExtra("code");
            String uuid = data.getStringExtra("uuid");
            // All three values must be non-empty; otherwise only a toast is shown and no request
            // is made.
            if(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(uuid)){
                progressView.show();
                // Sends the cached Essc security value together with the phone data.
                SccaAuthApi.doEsscBindAuthen(this, CacheUtils.getEsscSecurity(this), phoneNumber, code,uuid, new HttpCallBack() {
                    @Override
                    public void fail(String msg) {
                        progressView.dismiss();
                        LogUtils.debug(msg);
                        SccaAuthSdkUtils.toast(msg, getApplicationContext());
                    }

                    @Override
                    public void success(JSONObject data) {
                        progressView.dismiss();
                        // With a configured LoginCallBack, the host app gets the cached login JSON
                        // and this screen stays; otherwise ActivityManager logs out and
                        // PersonProfileActivity opens.
                        LoginCallBack cb = SccaAuthConfig.loginCallBack;
                        if (null != cb) {
                            //登录结果回调
                            String json = CacheUtils.getLoginData(getApplicationContext());
                            cb.success(json);
                        } else {
                            //登录结果跳转
                            CacheUtils.getLoginUserInfo(getApplicationContext());
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(getApplicationContext(), PersonProfileActivity.class);

                        }
                    }
                });
            }else{
                SccaAuthSdkUtils.toast("手机验证失败",this);
            }

        }
    }

    /**
     * 动态调用权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        boolean permissionSuccess = true;
        // grantResults[i] belongs to permissions[i]; any value other than 0 (PERMISSION_GRANTED)
        // marks failure and toasts that permission. For example, two permissions with one denied
        // give one toast and no callback.
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            if (grantResults[i] != 0) {
                permissionSuccess = false;
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", this);
            }
        }
        // Other request codes only get the toasts.
        if (permissionSuccess && requestCode == REQUEST_OCR_SCAN_PERMISSIONS) {
            permissionCallBack();
        }
    }

    /**
     * 出入境活体认证返回
     */
    @Override
    public void senseTimeCallBack(boolean success, String authFacePhoto, String msg) {
        // Default only logs; subclasses override this to use the result and the photo.
        LogUtils.debug("出入境活体认证返回结果:"+success);

    }

    @Override
    public void setContentView(int layoutResID) {
        // super comes first so the layout exists before initBaseViews looks up its views; the
        // dialog is rebuilt on every call.
        super.setContentView(layoutResID);
        setStatusBar();
        initBaseViews();
        ActivityManager.getInstance().addActivity(this);
        LogUtils.debug("SccaAuthConfig:"+SccaAuthConfig.backActivity);
        blockPuzzleDialog = new BlockPuzzleDialog(this);
        blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(String json) {
                LogUtils.debug("接收到验证结果，准备提交服务器验证:"+json);
                // The captcha JSON is cached before the hook runs, so onCaptchaVerifyResult is
                // called after the cached copy is stored.
                CacheUtils.addCaptchaVerifyCode(getApplicationContext(),json);
                onCaptchaVerifyResult(json);
            }
        });
    }

    /**
     * 验证回调
     * @param code
     */
    protected void onCaptchaVerifyResult(String code){
    }


    /**
     * 设置状态栏
     */

    protected void setStatusBar() {
        LogUtils.debug("设置状态栏");
        // White is passed to StatusBarUtil.
        StatusBarUtil.setColor(this, Color.WHITE);

    }


    public void setTitleText(int title) {
        // -1 means keep the layout's text colour.
        setTitleText(title, -1);
    }

    public void setTitleText(int title, int titlecolor) {
        titleText.setText(title);
        // Color.WHITE equals -1 as an int, so passing it also leaves the colour unchanged.
        if (titlecolor != -1) {
            titleText.setTextColor(titlecolor);
        }
    }

    protected void showCaptcha(){
        // blockPuzzleDialog only exists after setContentView, so call this afterwards.
        blockPuzzleDialog.show();
    }

}
