/*
 * Shows the countries fetched from the platform in a list and hands the tapped one back to the
 * caller. onCreate sets up the click handler and starts the fetch. The success callback refills
 * codeList and nameList, whose entries share one index. A tap reads both lists at the tapped
 * position, returns them as the result with RESULT_OK and finishes the page.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国籍选择：从平台拉取国家列表，选中后把 countryCode 与 countryName 返回给上一页。
 */
public class CountryViewActivity extends BaseActivity {

    private ListView countryListView;
    /**
     * codeList and nameList are filled together, so position i in the list view names the same
     * country in both.
     */
    private final List<String> codeList = new ArrayList<>();
    private final List<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_country_view);
        setTitleText(R.string.country_select_title);

        countryListView = (ListView) findViewById(R.id.countryListView);
        // Rows appear only after a successful fetch sets the adapter, so position always indexes
        // both lists.
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("countryCode", codeList.get(position));
                intent.putExtra("countryName", nameList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        fetchCountryList();
    }

    private void fetchCountryList() {
        progressView.show();
        SccaAuthApi.fetchCountryList(this, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, CountryViewActivity.this);
            }

            @Override
            public void success(JSONObject response) {
                progressView.dismiss();
                JSONArray data = response.optJSONArray("data");
                // Clearing first keeps a repeated fetch from appending duplicates.
                codeList.clear();
                nameList.clear();
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject country = data.optJSONObject(i);
                        // A null entry is skipped in both lists, which keeps their indexes
                        // aligned; optString turns a missing key into an empty string.
                        if (country == null) {
                            continue;
                        }
                        codeList.add(country.optString("countryCode"));
                        nameList.add(country.optString("countryName"));
                    }
                }
                LogUtils.debug("国家数量:" + nameList.size());
                // A new adapter over nameList is set after each fetch, so the rows match the
                // freshly filled lists.
                countryListView.setAdapter(new ArrayAdapter<>(CountryViewActivity.this,
                        R.layout.scca_list_text_item, R.id.listText, nameList));
            }
        });
    }
}
