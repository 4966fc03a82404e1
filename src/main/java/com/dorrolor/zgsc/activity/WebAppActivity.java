package com.dorrolor.zgsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

import com.dorrolor.zgsc.bean.Application;

import java.io.Serializable;

/**
 * 应用内浏览器: opens an H5 app or link (an Application under "app_key": its name is the title,
 * its linkurl the page) or, through {@link #start}, one of the agreement pages. The browser
 * itself (title bar, WebView settings, the "thJs" bridge, file chooser) is BaseWebActivity's.
 */
public class WebAppActivity extends BaseWebActivity {

    public static final String KEY_APP = "app_key";

    /** 个人信息采集清单 and 第三方sdk信息共享清单, beside the two agreements of SccaAuthConfig */
    private static final String PERSONAL_INFO_LIST_URL = "http://app-web.example/shouquan/grxxqd.html";
    private static final String SDK_INFO_LIST_URL = "http://app-web.example/shouquan/sdkqd.html";

    /**
     * Opens an agreement page: type 1 用户协议, 2 隐私政策, 3 个人信息采集清单, 4 第三方sdk信息共享清单.
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, WebAppActivity.class);
        // An unknown type gives an empty url.
        intent.putExtra("url", agreementUrl(type));
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private static String agreementUrl(int type) {
        switch (type) {
            case 1:
                return SccaAuthConfig.USER_AGREE_URL;
            case 2:
                return SccaAuthConfig.POLICY_AGREE_URL;
            case 3:
                return PERSONAL_INFO_LIST_URL;
            case 4:
                return SDK_INFO_LIST_URL;
            default:
                return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An app handed over under "app_key" becomes the url and title the browser reads.
        Serializable extra = getIntent().getSerializableExtra(KEY_APP);
        // instanceof is false for null, so an intent from start keeps its own url and title.
        if (extra instanceof Application) {
            Application app = (Application) extra;
            getIntent().putExtra("url", app.getLinkurl());
            getIntent().putExtra("title", app.getName());
        }
        super.onCreate(savedInstanceState);
    }
}
