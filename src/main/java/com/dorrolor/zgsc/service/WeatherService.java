/*
 * Refreshes weather for the saved city and pushes it to registered activities. Each start binds
 * LocationService once, fetches new weather when the saved reading is at least an hour old, and
 * reschedules a KeepAliveReceiver alarm one minute ahead. fetchWeather asks the weather endpoint
 * by city name, saves description, temperature and time to AppPreferences, then calls every
 * listener. A city change resolved by LocationService triggers the same fetch.
 */
package com.dorrolor.zgsc.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AmapWeatherEntity;
import com.dorrolor.zgsc.bean.BaiduWeatherEntity;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.RetrofitClient;
import com.dorrolor.zgsc.receiver.KeepAliveReceiver;

import app.common.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  获取天气信息的服务类
 */
public class WeatherService extends Service {
    /**
     * Province sent with every forecast request, whatever the city.
     */
    private static final String DEFAULT_PROVINCE = "四川";
    private static final String WEATHER_SOURCE = "xw";
    private static final String FORECAST_TYPE = "forecast_1h";
    private static final long REFRESH_INTERVAL_MS = 60 * 1000;
    public static final long UPDATE_INTERVAL_MS = 60 * 60 * 1000;
    /**
     * Same value as Context.BIND_AUTO_CREATE.
     */
    private static final int BIND_AUTO_CREATE = 1;

    /**
     * One listener per activity: adding again for the same activity replaces it, and the map holds
     * the activity until removeListener is called.
     */
    private Map<AppCompatActivity, WeatherListener> listeners = new HashMap<>();
    private Context context;
    private ServiceConnection locationConnection;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new WeatherBinder();
    }

    public class WeatherBinder extends Binder {
        public WeatherService getService() {
            return WeatherService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindLocationService has run.
        if (locationConnection != null) {
            unbindService(locationConnection);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(WeatherService.class.getSimpleName(), "onStart");
        bindLocationService();
        // Fetches only when the saved reading is at least UPDATE_INTERVAL_MS old: with a reading
        // saved at 10:00, a start at 10:59 skips and one at 11:00 fetches.
        if (AppPreferences.getWeatherTime(context) + UPDATE_INTERVAL_MS <= System.currentTimeMillis()) {
            fetchWeather(AppPreferences.getCityName(this));
        }
        // Request code 1 keeps this alarm separate from LocationService's code 0.
        KeepAliveReceiver.scheduleAlarm(REFRESH_INTERVAL_MS, this, 1);
        return super.onStartCommand(intent, flags, startId);
    }

    private void bindLocationService() {
        // Binding creates the location service if it is not running; a city change resolved there
        // triggers a fresh weather fetch. It is bound once, and unbound when this service ends.
        if (locationConnection != null) {
            return;
        }
        bindService(new Intent(this, LocationService.class), locationConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                ((LocationService.LocationBinder) iBinder).getService().setListener(new LocationService.LocationCallback() {
                    @Override
                    public void onLocationResolved(String address) {
                        // Fetches weather for the new city at once, regardless of the hourly check
                        // in onStartCommand.
                        fetchWeather(address);
                    }

                    @Override
                    public void onCoordinatesChanged(String latitude, String longitude) {

                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, BIND_AUTO_CREATE);
    }

    public interface WeatherListener {
        void onWeatherFailed();

        void onWeatherUpdated(String weather, String temperature);
    }

    private void requestAmapWeather(String name, Callback<AmapWeatherEntity> callback) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getAmapWeather("YOUR_AMAP_KEY", name)
                .enqueue(callback);
    }

    private void requestBaiduWeather(String name, Callback<BaiduWeatherEntity> callback) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getBaiduWeather("YOUR_BAIDU_AK", "json", name)
                .enqueue(callback);

    }

    private void requestForecast(String name, Callback<ResponseBody> callback) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        // Sends the fixed source, forecast type and province with the city name, and returns the
        // raw body without parsing it.
        apiService.getQqWeather(WEATHER_SOURCE, FORECAST_TYPE, DEFAULT_PROVINCE, name)
                .enqueue(callback);
    }

    public void fetchWeather(final String address) {
        requestAmapWeather(address, new Callback<AmapWeatherEntity>() {
            @Override
            public void onFailure(Call<AmapWeatherEntity> call, Throwable throwable) {
                // With no listener registered, a failure goes unreported.
                if (listeners.size() == 0) {
                    return;
                }
                for (WeatherListener listener : listeners.values()) {
                    listener.onWeatherFailed();
                }
            }

            @Override
            public void onResponse(Call<AmapWeatherEntity> call, Response<AmapWeatherEntity> response) {
                AmapWeatherEntity entity = response.body();
                List<AmapWeatherEntity.Live> lives = entity == null ? null : entity.getLives();
                // A null body or an empty live list is treated as a failure, so listeners get
                // onWeatherFailed.
                if (lives == null || lives.size() == 0) {
                    onFailure(call, new Throwable("定位异常，无法获取天气信息"));
                    return;
                }
                AmapWeatherEntity.Live weather = lives.get(0);

                String description = weather.getWeather();
                // Only the first live reading is used; a temperature of "25" becomes "25℃".
                String temperature = weather.getTemperature() + "℃";
                // Saving the current time here is what lets onStartCommand skip fetches for the
                // next hour.
                AppPreferences.saveWeather(context, description, System.currentTimeMillis(), temperature);
                if (listeners.size() == 0) {
                    return;
                }
                for (WeatherListener listener : listeners.values()) {
                    listener.onWeatherUpdated(description, temperature);
                }
            }
        });
    }

    public void removeListener(AppCompatActivity activity) {
        listeners.remove(activity);
    }

    public void addListener(AppCompatActivity activity, WeatherListener listener) {
        listeners.put(activity, listener);
    }
}
