/*
 * Shows one news article inside a WebView that is built in code rather than inflated. On the first
 * onCreateView the WebView is created and loads a bundled HTML template. The template's
 * page-finished event starts a signed detail request, and NewsDetailCallback parses the JSON reply
 * and calls fillPage. fillPage pushes the fields into the template through javascript: URLs. The
 * data request waits for the template, so the template's JavaScript functions are already defined
 * when fillPage calls them.
 */
package com.dorrolor.zgsc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.bean.NewsDetailEntity;
import com.dorrolor.zgsc.bean.Newsdetail;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.c.g_2;

import app.helper.DateUtil;
import app.helper.HtmlUtils;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DutyNewsFragment extends BaseFragment{

    /**
     * Key under which newInstance stores the news id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private String newsId;
    private LinearLayout rootLayout;
    private View rootView3;
    /**
     * Stays true until the first onCreateView, so the WebView is built and the loading state is
     * shown only once, even when the retained rootView3 is returned again.
     */
    private boolean firstLoad=true;
    private EmptyView loadingView;
    private Newsdetail newsDetail;
    private ArrayList<String> detailParagraphs;
    private WebView webView;

    private void initWebView(){
        webView = new WebView(context.getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // addView without an index appends the WebView after the children already in the inflated
        // layout.
        rootLayout.addView(webView, params);

        // The client must be set before loadUrl, or the template's onPageFinished would never
        // reach loadDetail.
        webView.setWebViewClient(pageClient);
        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must stay enabled because fillPage drives the template only through
        // javascript: URLs.
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/newsdetail2.html");
    }

    private WebViewClient pageClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            loadDetail();
        }

    };

    /**
     * Signs the request with md5 of "id$times$" followed by the constant, where times is the
     * current time in ms. For example, id "123" and times 5000 give md5 of "123$5000$" plus the
     * constant. uid is always sent as "0".
     */
    private void loadDetail(){
        Map<String, String> paramsMap = new HashMap<>();
        long times = System.currentTimeMillis();

        // String concatenation turns a null newsId into the text "null" rather than throwing.
        paramsMap.put("id", newsId + "");
        paramsMap.put("uid", 0 + "");
        paramsMap.put("times", String.valueOf(times));
        paramsMap.put("sign", ApiConstants.md5(newsId + "$" + times + "$" + "SIGN_SECRET_PLACEHOLDER"));
        ((g_2) com.zhy.http.okhttp.b.k().h("https://api.newsportal.example/news/getdetail/id"))
                .b(paramsMap)
                .d().f(new NewsDetailCallback());
    }

    public static DutyNewsFragment newInstance(String id) {
        DutyNewsFragment fragment = new DutyNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs a non-null newsDetail and a non-null addtime, since longValue() is called on it. A
     * null picurl or origin is sent as an empty string, but a null title passes through jsString
     * and becomes "null".
     */
    private void fillPage(){
        detailParagraphs = HtmlUtils.splitParagraphs(newsDetail.getDetail());
        String picurl;
        if (newsDetail.getPicurl() == null) {
            picurl = "";
        } else {
            picurl=newsDetail.getPicurl();
        }
        String origin;
        if (newsDetail.getOrigin() != null) {
            origin = newsDetail.getOrigin();
        } else {
            origin = "";
        }
        // Calls the template's tianchong with four single-quoted arguments: picture URL, title,
        // time formatted as "yyyy-MM-dd HH:mm", and origin. Each is escaped so that no value can
        // close the literal early.
        webView.loadUrl("javascript:tianchong('" + jsString(picurl) + "','" +
                jsString(newsDetail.getTitle()) + "','" +
                jsString(DateUtil.formatDate(newsDetail.getAddtime().longValue(), "yyyy-MM-dd HH:mm")) + "','" + jsString(origin) + "')");

        // With a non-empty summary the summary block is filled; when the summary is null or empty
        // the block is hidden instead.
        if (!TextUtils.isEmpty(newsDetail.getSummary())) {
            webView.loadUrl("javascript:tianchongzhaiyaostr('" + jsString(newsDetail.getSummary()) + "')");
        }else{
            webView.loadUrl("javascript:hidezhaiyao()");
        }
        webView.loadUrl("javascript:tianchongcontentstr('" + jsString(newsDetail.getDetail()) + "')");
        webView.loadUrl("javascript:showCompany()");

        // The loading view is hidden only after every call has been queued into the page.
        loadingView.hideAll();
    }

    private static String jsString(String value){
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': case '\'': case '"': case '\n': case '\r':
                case '\u2028': case '\u2029': case '%': case '<': case '>':
                    sb.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A view can have only one parent, so it
        // is detached from any old parent before it is returned.
        if(rootView3 ==null){
            rootView3 = inflater.inflate(
                    R.layout.fragment_duty_news, container,false);

        }
        ViewGroup p = (ViewGroup) rootView3.getParent();
        if(p!=null){
            p.removeView(rootView3);
        }

        rootLayout = (LinearLayout) rootView3.findViewById(R.id.dda_root);
        loadingView = (EmptyView) rootView3.findViewById(R.id.loading_layout);
        if(firstLoad){
            initWebView();
            loadingView.showLoading();
            firstLoad=false;
        }
        return rootView3;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Parses the reply with the inherited gson. On success with a non-null news object it fills
     * the page, and a null news object leaves the loading view showing. On failure it toasts the
     * server's errorinfo.
     */
    private class NewsDetailCallback extends NetworkErrorCallback{
        @Override
        public void onResponse(String str, int i) {
            System.out.println(str);

            final NewsDetailEntity response = gson.fromJson(str, NewsDetailEntity.class);

            if (response.isBreturn()) {
                newsDetail = response.getObject().getNews();
                if(newsDetail!=null){
                    fillPage();
                }
            } else {
                ToastUtil.show(context, response.getErrorinfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes child views and then destroys the WebView when the fragment itself is destroyed,
        // not when its view is destroyed.
        webView.removeAllViews();
        webView.destroy();
    }


}
