/*
 * Shows a splash screen that fetches a start-up ad and displays it as a still image, an animated
 * GIF or a video, with a circular countdown the user can tap to skip. A five-second fallback timer
 * runs in the meantime. timeoutRunnable is the only way out: it opens the guide on first launch or
 * the main screen otherwise, and the jumped flag makes it act once. Each ad path removes the
 * pending timer once its content is ready and starts a countdown whose end posts timeoutRunnable;
 * failures post it at once. A second request only stores the index colour in preferences.
 */
package com.dorrolor.zgsc.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.IndexColorEntity;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.StartAdEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.view.CirclePercentView;
import com.squareup.picasso.Picasso;

import app.common.util.LogUtil;
import app.helper.AppInfoUtil;
import app.helper.DeviceInfo;
import app.helper.IntentUtil;
import app.helper.ShareConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import pl.droidsonroids.gif.GifDrawable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * Read from preferences in onCreate, defaulting to true, and used only to choose between the
     * guide and the main screen.
     */
    boolean firstLaunch;

    /**
     * Guards timeoutRunnable, which can be posted from the timer, the skip tap, the countdown end
     * and several error paths, so that only one screen is opened.
     */
    private boolean jumped = false;

    /**
     * Stops onAnimationEnd from posting timeoutRunnable; ValueAnimator.cancel also calls
     * onAnimationEnd, so without this flag cancelling the countdown would still navigate.
     */
    private boolean cancelled = false;

    /**
     * The fallback delay: if no ad becomes ready within this time, the app moves on.
     */
    private final int delayMillis = 5000;

    /**
     * Countdown length for image and GIF ads, replaced by the showtime from the ad reply.
     */
    private int showSeconds = 5;

    private ImageView adImage;
    private VideoView adVideo;
    private CirclePercentView progressView;


    private Call<StartAdEntity> startAdCall;
    private Call<IndexColorEntity> indexColorCall;

    private Runnable timeoutRunnable;
    private ValueAnimator progressAnimator;
    private GifDrawable gifDrawable;

    private String channel;

    private Handler handler;

    /**
     * The prepared listener acts only on its first call, so the timer removal and countdown start
     * happen once.
     */
    private boolean firstVideoPrepare = true;

    private final int screenWidth = ShareConfig.getScreenSize();
    private final int screenHeight = ShareConfig.getScreenSize();

    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs the
     * activity, so runnables posted here from network callbacks run on that thread.
     */
    public SplashActivity() {
        handler = new Handler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adVideo != null) {
            // Pauses playback while the screen is in the background.
            adVideo.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes on back; removing the timer and setting cancelled keep a later
        // timer or countdown end from opening the next screen.
        cancelled = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the content view is created so the splash starts fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
        adImage = (ImageView) findViewById(R.id.splash_iv_ad);
        adVideo = (VideoView) findViewById(R.id.splash_video);

        progressView = (CirclePercentView) findViewById(R.id.splash_progress);
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip tap removes the fallback timer; if a countdown exists, end() jumps it to
                // the finish, whose end callback posts timeoutRunnable, and otherwise the runnable
                // is posted directly.
                handler.removeCallbacks(timeoutRunnable);
                if (progressAnimator != null) {
                    progressAnimator.end();
                } else {
                    handler.post(timeoutRunnable);
                }
            }
        });

        SharedPreferences preferences = getSharedPreferences("com.dorrolor.first_pref",
                Context.MODE_PRIVATE);
        firstLaunch = preferences.getBoolean(ShareConfig.Keys.firstLaunchKey, true);

        channel= AppPreferences.getShareImagePath();
        // A logged-in user is logged out unless the cleared flag is already set in these
        // preferences.
        if (AppPreferences.isLoggedIn(context) && !preferences.getBoolean(ShareConfig.Keys.clearedKey, false)) {
            AppPreferences.logout(context);
        }

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!jumped) {
                    jumped = true;
                    if (firstLaunch) {
                        openGuideActivity();
                    } else {
                        openMainActivity();
                    }
                    // After navigating, the countdown is stopped; cancelled stops its end callback
                    // from posting the runnable again.
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                        cancelled = true;
                    }
                }
            }
        };
        requestStartAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes StartAdCallback.onFailure see a cancelled call and return without
        // navigating.
        startAdCall.cancel();
        indexColorCall.cancel();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            cancelled = true;
        }
        if (adVideo != null) {
            adVideo.stopPlayback();
        }
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    private void requestStartAd() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        params.put("clientversion", AppPreferences.getVersionCode(this) + "");
        params.put("customerId", "YOUR_CUSTOMER_ID");
        startAdCall = ApiClient.getInstance().create(ApiService.class).getStartAd(params);
        startAdCall.enqueue(new StartAdCallback());
        indexColorCall = ApiClient.getInstance().create(ApiService.class).getIndexColor();
        indexColorCall.enqueue(new Callback<IndexColorEntity>() {
            @Override
            public void onFailure(Call<IndexColorEntity> call, Throwable t) {
                
            }

            @Override
            public void onResponse(Call<IndexColorEntity> call, Response<IndexColorEntity> response) {
                try {
                    IndexColorEntity entity = response.body();
                    if (entity != null) {
                        // Failures in this request are ignored; navigation never waits for the
                        // index colour.
                        AppPreferences.setIndexColor(SplashActivity.this, entity.getObject().getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The fallback timer is scheduled after both requests are enqueued and is removed by
        // whichever ad path becomes ready first.
        handler.postDelayed(timeoutRunnable, delayMillis);
        IntentUtil.logRequest(params, startAdCall);
    }

    /**
     * open guide page
     */
    private void openGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        // Finishing keeps the splash off the back stack.
        finish();
    }

    /**
     * open main page
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void startCountdown(final int seconds) {
        progressView.setMaxProgress(seconds);
        progressView.setVisibility(View.VISIBLE);
        progressAnimator = null;
        // The animator counts 0 up to seconds while the view shows what remains; with seconds 5
        // and an animated value of 2, progress is set to 3.
        progressAnimator = ValueAnimator.ofInt(0, seconds);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int remain = seconds - value;
                progressView.setProgress(remain);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    handler.post(timeoutRunnable);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // With seconds 0 the duration is zero, so the animator ends at once and its end callback
        // navigates.
        progressAnimator.setDuration(seconds * 1000);
        progressAnimator.setTarget(adImage);
        progressAnimator.start();
    }

    private void showImageAd(String url) {
        Picasso.with(context)
                .load(url)
                .config(Bitmap.Config.RGB_565)
                .into(adImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onError() {
                        // If the image cannot load, the app moves on now instead of waiting for
                        // the fallback timer.
                        handler.removeCallbacks(timeoutRunnable);
                        handler.post(timeoutRunnable);
                    }

                    @Override
                    public void onSuccess() {
                        // Once the image is shown, the fallback timer gives way to a countdown of
                        // showSeconds.
                        handler.removeCallbacks(timeoutRunnable);
                        startCountdown(showSeconds);
                    }
                });
    }

    private void showGifAd(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        ApiClient.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                handler.removeCallbacks(timeoutRunnable);
                handler.post(timeoutRunnable);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The bytes are read and the GIF is decoded on OkHttp's worker thread; only the
                // view changes are posted to the handler.
                byte[] bytes = response.body().bytes();
                gifDrawable = new GifDrawable(bytes);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(timeoutRunnable);
                        startCountdown(showSeconds);
                        adImage.setImageDrawable(gifDrawable);
                    }
                });
            }
        });
    }

    private class StartAdCallback implements Callback<StartAdEntity> {

        @Override
        public void onResponse(Call<StartAdEntity> call, Response<StartAdEntity> response) {
            // Retrofit returns a null body for a non-success HTTP status, which goes to the else
            // branch and navigates at once.
            StartAdEntity startAdEntity = response.body();
            if (startAdEntity != null) {
                Log.e("SplashActivity", "entity1 = " + startAdEntity);
                if (startAdEntity.isBreturn()) {
                    if(startAdEntity.getObject().size() > 0) {
                        // Defaultflag "0" means an image or GIF and "1" means a video; any other
                        // flag, an empty list or a false breturn leaves the fallback timer as the
                        // only exit.
                        if (startAdEntity.getObject().get(0).getDefaultflag().equals("0")) {

                            adVideo.setVisibility(View.GONE);
                            String url = startAdEntity.getObject().get(0).getPicurl();
                            showSeconds = startAdEntity.getObject().get(0).getShowtime();
                            if (showSeconds > 0) {
                                // A GIF is detected by the last three characters of the URL,
                                // ignoring case, so "AD.GIF" takes the GIF path.
                                if (url != null && url.length() > 3 && url.substring(url.length() - 3).toLowerCase().equals("gif")) {
                                    showGifAd(url);
                                } else {
                                    showImageAd(url);
                                }
                            } else {
                                // A showtime of zero or less gives a zero-length countdown that
                                // navigates right away.
                                startCountdown(0);
                            }
                        }else if(startAdEntity.getObject().get(0).getDefaultflag().equals("1")){
                            adVideo.setVisibility(View.VISIBLE);
                            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer iMediaPlayer) {
                                   if (firstVideoPrepare) {
                                       adImage.setVisibility(View.GONE);
                                       firstVideoPrepare = false;
                                       handler.removeCallbacks(timeoutRunnable);
                                       adVideo.start();
                                       // The duration in milliseconds is rounded up to whole
                                       // seconds, so 4200 ms gives a five-second countdown; this
                                       // local value leaves the showSeconds field unchanged.
                                       int showSeconds = (int)Math.ceil(iMediaPlayer.getDuration()/1000.0);
                                       LogUtil.logError(TAG, "iMediaPlayer.getDuration() = " + iMediaPlayer.getDuration());
                                       startCountdown(showSeconds);

                                   }
                                }
                            });


                            adVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer iMediaPlayer, int i, int i1) {
                                    handler.removeCallbacks(timeoutRunnable);
                                    handler.post(timeoutRunnable);
                                    // Returning false tells VideoView that the error was not
                                    // handled here.
                                    return false;
                                }
                            });
                            // For video ads the picurl field holds the video location; preparing
                            // it triggers the listener above.
                            adVideo.setVideoPath(startAdEntity.getObject().get(0).getPicurl());
                            LogUtil.logError(TAG, startAdEntity.getObject().get(0).getPicurl());
                        }

                    }
                }
            } else {
                Log.e("SplashActivity", "entity = " + startAdEntity);
                handler.removeCallbacks(timeoutRunnable);
                handler.post(timeoutRunnable);
                return;
            }
        }

        @Override
        public void onFailure(Call<StartAdEntity> call, Throwable t) {
            // A call cancelled in onDestroy must not start navigation from a destroyed activity.
            if (call.isCanceled()) {
                return;
            }
            handler.removeCallbacks(timeoutRunnable);
            handler.post(timeoutRunnable);
            LogUtil.logError(TAG, t.getMessage());
        }


    }

    private void initData() {
    }

    /**
     * Posts device, client and location details signed with the current time; the reply is
     * ignored.
     */
    private void reportDeviceInfo() {
        HashMap<String, String> params = new HashMap<>();
        String uuid = DeviceInfo.getUuid(getApplicationContext());
        UserInfo userInfo = AppPreferences.getUserInfo(getApplicationContext());
        params.put("uid", "" + (userInfo != null ? userInfo.getId() : 0));
        params.put("uuid", uuid);
        params.put("osversion", "" + Build.VERSION.RELEASE); // 系统版本号
        params.put("clientversion", "" + AppInfoUtil.getVersionName(this)); // 客户端版本号
        params.put("clientvc", "" + AppPreferences.getVersionCode(this));
        params.put("ostype", "2");
        params.put("channelid", "1"); // 渠道id
        params.put("customerId", "YOUR_CUSTOMER_ID");
        String gtId = AppPreferences.getGtId(this);
        if (!TextUtils.isEmpty(gtId)) {
            params.put("clientid", gtId);
        }
        params.put("location", "" + AppPreferences.getProvince(this));
        long times = System.currentTimeMillis();
        params.put("times", "" + times);
        // This signature covers only the timestamp and the secret, joined by "$".
        String sb = times +
                "$" +
                "YOUR_SIGN_SECRET";
        String sign = com.dorrolor.zgsc.https.ApiConstants.md5(sb);
        params.put("sign", sign);

        Call<RootEntity> call = com.dorrolor.zgsc.https.ApiClient.getInstance().create(ApiService.class).reportClient(params);
        call.enqueue(new Callback<RootEntity>() {
            @Override
            public void onResponse(Call<RootEntity> call, Response<RootEntity> response) {

            }

            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {
            }
        });
        IntentUtil.logRequest(params, call);
    }

    /**
     * Permission grants need no handling on this screen.
     */
    @Override
    public <T> void onPermissionsGranted(int requestCode, T data, String... permissions) {

    }

}
