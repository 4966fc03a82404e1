/*
 * Keeps a current position and the resolved city name. Locating starts in onCreate and on each
 * start command: GPS first, with a 10-second timeout that falls back to the network provider, then
 * the passive one. If none is enabled, the service stops itself. Each fix is saved to
 * AppPreferences and sent to the address endpoint through geocodeCallback, which saves the city
 * and tells the single LocationCallback only when the city changes. When not on GPS, a
 * KeepAliveReceiver alarm restarts the service every minute and an IP lookup supplies the city.
 */
package com.dorrolor.zgsc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AmapLocationEntity;
import com.dorrolor.zgsc.bean.AmapLocationIPEntity;
import com.dorrolor.zgsc.bean.BaiduLocationEntity;
import com.dorrolor.zgsc.bean.BaiduLocationIPEntity;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.RetrofitClient;
import com.dorrolor.zgsc.receiver.KeepAliveReceiver;

import app.common.util.LogUtil;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 获取经纬度, 反解析地址
 * 优先获取gps定位的经纬度，gps不可用或者gps定位超时10秒获取不到，则尝试使用基站定位
 */
public class LocationService extends Service {

    private static final String TAG = "LocationService";
    /**
     * Sentinel meaning no fix yet; -270 lies outside both the latitude and the longitude range, so
     * it cannot be a real coordinate.
     */
    private static final String INVALID_COORDINATE = "-270";
    private static final int GPS_TIMEOUT_MS = 10000;
    public static final String LOCATION_BY_GPS_ACTION = "getLocationByGps";

    /**
     * Set in onCreate and cleared in onDestroy; stopLocationService and geocodeCallback use it as
     * the running service.
     */
    private static Service instance;

    private String latitude = INVALID_COORDINATE;
    private String longitude = INVALID_COORDINATE;
    /**
     * Provider chosen by the last startLocating call; it stays null if no provider was enabled.
     * getLastLocation, getLastAddress and requestLocation read it.
     */
    private String provider;

