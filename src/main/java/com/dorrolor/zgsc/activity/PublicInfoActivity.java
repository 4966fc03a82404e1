/*
 * Shows the information-disclosure screen: a list of sections under a header that holds a banner
 * image and a row of link buttons. The same request with type 3 runs at start and on each
 * pull-to-refresh. InterDataCallback parses the JSON with gson, puts the advertise picture in the
 * header and refills the sections list shared with SectionListAdapter. It also rebuilds the header
 * buttons, each of which opens its URL in WebAppActivity. Load-more is disabled and its handler
 * does nothing.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.SectionListAdapter;
import com.dorrolor.zgsc.bean.AdvertiseEntity;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.InterDataEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.https.Md5Util;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.b;

import app.common.util.LogUtil;
import app.common.util.ScreenUtil;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息公开
 */

public class PublicInfoActivity extends BaseActivity implements XListView.XListViewListener{
    private XListView listView;
    private SectionListAdapter adapter;
    /**
     * Copy of the latest button list, replaced as a whole when a response brings a non-empty one.
     */
    private List<InterDataEntity.UrlList> urlList = new ArrayList<>();
    /**
     * The same instance is handed to SectionListAdapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<InterDataEntity.InterDataSection> sections = new ArrayList<>();
    private EmptyView emptyView;
    private AdvertiseEntity advertise;
    private ImageView headerImage;
    private View headerView;
    private List<NewsEntity> news = new ArrayList<>();
    private LinearLayout headerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_info);
        initViews();
        loadNews(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.f().a(this);
    }
    private void initViews() {
        headerView     = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_pia_header, null);

        headerImage    = (ImageView)headerView.findViewById(R.id.iv_pia_header);
        // The banner is given half the screen width as its height, a 2:1 area; for example, a 1080
        // px wide screen gives 540 px.
        headerImage.getLayoutParams().height = ScreenUtil.getScreenWidth(context)/2;
        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("信息公开");
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout   = (LinearLayout) headerView.findViewById(R.id.ll_pia_header);
        emptyView      = (EmptyView)findViewById(R.id.loading_layout);
        listView       = (XListView)findViewById(R.id.pia_list);
        adapter        = new SectionListAdapter(context,sections);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        emptyView.showLoading();

    }


    private void loadNews(int type){
        long times = System.currentTimeMillis();
        // The signature is derived from the same times value that is sent as a parameter.
        String sign = Md5Util.md5(times + "$YOUR_SIGN_SECRET");

        Map params = new HashMap();
        params.put("times",times+"");
        params.put("type",type+"");

        params.put("customerId","zgsc");
        params.put("sign",sign);

        b.k()
                .h("https://api.news-portal.example/news/type/list")
                .b(params)
                .d()
                .f(new InterDataCallback());
    }
    private class InterDataCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println(response);
                // The refresh indicator is stopped on every response before parsing begins.
                listView.stopRefresh();
                InterDataEntity entity = gson.fromJson(response, InterDataEntity.class);
                // A false breturn shows the empty view. Exceptions, including parse failures, are
                // only logged and leave the screen as it was.
                if (entity.isBreturn()) {
                    InterDataEntity.InterDataDetail detail = entity.getObject();
                    if (detail!=null && detail.getAdvertise()!=null){
                        advertise = detail.getAdvertise();
                        ImageLoader.displayImage(advertise.getPicurl(),headerImage);
                    }

                    // Sections are replaced only when the response carries a section list;
                    // otherwise the previous ones stay.
                    if (detail!=null && detail.getSectionList()!=null){
                        List<InterDataEntity.InterDataSection> sectionList = detail.getSectionList();
                        sections.clear();
                        sections.addAll(sectionList);
                        adapter.notifyDataSetChanged();
                        emptyView.hideAll();
                    }

                    // 添加顶部内容
                    if (detail!=null && detail.getOther()!=null){
                        // 添加顶部按钮
                        List<InterDataEntity.UrlList> list = detail.getOther().getUrllist();
                        // Buttons are rebuilt only for a non-empty list, and removeAllViews runs
                        // first so repeated refreshes do not stack duplicates.
                        if (list!=null && list.size()>0){
                            headerLayout.removeAllViews();
                            urlList.clear();
                            urlList.addAll(list);
                            for (final InterDataEntity.UrlList urlItem:urlList) {
                                addUrlButton(urlItem);
                            }

                        }
                    }

                    // The loading view is hidden whenever breturn is true, even if no sections
                    // arrived.
                    emptyView.hideAll();
                } else {
                    emptyView.showEmpty();
                }
            } catch (Exception e) {
                LogUtil.log("PublicInfoActivity", e.toString());
            }
        }
    }

    /**
     * 通过传递的参数,添加button按钮
     */
    private void addUrlButton(final InterDataEntity.UrlList urlItem){
        // Sizes are given in dp and converted to pixels: a 10 dp margin and padding and a 40 dp
        // height.
        int marginWidth  = DensityUtil.dip2px(PublicInfoActivity.this,10);
        int buttonHeigth = DensityUtil.dip2px(PublicInfoActivity.this,40);
        // A width of 0 with weight 1 splits the row equally; for example, three buttons each take
        // a third of the row, less their right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 0 , buttonHeigth );
        layoutParams.weight = 1;
        layoutParams.rightMargin = marginWidth;

        Button btn=new Button(context);
        btn.setPadding(0,marginWidth,0,marginWidth);
        btn.setBackgroundResource(R.drawable.pia_bt_bg);
        btn.setTextSize(15);
        btn.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.app_blue_1));
        btn.setText(urlItem.getName());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click wraps the item's name and URL in an Application passed under
                // "app_key", the same key openWebApp in PersonNewsActivity uses.
                Application app = new Application();
                app.setName(urlItem.getName());
                app.setLinkurl(urlItem.getUrl());

                IntentUtil.startWithExtra(PublicInfoActivity.this , WebAppActivity.class , app , "app_key");

            }
        });

        headerLayout.addView(btn,layoutParams);
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the same type 3 data; there is no paging.
        loadNews(3);
    }

    @Override
    public void onLoadMore() {

    }
}
