/*
 * Chrome client for the library's WebView. It drives an optional progress bar and title view, asks
 * the user before granting geolocation, and runs file uploads through a selection sheet. When a
 * page asks for files, the matching chooser method stores the page's callback and shows
 * UpLoadPicSelectDialog with both callback fields. The host activity must then forward its
 * onActivityResult here. A result for request code 1234 is delivered to whichever callback is
 * held, and a cancel answers both callbacks with null. Each callback is cleared once answered.
 */
package hc.mhis.paic.com.essclibrary.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.dialog.UpLoadPicSelectDialog;
import hc.mhis.paic.com.essclibrary.util.UploadActions;

public class UploadChromeClient extends WebChromeClient {

    private ProgressBar progressBar;
    private Activity activity;
    private TextView titleView;


    //上传文件回调
    private ValueCallback<Uri> legacyUploadCallback;
    private ValueCallback<Uri[]> uploadCallback;

    public UploadChromeClient(ProgressBar progressBar, TextView titleView, Activity activity) {
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.activity = activity;
    }

    @RequiresApi(api = 16)
    private void deliverUris(Intent data) {
        Uri[] uris = null;
        if (data == null) {
            Logger.debug("upload", "data为空");
            uris = new Uri[]{UploadActions.emptyUri};
        } else {
            Logger.debug("upload", "data不为空");
            String dataString = data.getDataString();
            Logger.debug("upload", "datastring" + dataString);
            ClipData clipData = data.getClipData();
            //获取所有选定的数据
            if (clipData != null) {
                Logger.debug("upload", "clipdata不为空");
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uris[i] = item.getUri();
                }
            }
            if (dataString != null) {
                uris = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (uris != null) {
            uploadCallback.onReceiveValue(uris);
        } else {
            Uri[] nouri = new Uri[]{};
            uploadCallback.onReceiveValue(nouri);
        }
        // Cleared so that cancelPendingUploads or a later result cannot deliver to this callback
        // again.
        uploadCallback = null;
    }

    /**
     * Sends UploadActions.emptyUri for a null Intent, otherwise data.getData(), which is null when
     * the Intent carries no data Uri. The callback is then cleared.
     */
    private void deliverSingleUri(Intent data) {
        Uri result = null;
        if (data == null) {
            result = UploadActions.emptyUri;
        } else {
            //获取选定的文件或图片数据,上传空值则用默认值
            result = data.getData();
        }
        legacyUploadCallback.onReceiveValue(result);
        legacyUploadCallback = null;
    }

    /**
     * Answers each held callback with null and clears it. Does nothing when no callback is
     * pending.
     */
    public void cancelPendingUploads() {
        if (legacyUploadCallback != null) {
            Logger.debug("upload", "低版本取消");
            legacyUploadCallback.onReceiveValue(null);
            legacyUploadCallback = null;
        }
        if (uploadCallback != null) {
            Logger.debug("upload", "高版本取消");
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    @RequiresApi(api = 16)
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        Logger.debug("requestCode===", reqCode + "====");
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1234 is handled; OK results with any other code are ignored here.
            if (reqCode == 1234) {
                Logger.debug("upload", "进入上传请求");
                if (legacyUploadCallback != null) {
                   Logger.debug("upload", "低版本请求");
                    deliverSingleUri(data);
                }

                if (uploadCallback != null) {
                    Logger.debug("upload", "高版本请求");
                    deliverUris(data);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Logger.debug("upload", "请求取消");


            cancelPendingUploads();
        }
    }

    /**
     * The three openFileChooser methods differ only in their parameters and logging. Each replaces
     * the single-Uri callback and shows a new selection sheet that also receives the current array
     * callback.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        Logger.debug("openFileChoose", "openFileChoose(ValueCallback<Uri> uploadMsg)");
        this.legacyUploadCallback = uploadMsg;
        UpLoadPicSelectDialog upLoadPicSelectDialog = new UpLoadPicSelectDialog(legacyUploadCallback, uploadCallback);
        upLoadPicSelectDialog.show(activity.getFragmentManager(), null);
    }

    public void openFileChooserAccept(ValueCallback valueCallback, String acceptType) {
        Logger.debug("openFileChoose", "openFileChoose( ValueCallback uploadMsg, String acceptType )" + acceptType);
        this.legacyUploadCallback = valueCallback;
        UpLoadPicSelectDialog upLoadPicSelectDialog = new UpLoadPicSelectDialog(legacyUploadCallback, uploadCallback);
        upLoadPicSelectDialog.show(activity.getFragmentManager(), null);
    }

    public void openFileChooserCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Logger.debug("openFileChoose", "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)" + acceptType + "-->" + capture);
        this.legacyUploadCallback = uploadMsg;
        UpLoadPicSelectDialog upLoadPicSelectDialog = new UpLoadPicSelectDialog(legacyUploadCallback, uploadCallback);
        upLoadPicSelectDialog.show(activity.getFragmentManager(), null);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument, false, means the decision is not retained, so the
                        // prompt appears again on the next request.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Closing the prompt with back counts as a refusal, so the page gets an
                        // answer in that case too.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            // The bar is hidden above 95: 96 hides it and 95 still shows it. The progress value is
            // set either way.
            progressBar.setVisibility(newProgress > 95 ? View.GONE : View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, java.lang.String title) {
        super.onReceivedTitle(view, title);
        Logger.debug("title", title);
        Logger.debug("titleurl", view.getUrl());
        // The title is shown only when it is non-empty, is not contained in the current URL and
        // does not start with "http". A title equal to the page's host, which appears in its URL,
        // is skipped and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null) {
                if(!view.getUrl().contains(title)) {
                    if(!title.startsWith("http")){
                        titleView.setText(title);
                        Logger.debug("titleset",title);
                    }
                }
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.debug("openFileChoose", "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
        // Replaces any stored array callback and returns true, which tells the WebView that this
        // client will answer filePathCallback itself.
        this.uploadCallback = filePathCallback;
        UpLoadPicSelectDialog upLoadPicSelectDialog = new UpLoadPicSelectDialog(legacyUploadCallback, uploadCallback);
        upLoadPicSelectDialog.show(activity.getFragmentManager(), null);
        return true;
    }
}