    /**
     * Uses the main looper, so the GPS timeout runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LocationListener locationListener = new GpsLocationListener();
    private LocationManager locationManager;
    /**
     * Runs when GPS has given no fix within GPS_TIMEOUT_MS: drops the GPS registration and
     * restarts locating without GPS, so the network or passive provider takes over.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            locationManager.removeUpdates(locationListener);
            startLocating(false);
        }
    };

    private static final int SERVICE_FLAG = 1;
    /**
     * Alarm request code for this service; WeatherService uses 1, so the two alarms stay separate.
     */
    private static final int REQUEST_CODE = 0;
    private static final int LOCATION_INTERVAL_MS = 60 * 1000;
    private Call<AmapLocationEntity> pendingCall;
    private LocationCallback listener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a binder that hands out this instance directly; WeatherService uses it
        // to set the listener.
        return new LocationBinder();
    }

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        startLocating(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout and the location registration so neither calls into the
        // destroyed service.
        handler.removeCallbacks(timeoutTask);
        locationManager.removeUpdates(locationListener);
        locationListener = null;
        locationManager = null;
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, including KeepAliveReceiver restarts. Registering the same listener
        // again replaces its earlier location request rather than adding a second one.
        startLocating(true);
        // When off GPS, reschedules the one-minute restart and also asks for an IP-based city, so
        // the city keeps updating without a GPS fix.
        if (provider != null && !provider.equals(LocationManager.GPS_PROVIDER)) {
            KeepAliveReceiver.scheduleAlarm(LOCATION_INTERVAL_MS, this, REQUEST_CODE);
            requestLocationByIp(geocodeCallback);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private class GpsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            LogUtil.info(TAG, "onLocationChange at time:" + System.currentTimeMillis());
            if (location != null) {
                // A fix cancels the pending GPS timeout, so locating stays on the current
                // provider.
                handler.removeCallbacks(timeoutTask);
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
            // The fields start out as the sentinel constant itself, so this passes only after a
            // fix has replaced both of them.
            if (latitude != INVALID_COORDINATE && longitude != INVALID_COORDINATE) {
                // Stored as "longitude,latitude", e.g. "104.06,30.67".
                AppPreferences.setProvince(getApplicationContext(), longitude + "," +latitude);
                // Longitude is passed first, so the query string is also "longitude,latitude".
                geocodeCoordinates(longitude, latitude, geocodeCallback);//根据坐标获取相应的详细地址信息
                if (listener != null) {
                    listener.onCoordinatesChanged(latitude, longitude);
                }
            }
            LogUtil.debug(TAG, "latitude = " + latitude);
            LogUtil.debug(TAG, "longitude = " + longitude);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    /**
     * With useGps false, GPS is skipped and the network provider, then the passive one, is tried.
     * The network branch also starts the one-minute restart alarm and an IP lookup. Any exception,
     * such as a SecurityException when location permission is missing, stops the service.
     */
    private void startLocating(boolean useGps) {
        try {
            if (useGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = locationManager.getProvider(LocationManager.GPS_PROVIDER).getName();
                handler.removeCallbacks(timeoutTask);
                // Removing before posting keeps a single pending timeout when locating restarts.
                handler.postDelayed(timeoutTask, GPS_TIMEOUT_MS);//如果定位超时，尝试使用基站定位
                // Updates arrive at most once a minute and only after moving at least 1 metre.
                locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 1, locationListener);
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER).getName();
                locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 1, locationListener);
                KeepAliveReceiver.scheduleAlarm(LOCATION_INTERVAL_MS, this, REQUEST_CODE);
                requestLocationByIp(geocodeCallback);
            } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                provider = locationManager.getProvider(LocationManager.PASSIVE_PROVIDER).getName();
                locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 1, locationListener);
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * 获取最后一次定位的经纬度
     */
    public Location getLastLocation() {
        // With no cached fix, builds a network-provider Location from the stored strings; before
        // any fix that gives -270.0, -270.0.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null){
            location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(Double.valueOf(latitude));
            location.setLongitude(Double.valueOf(longitude));
        }
        return location;
    }

    /**
     * 获取最后定位的详细地址信息
     */
    public Address getLastAddress(){

        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null) {
            return null;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // getFromLocation blocks the calling thread during the lookup. The method returns the
        // first of at most one address, or null when there is no fix, no match or an IOException.
        Geocoder geoCoder = new Geocoder(this);
        try {
            List<Address> list = null;
            list = geoCoder.getFromLocation(latitude,longitude, 1);
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list.get(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据反解析出的城市更新保存的城市
     */
    private Callback<AmapLocationEntity> geocodeCallback = new Callback<AmapLocationEntity>() {
        @Override
        public void onFailure(Call<AmapLocationEntity> call, Throwable throwable) {

        }

        @Override
        public void onResponse(Call<AmapLocationEntity> call, Response<AmapLocationEntity> response) {
            // Failures are ignored. On an HTTP error the body is null, and nothing changes.
            AmapLocationEntity entity = response.body();
            if (entity != null && entity.getRegeocode() != null) {
                String city = entity.getRegeocode().getAddressComponent().getCity();
                LogUtil.info("locationService",city);
                // Cuts the name at the first "市" unless it is the first character, e.g. "成都市"
                // becomes "成都"; a name without it is kept whole.
                int cityIndex = city.indexOf("市");
                if (cityIndex > 0) {
                    city = city.substring(0, cityIndex);
                }
                // Only a changed city is saved and reported, so repeated fixes in the same city do
                // not reach the listener.
                if (!AppPreferences.getCityName(instance).equals(city)) {
                    City c = new City();
                    c.setName(city);
                    AppPreferences.saveCity(instance, c);
                    LogUtil.info("locationService","重新定位，位置更新为：" + city);
                    if (listener != null) {
                        listener.onLocationResolved(city);
                    }
                }
            }
        }
    };

    /**
     * 获取归属的省、市、县
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void reverseGeocode(double latitude, double longitude) {
        // Sends "latitude,longitude" to the address endpoint and stops the service once the call
        // completes, whether it failed or returned.
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        pendingCall = apiService.getAmapAddress("YOUR_AMAP_KEY", latitude + "," + longitude);
        pendingCall.enqueue(new Callback<AmapLocationEntity>() {
            private void finish() {
                stopSelf();
            }

            @Override
            public void onFailure(Call<AmapLocationEntity> call, Throwable throwable) {
                finish();
            }

            @Override
            public void onResponse(Call<AmapLocationEntity> call, Response<AmapLocationEntity> response) {
                try {
                    final AmapLocationEntity entity = response.body();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * 根据经纬度获取相应的详细地址信息
     * @param callback  传入执行的方法
     */
    private void geocodeCoordinates(String latitude, String longitude, Callback<AmapLocationEntity> callback) {
        // The query is the first argument, a comma, then the second; the callers here pass
        // longitude first.
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getAmapAddress("YOUR_AMAP_KEY", latitude + "," + longitude)
                .enqueue(callback);
    }

    /**
     * 通过IP地址来获取经纬度,然后再根据经纬度获取详细地址信息
     * @param callback 传入执行的方法
     */
    private void requestLocationByIp(final Callback<AmapLocationEntity> callback) {

        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        // Gets the device's area from its IP address, then geocodes one corner of that area
        // through the same callback.
        apiService.getAmapLocationIp("YOUR_AMAP_KEY", "json").enqueue(new Callback<AmapLocationIPEntity>() {

            @Override
            public void onFailure(Call<AmapLocationIPEntity> call, Throwable throwable) {
                // Failures reach the caller with a null Call.
                callback.onFailure(null, throwable);
            }

            @Override
            public void onResponse(Call<AmapLocationIPEntity> call, Response<AmapLocationIPEntity> response) {
                try {
                    final AmapLocationIPEntity entity = response.body();
                    if (entity == null || TextUtils.isEmpty(entity.getRectangle())) {
                        onFailure(call, new Throwable("获取坐标失败"));
                        return;
                    }
                    // The rectangle holds corners separated by ";", each corner two numbers
                    // separated by ","; only the first corner is used, e.g. "a,b;c,d" geocodes
                    // "a,b". A corner without a comma throws, and the catch reports it as a
                    // failure.
                    String[] rectangle = entity.getRectangle().split(";");
                    if (rectangle.length > 0) {
                        String coordinate = rectangle[0];
                        String[] coordinateArr = coordinate.split(",");
                        geocodeCoordinates(coordinateArr[0], coordinateArr[1], callback);
                    } else {
                        onFailure(call, new Throwable("获取坐标失败"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }
        });
    }

    private void requestBaiduGeocode(String y, String x, Callback<BaiduLocationEntity> callback) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        // The location string is "y,x" as taken from the IP lookup's point.
        apiService.getBaiduAddress("YOUR_BAIDU_AK", "json", y + "," + x).enqueue(callback);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    /**
     * 停止获取定位服务
     */
    public static void stopLocationService() {
        // Does nothing when the service is not running. Otherwise it cancels the restart alarm
        // before stopping, so KeepAliveReceiver does not start the service again.
        if (instance != null) {
            KeepAliveReceiver.cancelAlarm(instance, REQUEST_CODE);
            instance.stopSelf();
        }
    }

    public void requestBaiduIpLocation(final Callback<BaiduLocationEntity> callback) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getBaiduLocationIp("YOUR_BAIDU_AK", "bd09ll").enqueue(new Callback<BaiduLocationIPEntity>() {
            @Override
            public void onFailure(Call<BaiduLocationIPEntity> call, Throwable throwable) {
                callback.onFailure(null, throwable);
            }

            @Override
            public void onResponse(Call<BaiduLocationIPEntity> call, Response<BaiduLocationIPEntity> response) {
                // A null body is reported as a failure; otherwise the returned point's y and x are
                // geocoded in that order.
                BaiduLocationIPEntity entity = response.body();
                if (entity == null) {
                    callback.onFailure(null, new Throwable("获取坐标失败"));
                    return;
                }
                String y = entity.getContent().getPoint().getY();
                String x = entity.getContent().getPoint().getX();
                requestBaiduGeocode(y, x, callback);
            }
        });
    }

    /**
     * 回调接口
     */
    public interface LocationCallback {
        /**
         * Receives the city name after the "市" cut, and only when it differs from the saved one.
         */
        void onLocationResolved(String address);
        /**
         * Receives the new fix as strings, latitude first.
         */
        void onCoordinatesChanged(String latitude, String longitude);
    }

    public void requestLocation(Callback<AmapLocationEntity> callback) {
        // With no provider chosen, the method returns and the callback is never called.
        if (provider == null || "".equals(provider)) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);
        // Only a cached GPS fix is geocoded directly; in every other case, including network or
        // passive fixes, the city comes from the IP lookup.
        if (location != null && provider.equals(LocationManager.GPS_PROVIDER)) {
            geocodeCoordinates(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), callback);
        } else {
            requestLocationByIp(callback);
        }
    }
}
