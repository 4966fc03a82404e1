/*
 * Robolectric tests drive the app's start-up screens and services and check what they open, what
 * they store in AppPreferences and what reached the server. Before each test, setUp grants
 * location access and calls Host.server and Host.bindServices. Tests then build activities, press
 * their views and feed results back through the Robolectric shadows. Many tests rely on launch
 * order: the first MainActivity build of a test shows the consent dialog, and launchAfterConsent
 * builds one, clears its dialogs and builds a second. The static
 * CitySelectActivity.locationSelected outlives each test, so tests that set it false put it back
 * to true at their end.
 */
package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.dorrolor.widget.citys.CitySelectActivity;
import com.dorrolor.zgsc.activity.GuideActivity;
import com.dorrolor.zgsc.activity.MainActivity;
import com.dorrolor.zgsc.activity.MoreNewsActivity;
import com.dorrolor.zgsc.activity.NewLiveDetailActivity;
import com.dorrolor.zgsc.activity.NewsDetailActivity1;
import com.dorrolor.zgsc.activity.ScanResultActivity;
import com.dorrolor.zgsc.activity.ScanningActivity;
import com.dorrolor.zgsc.activity.SettingActivity;
import com.dorrolor.zgsc.activity.SpecialActivity;
import com.dorrolor.zgsc.activity.SplashActivity;
import com.dorrolor.zgsc.activity.UtoVrActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.service.WeatherService;
import com.dorrolor.zgsc.view.BadgeView;
import com.dts.zgsc.Host;
import com.dts.zgsc.R;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.igexin.sdk.PushManager;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the start group: the launch with its start ad and index colour (1), the first-run guide
 * (2), privacy consent and permission prompt (3), the client report (4), the update check (5), QR
 * scan (30), city picker (31), weather on the title bar (32), location to city (33), push messages
 * (34), the unread-notice badge (35) and the external one-stop app tab (45).
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Reassigned in every setUp, so each test works on the current Robolectric application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric supplies the application of the test under way; the permission grant below
        // applies to it.
        app = RuntimeEnvironment.getApplication();
        // a phone on which the app may read the location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both Host calls run before any activity is built in a test. Later checks read the
        // requests through Host.server() and Host.received.
        Host.server();
        Host.bindServices();
    }

    // ---- job 1: splash ad and index colour ----

    @Test
    public void splashFetchesAdAndColourThenShowsGuideOnFirstLaunch() throws Exception {
        // setup() runs create, start and resume, so the splash has begun its work when get()
        // returns it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Host.nextStarted is given the splash and a 15000 ms limit; a null result fails the first
        // assert, meaning the splash never started another screen.
        Intent next = Host.nextStarted(splash, 15000);
        assertNotNull("the splash screen moves on", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Both the logo request and the stored index colour are checked, so passing needs the
        // fetch as well as the save of its result.
        assertTrue(Host.received("/start/logo"));
        assertEquals("#D32F2F", AppPreferences.getIndexColor(RuntimeEnvironment.getApplication()));
    }

    /** Once the guide was seen the splash opens the main screen; a login without the cleared flag is dropped. */
    @Test
    public void splashOpensMainAfterGuideAndDropsUnclearedLogin() throws Exception {
        // Writing false to the same preferences file and key that the guide writes after its start
        // button makes the splash treat this as a later launch.
        app.getSharedPreferences("com.dorrolor.first_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("first_launch", false).commit();
        // The login flag is set before the splash is built. It already reads false right after
        // setup, so the logout happens while the splash is created, before it starts its next
        // screen.
        AppPreferences.setLoggedIn(app, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse("a login from before the cleared flag is logged out", AppPreferences.isLoggedIn(app));
        Intent next = Host.nextStarted(splash, 15000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so going back from the main screen does not return to it.
        assertTrue(splash.isFinishing());
    }

    // ---- job 2: first-run guide ----

    @Test
    public void guideShowsStartButtonOnLastPageAndOpensMain() throws Exception {
        // Fresh state for this test, so the guide starts on its first page.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View go = guide.findViewById(R.id.go);
        // Three pages, so the last page has index 2, the index used below.
        assertEquals(3, pager.getAdapter().getCount());
        // isShown is true only if the view and all its ancestors are visible, so the button must
        // be hidden on the first page.
        assertFalse(go.isShown());
        pager.setCurrentItem(2);
        // Host.idle(100) runs between the page change and the visibility check, so the check sees
        // the guide's response to the new page.
        Host.idle(100);
        assertTrue("the start button shows on the last page", go.isShown());
        go.performClick();
        // getNextStartedActivity hands back, and removes, the earliest started intent not yet
        // read.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so false proves the guide wrote the flag itself.
        assertFalse("the guide is not shown again", app.getSharedPreferences("com.dorrolor.first_pref",
                Context.MODE_PRIVATE).getBoolean("first_launch", true));
    }

    // ---- job 3: privacy consent and permission prompt ----

    @Test
    public void consentThenPermissionPromptRequestsPermissionsAndStartsLocating() throws Exception {
        // The first MainActivity of the test, with nothing agreed yet, so the consent dialog is
        // expected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getLatestDialog returns the dialog created most recently, which is the consent dialog at
        // this point.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy consent shows at the first start", consent);
        TextView text = consent.findViewById(R.id.dialog_content);
        assertTrue(text.getText().toString().contains("《隐私协议》"));
        // The message is read as Spanned so its clickable spans can be found. The test expects the
        // privacy title to be the second span, links[1]; the first span is not checked.
        Spanned message = (Spanned) text.getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals("《隐私协议》", message.subSequence(message.getSpanStart(links[1]), message.getSpanEnd(links[1])).toString());
        // Clicking the span with its own TextView behaves as a tap on the link.
        links[1].onClick(text);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebAppActivity.class.getName(), privacy.getComponent().getClassName());
        // The default passed is 0, so a missing type extra fails as well as a wrong one.
        assertEquals(2, privacy.getIntExtra("type", 0));
        // Confirming the consent must clear the show-consent flag and open a second dialog.
        consent.findViewById(R.id.dialog_sure).performClick();
        assertFalse(AppPreferences.isShowConsent(app));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The reference comparison makes sure a new dialog is showing, not the consent dialog
        // still open.
        assertTrue("the permission prompt follows", prompt != consent && prompt.isShowing());
        // Agreeing closes the prompt and leads to the runtime permission request read next.
        prompt.findViewById(R.id.agree).performClick();
        assertFalse(prompt.isShowing());
        // getLastRequestedPermission holds the permissions and request code of the last
        // requestPermissions call of this activity.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // the user grants them: locating starts
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what started before
        }
        // The queue of started services was emptied just above, so the service read after the
        // callback is one that the grant started.
        shadowOf(app).grantPermissions(asked);
        // 0 is PackageManager.PERMISSION_GRANTED, given for three entries in the order asked; the
        // request code is read back so the activity matches it to its own request.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[] {0, 0, 0});
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("granting location starts the location service", started);
        // The action string tells the location service to begin locating.
        assertEquals("getLocationByGps", started.getAction());

        // A later launch after both dialogs were agreed. If consent were shown again, it would
        // become the latest dialog and be showing; instead the latest dialog is still the prompt
        // closed above.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse("a user who agreed is not asked again", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Refusing the consent or the permission prompt closes the app; the refusal is kept. */
    @Test
    public void refusingConsentOrPromptClosesTheApp() throws Exception {
        // The cancel button of the consent dialog finishes the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(main.isFinishing());
        // The consent flag stays set, so the next launch asks again.
        assertTrue("nothing agreed yet", AppPreferences.isShowConsent(app));

        // A second launch shows consent again. It is accepted here and the permission prompt is
        // refused.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.not_agree).performClick();
        assertTrue(second.isFinishing());
        // The third launch's latest dialog still has the not_agree button, so the refused prompt
        // comes back. Consent, already accepted, does not.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull("the refused prompt is asked again", ShadowDialog.getLatestDialog().findViewById(R.id.not_agree));
    }

    /** Refusing storage but granting location still starts locating. */
    @Test
    public void locatingStartsWhenOnlyStorageIsRefused() throws Exception {
        // By the time Host.dismissDialogs returns, the permission request must already have been
        // made, because it is read on the next line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.dismissDialogs();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The results follow the asked order. -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED,
        // so for asked = [fine location, coarse location, storage] the results are [0, 0, -1].
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(asked[i]) ? -1 : 0;
        }
        // Draining the started services first leaves only those started by the callback below.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what started before
        }
        // The activity gets the mixed result directly, as the framework would deliver it.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, results);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the granted location permissions start the location service", started);
        assertEquals("getLocationByGps", started.getAction());
    }

    // ---- job 4: client report ----

    @Test
    public void mainReportsTheClientAfterConsent() throws Exception {
        // The count is taken first, since posts kept by the server from earlier launches would
        // otherwise be counted.
        int before = Host.server().posted("client").size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second of idling gives a report time to go out if the first launch sent one, so the
        // equal count means it was really held back.
        Host.idle(1000);
        // This launch was the first of the test, so the consent dialog is still open and nothing
        // has been agreed.
        assertEquals("nothing is reported before consent", before, posted("client").size());
        // Agreeing and launching again must now send the report.
        launchAfterConsent();
        Host.until(() -> posted("client").size() > before, 10000);
        // The last entry posted under "client" is the newest report.
        Map<String, Object> report = posted("client").get(posted("client").size() - 1);
        // The values are compared as strings, the form in which the report carries them.
        assertEquals("2", report.get("ostype"));
        assertEquals("zgsc", report.get("customerId"));
        assertFalse(String.valueOf(report.get("uuid")).isEmpty());
        // Only the presence of the signature is checked, not its value.
        assertNotNull(report.get("sign"));
    }

    // ---- job 5: update check ----

    @Test
    public void mainChecksForUpdateAndOffersNewerVersion() throws Exception {
        // an older build is installed: the server has a newer one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // The versionCode is set to 0 before the build, so the installed build counts as older
        // than any the server offers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // latestAlert gives null until a showing AlertDialog exists, which the update offer is
        // expected to be.
        Host.until(() -> latestAlert() != null, 10000);
        // The check of a request to the update host's soft/update path ties the offer to the
        // server reply.
        assertTrue(Host.received("api.update.example/soft/update"));
        AlertDialog offer = latestAlert();
        TextView message = offer.findViewById(android.R.id.message);
        assertEquals("修复已知问题", message.getText().toString());
        // A negative button means the user can put the update off; a forced update would have
        // none.
        assertNotNull("not forced: it can be put off", offer.getButton(AlertDialog.BUTTON_NEGATIVE));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting starts the download. The next activity started holds the file for the
        // installer.
        Intent install = Host.nextStarted(main, 10000);
        assertNotNull("the downloaded package goes to the installer", install);
        // The MIME type Android uses for an installable package.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(received("api.update.example/download/zgsc.apk"));
    }

    /** The manual check in the settings: the current version gets the "latest" toast. */
    @Test
    public void settingsCheckVersionSaysLatest() throws Exception {
        // The package versionCode is left as installed here, so the server's reply means no newer
        // version.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.checkVersion_layout).performClick();
        // A toast text is needed before comparing; a null toast would mean the check never
        // finished.
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("已经是最新版本，无需升级!", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.received("service.example/soft/update"));
    }

    // ---- job 30: QR scan ----

    /** Mine → scan opens the scanner; its text comes back to the main screen, a link goes to the browser. */
    @Test
    public void scanFromMineShowsTextResultOrOpensLink() throws Exception {
        // Host.dismissDialogs clears the start-up dialogs so the tab and scan views can be
        // pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.dismissDialogs();
        main.findViewById(R.id.rb_mine).performClick();
        // Host.idle(200) runs after switching to the Mine tab, before its scan entry is pressed.
        Host.idle(200);
        main.findViewById(R.id.mine_rl_scanning).performClick();
        // The scanner must be started for a result; a plain startActivity would leave this null.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the scanner starts for a result", scan);
        assertEquals(ScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code comes from IntentIntegrator, so the scan result is routed as an
        // IntentIntegrator result.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // receiveResult finds the request by its intent and calls onActivityResult with the
        // scanned text in the Intents.Scan.RESULT extra.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "编号 12345"));
        // Text that is not a link opens ScanResultActivity.
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), shown.getComponent().getClassName());
        // Building with the started intent hands the result screen the same extras the main screen
        // put in.
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, shown).setup().get();
        assertTrue(Host.texts(result).contains("编号 12345"));

        // The same request answered with an https address must go to an ACTION_VIEW intent
        // instead.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://qr.example/x"));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://qr.example/x", link.getDataString());

        // Draining first means a started activity after the cancel could only come from it.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // forget the screens opened so far
        }
        // RESULT_CANCELED with an empty intent carries no text.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
        assertNull("a cancelled scan opens nothing", shadowOf(main).getNextStartedActivity());
    }

    /** A scan from a later main screen starts the scanner from that screen, not from a closed one. */
    @Test
    public void scanStartsFromTheCurrentMainScreen() throws Exception {
        // The first main screen is kept as a controller so it can be closed after starting its
        // scan.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Host.dismissDialogs();
        ((View) first.get().findViewById(R.id.rb_mine)).performClick();
        Host.idle(200);
        first.get().findViewById(R.id.mine_rl_scanning).performClick(); // a first scan, then the screen closes
        // Closing the first screen after its scan starts leaves a closed activity that had started
        // a request for a result.
        first.pause().stop().destroy();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) second.findViewById(R.id.rb_mine)).performClick();
        Host.idle(200);
        // Host.field gives the named field of the second screen: false before the press, true once
        // it has started an activity for a result.
        assertEquals(false, Host.field(second, "mStartedActivity"));
        second.findViewById(R.id.mine_rl_scanning).performClick();
        // The scanner must show up among the second screen's requests for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(second).getNextStartedActivityForResult();
        assertNotNull("the scanner starts", scan);
        assertEquals(ScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Robolectric keeps one list of started activities for all of them; the framework marks the
        // activity that waits for the result
        assertEquals("the screen in use waits for the scan result", true, Host.field(second, "mStartedActivity"));
    }

    // ---- job 31: city picker ----

    @Test
    public void cityPickerListsServerCitiesAndReturnsTheChosenOne() throws Exception {
        // The extra asks the picker for the mode that also offers the located city.
        Intent intent = new Intent(app, CitySelectActivity.class).putExtra("type", CitySelectActivity.TYPE_PICK_CITY_LOCATED);
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // More than five entries means the server list has arrived, not just a few fixed rows.
        Host.until(() -> list.getAdapter().getCount() > 5, 10000);
        assertTrue("绵阳 is listed", position(list, "绵阳") > 0);
        // The item at position 1 has first spell "@", the entry for the located city; position 0
        // is not checked.
        assertTrue("the located city comes first", ((City) list.getAdapter().getItem(1)).getFirstspell().equals("@"));
        ((TextView) picker.findViewById(R.id.editText)).setText("mian");
        // After filtering, the city sits at position 1, right after the entry at position 0.
        assertEquals("the search keeps the city whose pinyin starts so", 1, position(list, "绵阳"));
        // The view may be null here; position 1 and id 0 are the values the list's click handler
        // receives.
        list.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        // The chosen city comes back as a Serializable extra under EXTRA_KEY_CITY, with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        City city = (City) shadowOf(picker).getResultIntent().getSerializableExtra(CitySelectActivity.EXTRA_KEY_CITY);
        assertEquals("绵阳", city.getName());
        // The picker also saves the city name, so other screens read the choice without the result
        // intent.
        assertEquals("绵阳", AppPreferences.getCityName(app));
        assertFalse("a chosen city stops the located one", CitySelectActivity.locationSelected);
        // The static flag is set back to true, since it stays set across tests.
        CitySelectActivity.locationSelected = true;
    }

    // ---- job 32: weather on the home title bar ----

    @Test
    public void titleBarCityOpensPickerAndShowsWeatherOfTheChosenCity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.dismissDialogs();
        TextView weather = main.findViewById(R.id.am_tv_weather);
        // the start-time fetch of the saved city is answered first, so it cannot overwrite the choice
        Host.until(() -> AppPreferences.getWeatherTime(app) > 0, 10000);
        Host.idle(300);
        main.findViewById(R.id.am_ll_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The title bar opens the picker with request code 200, the code its result must carry
        // back.
        assertEquals(200, pick.requestCode);
        City city = new City();
        city.setName("乐山");
        // The flag is cleared before the result is delivered, and set back to true once the test
        // ends.
        CitySelectActivity.locationSelected = false;
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(CitySelectActivity.EXTRA_KEY_CITY, city));
        Host.until(() -> weather.getText().toString().startsWith("小雨"), 10000);
        // The shown text is the condition, two spaces, then the temperature.
        assertEquals("小雨  12℃", weather.getText().toString());
        // The weather must come from a request to the amap weatherInfo path.
        assertTrue(Host.received("restapi.amap.com/v3/weather/weatherInfo"));
        CitySelectActivity.locationSelected = true;
    }

    /** Weather saved less than an hour ago is shown as it is, without asking again. */
    @Test
    public void recentWeatherIsShownWithoutFetching() throws Exception {
        // Saving with the current time gives an age of zero, well under the hour.
        AppPreferences.saveWeather(app, "晴", System.currentTimeMillis(), "20℃");
        // Counting weather requests before and after proves the launch made none.
        long before = weatherRequests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(1000);
        // The saved condition and temperature are shown in the same two-space format as fetched
        // weather.
        assertEquals("晴  20℃", ((TextView) main.findViewById(R.id.am_tv_weather)).getText().toString());
        assertEquals(before, weatherRequests());
    }

    /**
     * The number of recorded requests that contain the weather path.
     */
    private static long weatherRequests() throws Exception {
        return Host.server().received.stream().filter(r -> r.contains("v3/weather/weatherInfo")).count();
    }

    /** At start the weather service fetches the saved city's weather; an unknown city fails. */
    @Test
    public void weatherIsFetchedAtStartAndFailsForUnknownCity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A saved weather time above zero means the start-up fetch finished and stored its result.
        Host.until(() -> AppPreferences.getWeatherTime(app) > 0, 10000);
        assertEquals("多云", AppPreferences.getWeather(app));
        assertEquals("12℃", AppPreferences.getTemperature(app));

        City nowhere = new City();
        // The name is unknown to the server, so its weather lookup fails.
        nowhere.setName("无此城");
        // The title-bar city row opens the picker. Its result carries the unknown city back
        // through onActivityResult.
        main.findViewById(R.id.am_ll_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        CitySelectActivity.locationSelected = false;
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(CitySelectActivity.EXTRA_KEY_CITY, nowhere));
        TextView weather = main.findViewById(R.id.am_tv_weather);
        // The failure text replaces the weather, so an earlier value is not left showing.
        Host.until(() -> "获取温度失败".equals(weather.getText().toString()), 10000);
        CitySelectActivity.locationSelected = true;
    }

    /**
     * The alarm starts the weather service again every minute: it stays bound to the location
     * service by one connection, which it lets go when it ends.
     */
    @Test
    public void weatherServiceRestartedByTheAlarmStaysBoundToTheLocationServiceOnce() throws Exception {
        // Starting the service once sets its first alarm.
        app.startService(new Intent(app, WeatherService.class));
        Host.idle(300);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Three firings. Each peek must find the alarm set at the service's last start, so a
        // service that stops re-arming fails at once.
        for (int minute = 0; minute < 3; minute++) {
            ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
            assertNotNull("the service sets the alarm for its next start", next);
            // fireAlarm delivers the alarm's intent, which starts the service again.
            shadowOf(alarms).fireAlarm(next);
            Host.idle(300);
        }
        // After four starts only one connection remains, so a restart does not add another
        // binding.
        assertEquals("one connection to the location service", 1, locationConnections());

        // the system ends the service
        WeatherService[] running = new WeatherService[1];
        // The test's own connection takes the service instance from its WeatherBinder. A
        // one-element array is used because the anonymous class may only write to an effectively
        // final local.
        ServiceConnection handle = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                running[0] = ((WeatherService.WeatherBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE would create the service if it were not running; here it is already
        // running from the starts above.
        app.bindService(new Intent(app, WeatherService.class), handle, Context.BIND_AUTO_CREATE);
        Host.until(() -> running[0] != null, 5000);
        // Unbinding before ending the service removes the test's connection, so the count is left
        // to the service's own connections.
        app.unbindService(handle);
        // Calling onDestroy directly stands for the system ending the service.
        running[0].onDestroy();
        assertEquals("none left after it ends", 0, locationConnections());
    }

    /** The weather service's bound connections (to the location service, the only one it binds). */
    private long locationConnections() {
        // Connections are told apart by class name. An anonymous or nested class in WeatherService
        // has a name such as WeatherService$1, so the test's own connection never matches.
        return shadowOf(app).getBoundServiceConnections().stream()
                .filter(c -> c.getClass().getName().startsWith(WeatherService.class.getName() + "$")).count();
    }

    // ---- job 33: device location to city ----

    @Test
    public void locationFixIsTurnedIntoTheCity() throws Exception {
        // The service is running before the fix arrives, so its location listener is registered.
        app.startService(new Intent(app, com.dorrolor.zgsc.service.WeatherService.class));
        Host.idle(300);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix is given a current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.47);
        fix.setLongitude(104.68);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the shadow location
        // manager.
        shadowOf(lm).simulateLocation(fix);
        Host.until(() -> "绵阳".equals(AppPreferences.getCityName(app)), 10000);
        // The request puts the longitude before the latitude: 104.68 then 31.47.
        assertTrue("longitude first", Host.received("location=104.68,31.47"));
        // The province preference holds the same longitude,latitude pair that was sent.
        assertEquals("104.68,31.47", AppPreferences.getProvince(app));
        // A new city triggers a weather fetch, and the stored weather changes to the new city's
        // reply.
        Host.until(() -> "晴".equals(AppPreferences.getWeather(app)), 10000);
        assertEquals("the weather follows the new city", "10℃", AppPreferences.getTemperature(app));
        // the fix cancels the GPS timeout: 10 s on, with network location on too, there is no
        // fallback to the network and the IP
        long ipLookups = ipLookups();
        // Turning network location on gives a fallback the chance to run, should the timeout still
        // be pending.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Moving the main looper on 11 seconds passes the 10 s GPS timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Host.idle(1000);
        assertEquals("no IP lookup after a fix", ipLookups, ipLookups());
        assertEquals("绵阳", AppPreferences.getCityName(app));
    }

    /**
     * The number of recorded requests to the amap IP lookup path.
     */
    private static long ipLookups() throws Exception {
        return Host.server().received.stream().filter(r -> r.contains("restapi.amap.com/v3/ip")).count();
    }

    /** Without GPS the city comes from the network: the IP's place, then its address. */
    @Test
    public void withoutGpsTheCityComesFromTheIpAddress() throws Exception {
        // A different city is saved first, so reaching the expected name proves the network path
        // replaced it.
        City other = new City();
        other.setName("乐山");
        AppPreferences.saveCity(app, other);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, locating has to go through the network and the IP lookup.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The service is started with the same action as after the permission grant.
        app.startService(new Intent(app, com.dorrolor.zgsc.service.LocationService.class).setAction("getLocationByGps"));
        Host.until(() -> "成都".equals(AppPreferences.getCityName(app)), 10000);
        assertTrue(Host.received("restapi.amap.com/v3/ip"));
    }

    // ---- job 34: push messages ----

    @Test
    public void pushMessageShowsNotificationOpeningItsScreen() throws Exception {
        // This first launch leaves consent open, so push must not be running yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        // deliverMessage gives null when the message is not delivered.
        assertNull("no push before consent", PushManager.deliverMessage(app, "{}".getBytes("UTF-8")));
        launchAfterConsent();
        Host.idle(100);
        // A news push with id 106 and type 6.
        Intent delivered = PushManager.deliverMessage(app,
                "{\"newsid\":\"106\",\"newstype\":\"6\",\"title\":\"专题：乡村振兴在行动\",\"content\":\"推送\"}".getBytes("UTF-8"));
        assertNotNull("push is on after the start", delivered);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id equals the newsid, 106.
        Host.until(() -> shadowOf(nm).getNotification(106) != null, 10000);
        // The pending intent holds two intents: the main screen first and the target screen after
        // it, so going back from the target lands on the main screen.
        Intent[] opens = shadowOf(shadowOf(nm).getNotification(106).contentIntent).getSavedIntents();
        assertEquals("back from the screen leads home", MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(SpecialActivity.class.getName(), opens[1].getComponent().getClassName());
        // Building the target screen with its saved intent loads the news item the push named.
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, opens[1]).setup().get();
        Host.until(() -> Host.texts(special).contains("乡村振兴：特色产业带动增收"), 10000);
    }

    /** Each news type opens its own screen; a live push carries its status. */
    @Test
    public void pushTypesOpenTheirScreens() throws Exception {
        launchAfterConsent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Types 1, 11 and 12 with ids 101, 107 and 108 are each expected to open a different
        // screen.
        PushManager.deliverMessage(app, "{\"newsid\":\"101\",\"newstype\":\"1\",\"title\":\"a\"}".getBytes("UTF-8"));
        PushManager.deliverMessage(app, "{\"newsid\":\"107\",\"newstype\":\"11\",\"title\":\"b\",\"livingstatus\":\"1\"}".getBytes("UTF-8"));
        PushManager.deliverMessage(app, "{\"newsid\":\"108\",\"newstype\":\"12\",\"title\":\"c\"}".getBytes("UTF-8"));
        // Three notifications, one for each push, because their ids differ.
        Host.until(() -> shadowOf(nm).getAllNotifications().size() == 3, 10000);
        // Index 1 is the target screen; index 0 is the main screen below it.
        Intent article = shadowOf(shadowOf(nm).getNotification(101).contentIntent).getSavedIntents()[1];
        assertEquals(NewsDetailActivity1.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("newsid"));
        Intent live = shadowOf(shadowOf(nm).getNotification(107).contentIntent).getSavedIntents()[1];
        assertEquals(NewLiveDetailActivity.class.getName(), live.getComponent().getClassName());
        // The push's livingstatus value is passed on as the status extra.
        assertEquals("1", live.getStringExtra("status"));
        Intent vr = shadowOf(shadowOf(nm).getNotification(108).contentIntent).getSavedIntents()[1];
        assertEquals(UtoVrActivity.class.getName(), vr.getComponent().getClassName());
    }

    /** The client id the push service assigns is kept and sent with the next client report. */
    @Test
    public void pushClientIdIsSentWithTheReport() throws Exception {
        launchAfterConsent();
        // nanoTime makes the id differ from any stored in earlier tests, so the wait cannot pass
        // on an old value.
        String cid = "cid-" + System.nanoTime();
        // deliverClientId stands for the push service assigning an id; null would mean it was not
        // delivered.
        assertNotNull(PushManager.deliverClientId(app, cid));
        Host.until(() -> cid.equals(AppPreferences.getGtId(app)), 10000);
        // The next launch's report must carry the stored id as clientid.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.until(() -> posted("client").stream().anyMatch(r -> cid.equals(r.get("clientid"))), 10000);
    }

    /** A payload that is not a news object with a numeric id shows nothing. */
    @Test
    public void badPushPayloadShowsNothing() throws Exception {
        launchAfterConsent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three bad payloads: a newsid that is not a number, a JSON array instead of an object,
        // and an object with no newstype.
        PushManager.deliverMessage(app, "{\"newsid\":\"abc\",\"newstype\":\"1\",\"title\":\"x\"}".getBytes("UTF-8"));
        PushManager.deliverMessage(app, "[1,2]".getBytes("UTF-8"));
        PushManager.deliverMessage(app, "{\"newsid\":\"102\",\"title\":\"x\"}".getBytes("UTF-8"));
        // Half a second of idling gives any notification time to appear before the empty check.
        Host.idle(500);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    // ---- job 35: unread-notice badge ----

    @Test
    public void loggedInUserSeesUnreadNoticeCountAndBellOpensNotices() throws Exception {
        // The login flag is set before the build, so the main screen asks for the unread count.
        AppPreferences.setLoggedIn(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.dismissDialogs();
        Host.until(() -> received("personalCenter/get/unread_messages4notice"), 10000);
        // The badge is found by walking the whole window tree, since the test has no id for it.
        BadgeView badge = badge(main.getWindow().getDecorView());
        // The server's count of 2 must be shown, on a badge that is visible.
        Host.until(() -> badge.isShown() && "2".equals(badge.getText().toString()), 10000);
        main.findViewById(R.id.am_titlebar_notice).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreNewsActivity.class.getName(), notices.getComponent().getClassName());
        // The bell passes key_id 660, checked against a default of 0 so a missing extra fails.
        assertEquals(660L, notices.getLongExtra("key_id", 0));
    }

    /** Logged out, no badge shows and the bell asks to log in. */
    @Test
    public void loggedOutBellOpensLogin() throws Exception {
        // With no login flag set, no unread request is made and the badge stays hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.dismissDialogs();
        Host.idle(300);
        assertFalse(badge(main.getWindow().getDecorView()).isShown());
        main.findViewById(R.id.am_titlebar_notice).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        // The bell opens the login screen instead of the notices.
        assertEquals(cn.com.torromex.sccaauthsdk.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree. It returns the first BadgeView in child order, or null
     * if there is none.
     */
    private static BadgeView badge(View v) {
        if (v instanceof BadgeView) return (BadgeView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                BadgeView b = badge(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    // ---- job 45: external one-stop app ----

    @Test
    public void oneStopTabOpensTheStorePageOrTheInstalledAppAndKeepsTheTab() throws Exception {
        // The controller is kept so the screen can be paused and resumed after leaving for the
        // store.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Host.dismissDialogs();
        main.findViewById(R.id.rb_YiZhanTong).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With the app not installed, the tab opens a store page address.
        assertTrue(store.getDataString().startsWith("https://appgallery.huawei.com/"));
        // Pausing and resuming stands for coming back from the store.
        c.pause().resume();
        // On return the news tab is checked again, so the one-stop tab never stays selected.
        assertTrue("the news tab is checked again", ((android.widget.RadioButton) main.findViewById(R.id.rb_YaoWen)).isChecked());

        // With the package and its launcher activity installed, the same tab starts the app
        // itself.
        installOneStopApp();
        main.findViewById(R.id.rb_YiZhanTong).performClick();
        Intent launched = shadowOf(main).getNextStartedActivity();
        // The started intent names the installed package.
        assertEquals("cn.cdyl.zwxt", launched.getComponent().getPackageName());
    }

    // ---- helpers ----

    private static List<Map<String, Object>> posted(String key) {
        // Checked exceptions from Host are wrapped, so lambdas passed to Host.until can call this.
        try {
            return Host.server().posted(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wrapped for the same reason, so it can be used inside the lambdas given to Host.until.
     */
    private static boolean received(String text) {
        try {
            return Host.received(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives null unless the latest dialog is a showing AlertDialog, so it can serve as a wait
     * condition.
     */
    private static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** A later launch, the user having agreed at the first one. */
    private static MainActivity launchAfterConsent() {
        // The first launch shows the consent, which Host.dismissDialogs clears; the second build
        // is the later launch returned.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.dismissDialogs();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Linear scan of the adapter, skipping items that are not City. It gives the first position
     * whose name matches, or -1.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof City && name.equals(((City) item).getName())) return i;
        }
        return -1;
    }

    /**
     * Registers a package with one activity, then links the package's launcher intent to that
     * activity, so a launcher query for the package resolves to it.
     */
    private void installOneStopApp() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "cn.cdyl.zwxt";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "cn.cdyl.zwxt";
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = "cn.cdyl.zwxt";
        ai.name = "cn.cdyl.zwxt.Launcher";
        ai.applicationInfo = pi.applicationInfo;
        pi.activities = new ActivityInfo[] {ai};
        shadowOf(app.getPackageManager()).installPackage(pi);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.cdyl.zwxt");
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = ai;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
    }
}
