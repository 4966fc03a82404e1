package com.dts.zgsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.dts.zgsc.server.ReplacementServer;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What a phone does around the app that Robolectric leaves to the host: runs the services the app
 * starts, binds the ones it binds, lets the looper's clock and the network threads move on; plus the
 * replacement server (one per JVM, or the one already running on this machine).
 */
public final class Host {

    /**
     * One server per JVM. It stays null while another process serves the ports.
     */
    private static ReplacementServer server;
    /** The app's services of this test, one instance each: started and bound calls reach the same one. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services =
            new java.util.HashMap<>();
    /**
     * Robolectric gives each test a new Application. When it changes, the service instances are
     * dropped.
     */
    private static Application servicesOf;

    private Host() {
    }

    /** The replacement server of this JVM; null when another process already serves the ports. */
    public static synchronized ReplacementServer server() throws Exception {
        // After a BindException the field stays null. Every later call then tries to bind again
        // and runs awaitPorts again.
        if (server == null) {
            try {
                // The data folder is relative to the working directory. The keystore path can be
                // changed with -Dlocal.tls.keystore.
                server = new ReplacementServer(new File("stubs/server-data"))
                        .start(System.getProperty("local.tls.keystore", "target/local-tls/server.p12"));
            } catch (java.net.BindException e) {
                ReplacementServer.awaitPorts(5000);
            }
        }
        return server;
    }

    /** Creates each declared service once and answers the app's bindService calls with its binder. */
    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // services is null when the manifest declares none.
        ServiceInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo si : declared == null ? new ServiceInfo[0] : declared) {
            Class<? extends Service> cls = Class.forName(si.name).asSubclass(Service.class);
            Intent intent = new Intent(app, cls);
            // Going through service() means a later startService reaches this same instance.
            IBinder binder = service(cls, intent).get().onBind(intent);
            // A null binder leaves bindService calls for this service unanswered.
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
            }
        }
    }

    /** Runs the main looper for MS of wall time (its clock moves on too) and every service started meanwhile. */
    public static void idle(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        do {
            // Each pass moves the looper clock 100 ms. The loop runs at least once, even for MS ≤
            // 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            // Services started while others run, including ones started by services, are drained
            // in the same pass.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                runService(started);
            }
            // The real sleep lets background threads, such as network calls, post their results to
            // the looper.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static void runService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Every start uses flags 0 and start id 1.
            service(cls, intent).withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static org.robolectric.android.controller.ServiceController<? extends Service> service(
            Class<? extends Service> cls, Intent intent) {
        // This is an identity check: a different Application instance means a new test.
        if (servicesOf != RuntimeEnvironment.getApplication()) {
            services.clear();
            servicesOf = RuntimeEnvironment.getApplication();
        }
        // Instances are keyed by class name. The first intent creates the service and later
        // intents reach it through withIntent.
        return services.computeIfAbsent(cls.getName(), n -> Robolectric.buildService(cls, intent).create());
    }

    /** Idles until CONDITION holds; fails after MS. */
    public static void until(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // A condition that already holds returns without idling. The timeout is checked only
        // between idles, so it can be overrun by one idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle(50);
        }
    }

    /** True once the server has received a request whose line contains TEXT (method, host/path, fields). */
    public static boolean received(String text) throws Exception {
        ReplacementServer s = server();
        // When another process runs the server, its log is not visible here and this always
        // returns false.
        return s != null && s.received.stream().anyMatch(r -> r.contains(text));
    }

    /** Waits (idling) until the activity starts another one, which it returns, or null after MS. */
    public static Intent nextStarted(Activity a, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(100);
            // Starts made from the activity are read first, then starts made with the application
            // context. Each read consumes the intent.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null) next = shadowOf(a.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /** The texts a person sees on the activity's screen, in view order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts shown under ROOT (none for null), in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // A view that is not shown, itself or through an ancestor, is skipped together with its
        // children.
        if (v == null || !v.isShown()) return;
        // Empty texts are skipped. Buttons and edit texts are TextViews too, so labels and typed
        // input are included.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** The shown text view under V whose text is TEXT, or null. */
    public static TextView find(View v, String text) {
        // The match is on the whole text. The first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The views under ROOT with this id (every view for 0), shown or not. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Id 0 collects every view, which webView relies on.
        if (id == 0 || root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The first web view of the activity's window. */
    public static WebView webView(Activity a) {
        // The first WebView in depth-first order is returned. With none, an AssertionError is
        // thrown.
        for (View v : views(a.getWindow().getDecorView(), 0)) {
            if (v instanceof WebView) return (WebView) v;
        }
        throw new AssertionError("no web view");
    }

    /** The text of the activity's text view ID. */
    public static String text(Activity a, int id) {
        // The id must name a TextView on this screen. Otherwise the cast or the call fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for FROM to start an activity, which must be EXPECTED, and starts it. */
    public static Activity start(Activity from, Class<? extends Activity> expected) throws Exception {
        // FROM has 5 s to start something.
        Intent next = nextStarted(from, 5000);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Only the class name is compared. Extras are not checked.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(next);
    }

    /** Starts (through resume) the activity INTENT names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The last SMS code the server sent to PHONE, or null. */
    public static String smsCode(String phone) {
        String code = null;
        try {
            ReplacementServer s = server();
            // PHONE goes into the pattern as is, so it should be plain digits.
            Pattern sent = Pattern.compile("^SMS " + phone + " code (\\d{6})$");
            for (String line : s == null ? List.<String>of() : s.received) {
                Matcher m = sent.matcher(line);
                // The last matching line wins, so the most recent code is returned.
                if (m.find()) code = m.group(1);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return code;
    }

    /** Agrees to the consent and the permission prompt when they show. */
    public static void dismissDialogs() {
        // At most two dialogs are handled: the consent and then the permission prompt. The loop
        // stops at the first dialog that is not showing or has neither button.
        for (int i = 0; i < 2; i++) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return;
            View agree = d.findViewById(R.id.dialog_sure);
            if (agree == null) agree = d.findViewById(R.id.agree);
            if (agree == null) return;
            agree.performClick();
        }
    }

    /** The field NAME of O, declared in its class or a superclass: a screen's state a test reads. */
    public static Object field(Object o, String name) throws Exception {
        // The search walks up to Object. A field in the subclass wins over one with the same name
        // in a superclass.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Posts the form FIELDS (name, value, ...) to URL as the app's clients do (a GET without fields); the answer's text. */
    public static String post(String url, String... fields) throws Exception {
        // Each call builds its own client with a 10 s read timeout.
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient.Builder().readTimeout(10, java.util.concurrent.TimeUnit.SECONDS).build();
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        // A trailing name without a value is ignored.
        for (int i = 0; i + 1 < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        okhttp3.Request.Builder req = new okhttp3.Request.Builder().url(url);
        // With no fields the request stays a GET.
        if (fields.length > 0) req.post(form.build());
        try (okhttp3.Response r = http.newCall(req.build()).execute()) {
            // The body is returned for any status. An HTTP error status does not throw.
            return r.body().string();
        }
    }
}
