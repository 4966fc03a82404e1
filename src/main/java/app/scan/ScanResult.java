/*
 * Wraps one QR scan for an Activity. startScan launches the ZXing IntentIntegrator scanner with
 * ScanningActivity as the capture screen. When the Activity receives the result, it builds a
 * ScanResult from the same requestCode, resultCode and Intent, and the constructor parses out the
 * scanned text. That text is then routed by handleScanResult, openInBrowser, openResultPage or
 * openAsWebApp, each of which starts an Activity from the stored context.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dorrolor.zgsc.activity.ScanResultActivity;
import com.dorrolor.zgsc.activity.ScanningActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.bean.Application;

import app.helper.IntentUtil;
import app.common.util.LogUtil;

/**
 * 功能介绍：扫描二维码工具 调起扫描 / 解析结果 / 跳转到网页
 * <ol>
 *     <li><strong>调起扫描</strong> {@link #startScan(Activity)}</li>
 *     <li><strong>解析结果并跳转到浏览器以完成跳转</strong> {@link #handleScanResult()}</li>
 *     <li><strong>解析结果并跳转到结果页</strong> {@link #openResultPage()}</li>
 *     <li><strong>解析结果并以网页模式打开</strong> {@link #openAsWebApp()}</li>
 * </ol>
 *
 * <p>
 * 前提条件：
 * 1. {@link ScanningActivity} 需要注册
 * 2. {@link com.google.zxing} 下的类需要包括在资源目录中
 */
public class ScanResult {

    /**
     * startActivityForResult的requestCode
     */
    public static final int SCAN_REQUEST_CODE = 0xC0DE;

    private int lastRequestCode;
    private int lastResultCode;

    private Context context;

    private String scanResult;

    public ScanResult(Context context, int requestCode, int resultCode, Intent intent) {
        this.context = context;
        // The result is parsed with the ZXing helper. A result without contents, such as a
        // cancelled scan, makes the constructor throw, so a constructed object always holds
        // non-null text.
        scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent).getContents();
        LogUtil.d(ScanResult.class.getName(), scanResult);
        if (scanResult == null) {
            throw new NullPointerException("扫描结果为null，请确认requestCode是否正确");
        }
    }

    /**
     * 调起扫描 <br/>
     * 注意：<br/>
     * 1. 需要在AndroidManifest.xml中将{@link ScanningActivity}作为一个Activity注册进来 <br/>
     * 2. 用户在{@link Activity#onActivityResult(int, int, Intent)}中调用 <br/>
     * {@link ScanResult#handleScanResult()} 来解析并跳转到浏览器
     *
     * @param context 在Activity中调用传入this
     */
    public static void startScan(Activity context) {
        // Prompt, camera and capture activity are configured on each call for the given Activity.
        new IntentIntegrator(context)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("请对准二维码")
                .setCameraId(0)
                .setBeepEnabled(false)
                .setCaptureActivity(ScanningActivity.class)// 指定自己的类
                .initiateScan();
    }

    /**
     * 获得扫描结果
     */
    public String getScanResult() {
        return scanResult;
    }

    /**
     * 处理扫描结果
     */
    public void handleScanResult() {
        // openInBrowser starts the browser itself when the text begins with "http" and returns
        // true. Only a false return falls through to the result page.
        if (openInBrowser()) {
        } else { // 如果是普通字符串
            openResultPage();
        }
    }

    /**
     * 如果扫描结果是网络地址，则使用系统浏览器打开
     */
    public boolean openInBrowser() {
        // This is a plain, case-sensitive prefix test: http and https addresses both pass, while
        // text starting with "HTTP" goes to the result page.
        if (scanResult.startsWith("http")) {
            LogUtil.d(ScanResult.class.getName(), scanResult);
            Uri uri = Uri.parse(scanResult);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 该方法能直接打开结果页
     */
    public void openResultPage() {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("key_scan_result", scanResult);
        context.startActivity(intent);
    }

    /**
     * 使用WebApp打开
     */
    public boolean openAsWebApp() {
        if (scanResult.startsWith("http")) {
            // The text is wrapped as an Application with a blank name and the scanned text as its
            // link URL, then passed under "app_key" to WebAppActivity.
            Application app = new Application();
            app.setName("");
            app.setLinkurl(scanResult);
            IntentUtil.startActivityWithData(context, WebAppActivity.class, app, "app_key");
            return true;
        } else {
            return false;
        }
    }
}
