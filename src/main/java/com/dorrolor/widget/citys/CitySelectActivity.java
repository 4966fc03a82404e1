/*
 * Shows a searchable, letter-indexed list of cities loaded from a remote service and hands the
 * picked city to whatever the launching "type" extra asks for. onCreate calls initViews, which
 * reads the type, builds the empty list and its adapter, and may start locating. It ends with
 * startRefresh, which leads through onRefresh and requestCityList to CityListCallback filling the
 * list. The cities list given to the adapter is shared by that callback, the search filter and the
 * letter sidebar. In the locating modes it also holds a placeholder City with firstspell "@" that
 * location results rename later. A tap either returns the city as the activity result or, for
 * leader picking, opens CitySelectActivity2 or LeaderListActivity.
 */
package com.dorrolor.widget.citys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.content.ContextCompat;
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
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.activity.BaseActivity;
import com.dorrolor.zgsc.activity.LeaderListActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AmapLocationEntity;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.CitysBean;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.dorrolor.zgsc.service.LocationService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseActivity implements XListView.XListViewListener  {

    /**
     * Shared by all instances. A pick sets it to whether the chosen row was the located city.
     */
    public static boolean locationSelected = true;
    /**
     * Extra key under which the picked City is returned in the two city-picking modes.
     */
    public static String EXTRA_KEY_CITY = "key_city";

    public static final int TYPE_DEFAULT = 200;
    public static final int TYPE_PICK_CITY = 100;   //选择城市,本地缓存城市
    public static final int TYPE_PICK_CITY_LOCATED = 101;  //选择城市,本地缓存城市，定位
    public static final int TYPE_PICK_WITH_DATA = 102;  //选择城市,直接返回对象
    public static final int TYPE_PICK_LEADER = 103; //选择领导

    /**
     * Stays -1 when the launching intent has no "type" extra; item clicks then do nothing and no
     * location is started.
     */
    private int pickType = -1;

    private EditText searchEdit;
    private XListView listView;
    private MyLetterAlistView letterView;

    private List<City> cities;
    private CityListAdapter cityAdapter;

    private TextView overlayText;
    private WindowManager windowManager;
    private Handler handler;
    private CityPinyinHelper pinyinHelper;
    private CityPinyinComparator pinyinComparator;
    private HideOverlayTask hideOverlayTask;

    /**
     * Server groups as received, each pairing a City with its sub-list; kept so leader mode can
     * look up a tapped city's sub-list.
     */
    private List<CitysBean.Citys> cityGroups;

    /**
     * True only for TYPE_PICK_CITY and TYPE_PICK_CITY_LOCATED; decides whether locatedCity is
     * created, located and inserted into the list.
     */
    private boolean isLocating;
    /**
     * Placeholder row for the located city; created in initViews only when isLocating, so it is
     * null otherwise.
     */
    private City locatedCity;

    private LocationService.LocationBinder locationBinder;
    private ServiceConnection serviceConnection;

    private CityIndexItem letterIndex;

    /**
     * Reacts to the sidebar by finding the first row whose section matches the touched letter,
     * scrolling there and flashing the letter in the overlay for 1.5 seconds.
     */
    private class LetterSelectListener implements MyLetterAlistView.OnLetterChangedListener {
        public void onLetterChanged(String string) {
            // A result of -1 means no row has that section, and the touch is ignored.
            int position = cityAdapter.getPositionForSection(string.charAt(0));
            if (position != -1) {
                // List positions run one ahead of adapter indexes, the same offset the click
                // handler subtracts, so the index is shifted before scrolling.
                listView.setSelection(position + 1);
                String firstchar = cities.get(position).getFirstspell();
                // The located row carries firstspell "@", which the overlay shows using the
                // sidebar's own label for its top entry.
                if (firstchar.equals("@")) {
                    overlayText.setText("定");
                } else {
                    overlayText.setText(firstchar);
                }
                overlayText.setVisibility(View.VISIBLE);
                // Removing before reposting restarts the timer, so the overlay hides 1500 ms after
                // the last letter change rather than the first.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    /**
     * Gives each name an index letter: the upper-cased first character of its pinyin when that is
     * A–Z, otherwise "#". For example, pinyin starting with "s" gives "S", and pinyin starting
     * with a digit gives "#". Each pinyin must be at least one character long for substring(0, 1).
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
     * Keeps every city whose name contains the query or whose pinyin starts with it; both tests
     * are case-sensitive. An empty query shows the whole list, and the sort below then reorders
     * the shared cities list itself rather than a new one.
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
        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        params.put("typeid", "5");
        // The same millisecond reading goes into both "times" and the signed string.
        long timesString = System.currentTimeMillis();
        params.put("times", "" + timesString);
        // sign = md5(typeid$times$secret)
        params.put("sign", ApiConstants.md5("5$" + timesString + "$YOUR_SIGN_SECRET"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        // The response is handled in CityListCallback; this request is the refresh action for both
        // a pull-down and the initial startRefresh.
        OkHttpUtils.post().url("https://citylist.example/class/list/vo?").params(params).build().execute(new CityListCallback());
    }

    /**
     * Only onLocationChanged does work, handing each fix to geocodeLocation; the provider and
     * status callbacks are left empty.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            geocodeLocation(location);
        }

        public void onProviderDisabled(String arg0) {

        }

        public void onProviderEnabled(String arg0) {

        }

        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }

    };

    /**
     * Parses the city-list response and, on success, replaces both cityGroups and cities with the
     * new data.
     */
    public class CityListCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Stopping the pull-refresh indicator before parsing ends it whatever the response
                // holds.
                listView.stopRefresh();
                CitysBean entity = gson.fromJson(response, CitysBean.class);
                // A false success flag shows the server's error text and leaves the current list
                // as it was.
                if (entity.isBreturn()) {
                    List<CitysBean.Citys> data = entity.getObject();
                    // A missing or empty object list also leaves the current list as it was.
                    if (null != data && data.size() > 0) {  //下载成功
                        cityGroups.clear();
                        cityGroups.addAll(data);
                        cities.clear();
                        List<City> resultCities = new ArrayList<>();
                        for (CitysBean.Citys cities : data) {
                            // A blank firstspell becomes "#", so such cities fall under the
                            // sidebar's "#" entry.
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
                            // cities is refilled in place because it is the list passed to the
                            // adapter's constructor; notifyDataSetChanged then redraws from it.
                            cities.addAll(resultCities);
                            if (isLocating) {
                                // The placeholder located row is re-added on every successful
                                // refresh, since the clear above drops it.
                                cities.add(0, locatedCity);
                            }
                            Collections.sort(cities);
                            // Sorting cityGroups relies on CitysBean.Citys being Comparable.
                            Collections.sort(cityGroups);
                            cityAdapter.notifyDataSetChanged();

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
     * 开启定位
     */
    private void startLocating() {
        // Returns without locating when there is no location service or when neither fine nor
        // coarse location permission is granted.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // Criteria for choosing a provider: fine accuracy, operator charges allowed, no bearing or
        // altitude, and low power.
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);

              //设置是否允许运营商收费

        criteria.setCostAllowed(true);

              //设置是否需要方位信息

        criteria.setBearingRequired(false);

             //设置是否需要海拔信息

        criteria.setAltitudeRequired(false);

              //设置对电源的需求

        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // The true argument limits the choice to enabled providers; when none qualifies the result
        // is null and location keeps the GPS last-known fix.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (null != bestProvider) {
            location = locationManager.getLastKnownLocation(bestProvider);
        }
        // Kept in a field so onDestroy can unbind; a non-null value is what tells onDestroy that a
        // bind was made.
        serviceConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                locationBinder = (LocationService.LocationBinder) service;
                // Asks the bound LocationService for a location; onFailure does nothing, so the
                // placeholder keeps its current name.
                locationBinder.getService().requestLocation(new Callback<AmapLocationEntity>() {
                    public void onFailure(Call<AmapLocationEntity> call, Throwable t) {
                    }

                    public void onResponse(Call<AmapLocationEntity> call, Response<AmapLocationEntity> response) {
                        AmapLocationEntity location = response.body();
                        AmapLocationEntity.RegeocodeBean bean = null == location ? null : location.getRegeocode();
                        if (null != bean) {
                            String city = bean.getAddressComponent().getCity();
                            // Cuts the name at the first "市" when that character is not at the
                            // start. For example, "AB市" becomes "AB", while a name beginning with
                            // "市" is kept whole.
                            int indexOf = city.indexOf("市");
                            if (indexOf > 0) {
                                city = city.substring(0, indexOf);
                            }
                            locatedCity.setName(city);
                            // Only the placeholder's name changes, so the adapter just needs to
                            // redraw.
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        bindService(new Intent(this, LocationService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Reverse-geocodes one fix to its locality and writes that into the located row; a null fix,
     * no results, or locating being off leave everything as is.
     */
    private void geocodeLocation(Location location) {
        if (null == location) {
            return;
        }
        Geocoder gc = new Geocoder(this);
        List<Address> results = null;
        try {
            // Asks for at most one address; an IOException from the geocoder is printed and
            // otherwise ignored.
            results = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (null != results && results.size() > 0 && isLocating) {
                Address address = results.get(0);
                String city = address.getLocality();
                if (city.contains("市")) {
                    // Drops the last character whenever "市" appears anywhere in the name; for
                    // example, "ABC市" becomes "ABC".
                    city = city.substring(0, city.length() - 1);
                    locatedCity.setName(city);
                    // Passing the full cities list replaces any filtered data that filterCities
                    // set earlier.
                    cityAdapter.setData(cities);
                } else {
                    locatedCity.setName(city);
                    cityAdapter.setData(cities);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted through handler by LetterSelectListener to hide the letter overlay.
     */
    private class HideOverlayTask implements Runnable {
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the letter overlay as a separate window over the activity, invisible at first. Its
     * flags stop it from taking touches or focus, so the list and sidebar underneath stay usable.
     * onDestroy removes it.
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
        // Without a "type" extra, pickType keeps its -1 default.
        if (intent.hasExtra("type")) {
            pickType = intent.getIntExtra("type", -1);
        }

        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        pinyinHelper = CityPinyinHelper.getInstance();
        pinyinComparator = new CityPinyinComparator();

        searchEdit = findViewById(R.id.editText);
        listView = findViewById(R.id.country_lvcountry);
        letterView = findViewById(R.id.cityLetterListView);

        cities = new ArrayList<>();
        cityGroups = new ArrayList<>();

        Collections.sort(cities, pinyinComparator);
        cityAdapter = new CityListAdapter(this, cities);

        // Only the two city-picking types turn locating on; TYPE_DEFAULT and any other value reach
        // default and leave isLocating at its false default.
        switch (pickType) {
            case -1:
                isLocating = false;
                break;
            case TYPE_PICK_CITY:
                isLocating = true;
                break;
            case TYPE_PICK_CITY_LOCATED:
                isLocating = true;
                break;
            case TYPE_PICK_WITH_DATA:
                isLocating = false;
                break;
            case TYPE_PICK_LEADER:
                isLocating = false;
                break;
            default:
                break;
        }

        if (isLocating) {
            locatedCity = new City();
            locatedCity.setName("定位中...");
            // "@" is the section that the sidebar's top entry reports, so that entry jumps to this
            // row.
            locatedCity.setFirstspell("@");
            startLocating();
        }

        listView.setPullLoadEnable(false);
        // A pull-down reloads the list through onRefresh; loading more is disabled.
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(cityAdapter);

        // Must run before any sidebar touch, since LetterSelectListener writes to overlayText.
        addOverlayView();

        /*设置标题*/
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = findViewById(R.id.titlebar_title);
        titleView.setText("城市选择");

        letterView.setOnTouchingLetterChangedListener(new LetterSelectListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a city row and is ignored; adapterPosition indexes the
                // adapter's current data, which may be a search result.
                if (position > 0) {
                    int adapterPosition = position - 1;
                    City city = cityAdapter.getItem(adapterPosition);
                    Intent intent;
                    switch (pickType) {
                        case TYPE_PICK_CITY:
                        case TYPE_PICK_CITY_LOCATED:
                            // Saves the city to preferences and returns it as the result; finish()
                            // only schedules closing, so the flag below is still set.
                            AppPreferences.saveCity(context, city);
                            intent = new Intent();
                            intent.putExtra(EXTRA_KEY_CITY, city);
                            setResult(RESULT_OK, intent);
                            finish();
                            // The located city's row, wherever a search has left it.
                            if (city == locatedCity) {
                                locationSelected = true;
                            } else {
                                locationSelected = false;
                            }
                            break;
                        case TYPE_PICK_WITH_DATA:
                            intent = new Intent();
                            intent.putExtra("data", city);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case TYPE_PICK_LEADER:
                            if (null != cityGroups && cityGroups.size() > 0) {
                                List<City> newData = null;
                                for (CitysBean.Citys group : cityGroups) {
                                    // Compares by identity, which works because cities and
                                    // cityGroups hold the same City objects taken from one
                                    // response.
                                    if (group.getClazz() == city) {
                                        newData = group.getList();
                                        break;
                                    }
                                }
                                // A city with a non-empty sub-list opens CitySelectActivity2 with
                                // that list; otherwise it goes straight to LeaderListActivity.
                                // Nothing opens while cityGroups is empty.
                                if (null != newData && newData.size() > 0) {
                                    intent = new Intent(context, CitySelectActivity2.class);
                                    intent.putExtra("data", (Serializable) newData);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(context, LeaderListActivity.class);
                                    intent.putExtra("area", city);
                                    startActivity(intent);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke refilters from the full cities list.
                filterCities(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Starts the first load through onRefresh without a pull gesture.
        listView.startRefresh();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys_select_layout);
        initViews();
    }

    protected void onDestroy() {
        // The overlay window is removed before the activity goes away so that it does not outlive
        // it.
        windowManager.removeViewImmediate(overlayText);
        super.onDestroy();
        // Drops any pending hide task so it cannot run against the removed overlay.
        handler.removeCallbacks(hideOverlayTask);
        // serviceConnection is set only when startLocating got past its checks, so unbinding is
        // skipped otherwise.
        if (null != serviceConnection) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onRefresh() {
        requestCityList();
    }

    /**
     * Loading more is disabled in initViews, so this has nothing to do.
     */
    @Override
    public void onLoadMore() {
    }
}
