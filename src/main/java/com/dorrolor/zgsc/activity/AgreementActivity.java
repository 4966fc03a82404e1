/*
 * Shows the user agreement page in a WebView, with the same WebView setup and lifecycle handling
 * as the about screen. The system back key does not close it directly: onBackPressed opens a
 * confirm dialog, and only that dialog's positive button finishes the activity. The title bar's
 * back button finishes at once without asking.
 */
package com.dorrolor.zgsc.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.AlertDialogHelper;
import com.dorrolor.widget.slidingfinish.SwipeBackActivity;
import com.dorrolor.zgsc.appliation.SCpublishApplication;

public class AgreementActivity extends SwipeBackActivity {

    WebView webView;
    TextView titleText;
    ImageButton backButton;


    @Override
    public void onBackPressed() {
        // Replaces the default back handling; without it the back key would finish the activity
        // immediately.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        // 客户端打开网页

        SCpublishApplication.appConfig.getThemeMode();
        webView.loadUrl("https://api.portal.example/agreement.html");
        titleText = (TextView) findViewById(R.id.wv_title);
        backButton = (ImageButton) findViewById(R.id.wv_back);
        titleText.setText("用户协议");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches and blanks the WebView after the base teardown, then nulls the field, so
        // nothing may use webView once this returns.
        webView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.loadUrl("about:blank");
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers is process-wide for WebViews; resumeTimers in onResume restores it.
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    public void onEnterHook() {
    }

    public void onExitHook() {
    }

    /**
     * Builds a two-button dialog with AlertDialogHelper and shows it at once; each call creates
     * and shows a fresh dialog.
     */
    public void showExitDialog() {
        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(this);
        builder.setMessage("确定要退出吗");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                // The dialog is dismissed before finish() so it is not left attached to the
                // finishing activity's window.
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and the agreement page stays open.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
