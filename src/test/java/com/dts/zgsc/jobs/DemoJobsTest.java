package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import cn.lansatec.dev.mobilebank.AttrActivity;
import cn.lansatec.dev.mobilebank.FaceCompareActivity;
import cn.lansatec.dev.mobilebank.IdentifyActivity;
import cn.lansatec.dev.mobilebank.MainActivity;
import cn.lansatec.dev.mobilebank.OcrActivity;
import cn.lansatec.dev.mobilebank.PointActivity;
import cn.lansatec.dev.mobilebank.R;
import cn.lansatec.dev.mobilebank.SetActivity;
import cn.lansatec.libproject.BestFaceActivity;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LansatecBankCardOCRActivity;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.OcrCameraActivity;
import com.dts.zgsc.Host;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 57: the OCR/face demo program (cn.lansatec.dev.mobilebank), from its own launcher screen. Every
 * engine refuses the licence, so each job ends at its licence check; the face server is not set, so
 * its calls fail without reaching the network. The demo has its own manifest and resources: its own
 * sandbox, no replacement server.
 */
@RunWith(DemoJobsTest.DemoRunner.class)
public class DemoJobsTest {

    /**
     * The message the face engine shows when it refuses the licence. The live, compare, attribute,
     * real-time analysis and best-face screens all share it, so a change to that text breaks all
     * five tests.
     */
    private static final String REFUSED = "人脸检测初始化失败，请检查授权码";

    /** Boots the demo program from its own manifest, as AppStart.Runner does with -Dstart.app=demo. */
    public static class DemoRunner extends RobolectricTestRunner {
        public DemoRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties demo = new Properties();
            // These properties take the place of the build system's, so Robolectric boots the
            // demo's manifest and resources. If the file cannot be read, the runner fails before
            // any test runs.
            try (InputStream in = DemoJobsTest.class.getResourceAsStream("/demo/test_config.properties")) {
                demo.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return demo;
        }
    }

    /**
     * Read when the test instance is built. JUnit builds a new instance for each test, so tearDown
     * restores the values held before that test, not those of the first test.
     */
    private final String licence = MainActivity.licence;
    private final int liveCount = MainActivity.liveCount;

    @After
    public void tearDown() {
        // the demo keeps its settings in statics read from its preferences on resume
        MainActivity.licence = licence;
        MainActivity.liveCount = liveCount;
    }

    // ---- the jobs ------------------------------------------------------------------------------

    @Test
    public void liveDetectionStopsAtTheLicenceCheck() throws Exception {
        Activity main = mainScreen().get();
        assertTrue(Host.texts(main).containsAll(java.util.Arrays.asList("活体检测", "人脸比对", "人脸识别", "证件识别", "设置")));
        Activity live = follow(main, R.id.tv_live, LiveStartActivity.class);
        // The live job copies the launcher's licence into the engine's static field before the
        // engine checks it.
        assertEquals(MainActivity.licence, Bulider.licence);
        assertRefused(live, REFUSED);
    }

    @Test
    public void idCardOcrStopsAtTheLicenceCheck() throws Exception {
        grantCamera();
        Activity main = mainScreen().get();
        main.findViewById(R.id.tv_ocr).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择演示功能", shadowOf(choose).getTitle().toString());
        // The negative button picks ID-card OCR and the positive button picks bank-card OCR (see
        // bankCardOcrStopsAtTheLicenceCheck). Idling 50 ms lets the dialog's click run before the
        // started activity is read.
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(50);
        Activity ocr = Host.start(main, OcrActivity.class);

        ocr.findViewById(R.id.bt_ocr).performClick();
        // Reading with no photo loaded only toasts. Nothing is started, so the next started
        // activity is still the camera opened below.
        assertEquals("no photo yet: nothing to read", "请上传身份证照", ShadowToast.getTextOfLatestToast());
        Activity camera = follow(ocr, R.id.iv_idfront, OcrCameraActivity.class);
        // The front-image view passes flag 1 and the launcher's licence to the camera screen.
        assertEquals(1, camera.getIntent().getIntExtra("ocr_flag", -1));
        assertEquals(MainActivity.licence, camera.getIntent().getStringExtra("LICENCE"));
        assertRefused(camera, "身份证识别初始化失败，请检查授权码");
    }

    @Test
    public void bankCardOcrStopsAtTheLicenceCheck() throws Exception {
        grantCamera();
        Activity main = mainScreen().get();
        main.findViewById(R.id.tv_ocr).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        Activity ocr = Host.start(main, LansatecBankCardOCRActivity.class);
        assertEquals(MainActivity.licence, ocr.getIntent().getStringExtra("LICENCE"));
        assertRefused(ocr, "银行卡识别初始化失败，请检查模型文件和授权码");
    }

