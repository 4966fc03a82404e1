/*
 * Base for the login screens. It runs ID card OCR and looks up the organisations tied to a phone
 * number. progressView is built in onActivityCreated, so selectQrg must not run before then. A
 * successful scan is cached and handed to IdCardShowActivity together with the subclass's
 * userNameText. selectQrg either shows an activation area and disables login, or lists the
 * returned organisations; a pick stores orgCode and deptName and notifies an optional listener.
 * Subclasses supply loginBtnControl, which selectQrg calls to switch the login button.
 */
package cn.com.torromex.sccaauthsdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.IdCardShowActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;

import com.aries.ui.widget.progress.a;
import com.galsafen.ocrmanager.OcrScanResultEntity;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有认证平台登录界面的基类
 */

public abstract class BaseLoginFragment extends Fragment implements OcrCallback {

    protected static final int REQUEST_OCR_SCAN_PERMISSIONS = 1;
    /**
     * Created in onActivityCreated; any use before that finds it null.
     */
    protected a progressView;

    protected BlockPuzzleDialog blockPuzzleDialog;
    /**
     * Starts as an empty string, not null, and is sent as the phoneNumber extra when a scan
     * succeeds.
     */
    protected String userNameText="";
    /**
     * deptName and orgCode start empty and are overwritten each time an organisation is picked in
     * selectQrg.
     */
    protected String deptName="";
    protected String orgCode="";

    protected void _startIDCardOcr() {
        // This fragment is the callback, so the outcome arrives in onFail, onOCRCancel or
        // onSuccess below.
        OcrManager.getInstance().startScan(getActivity(), SccaAuthConfig.ocrType, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressView = new a(getActivity(), 2).q("加载中...");
        progressView.setCancelable(false);
    }


    @Override
    public void onFail(Activity activity, String message) {
        // The message argument is ignored; every failure shows the same toast.
        LogUtils.debug("OCR识别返回错误");
        SccaAuthSdkUtils.toast("身份证识别异常，请稍后再试!",getActivity());
    }

    @Override
    public void onOCRCancel() {
        LogUtils.debug("登录OCR取消...");
    }

    @Override
    public void onSuccess(Activity activity, OcrScanResultEntity entity) {
        LogUtils.debug("OCR识别成功");
        Intent it = new Intent(getActivity(), IdCardShowActivity.class);
        // The scan result travels through CacheUtils rather than the Intent, so only opType and
        // phoneNumber are sent as extras.
        CacheUtils.saveRegisterOcrCache(getActivity(), entity);
        it.putExtra("opType","login");
        it.putExtra("phoneNumber",userNameText);
        // The activity passed in by the OCR callback is finished before IdCardShowActivity is
        // started from this fragment's activity.
        activity.finish();
        startActivity(it);
    }

    /**
     * 根据手机号选择企业
     */
    protected void selectQrg(String phoneNumber, final OrgSelectListener orgSelectListener, final LinearLayout activeArea) {
        LogUtils.debug("根据手机号选择企业");
        // A null or empty phone number returns before any network call and before progressView is
        // shown.
        if(TextUtils.isEmpty(phoneNumber)){
            SccaAuthSdkUtils.toast(getActivity().getResources().getString(R.string.account_hint), getActivity());
            return;
        }
        progressView.show();
        SccaAuthApi.queryOrgInfoByIphoneAndOrgIDNet(getActivity(), phoneNumber, new HttpCallBack() {
            @Override
            public void success(JSONObject result) {
                progressView.dismiss();
                try {
                    // Activation is needed only when "needActive" is exactly the string "1". A
                    // missing key defaults to "0", so any other value, "true" included, takes the
                    // list branch.
                    boolean needActive = result.optString("needActive","0").equals("1");
                    if(needActive){
                        // In this branch no list is built and the login button is disabled until
                        // the subclass enables it again.
                        activeArea.setVisibility(View.VISIBLE);
                        loginBtnControl(false);
                    }else{
                        loginBtnControl(true);
                        activeArea.setVisibility(View.GONE);
                        final com.aries.ui.widget.b.a.a aPicker = new com.aries.ui.widget.b.a.a(getActivity());
                        final List<String> orgCodeList = new ArrayList<>();
                        // getJSONArray throws if "data" is missing or is not an array. The catch
                        // below then shows data_error, but login has already been enabled and
                        // activeArea hidden.
                        JSONArray dataAry = result.getJSONArray("data");
                        //动态生成列表
                        final List<String> items = new ArrayList<>();
                        // orgCodeList and items are filled in step, so index i in one matches
                        // index i in the other. For data [{deptName:A, socialCreditCode:X},
                        // {deptName:B, socialCreditCode:Y}] they become [X, Y] and [A, B].
                        for(int i=0;i<dataAry.length();i++){
                            JSONObject info = dataAry.getJSONObject(i);
                            String code =SccaAuthSdkUtils.getJsonString("socialCreditCode",info);
                            String name = SccaAuthSdkUtils.getJsonString("deptName",info);
                            orgCodeList.add(code);
                            items.add(name);
                        }
                        // An empty "data" array shows org_not_exists while leaving login enabled.
                        if(items.size()>0){
                            aPicker.B(items, new com.aries.ui.widget.b.a.a.g_2() {
                                @Override
                                public void onClick(int position) {
                                    // The clicked position indexes both lists. In the example
                                    // above, position 1 sets orgCode to Y and deptName to B.
                                    orgCode = orgCodeList.get(position);
                                    deptName = items.get(position).toString();
                                    LogUtils.debug("点击了企业编码:"+orgCode+"   企业名称:"+deptName);
                                    // The listener is optional; orgCode and deptName are stored
                                    // even when it is null.
                                    if(orgSelectListener !=null){
                                        orgSelectListener.success(deptName,orgCode);
                                    }
                                }
                            });
                            aPicker.T();
                        }else{
                            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.warn("数据解析异常",e);
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.data_error), getActivity());
                }
            }
            @Override
            public void fail(String  errorMsg) {
                // errorMsg is ignored and loginBtnControl is not called, so the button keeps its
                // earlier state.
                progressView.dismiss();
                /**
                 *  如果拿不到,给用户提示，该手机号无具体的企业
                 */
                SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), getActivity());
            }
        });

    }
    // 登录按钮状活动控制
    protected abstract void loginBtnControl(boolean flag);

}
