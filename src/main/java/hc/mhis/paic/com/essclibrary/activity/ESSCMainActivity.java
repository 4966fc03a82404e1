/*
 * Hosts a WebView that shows an H5 page and exposes this activity to the page's JavaScript as
 * "Native". Through that bridge the page asks for native features: face recognition, code
 * scanning, device and environment info, brightness, screenshot blocking, phone calls, map choice,
 * PDF download and the close-icon behaviour. launch stores the result listener in a static field
 * and starts the activity with the URL; initData reads that URL and sets up the views and WebView,
 * and onStart loads it once. Bridge methods are called on a WebView background thread, so any view
 * work is posted to mainHandler. Results go back to the page by loading
 * "javascript:Hybrid.<callBack>('<json>')", using callback names saved in fields, and a finishing
 * onPause tears everything down.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import essclib.pingan.ai.request.biap.bean.ScanCodeReultBean;

import app.network.api.ApiClient;
import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.ESSCSdk;
import hc.mhis.paic.com.essclibrary.web.UploadChromeClient;
import hc.mhis.paic.com.essclibrary.web.UrlWebViewClient;
import hc.mhis.paic.com.essclibrary.dialog.MapSelectDialog;
import hc.mhis.paic.com.essclibrary.listener.ESSCResultListener;
import hc.mhis.paic.com.essclibrary.listener.FaceResultListener;
import hc.mhis.paic.com.essclibrary.listener.ResultCallback;
import hc.mhis.paic.com.essclibrary.util.FileDownloader;
import hc.mhis.paic.com.essclibrary.util.MapAppsFinder;
import hc.mhis.paic.com.essclibrary.util.EnvironmentChecker;
import hc.mhis.paic.com.essclibrary.util.ScreenShotHelper;
import hc.mhis.paic.com.essclibrary.util.BrightnessHelper;
import hc.mhis.paic.com.essclibrary.util.PhoneCaller;
import hc.mhis.paic.com.essclibrary.util.CameraUtils;
import hc.mhis.paic.com.essclibrary.util.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESSCMainActivity extends ESSCBaseActivity implements ResultCallback, FaceResultListener {

    private UrlWebViewClient webViewClient;
    private UploadChromeClient chromeClient;

    private  WebView webView;
    private  ImageView backIcon;

    private  RelativeLayout toolbar;

    private  TextView titleView;
    private ProgressBar progressBar;



    /**
     * Static so that launch can set it before the activity exists. configureWebView, closeSdk and
     * esscJSCallNativeActionType read it, and onPause clears it when finishing. Because it is
     * static, a newer launch replaces it for any running instance.
     */
    private static ESSCResultListener sResultListener;


    /**
     * Built while the activity is constructed on the main thread, so every Runnable posted to it
     * runs on the UI thread, where WebView and view calls must happen.
     */
    private MainHandler mainHandler = new MainHandler(this);

    /**
     * "1" makes the toolbar icon and the back key walk the web history. "2" and any other value
     * close the SDK directly.
     */
    private String closeIconMode = "2";


    private String pageUrl;

    /**
     * Lets onStart load pageUrl only on the first start, so returning from the scanner, face
     * detection or another activity does not reload the page.
     */
    private boolean firstLoad=true;

    /**
     * Kept so a finishing onPause can dismiss a dialog that is still open.
     */
    private MapSelectDialog mapDialog;


    /**
     * Each call asks again for the storage group through AndPermission. Only a grant hands the
     * URL, WebView, main handler and activity to FileDownloader. A denial just shows a toast and
     * nothing is downloaded.
     */
    private void downloadPdfWithPermission(final String url) {

        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        FileDownloader.download(url,webView,getMainHandler(),ESSCMainActivity.this);



                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        showShortToast("请先赋予权限");
                    }
                })
                .start();
    }

    /**
     * Parses the page's JSON into a map and reads addressName. If at least one installed map app
     * is found, it offers the list in a dialog; otherwise it shows a long toast. Parse errors are
     * not caught here but propagate to esscJSCallNativeOpenLocalMap, which catches them.
     */
    private void openLocalMap(String mapInfo) {

        Logger.debug("map",mapInfo);
        HashMap<String, String> map = (HashMap<String, String>) JSON.parseObject(mapInfo, HashMap.class);
        String addressName=map.get("addressName");
        ArrayList<String> mapList= MapAppsFinder.findInstalledMaps(this);
        if(mapList!=null&&mapList.size()>0){
            mapDialog=new MapSelectDialog(mapList,addressName);
            mapDialog.show(getFragmentManager(),null);
        }else{
            showLongToast("未检测到可用的地图，建议您安装百度地图、高德地图后再次尝试");
        }
    }




    /**
     * Requests the location group at startup. The grant or denial is only logged, and nothing in
     * this class waits for or checks the outcome.
     */
    private void requestPermissions() {

        AndPermission.with(this)
                .runtime()

                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.log("同意权限");

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Logger.log( "拒绝权限");
                    }
                })
                .start();




    }

    /**
     * bindViews must run first, because the colour setters and configureWebView read toolbar,
     * titleView, backIcon, webView and progressBar. Each toolbar tint is applied only when the
     * colour inherited from the base activity is non-empty. Registering this as the SDK result
     * listener at the end lets the SDK call loadPage.
     */
    private void initPage() {
        ApiClient.getInstance().fetchPublicKey();
        bindViews();




        getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        if(!TextUtils.isEmpty(titleColor))
        setBackgroundColorTo(toolbar);
        if(!TextUtils.isEmpty(textColor))
        setTextColors(titleView);
        if(!TextUtils.isEmpty(tintColor))
        setTintedImage(backIcon,R.mipmap.essc_iv_close);

        configureWebView();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });




        ESSCSdk.getInstance().setResultListener(this);
        Logger.log("绑定收银台");
    }

    /**
     * Sets up storage, viewport, caching, JavaScript and file-access rules, then attaches the
     * bridge, the two clients and an optional download listener.
     */
    private void configureWebView() {

        webView.setBackgroundResource(R.color.white);
        android.webkit.WebSettings mWebSettings = webView.getSettings();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so this turns off remote debugging for
            // every WebView in the process, not just this one.
            android.webkit.WebView.setWebContentsDebuggingEnabled(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            mWebSettings.setDomStorageEnabled(true);
        }
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // With LOAD_NO_CACHE every load goes to the network instead of the HTTP cache.
        mWebSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setGeolocationEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Fixing text zoom at 100 keeps the page layout independent of the system font-size
            // setting.
            mWebSettings.setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Compatibility mode lets an HTTPS page load some insecure sub-resources such as
            // images, instead of blocking all of them.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String ua = mWebSettings.getUserAgentString();
        // The token is appended directly, with no space, so it sticks to the last character of the
        // default user agent.
        mWebSettings.setUserAgentString(ua+ "JinbaoxinClient");
        // Exposes every @JavascriptInterface method of this activity to page scripts as
        // window.Native.
        webView.addJavascriptInterface(this, "Native");





        // The client receives whatever sResultListener holds at this moment; a later change to the
        // static field does not reach it.
        webViewClient=new UrlWebViewClient(this,sResultListener);
        webView.setWebViewClient(webViewClient);
        // onActivityResult forwards every result to this client, and cancels its pending uploads
        // if that forwarding throws.
        chromeClient = new UploadChromeClient(progressBar,titleView,this);
        webView.setWebChromeClient(chromeClient);
        Logger.log("绑定webchromeclient");

        // A download listener is attached only when the SDK supplies one; otherwise the WebView
        // keeps its default download handling.
        if(ESSCSdk.getInstance().getDownloadListener()!=null) {
            Logger.debug("download", "传入");
            webView.setDownloadListener(ESSCSdk.getInstance().getDownloadListener());
        }

    }

    /**
     * Bridge calls arrive off the UI thread, so the icon swap is posted to the main handler. mode
     * must not be null. "1" shows the back image and any other value shows the close image, tinted
     * only when tintColor is set.
     */
    private void updateCloseIcon(final String mode){

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(mode.equals("1")){
                    if(!TextUtils.isEmpty(tintColor))
                    setTintedImage(backIcon,R.mipmap.essc_iv_back);
                    else
                    backIcon.setImageResource(R.mipmap.essc_iv_back);
                }else{
                    if(!TextUtils.isEmpty(tintColor))
                    setTintedImage(backIcon,R.mipmap.essc_iv_close);
                    else
                        backIcon.setImageResource(R.mipmap.essc_iv_close);
                }
            }
        });




    }



    /**
     * The listener must be stored before startActivity, because configureWebView reads it while
     * the new activity is created. The URL travels in the "url" extra that initData and
     * onNewIntent read.
     */
    public static void launch(Context activity, String pageUrl, ESSCResultListener essListener) {

        sResultListener=essListener;
        Intent intent = new Intent(activity, ESSCMainActivity.class);
        intent.putExtra("url",pageUrl);
        activity.startActivity(intent);
    }


    /**
     * Static, so it holds no implicit reference to the activity; the activity is kept only through
     * a WeakReference. It is used only to post Runnables.
     */
    private static class MainHandler extends Handler {

        WeakReference<ESSCMainActivity> activityRef;
        public MainHandler(ESSCMainActivity essscMainActivity){
           activityRef= new WeakReference<ESSCMainActivity>(essscMainActivity);
        }


    }//人脸识别
    /**
     * Empty params or any exception ends with a toast. A faceType of "5" requires a back camera;
     * anything else, including a missing faceType, requires a front camera. callBack replaces
     * faceCallback only when non-empty, so an earlier name stays otherwise. The detection result
     * returns through onFaceResult.
     */
    private void startFaceRecognition(String params){
        if (TextUtils.isEmpty(params)) {
            showShortToast("人脸识别暂时不可用");
            return;
        }
        Logger.debug("faceparam", params);
        try {
            HashMap<String, String> map = (HashMap<String, String>) JSON.parseObject(params, HashMap.class);
            String callBack = map.get("callBack");
            Logger.debug("facecall", callBack);
            String faceType = (String) map.get("faceType");
            Logger.debug("facetype", faceType);
            if (!TextUtils.isEmpty(faceType) && faceType.equals("5")) {
                if (!CameraUtils.hasBackCamera()) {
                    showLongToast("该设备无后置摄像头，人脸识别暂不可用");
                    return;
                }
            } else {
                if (!CameraUtils.hasFrontCamera()) {
                    showLongToast("该设备无前置摄像头，人脸识别暂不可用");
                    return;
                }
            }

            if (!TextUtils.isEmpty(callBack)) {
                faceCallback = callBack;
            }
            ESSCSdk.getInstance().startFaceDetect(this,params,this);
        } catch (Exception e) {
            showShortToast("人脸识别暂时不可用");
            Logger.debug("faceError", e.toString());

        }




    }

    private void bindViews() {

        webView = findViewById(R.id.essc_web_content);
        toolbar=findViewById(R.id.rl_toolbar);
        titleView = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progress);
    }
    /**
     * When there is no history left, the WebView is destroyed and the SDK is closed instead of
     * navigating.
     */
    private void handleWebBack(){
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            webView.destroy();
            closeSdk();
        }

    }

    /**
     * Shared by the toolbar icon and the back key, so both follow closeIconMode the same way.
     */
    private void handleBackAction(){
        switch (closeIconMode){
            case "1":
                handleWebBack();
                break;
            case "2":
                closeSdk();
                break;
            default:
                closeSdk();
                break;
        }
    }

    /**
     * The listener, if any, always receives the same fixed JSON string, {"actionType":"111"},
     * before the SDK is told to close.
     */
    private void closeSdk(){
        if(sResultListener!=null){
            sResultListener.onESSCResult("{\"actionType\":\"111\"}");

        }

        ESSCSdk.getInstance().closeSdk();
    }


    /**
     * pauseTimers and resumeTimers act on all WebViews in the process, so timers are resumed
     * first; otherwise other WebViews could stay frozen after this one is gone. The view is
     * detached from its parent before destroy, and JavaScript is switched off so no bridge calls
     * run during teardown.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.resumeTimers();
            // 从父容器中移除WebView
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();

        }



        if(webViewClient!=null){
            webViewClient=null;

       }
        if(chromeClient!=null){
            chromeClient=null;
            Logger.log("解绑webchromeclient");
        }


    }

    /**
     * Registers the activity with the SDK, stores the URL, asks for location, then builds the
     * page. Loading itself waits for onStart.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ESSCSdk.registerActivity(this,"ess");
        pageUrl=getIntent().getStringExtra("url");
        requestPermissions();
        initPage();
        Logger.log("-------------onCreate--------------");


    }

    @Override
    protected int getLayoutId() {
        return R.layout.essc_activity_main;
    }

    /**
     * Strips the callBack key and forwards the rest, so {"actionType":"x","callBack":"f"} reaches
     * the listener as {"actionType":"x"}. If parsing fails, the raw params are forwarded
     * unchanged, and nothing is sent when no listener is set.
     */
    @JavascriptInterface
    public void esscJSCallNativeActionType(String params) {

        Logger.debug("resultfromH5", params);
        if(sResultListener!=null) {
            try {
                Map map = JSON.parseObject(params, Map.class);
                map.remove("callBack");
                String result = JSON.toJSONString(map);
                Logger.debug("callback", result);
                sResultListener.onESSCResult(result);
            } catch (Exception e) {
                Logger.debug("callbackError", e.toString());
                sResultListener.onESSCResult(params);
            }
        }

    }

    /**
     * Only the action string is read here; applying it is posted to the main thread because it
     * acts on the activity. Parse errors are only logged.
     */
    @JavascriptInterface
    public void esscJSCallNativeBanScreenShots(String params) {
       try{
           Logger.debug("ScreenShot",params);
           HashMap<String,String> map=JSON.parseObject(params,HashMap.class);
           final String action=map.get("action");

           getMainHandler().post(new Runnable() {
               @Override
               public void run() {
                   Logger.debug("ScreenShot",action);
                   ScreenShotHelper.applyAction(ESSCMainActivity.this,action);
               }
           });


       }catch(Exception e){
           Logger.debug("ScreenShot",e.toString()+"ScreenShot");
       }
    }

    /**
     * Reads phoneNo from the JSON and hands it to PhoneCaller together with the fixed argument
     * "2"; failures are only logged.
     */
    @JavascriptInterface
    public void esscJSCallNativeCallPhone(String params) {

        try{
            Logger.debug("phone",params);
            HashMap<String,String> map=JSON.parseObject(params,HashMap.class);
            String number=map.get("phoneNo");
            PhoneCaller.call(this,number,"2");

        }catch(Exception e){
            Logger.debug("phoneError",e.toString()+"phoneError");
        }

    }

    /**
     * Empty params or a parse failure resets the mode to "2" and shows the close icon. A parsed
     * but empty mode leaves the current mode and icon as they are.
     */
    @JavascriptInterface
    public void esscJSCallNativeCloseIcon(String params) {
        Logger.debug("bridge", params);
        if(TextUtils.isEmpty(params)){
            closeIconMode="2";
            updateCloseIcon("2");
            return;
        }
        try{
            String mode=JSON.parseObject(params,essclib.pingan.ai.request.biap.bean.c_2.class).c();
            if(!TextUtils.isEmpty(mode)){
            closeIconMode=mode;
            updateCloseIcon(mode);
            }

        }catch(Exception e){
            closeIconMode="2";
            updateCloseIcon("2");
        }

    }

    /**
     * The params are ignored; any call closes the SDK.
     */
    @JavascriptInterface
    public void esscJSCallNativeCloseSDK(String params) {

        closeSdk();
    }

    /**
     * The posted Runnable reads this field when it runs, not when it is posted.
     */
    private String deviceIdCallback;

    @JavascriptInterface
    public void esscJSCallNativeDevicID(String params) {
        Logger.debug("ID",params);
        String deviceId;
        try {
            Map map = JSON.parseObject(params, Map.class);
            deviceIdCallback=(String)map.get("callBack");
            Logger.debug("ID",deviceIdCallback);

            deviceId = DeviceInfo.getDeviceId(this);
            HashMap<String, String> hashMap=new HashMap<>();
            hashMap.put("result",deviceId);
            // The JSON is wrapped in single quotes so the script receives it as a string literal.
            // With WriteMapNullValue a null id still appears as '{"result":null}' instead of '{}'.
            String returnstr= "'" + JSON.toJSONString(hashMap, SerializerFeature.WriteMapNullValue) + "'";
            Logger.debug("idjson",returnstr);
            if (!TextUtils.isEmpty(deviceIdCallback)) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + deviceIdCallback + "(" + returnstr + ")");
                    }
                });
            }

        } catch (Exception e) {
            Logger.debug("ID", "获取设备唯一ID失败");

        }
    }

    /**
     * The whole params string is used as the download URL.
     */
    @JavascriptInterface
    public void esscJSCallNativeDownloadPdf(String params) {
        downloadPdfWithPermission(params);

    }

    @JavascriptInterface
    public void esscJSCallNativeEnviIsSafe(String params) {
        reportEnvironmentSafety(params);

    }

    /**
     * Catches the parse errors that openLocalMap lets through, so a bad payload is only logged.
     */
    @JavascriptInterface
    public void esscJSCallNativeOpenLocalMap(String params) {
        try{
            openLocalMap(params);

        }catch(Exception e){
            Logger.debug("mapError",e.toString()+"mapError");
        }
    }
    @JavascriptInterface
    public void esscJSCallNativePAFace(String params) {

        Logger.log("--------------jscallface--------");
        startFaceRecognition(params);
    }

    @JavascriptInterface
    public void esscJSCallNativePhoneInfo(String params) {
        reportPhoneInfo(params);

    }

    /**
     * Saved here because the scan result arrives later in onActivityResult, which needs the name
     * to call back into the page.
     */
    private String scanCallback;
    @JavascriptInterface
    public void esscJSCallNativeScan(String params) {

        Logger.debug("code",params);
        try {
            Map map = JSON.parseObject(params, Map.class);
            scanCallback= (String) map.get("callBack");
            Logger.debug("code",scanCallback);
            ESSCSdk.getInstance().startScanCode(ESSCMainActivity.this);
        }catch(Exception e){
            showShortToast("扫一扫暂时无法使用");
        }

    }

    /**
     * Empty params are ignored. Parse errors are swallowed silently, and the brightness change is
     * posted to the main thread.
     */
    @JavascriptInterface
    public void esscJSCallNativeScreenBright(String params) {
        Logger.debug("light",params);
        if(TextUtils.isEmpty(params))
            return;
        try{
        final String brightness=JSON.parseObject(params,essclib.pingan.ai.request.biap.bean.c_2.class).a();
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("light",brightness);
                    BrightnessHelper.setBrightness(brightness,ESSCMainActivity.this);
                }
            });
        }catch(Exception e){

        }


    }




    private String faceCallback;
    /**
     * Called by the SDK through ResultCallback. The URL is loaded only when the call comes on the
     * main thread and the WebView exists; calls from other threads are dropped.
     */
    @Override
    public void loadPage(String url) {
        if(ESSCSdk.getInstance().isMainThread()){
        if(webView!=null)
        webView.loadUrl(url);}
    }

    /**
     * Nothing reaches the page when the result is null or no callback name was stored by
     * startFaceRecognition. Null fields are kept in the JSON.
     */
    @Override
    public void onFaceResult(essclib.pingan.ai.request.biap.bean.b result) {
        Logger.debug("type","result");
        if(result!=null){
            String str= "'" + JSON.toJSONString(result, SerializerFeature.WriteMapNullValue) + "'";
            Logger.debug("facerep",str);
            if(!TextUtils.isEmpty(faceCallback)){
                Logger.debug("faceresult",str);
                final String returnstring=str;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid."+faceCallback+"("+returnstring+")");
                    }
                });
            }

        }
    }




    /**
     * The scan result is read only when requestCode is 1 and data is non-null; resultCode is not
     * checked. Every result is then also passed to chromeClient, and a failure there cancels its
     * pending uploads so the page is not left waiting on them.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1&&data!=null){
            ScanCodeReultBean result= (ScanCodeReultBean) data.getSerializableExtra("scanresult");
            if(result!=null) {
                if(!TextUtils.isEmpty(scanCallback))
                {
                // scanned content is external input: escape it for the single-quoted JS literal
                String str= "'" + String.valueOf(JSON.toJSON(result)).replace("\\", "\\\\").replace("'", "\\'") + "'";
                Logger.debug("coderesult",str);
                webView.loadUrl("javascript:Hybrid."+scanCallback+"("+str+")");}
            }
        }
        if(chromeClient != null){
            try {
                chromeClient.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                Logger.debug("uploadError1",e.toString());
                chromeClient.cancelPendingUploads();
            }
        }
    }


    /**
     * Teardown happens in onPause while isFinishing is true, not here.
     */
    @Override
    protected void onDestroy() {
        Logger.log("-------------onDestory--------------");
        super.onDestroy();

    }

    /**
     * Returning false without calling super for the back key keeps the default back handling from
     * running; the key follows closeIconMode instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 不让它销毁Activity
            handleBackAction();
            return false;
        } else
            return super.onKeyDown(keyCode, event);


    }

    /**
     * A new URL delivered to an existing instance is loaded at once if it is non-empty; firstLoad
     * is left as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("-------------onNewIntent--------------");
        pageUrl=intent.getStringExtra("url");
        if(!TextUtils.isEmpty(pageUrl)&&ESSCSdk.getInstance().isMainThread()){
            if(webView!=null)
            webView.loadUrl(pageUrl);
        }

    }


    /**
     * Timers pause on every pause and resume in onResume. When finishing, pending posts are
     * removed after the WebView is released, so no queued Runnable can call into a destroyed
     * WebView. The activity is also unregistered from the SDK and the static listener cleared, so
     * neither keeps a reference to the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(webView!=null)
        webView.pauseTimers();


        if(isFinishing()){
            Logger.log("退出退出退出");
            releaseWebView();
            if(mainHandler!=null)
                mainHandler.removeCallbacksAndMessages(null);
            ESSCSdk.getInstance().setResultListener(null);
            Logger.log("解绑收银台");
            if (sResultListener!=null){
                sResultListener=null;

            }
            if(mapDialog!=null){
                mapDialog.dismiss();
                mapDialog=null;
            }

        }else{
            Logger.log("不是退出不是退出");

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if(webView!=null)
        webView.resumeTimers();

    }

    /**
     * initData has already bound webView by now, so the first start can load pageUrl directly.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(firstLoad){
            firstLoad=false;
            webView.loadUrl(pageUrl);

        }

    }

    /**
     * equipmentNumber is "Simulator" when isSensorCountOk returns true, and brand+model otherwise
     * or when the check throws. Brand "X" with model "Y" gives "XY", with no separator. Any other
     * failure is only logged and no callback is made.
     */
    private void reportPhoneInfo(String params){
        Logger.debug("PhoneInfo",params);
        try {
            Map map= JSON.parseObject(params, Map.class);
            final String callBack=(String)map.get("callBack");
            Logger.debug("PhoneInfo",callBack);
            String brandandmodel= DeviceInfo.getBrand()+ DeviceInfo.getModel();
            Logger.debug("PhoneInfo",brandandmodel);
            String system= DeviceInfo.getOsVersion();
            Logger.debug("PhoneInfo",system);
            String sdkinfo= DeviceInfo.getVersionName();
            Logger.debug("PhoneInfo",sdkinfo);
            String facesdkinfo=DeviceInfo.getFaceSdkId();
            Logger.debug("PhoneInfo",facesdkinfo);

            HashMap<String,String> hashMap1=new HashMap<>();
            try{
             boolean ifGood= DeviceInfo.isSensorCountOk(ESSCMainActivity.this);
             Logger.debug("模拟器",ifGood+"");
             if(ifGood){
                 hashMap1.put("equipmentNumber","Simulator");
             }else{
                 hashMap1.put("equipmentNumber",brandandmodel);
             }
            }catch (Exception e){
                Logger.debug("模拟器",e.toString());
                hashMap1.put("equipmentNumber",brandandmodel);
            }
            hashMap1.put("operatingSystemVersion",system);
            hashMap1.put("versionSDK",sdkinfo);
            hashMap1.put("versionPASDK",facesdkinfo);
            final String json= "'" + JSON.toJSONString(hashMap1, SerializerFeature.WriteMapNullValue) + "'";
            Logger.debug("PhoneInfo",json);
            if (!TextUtils.isEmpty(callBack)) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + callBack + "(" + json + ")");
                    }
                });
            }



        } catch (Exception e) {
            Logger.debug("PhoneInfo", "获取设备信息失败");

        }

    }



    /**
     * The field is set at construction and the shown code never assigns null, so this normally
     * returns the existing handler; the null branch re-creates it.
     */
    private MainHandler getMainHandler() {
        if (mainHandler == null) {
            Logger.debug("mainhandler","新建msghandler");
            mainHandler = new MainHandler(ESSCMainActivity.this);

         }else{
            Logger.debug("mainhandler","返回默认");
        }
        return mainHandler;
    }

    /**
     * netReach is turned into a string, so an int such as 3 becomes "3" in the JSON, while root,
     * delegate and capturePackage stay JSON booleans. The callback is posted only when callBack is
     * non-empty, and any failure is only logged.
     */
    private void reportEnvironmentSafety(String params){

        try{
            Logger.debug("EnviIsSafe", params);
            Map map = JSON.parseObject(params, Map.class);
            final String callBack=(String)map.get("callBack");
            int netReach= EnvironmentChecker.getNetworkReachability(this);
            boolean root= EnvironmentChecker.isRooted();
            boolean delegate= EnvironmentChecker.isProxyEnabled(this);
            boolean mCapture= EnvironmentChecker.hasCaptureApp();
            Logger.debug("check",netReach+"----"+root+"----"+delegate+"----"+mCapture);

            HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("root",root);
            hashMap.put("netReach",netReach+"");
            hashMap.put("delegate",delegate);
            hashMap.put("capturePackage",mCapture);

            final String json= "'" + JSON.toJSONString(hashMap, SerializerFeature.WriteMapNullValue) + "'";
            Logger.debug("EnviIsSafe",json);
            if (!TextUtils.isEmpty(callBack)) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Hybrid." + callBack + "(" + json + ")");
                    }
                });
            }

        }catch (Exception e){
            Logger.debug("EnviIsSafe",e.toString()+"EnviIsSafe");
        }

    }

}