    /** Face compare, attributes and real-time analysis: each from a new launcher screen. */
    @Test
    public void faceCompareAttributesAndRealTimeAnalysisStopAtTheLicenceCheck() throws Exception {
        assertRefused(follow(mainScreen().get(), R.id.tv_compare, FaceCompareActivity.class), REFUSED);
        assertRefused(follow(mainScreen().get(), R.id.tv_attribute, AttrActivity.class), REFUSED);
        assertRefused(follow(mainScreen().get(), R.id.tv_info, PointActivity.class), REFUSED);
    }

    /** The face server is not configured: creating the face group fails and the screen says so. */
    @Test
    public void faceIdentificationWithoutServerReportsTheGroupFailure() throws Exception {
        Activity identify = follow(mainScreen().get(), R.id.tv_identify, IdentifyActivity.class);
        // Gives the failed group creation 500 ms to settle before the face view is tapped. The
        // failure alert only appears on that tap.
        Host.idle(500);
        identify.findViewById(R.id.iv_face1).performClick();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(failed);
        assertEquals("人脸组创建失败,请重启人脸识别!", shadowOf(failed).getMessage().toString());
        // The positive button on this alert closes the identification screen.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        assertTrue(identify.isFinishing());
    }

    /**
     * Settings: the engine versions show only with an accepted licence; a saved licence and live
     * count are what the launcher screen uses next (count 0: the best-face check), still refused.
     */
    @Test
    public void settingsSaveLicenceThatTheNextJobUsesAndIsRefused() throws Exception {
        grantCamera();
        ActivityController<MainActivity> main = mainScreen();
        Activity set = follow(main.get(), R.id.tv_set, SetActivity.class);
        // With no licence accepted, the version field holds the handle failure text instead of
        // engine versions.
        assertEquals("句柄初始化失败,请检查授权", Host.text(set, R.id.et_version));
        ((EditText) set.findViewById(R.id.et_licence)).setText("DEMO-LICENCE-1");
        ((EditText) set.findViewById(R.id.et_livecount)).setText("0");
        set.findViewById(R.id.bt_save).performClick();
        assertEquals("设置保存成功!", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the launcher re-read its static settings from the preferences
        // just saved.
        main.pause().resume();
        Host.idle(600); // the launcher ignores a second tap within 500 ms of the first
        // A live count of 0 sends the live button to BestFaceActivity, not LiveStartActivity.
        Activity best = follow(main.get(), R.id.tv_live, BestFaceActivity.class);
        assertEquals("DEMO-LICENCE-1", Bulider.licence);
        assertRefused(best, REFUSED);
    }

    @Test
    public void settingsRejectOutOfRangeValues() throws Exception {
        Activity set = follow(mainScreen().get(), R.id.tv_set, SetActivity.class);
        ((EditText) set.findViewById(R.id.et_livecount)).setText("5");
        set.findViewById(R.id.bt_save).performClick();
        assertEquals("活体个数范围为0 - 4", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_livecount)).setText("2");
        ((EditText) set.findViewById(R.id.et_yuz)).setText("1.5");
        set.findViewById(R.id.bt_save).performClick();
        assertEquals("人脸阈值范围为0 - 1", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_yuz)).setText("0.7");
        ((EditText) set.findViewById(R.id.et_licence)).setText("");
        set.findViewById(R.id.bt_save).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Every save above was rejected, so the live count preference was never written and the -1
        // default comes back.
        assertEquals("nothing saved", -1, cn.lansatec.libproject.util.PreferencesUtils.getInt(set, "pref_livecount", -1));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static ActivityController<MainActivity> mainScreen() {
        // setup() takes the launcher through create, start and resume, so its preference-backed
        // statics are loaded.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void grantCamera() {
        // Each test that reaches a camera screen calls this before its launcher is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the view ID on FROM and starts the activity it opens, which must be EXPECTED. */
    private static Activity follow(Activity from, int id, Class<? extends Activity> expected) throws Exception {
        from.findViewById(id).performClick();
        return Host.start(from, expected);
    }

    /** The licence check of SCREEN refused the licence: it says MESSAGE and closes on 确定. */
    private static void assertRefused(Activity screen, String message) throws Exception {
        // The engine posts its refusal alert after start. 200 ms of idling lets it show.
        Host.idle(200);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no licence alert on " + screen.getClass().getSimpleName(), alert);
        assertTrue(alert.isShowing());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        // The negative button is 确定. Tapping it must finish the screen, not just dismiss the
        // alert.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(50);
        assertTrue(screen.isFinishing());
    }
}
