/*
 * Shows a fixed list of cities passed in the "data" extra, with the same search box and letter
 * sidebar, and opens LeaderListActivity for the tapped city. CitySelectActivity sends this list
 * when a city picked in leader mode has a sub-list. initViews copies the extra into cities, sorts
 * it, binds the adapter, and wires the sidebar, search box and top bar. Pull-down refresh is
 * disabled and initViews starts no network load. The letter overlay window added in initViews is
 * removed in onDestroy.
 */
package com.dorrolor.widget.citys;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.activity.BaseActivity;
import com.dorrolor.zgsc.activity.LeaderListActivity;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.CitysBean;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择
 */
public class CitySelectActivity2 extends BaseActivity implements XListView.XListViewListener {

    private EditText searchEdit;
    private XListView listView;
    private MyLetterAlistView letterView;

    private TopBar topBar;

    /**
     * Filled once from the "data" extra; the adapter, the filter and the sidebar all read this
     * same list.
     */
    private List<City> cities;
    private CityListAdapter cityAdapter;

    private TextView overlayText;
    private WindowManager windowManager;
    private Handler handler;
    private CityPinyinHelper pinyinHelper;
    private CityPinyinComparator pinyinComparator;
    private HideOverlayTask2 hideOverlayTask;

    /**
     * Jumps to the first row of the touched letter's section and shows that letter in the overlay
     * for 1.5 seconds; a result of -1 means no such row and nothing happens.
     */
    private class LetterSelectListener2 implements MyLetterAlistView.OnLetterChangedListener {
        public void onLetterChanged(String string) {
            int position = cityAdapter.getPositionForSection(string.charAt(0));
            if (position != -1) {
                // Scrolls one position past the adapter index, matching the one-row offset that
                // the click handler subtracts.
                listView.setSelection(position + 1);
                String firstchar = cities.get(position).getFirstspell();
                // Rows with firstspell "@" are shown with the label of the sidebar's top entry.
                if (firstchar.equals("@")) {
                    overlayText.setText("定");
                } else {
                    overlayText.setText(firstchar);
                }
                overlayText.setVisibility(View.VISIBLE);
                // Restarting the timer hides the overlay 1500 ms after the last letter change.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    /**
     * Builds index items whose letter is the upper-cased first pinyin character when it is A–Z,
     * and "#" otherwise; toPinyin must return at least one character.
     */
    private List<CityIndexItem> buildIndexItems(String[] cities) {
        List<CityIndexItem> indexItems = new ArrayList<>();
        for (int i = 0; i < cities.length; i++) {
            CityIndexItem indexItem = new CityIndexItem();
            indexItem.setName(cities[i]);
            String py = pinyinHelper.toPinyin(cities[i]);
            String firstchar = py.substring(0, 1).toUpperCase();
            if (firstchar.matches("[A-Z]")) {
                indexItem.setIndexLetter(firstchar.toUpperCase());
            } else {
                indexItem.setIndexLetter("#");
            }
            indexItems.add(indexItem);
        }
        return indexItems;
    }

    /**
     * Keeps names that contain the query or whose pinyin begins with it, case-sensitively. An
     * empty query shows all cities and sorts the shared list in place.
     */
    private void filterCities(String query) {
        List<City> filterData = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            filterData = cities;
        } else {
            filterData.clear();
            for (City city : cities) {
                String name = city.getName();
                if (name.indexOf(query.toString()) != -1 || pinyinHelper.toPinyin(name).startsWith(query.toString())) {
                    filterData.add(city);
                }
            }
        }
        Collections.sort(filterData, pinyinComparator);
        cityAdapter.setData(filterData);
    }

    /**
     * 获取城市列表
     */
    private void requestCityList() {
        // Builds the same signed city-list request as CitySelectActivity; one timestamp reading
        // feeds both "times" and the signed string.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        params.put("typeid", "5");
        long timesString = System.currentTimeMillis();
        params.put("times", "" + timesString);
        // sign = md5(typeid$times$secret)
        params.put("sign", ApiConstants.md5("5$" + timesString + "$YOUR_SIGN_SECRET"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        OkHttpUtils.post().url("https://citylist.example/class/list/vo?").params(params).build().execute(new CityListCallback2());
    }

    /**
     * On success, fills cities with the response's top-level cities and marks blank firstspell
     * values as "#"; a false success flag shows the server's error text instead.
     */
    public class CityListCallback2 extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                listView.stopRefresh();
                CitysBean entity = gson.fromJson(response, CitysBean.class);
                if (entity.isBreturn()) {
                    List<CitysBean.Citys> data = entity.getObject();
                    if (null != data && data.size() > 0) {  //下载成功
                        cities.clear();
                        List<City> resultCities = new ArrayList<>();
                        for (CitysBean.Citys cities : data) {
                            if (TextUtils.isEmpty(cities.getClazz().getFirstspell())) {   //空置
                                cities.getClazz().setFirstspell("#");
                            }
                            resultCities.add(cities.getClazz());
                        }
                        if (resultCities.size() > 0) {
                            for (City resultCity : resultCities) {
                                if (TextUtils.isEmpty(resultCity.getFirstspell())) {
                                    resultCity.setFirstspell("#");
                                }
                            }
                            cities.clear();
                            cities.addAll(resultCities);
                            Collections.sort(cities);
                        }
                    }
                } else {
                    showToast(entity.getErrorinfo());
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Hides the overlay; LetterSelectListener2 posts it.
     */
    private class HideOverlayTask2 implements Runnable {
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the overlay as its own window, invisible at first, letting touches and focus pass
     * through to the views below.
     */
    private void addOverlayView() {
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.TYPE_APPLICATION,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, params);
    }

    private void initViews() {

        /*传递参数*/
        Intent intent = getIntent();
        cities = new ArrayList<>();
        // Without the extra the list stays empty.
        if (intent.hasExtra("data")) {
            // The extra must be a serializable List of City, which is how CitySelectActivity puts
            // it.
            List<City> newData = (List<City>) intent.getSerializableExtra("data");
            cities.addAll(newData);
        }

        topBar = (TopBar) findViewById(R.id.topbar);

        handler = new Handler();
        hideOverlayTask = new HideOverlayTask2();
        pinyinHelper = CityPinyinHelper.getInstance();
        pinyinComparator = new CityPinyinComparator();

        searchEdit = findViewById(R.id.editText);
        listView = findViewById(R.id.country_lvcountry);
        letterView = findViewById(R.id.cityLetterListView);

        // Uses City's natural order, the same order the callback applies.
        Collections.sort(cities);

        listView.setPullLoadEnable(false);
        // Refresh is off here, so the list shows only the passed data.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // The adapter is built on the cities list itself, so when the query is empty,
        // filterCities' sort reorders that same list.
        cityAdapter = new CityListAdapter(this, cities);
        listView.setAdapter(cityAdapter);

        // Must run before the sidebar is used, because LetterSelectListener2 writes to
        // overlayText.
        addOverlayView();

        letterView.setOnTouchingLetterChangedListener(new LetterSelectListener2());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a city; the adapter index is one less than the list position.
                if (position > 0) {
                    City city = cityAdapter.getItem(position - 1);
                    Intent intent = new Intent(context, LeaderListActivity.class);
                    intent.putExtra("area", city);
                    startActivity(intent);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Refilters the full list on each keystroke.
                filterCities(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The left button closes the screen; the right one does nothing.
        topBar.setOnclickListener(new TopBar.TopBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys_select_layout);
        initViews();
    }

    protected void onDestroy() {
        // The overlay window is removed before the activity ends so it does not outlive it, and
        // the pending hide task is then dropped.
        windowManager.removeViewImmediate(overlayText);
        super.onDestroy();
        handler.removeCallbacks(hideOverlayTask);
    }

    @Override
    public void onRefresh() {
        requestCityList();
    }

    @Override
    public void onLoadMore() {
    }
}
