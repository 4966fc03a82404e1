package com.dts.zgsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.dts.zgsc.server.ReplacementServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README "Start"), not part of the test run: starts the replacement server, boots the
 * app from its manifest as a phone does (Application, then the launcher activity), follows every
 * activity it starts, prints the texts on the screen and saves a screenshot under screenshots/ of the
 * build folder (target/, or -DbuildDir).
 * -Dstart.activity=CLASS starts that declared activity instead, with -Dstart.extras=k=v,k=v as extras:
 * a String, or typed by a prefix as the screen reads it (id=long:801, type=int:2, isFromSplash=boolean:true);
 * -Dstart.push=PAYLOAD then delivers a push message through the push stand-in and taps its notification;
 * -Dstart.click=ID,ID taps the views of those ids, as a user would, where a screen shows them;
 * -Dstart.app=demo starts the second program (cn.lansatec.dev.mobilebank) instead of the app.
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    /** Boots the program of -Dstart.app: the app (default) or the demo program, from its own manifest. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            // Without start.app, or with any value other than "demo", the app's own build
            // properties are used.
            if (!"demo".equals(System.getProperty("start.app"))) return super.getBuildSystemApiProperties();
            Properties demo = new Properties();
            // If the demo config cannot be read, the run stops rather than booting the wrong
            // program.
            try (InputStream in = AppStart.class.getResourceAsStream("/demo/test_config.properties")) {
                demo.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return demo;
        }
    }

    @Test
    public void start() throws Exception {
        // This is null when another process already serves the ports. Nothing is stopped or
        // printed for it then.
        ReplacementServer server = Host.server();
        if (server == null) System.out.println("== a replacement server already runs on this machine: using it");
        try {
            run();
        } finally {
            if (server != null) {
                server.stop();
                System.out.println("== the server received:");
                for (String r : server.received) System.out.println("   " + r);
            }
        }
    }

    private void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host.bindServices();
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // The query is limited to this app's own launcher entries. The first one found is
            // started. A manifest without a launcher activity fails at get(0).
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            // Copying main keeps ACTION_MAIN and the launcher category, as a launch from the home
            // screen does.
            intent = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name);
            // An empty property splits into one empty entry, which is skipped. Entries without '='
            // or with an empty key are also skipped. Only the first '=' splits, so a value may
            // contain '=' but not ','. For example, "id=long:801" puts the long 801 under "id".
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                int i = kv.indexOf('=');
                if (i <= 0) continue;
                String key = kv.substring(0, i), v = kv.substring(i + 1);
                // typed as the screen reads it: long:801, int:2, boolean:true; a plain value is a String
                if (v.startsWith("long:")) intent.putExtra(key, Long.parseLong(v.substring(5)));
                else if (v.startsWith("int:")) intent.putExtra(key, Integer.parseInt(v.substring(4)));
                else if (v.startsWith("boolean:")) intent.putExtra(key, Boolean.parseBoolean(v.substring(8)));
                else intent.putExtra(key, v);
            }
        }
        Activity shown = follow(intent);
        String push = System.getProperty("start.push", "");
        if (!push.isEmpty()) {
            // push is set up at a launch after consent: the user agrees, and starts the app again
            Host.dismissDialogs();
            shown = follow(intent);
            // the push service delivers to the running app, which posts a notification; the user taps it
            System.out.println("== delivering push " + push);
            // The push payload is passed as UTF-8 bytes.
            com.igexin.sdk.PushManager.deliverMessage(app, push.getBytes("UTF-8"));
            android.app.NotificationManager nm =
                    (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // This waits up to 10 s of wall time for a notification. When none is posted, the
            // screen already shown stays the result.
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) Host.idle(100);
            List<android.app.Notification> posted = shadowOf(nm).getAllNotifications();
            if (!posted.isEmpty()) {
                // The last notification posted is used. Of its saved intents, the last is the one
                // a tap brings to the front.
                Intent[] opens = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntents();
                System.out.println("== tapping the notification");
                shown = follow(opens[opens.length - 1]);
            }
        }
        // start.settle defaults to 4000 ms, so late answers can draw before the texts are read.
        Host.idle(Long.getLong("start.settle", 4000));
        print(shown);
    }

    /** Starts INTENT's activity and every activity it goes on to start; the last one. */
    private static Activity follow(Intent intent) throws Exception {
        Activity shown = null;
        // The chain stops after six screens, so activities that keep starting each other still
        // end.
        for (int hop = 0; intent != null && hop < 6; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== starting " + cls.getName());
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            // start.wait defaults to 8000 ms per screen.
            Intent next = Host.nextStarted(shown, Long.getLong("start.wait", 8000));
            // Taps happen only when the screen started nothing on its own. Each tap gets 2 s to
            // start something.
            if (next == null && click(shown)) next = Host.nextStarted(shown, 2000);
            // An intent without a component, such as a browser or dialer intent, ends the chain.
            intent = next != null && next.getComponent() != null ? next : null;
        }
        return shown;
    }

    /** Taps the first view named by -Dstart.click (swiping a pager on to reach it); false when none shows. */
    private static boolean click(Activity a) {
        for (String name : System.getProperty("start.click", "").split(",")) {
            // An empty name and an unknown id both give 0 and are skipped.
            int id = name.isEmpty() ? 0 : a.getResources().getIdentifier(name, "id", a.getPackageName());
            View v = id == 0 ? null : a.findViewById(id);
            // The first ViewPager in the tree, depth-first, is used. It is searched only when the
            // view exists.
            ViewPager pager = v == null ? null : pager(a.getWindow().getDecorView());
            // The pager moves forward at most 10 pages and stops at the last one. Each move gets
            // 500 ms of looper time to settle.
            for (int i = 0; pager != null && !v.isShown() && pager.getAdapter() != null
                    && pager.getCurrentItem() + 1 < pager.getAdapter().getCount() && i < 10; i++) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            if (v != null && v.isShown()) {
                System.out.println("== tapping " + name);
                // This returns performClick's result, which is true only when a click listener
                // ran.
                return v.performClick();
            }
        }
        return false;
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    private static void print(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // A fixed 480×854 screen, so every screenshot has the same size.
        int w = 480, h = 854;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Measure and layout are forced, so the decor view has a size before it is drawn.
        root.layout(0, 0, w, h);
        System.out.println("== on the screen of " + a.getClass().getName() + ":");
        for (String t : Host.texts(a)) System.out.println("   " + t);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // the build folder (target/, or -DbuildDir) holds test-classes/com/dts/zgsc/AppStart.class
        File build = new File(ClassLoader.getSystemResource("com/dts/zgsc/AppStart.class").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        // The file is named after the activity class, so a later run of the same screen overwrites
        // it.
        File out = new File(build, "screenshots/" + a.getClass().getName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }
}
