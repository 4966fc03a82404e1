/*
 * Serves as the base for the app's fragments. onCreate captures the host activity as context, a
 * Gson instance and the current theme mode for subclasses. onResume re-applies the theme if the
 * app-wide mode changed while the fragment was away. onResume and onPause report page start and
 * end to MobclickAgent, except while AppPreferences.isShowPermissions is true.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.umeng.analytics.MobclickAgent;

import app.common.util.ToastUtil;
import theme.support.core.base.view.util.SkinUtils;

public class  BaseFragment extends Fragment  {


    /**
     * Subclasses inflate into this once and hand it back on later onCreateView calls.
     */
    protected View rootView;

    /**
     * This is null until onCreate runs, so subclasses can only use it from onCreate onward.
     */
    protected Context context;

    protected Gson gson;

    protected int themeMode;

    /**
     * This field is private and never reassigned here, so every subclass reports under this same
     * page name.
     */
    private String pageName="BaseFragment";
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeMode = SCpublishApplication.appConfig.getThemeMode();
        context = getActivity();
        gson = new Gson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!AppPreferences.isShowPermissions(getContext().getApplicationContext())){
            MobclickAgent.onPageEnd(pageName);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // re-apply the theme when the day/night mode changed meanwhile
        if (themeMode != SCpublishApplication.appConfig.getThemeMode()) {
            // App mode 101 applies Theme_Night. Any other value applies Theme_Day and stores 100,
            // so a stored 101 against an app mode of 100 switches back to day.
            if (SCpublishApplication.appConfig.getThemeMode() != 101) {
                themeMode = 100;
                getActivity().setTheme(R.style.Theme_Day);
            } else {
                themeMode = 101;
                getActivity().setTheme(R.style.Theme_Night);
            }
            SkinUtils.applyTheme(getView(), getActivity().getTheme());
        }
        if(!AppPreferences.isShowPermissions(getContext().getApplicationContext())) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    protected void showToast(String msg) {
        ToastUtil.show(context, msg);
    }
}
