/*
 * Base screen for the SDK that sets the layout, copies the title, text and tint colors from the
 * SDK object, colors the status bar, and only then hands the saved state to the subclass.
 * Subclasses supply the layout id and initData, and the color helpers depend on the fields filled
 * in onCreate. Resources come back with the font scale fixed at 1, so text ignores the system font
 * size. The back key finishes the screen directly.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.ESSCSdk;
import hc.mhis.paic.com.essclibrary.util.StatusBarUtil;

public abstract class ESSCBaseActivity extends AppCompatActivity {

    /**
     * The resource id of the layout.
     */
    protected abstract int getLayoutId();

    /**
     * Use the incoming bundle to complete the data initialization
     *
     * @param bundle The incoming parameters for the current page
     */
    protected abstract void initData(Bundle bundle);

    /**
     * Color strings copied from the SDK in onCreate. Each helper passes them to Color.parseColor,
     * which accepts forms such as #RRGGBB or #AARRGGBB and throws on anything else.
     */
    protected String tintColor;
    protected String textColor;
    protected String titleColor;

    /**
     * Navigates to the given activity without extras
     *
     * @param clazz The class of the Activity
     */
    protected void startActivityClass(Class<? extends ESSCBaseActivity> clazz) {
        startActivityWithBundle(clazz, null);
    }

    /**
     * From the current page, navigate to another page
     *
     * @param clazz  The destination page that needs to be navigated to
     * @param bundle Additional data carried for navigating to the destination page
     */
    protected void startActivityWithBundle(Class<? extends ESSCBaseActivity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle leaves the intent without extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void setTintedImage(ImageView imageView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable = DrawableCompat.wrap(drawable);
        // Uses tintColor, which stays null unless the app has set a tint on the SDK.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor(tintColor)));
        imageView.setImageDrawable(drawable);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        /*
        *  更改APP内字体大小与系统字体大小无关
        * */
        try {
            Configuration config = res.getConfiguration();
            DisplayMetrics metrics = res.getDisplayMetrics();
            if(res!=null){
                if(config.fontScale!=1){//非默认值
                    config.fontScale = 1;
                    if (Build.VERSION.SDK_INT >= 17) {
                        // On API 17 and later, a configuration context supplies resources with the
                        // new scale. Older levels update the existing resources in place.
                        Context configurationContext = createConfigurationContext(config);
                        res = configurationContext.getResources();
                        // Example: with density 3.0 and a system fontScale of 1.3, fontScale
                        // becomes 1 and scaledDensity becomes 3.0, so 10sp text renders at 30px,
                        // the same as 10dp.
                        metrics.scaledDensity = metrics.density * config.fontScale;
                    } else {
                        res.updateConfiguration(config, metrics);
                    }
                }
            }
        }catch (Exception e){
            // Any failure is only logged, and the resources obtained so far are returned.
            Logger.d("fontsize", ""+e.toString());
        }
        return res;
    }


    protected void setTextColors(TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(Color.parseColor(textColor));
        }
    }

    protected void setBackgroundColorTo(View view) {
        view.setBackgroundColor(Color.parseColor(titleColor));
    }

    protected void showLongToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getLayoutId();
        // A layout id of zero or less skips setContentView, so no view is set here.
        if (id > 0) {
            setContentView(id);
        }
        // Colors are applied before initData so subclasses can use the color fields and helpers
        // inside it.
        applyThemeColors();
        initData(savedInstanceState);
    }

    private void applyThemeColors() {
        try {
            if (ESSCSdk.getInstance() != null) {
                Logger.log("正常----");
                titleColor = ESSCSdk.getInstance().getTitleColor();
                textColor = ESSCSdk.getInstance().getTextColor();
                tintColor = ESSCSdk.getInstance().getTintColor();
                applyStatusBarFlags();
            }
            // The status bar takes the title color; a parse error is caught below and only logged.
            if (titleColor != null) {
                Logger.log("titleColor不空----");
                StatusBarUtil.setColor(this, Color.parseColor(titleColor));
            }
        } catch(Exception e) {
            Logger.d("titleError", e.toString());
        }
    }

    private void applyStatusBarFlags() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ESSCSdk.getInstance().isImmersiveStatusBar()) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //安卓自带返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
