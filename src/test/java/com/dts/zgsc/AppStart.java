package com.dts.zgsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.dts.zgsc.server.ReplacementServer;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README "Start"), not part of the test run: starts the replacement server, boots the
 * app from its manifest as a phone does (Application, then the launcher activity), follows every
 * activity it starts, prints the texts on the screen and saves a screenshot under target/screenshots.
 * -Dstart.activity=CLASS starts that declared activity instead, with -Dstart.extras=k=v,k=v as string
 * extras; -Dstart.push=PAYLOAD delivers a push message through the push stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer(new File("stubs/server-data"))
                .start("target/local-tls/server.p12");
        try {
            run();
        } finally {
            server.stop();
            System.out.println("== the server received:");
            for (String r : server.received) System.out.println("   " + r);
        }
    }

    private void run() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String push = System.getProperty("start.push", "");
        if (!push.isEmpty()) {
            Method deliver = Class.forName("com.igexin.sdk.PushManager").getMethod("deliver", android.content.Context.class, String.class);
            deliver.invoke(null, app, push);
            idle(2000);
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name);
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                int i = kv.indexOf('=');
                if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
            }
        }
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 6; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== starting " + cls.getName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            shown = c.get();
            Intent next = null;
            long end = System.currentTimeMillis() + Long.getLong("start.wait", 8000);
            while (next == null && System.currentTimeMillis() < end) {
                idle(100);
                next = shadowOf(shown).getNextStartedActivity();
                if (next == null) next = shadowOf(shown.getApplication()).getNextStartedActivity();
            }
            intent = next != null && next.getComponent() != null ? next : null;
        }
        print(shown);
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void print(Activity a) throws Exception {
        System.out.println("== on the screen of " + a.getClass().getName() + ":");
        View root = a.getWindow().getDecorView();
        int w = 480, h = 854;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        texts(root);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i));
        }
    }
}
