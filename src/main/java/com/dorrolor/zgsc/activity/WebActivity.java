/*
 * Static helpers that open WebActivity with a URL and a title, and optionally a type or a flag
 * saying it was opened from the splash screen. The about page loads a bundled asset file. When the
 * splash flag is set, going back opens MainActivity before this page closes.
 */
package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.content.Intent;

public class WebActivity extends BaseWebActivity {

    public static void startAboutPage(Context context) {
        startWebPage(context, "file:///android_asset/about.html", "关于我们");
    }

    public static void startWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startWebPageWithType(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWebPageFromSplash(Context context, String url, String title, boolean isFromSplash) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isFromSplash", isFromSplash);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only pages opened from the splash screen open MainActivity on back; the default handling
        // then closes this page.
        if(getIntent().getBooleanExtra("isFromSplash",false)){
            startActivity(new Intent(this,MainActivity.class));
        }
        super.onBackPressed();
    }
}
