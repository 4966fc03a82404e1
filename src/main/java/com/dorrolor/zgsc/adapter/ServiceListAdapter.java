/*
 * Lists service groups, each row showing the group name between dashes, a nested grid of its
 * applications built with ApplicationGridAdapter, and a more link. A tap on a grid cell is routed
 * by the application's name, the group's code, the application's link and the error text the
 * caller supplied. It ends in a web view, a native screen, or a toast plus a login or identity
 * screen started through the fragment for a result. resolveLinkUrl turns certain known query page
 * addresses into request URLs built from the stored user's id card number and token.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.BusinessEntityActivity;
import com.dorrolor.zgsc.activity.IDcardInputActivity;
import com.dorrolor.zgsc.activity.LoginActivity;
import com.dorrolor.zgsc.activity.TransactionActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AppBeanList;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.GovUserInfo;
import com.dorrolor.zgsc.fragment.OneStopFragment;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;
import app.common.util.LogUtil;

import java.util.List;

/**
 * 服务列表适配器
 */

public class ServiceListAdapter extends BaseAdapter {
    private Context context;
    private List<AppBeanList> services;
    private Fragment fragment;
    private ApiService api;
    private GovUserInfo userInfo;
    /**
     * The caller's builder, kept by reference, so its text is read when a tap happens; it may be
     * null.
     */
    private StringBuilder errorInfo;
    private final String serverErrorMessage = "服务器异常，请稍后再试";

    public ServiceListAdapter(Fragment fragment, List<AppBeanList> services, @androidx.annotation.Nullable StringBuilder errorInfo) {
        this.fragment = fragment;

        this.context = fragment.getActivity();
        this.services = services;
        this.errorInfo = errorInfo;

        // The API client and the user info are created and read only here, so later changes to the
        // stored user are not seen.
        api = ApiClient.getInstance().create(ApiService.class);
        userInfo = AppPreferences.getUserInfo(context);
    }

    @Override
    public AppBeanList getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppBeanList item = getItem(position);
        // Every call inflates a new row and a new grid adapter; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_osf_content, null);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvGoTo = (TextView) convertView.findViewById(R.id.osf_goto);
        GridView gw = (GridView) convertView.findViewById(R.id.gv_osf);

        ApplicationGridAdapter adapter = new ApplicationGridAdapter(context);
        gw.setAdapter(adapter);

        tvName.setText(new StringBuffer().append(" — ").append(getItem(position).getClazz().getName()).append(" — "));
        ((ApplicationGridAdapter) gw.getAdapter()).replaceAll(item.getList());


        // item点击
        final AppBeanList.AppClazz clazz = item.getClazz();
        final String vCode = clazz.getVCode();
        clazz.getId();
        final long sectionId = clazz.getSectionId();
        final String sectionIdStr = clazz.getLinkUrl();
        final String name = clazz.getName();
        gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Application temp = (Application) item.getList().get(position);
                if (null == temp) {
                    return;
                }
                final String linkurl = temp.getLinkurl();
                LogUtil.e("temp.getName()------", temp.getName());
                // Checks run in order: the 企业法人 entry, then groups coded cx, then entries with a
                // link, then the error text, then a fallback that shows the server error and opens
                // login.
                if ("企业法人".equals(temp.getName())) {
                    context.startActivity(new Intent(context, BusinessEntityActivity.class));
                } else if ("cx".equals(vCode)) {
                    // For a cx group the entry's link goes under sectionId and the group's section
                    // id under id; for example, an entry with link X in a group with section id 12
                    // sends id 12 and sectionId X.
                    final Intent intent = new Intent(context, TransactionActivity.class);
                    intent.putExtra("id", sectionId);
                    intent.putExtra("sectionId", linkurl);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(temp.getLinkurl())) {// linkurl不为空 H5的方式
                    IntentUtil.startActivityWithExtra(context, WebAppActivity.class, temp, "app_key");
                } else if (!TextUtils.isEmpty(errorInfo)) {
                    LogUtil.e("errorInfo------", errorInfo.toString());
                    Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                    if (errorInfo.toString().contains("实名认证")) {
                        final Intent i = new Intent(context, IDcardInputActivity.class);
                        fragment.startActivityForResult(i, OneStopFragment.REQUEST_CODE);
                    } else {
                        final Intent i = new Intent(context, LoginActivity.class);
                        fragment.startActivityForResult(i, OneStopFragment.REQUEST_CODE);
                    }
                } else {
                    Toast.makeText(context, serverErrorMessage, Toast.LENGTH_SHORT).show();
                    final Intent i = new Intent(context, LoginActivity.class);
                    fragment.startActivityForResult(i, OneStopFragment.REQUEST_CODE);
                }
            }
        });



        // Both branches hide the more link; the branch only decides which click listener it
        // carries: a link-based one when the group has a link, otherwise one keyed on the cx code.
        if ((sectionIdStr == null || sectionIdStr.length() < 1) && sectionId == 0) {// 隐藏 更多
            tvGoTo.setVisibility(View.GONE);
        } else {
            tvGoTo.setVisibility(View.GONE);
            if (sectionIdStr != null && sectionIdStr.length() >= 1) {
                final String linkUrl = sectionIdStr;
                tvGoTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When the link ends in .html or no error builder was given, the link
                        // opens in WebAppActivity through a new Application holding the link and
                        // the group name; otherwise the error text is toasted.
                        if ((linkUrl.endsWith(".html")) || errorInfo == null) {// linkurl不为空 H5的方式

                            Application temp = new Application();
                            temp.setLinkurl(linkUrl);
                            temp.setName(name);
                            IntentUtil.startActivityWithExtra(context, WebAppActivity.class, temp, "app_key");

                        } else {
                            Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                tvGoTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a link, a cx group opens TransactionActivity with its section id
                        // and name but no sectionId extra; other groups only toast a non-empty
                        // error.
                        if ("cx".equals(vCode)) {
                            final Intent intent = new Intent(context, TransactionActivity.class);
                            intent.putExtra("id", sectionId);
                            intent.putExtra("title", name);
                            context.startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(errorInfo)) {
                                Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

        }

        return convertView;
    }

    /**
     * 为已知的查询链接生成带身份信息的地址
     */
    private String resolveLinkUrl(String url) {
        // Token and id card number stay null when no user info was stored.
        String token = null;
        String idCard = null;
        if (userInfo != null) {
            token = userInfo.getData().getSafeToken();
            idCard = userInfo.getData().getIdCardNum();
        }
        // The url must not be null, because a switch on a null String throws NullPointerException.
        switch (url) {
            // Each of the four known addresses returns the URL of the request that the matching
            // ApiService call builds from the id card number and token, or null if either of them
            // is empty.
            case "https://www.sczwfw.gov.cn/mobile/egov/weixin/index/gjjcx.html":
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(idCard)) {
                    return api.housingFundQuery(idCard, token).request().url().toString();
                }
                return null;

            case "https://www.sczwfw.gov.cn/mobile/egov/web/workGuide/CidHandleQuery.html":

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(idCard)) {
                    return api.cidHandleQuery(idCard, token).request().url().toString();
                }
                return null;
            case "https://www.sczwfw.gov.cn/mobile/egov/web/workGuide/MedicalQuery.html":

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(idCard)) {
                    return api.medicalQuery(idCard, token).request().url().toString();
                }
                return null;
            case "https://www.sczwfw.gov.cn/mobile/egov/web/workGuide/socialQuery.html":
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(idCard)) {
                    return api.socialQuery(idCard, token).request().url().toString();
                }
                return null;
            // Any other address is returned unchanged.
            default:
                return url;
        }
    }

    class ServiceItemHolder {
        TextView nameView;
        TextView goToView;
        GridView gridView;
    }
}
