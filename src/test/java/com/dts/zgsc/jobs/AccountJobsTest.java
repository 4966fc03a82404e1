/*
 * Drives the app's account screens under Robolectric against a local replacement server, then
 * checks both what the screens show and which requests the server recorded. Each test builds real
 * activities, types into their fields and clicks their views. It then waits on a condition until a
 * toast, a finishing screen or a recorded request shows the expected outcome. The two signIn
 * helpers skip the SDK's sign-in screen: they post straight to the sign-in service and replay what
 * the app stores on success. The received, count and lastLine helpers all read the server's
 * request log through lines(). setUp snapshots the SDK's static callbacks and tearDown restores
 * them, so the snapshot must be taken before any screen is built.
 */
package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.webview.H5WebView;
import com.dorrolor.zgsc.activity.AgreementActivity;
import com.dorrolor.zgsc.activity.ChangPasswordActivity;
import com.dorrolor.zgsc.activity.ChangePassWordActivity;
import com.dorrolor.zgsc.activity.HelpActivity;
import com.dorrolor.zgsc.activity.IDcardInputActivity;
import com.dorrolor.zgsc.activity.LoginActivity;
import com.dorrolor.zgsc.activity.MainActivity;
import com.dorrolor.zgsc.activity.MeetQuestionsActivity;
import com.dorrolor.zgsc.activity.ModifyNicknameActivity;
import com.dorrolor.zgsc.activity.MyCommentActivity1;
import com.dorrolor.zgsc.activity.MyMessageActivity;
import com.dorrolor.zgsc.activity.MyPraiseActivity;
import com.dorrolor.zgsc.activity.MySettingActivity;
import com.dorrolor.zgsc.activity.MyShareActivity;
import com.dorrolor.zgsc.activity.RegisterActivity;
import com.dorrolor.zgsc.activity.SettingActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dts.zgsc.Host;
import com.dts.zgsc.R;
import com.dts.zgsc.server.ReplacementServer;
import com.google.gson.Gson;
import app.helper.UserSync;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 36-42 and 46-48: signing in and out, account removal, the real-name check, the profile, my
 * messages, shares, likes, feedback, the older phone + password screens, the nickname and my comments.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The data file's signed-up account (stubs/server-data/accounts.json), real-named. */
    private static final String USER = "13800000000";
    /**
     * Pairs with USER for the data file's account; the wrong-password test builds a different
     * value with a fresh suffix so the service refuses it.
     */
    private static final String PASSWORD = "Test@12345";
    /**
     * Used both by the real-name check screen and by the real-name step of signIn; the
     * wrong-number test uses a number that differs from this one only in its last character.
     */
    private static final String VALID_ID = "11010519491231002X";
    /**
     * Each incrementAndGet gives a new suffix, so accounts, phone numbers and texts made by
     * different tests in one run never share a value. Starting from the clock makes a clash with
     * values left by an earlier run unlikely.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000);

    /**
     * The Robolectric application, used as the context for every AppPreferences, UserSync and SDK
     * call.
     */
    private Application app;
    /**
     * Copies of the SDK's static callbacks as they stood before the test, taken in setUp and put
     * back in tearDown.
     */
    private cn.com.torromex.sccaauthsdk.listener.LoginCallBack loginCallBack;
    private cn.com.torromex.sccaauthsdk.listener.LoginAgreementCheckedCallBack agreementCallBack;
    private cn.com.torromex.sccaauthsdk.listener.LogoutCallBack logoutCallBack;

    /**
     * The server and service bindings come first, and the callbacks are captured before any
     * activity built by a test can overwrite the static fields.
     */
    @Before
    public void setUp() throws Exception {
        // Host.server() is also the source of the request log that lines() reads.
        Host.server();
        Host.bindServices();
        app = RuntimeEnvironment.getApplication();
        loginCallBack = SccaAuthConfig.loginCallBack;
        agreementCallBack = SccaAuthConfig.loginAgreementCheckedCallBack;
        logoutCallBack = SccaAuthConfig.logoutCallBack;
    }

    /** The account SDK keeps the app's callbacks in static fields: the next test class starts without this test's screens. */
    @After
    public void tearDown() {
        SccaAuthConfig.loginCallBack = loginCallBack;
        SccaAuthConfig.loginAgreementCheckedCallBack = agreementCallBack;
        SccaAuthConfig.logoutCallBack = logoutCallBack;
    }

    // ---- job 36: sign in ----------------------------------------------------------------------

    @Test
    public void signInFromMineSolvesTheSliderAndShowsTheUser() throws Exception {
        // Robolectric gives each test a fresh application, so the Mine tab starts with the
        // signed-out prompt as its name label.
        ActivityController<MainActivity> main = mine();
        View name = main.get().findViewById(R.id.tv_name);
        assertEquals("登录/注册", ((TextView) name).getText().toString());
        main.get().findViewById(R.id.iv_headPicture).performClick();
        // While signed out, the head picture opens the SDK's sign-in screen; when signed in, it
        // opens the profile instead (see the profile test).
        Intent next = Host.nextStarted(main.get(), 3000);
        assertNotNull(next);
        assertEquals(cn.com.torromex.sccaauthsdk.activity.LoginActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused and stopped while the sign-in screen is on top, so restart().resume()
        // later makes it re-read the stored user.
        main.pause().stop();

        cn.com.torromex.sccaauthsdk.activity.LoginActivity login = sdkLoginScreen(next);
        // The agreement is ticked, so the tap shows the slider puzzle rather than the agreement
        // toast.
        fillSignIn(login, USER, PASSWORD, true);
        // No sign-in request goes out until the slider matches the gap; the second test proves
        // this with a missed slide.
        solveSlider();
        // The wait ends at the last link of the chain, when the SDK user is saved and a user id is
        // stored. The asserts that follow then check that the earlier requests were recorded as
        // well.
        Host.until(() -> received("user/save/sdkuser") && AppPreferences.getUserId(app) > 0, 15000);

        assertTrue(received("services/rest/scca/app/userLogon"));
        assertTrue(received("captchaVerify="));
        assertTrue(received("user/save/uuid"));
        assertTrue(AppPreferences.isLoggedIn(app));
        // The stored level, the non-empty session uuid and the finishing screen together show that
        // the SDK's success path ran, not only that a request was sent.
        assertEquals("L2", AppPreferences.getAuthLevel2(app));
        assertFalse(AppPreferences.getTgtTokenUuid(app).isEmpty());
        assertTrue(login.isFinishing());
        // After the restart, the Mine tab refreshes from the stored user and shows the account's
        // name from the data file in place of the prompt.
        main.restart().resume();
        Host.idle(200);
        assertEquals("测试用户", ((TextView) main.get().findViewById(R.id.tv_name)).getText().toString());
    }

    /** A wrong password, an unticked agreement and a missed slider each keep the user signed out. */
    @Test
    public void signInRefusesWrongPasswordUntickedAgreementAndMissedSlider() throws Exception {
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.iv_headPicture).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        cn.com.torromex.sccaauthsdk.activity.LoginActivity login = sdkLoginScreen(next);

        // With the agreement unticked, no new puzzle may appear: the assertion accepts either the
        // same latest dialog as before or one that is not showing.
        Dialog before = ShadowDialog.getLatestDialog();
        fillSignIn(login, USER, PASSWORD, false);
        assertEquals("请点击同意中国四川用户服务协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog() || !ShadowDialog.getLatestDialog().isShowing());

        // The number of sign-in requests so far; a missed slide must leave it unchanged.
        int sent = count("scca/app/userLogon");
        fillSignIn(login, USER, PASSWORD, true);
        Dialog puzzle = ShadowDialog.getLatestDialog();
        // The puzzle's gapX is read by reflection. Sliding to the opposite end puts the slider at
        // least half the track away from the gap: for example, a gap at 0.7 gets a slide to 0.0,
        // which misses by 0.7.
        float gap = ((Number) Host.field(puzzle, "gapX")).floatValue();
        slide(puzzle, gap > 0.5f ? 0.0f : 1.0f);
        assertTrue(puzzle.isShowing());
        // After a miss the dialog stays up with a new gap, so solveSlider can still be called on
        // the same dialog later.
        assertTrue("a missed slider brings a new puzzle", gap != ((Number) Host.field(puzzle, "gapX")).floatValue());
        // Idling gives any request that a miss might have sent time to reach the server before the
        // count is compared.
        Host.idle(300);
        assertEquals(sent, count("scca/app/userLogon"));

        // The wrong password gets a fresh suffix. The slider is solved, so the request really
        // reaches the service and is refused there.
        fillSignIn(login, USER, "wrong-" + SEQ.incrementAndGet(), true);
        solveSlider();
        Host.until(() -> count("scca/app/userLogon") > sent, 10000);
        // The first wait proves the request was sent; the second waits for the refusal toast the
        // screen shows for it.
        Host.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(AppPreferences.isLoggedIn(app));
        // A refused sign-in leaves the SDK screen open for another try.
        assertFalse(login.isFinishing());
    }

    /** A signed-out tap on "my messages" signs in first, then opens the messages it asked for. */
    @Test
    public void signedOutEntryOpensItsScreenOnceSignedIn() throws Exception {
        ActivityController<MainActivity> main = mine();
        // Signed out, the messages row goes to the SDK sign-in screen first, and the messages
        // screen is opened only after sign-in succeeds.
        main.get().findViewById(R.id.ll_myMsg).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        assertEquals(cn.com.torromex.sccaauthsdk.activity.LoginActivity.class.getName(), next.getComponent().getClassName());
        cn.com.torromex.sccaauthsdk.activity.LoginActivity login = sdkLoginScreen(next);
        // An unknown name signed in with the helpers' password gets an account made on first use,
        // and that account is not real-named.
        fillSignIn(login, "reader" + SEQ.incrementAndGet(), "secret99", true);
        solveSlider();
        // a new account is not real-named yet: the SDK asks for the basic real-name check first
        Host.until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog()
                instanceof cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog), 10000);
        // The real-name dialog is pending, so no session has been stored yet.
        assertFalse(AppPreferences.isLoggedIn(app));

        // the data file's account is real-named: signed in, the pending entry opens
        login = sdkLoginScreen(next);
        fillSignIn(login, USER, PASSWORD, true);
        solveSlider();
        Intent opened = null;
        // Up to 30 polls of 500 ms each; intents for other screens started along the way are
        // skipped until the messages screen is started.
        for (int i = 0; i < 30 && (opened == null || !opened.getComponent().getClassName().equals(MyMessageActivity.class.getName())); i++) {
            opened = Host.nextStarted(main.get(), 500);
        }
        assertNotNull(opened);
        assertEquals(MyMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn(app));
    }

    // ---- job 37: sign out, remove the account ------------------------------------------------

    @Test
    public void settingsSignOutClearsTheUser() throws Exception {
        // The session is made through the helper, without the SDK screen, so the settings screen
        // shows its sign-out entry.
        signIn("leaver" + SEQ.incrementAndGet());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View signOut = settings.findViewById(R.id.as_tv_logout);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        // The sign-out asks for confirmation first, and nothing is cleared until the dialog's yes
        // button is tapped.
        tap(ShadowDialog.getLatestDialog(), "是");
        Host.idle(100);
        assertFalse(AppPreferences.isLoggedIn(app));
        assertNull(AppPreferences.getUserInfo(app));
        // The session uuid is cleared to an empty string, not to null.
        assertEquals("", AppPreferences.getTgtTokenUuid(app));
        assertTrue(settings.isFinishing());
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAccountOpensTheServicePageAndSignsOutWhenItReportsRemoval() throws Exception {
        // the service keeps the session of real-named accounts only, as its sign-in admits no other
        String jwt = signIn("remover" + SEQ.incrementAndGet(), true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.close_account_layout).performClick();
        tap(ShadowDialog.getLatestDialog(), "是");
        // Confirming the removal opens the SDK's web page activity, and the url passed in its
        // extras ends with the session's jwtToken.
        Intent page = Host.nextStarted(settings, 2000);
        assertNotNull(page);
        assertEquals(H5WebView.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("portal/newPerson/personDeleteH5_Step1_V1.jsp?jwtToken=" + jwt));

        // The page activity is built from that intent, so the WebView must load exactly the url
        // from the extras.
        H5WebView h5 = Robolectric.buildActivity(H5WebView.class, page).setup().get();
        WebView web = h5.findViewById(cn.com.torromex.sccaauthsdk.R.id.h5WebView);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // what the page's confirm button does: post the removal, then tell the bridge it succeeded
        assertTrue(Host.post("https://auth-service.example/services/rest/token/manageNodeSdk", "jwtToken", jwt).contains("0x0000"));
        // The object the page's script calls under the name sccaAuth is fetched from the WebView's
        // shadow. Its removeAccountSuccess is invoked by reflection, as the page would invoke it;
        // setAccessible lets the call go through even if the bridge's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("sccaAuth");
        java.lang.reflect.Method removed = bridge.getClass().getMethod("removeAccountSuccess");
        removed.setAccessible(true);
        removed.invoke(bridge);
        Host.idle(200);

        // The success report closes the page and the settings screen behind it, and clears the
        // session.
        assertTrue(h5.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(AppPreferences.isLoggedIn(app));
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        // The same removal post now gets a status other than the success one seen before, showing
        // that the service no longer holds the session.
        assertTrue(Host.post("https://auth-service.example/services/rest/token/manageNodeSdk", "jwtToken", jwt).contains("0xB008"));
    }

    // ---- job 38: real-name check --------------------------------------------------------------

    @Test
    public void realNameCheckFromMineStoresTheCheckedIdentity() throws Exception {
        // This account is not real-named, so the Mine tab's real-name row opens the check screen.
        signIn("citizen" + SEQ.incrementAndGet());
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.mine_rl_auth).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        assertEquals(IDcardInputActivity.class.getName(), next.getComponent().getClassName());

        // The check screen is built from the started intent, so it receives whatever extras main
        // put in.
        IDcardInputActivity check = Robolectric.buildActivity(IDcardInputActivity.class, next).setup().get();
        ((EditText) check.findViewById(R.id.idcard_input_et_name)).setText("李四");
        ((EditText) check.findViewById(R.id.idcard_input_et_number)).setText(VALID_ID);
        check.findViewById(R.id.idcard_input_btn_submit).performClick();
        // The screen finishes with RESULT_OK only after the government/authIDCard request
        // succeeds, which the next two asserts confirm.
        Host.until(check::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(received("government/authIDCard"));

        // The two activities were built separately, so main gets the result by hand. Main then
        // requests exchangeInfo and stores the checked ID number and real name.
        shadowOf(main.get()).receiveResult(next, Activity.RESULT_OK, null);
        Host.until(() -> VALID_ID.equals(AppPreferences.getIdCardNum2(app)), 10000);
        assertTrue(received("government/exchangeInfo"));
        assertEquals("李四", AppPreferences.getUserInfo(app).getRealname());
        // checked once: the row now leads nowhere
        main.get().findViewById(R.id.mine_rl_auth).performClick();
        // Once the check is stored, tapping the row starts nothing within 500 ms.
        assertNull(Host.nextStarted(main.get(), 500));
    }

    @Test
    public void realNameCheckKeepsTheScreenOnAWrongNumber() throws Exception {
        signIn("citizen" + SEQ.incrementAndGet());
        // Built without an intent, for a check not started from the Mine tab.
        IDcardInputActivity check = Robolectric.buildActivity(IDcardInputActivity.class).setup().get();
        // An empty form is refused with a name prompt before any request is sent.
        check.findViewById(R.id.idcard_input_btn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.idcard_input_et_name)).setText("李四");
        ((EditText) check.findViewById(R.id.idcard_input_et_number)).setText("110105194912310021");
        check.findViewById(R.id.idcard_input_btn_submit).performClick();
        Host.until(() -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(check.isFinishing());
        // A refused check stores nothing: the stored ID number stays an empty string.
        assertEquals("", AppPreferences.getIdCardNum2(app));
    }

    // ---- job 39: my profile -------------------------------------------------------------------

    @Test
    public void profileSexChoiceIsSavedOnTheServer() throws Exception {
        String name = "profile" + SEQ.incrementAndGet();
        signIn(name);
        // The user id is kept so the update request can be matched to this user.
        long uid = AppPreferences.getUserId(app);
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.iv_headPicture).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        assertEquals(MySettingActivity.class.getName(), next.getComponent().getClassName());

        MySettingActivity profile = Robolectric.buildActivity(MySettingActivity.class, next).setup().get();
        // The profile shows the name the account was made with as its nickname.
        assertEquals(name, ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        profile.findViewById(R.id.bt_sex).performClick();
        // Picking this sex in the dialog saves it at once, and the update request carries sex=2
        // for this choice.
        tap(ShadowDialog.getLatestDialog(), "女");
        Host.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        // lastLine takes the most recent update request, so the uid and sex checks apply to the
        // request this choice sent.
        assertTrue(received("/user/update {") && lastLine("user/update").contains("uid=" + uid)
                && lastLine("user/update").contains("sex=2"));
    }

    @Test
    public void profileHeadPictureGoesThroughGalleryAndCrop() throws Exception {
        signIn("picture" + SEQ.incrementAndGet());
        MySettingActivity profile = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // The head row opens a choice dialog, and the gallery choice starts an ACTION_PICK intent.
        profile.findViewById(R.id.headLayout).performClick();
        tap(ShadowDialog.getLatestDialog(), "从相册中选择");
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery result is faked with a content uri. The screen answers by starting a crop on
        // that same uri with return-data set, and the crop result is never fed back.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/media/7", crop.getDataString());
        assertTrue(crop.getBooleanExtra("return-data", false));
    }

    // ---- job 40: my messages ------------------------------------------------------------------

    @Test
    public void myMessagesListsSystemMessagesAndAnswersAFriendRequest() throws Exception {
        signIn("friend" + SEQ.incrementAndGet());
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.ll_myMsg).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        assertEquals(MyMessageActivity.class.getName(), next.getComponent().getClassName());

        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, next).setup().get();
        // The wait covers the all_messages request and the list it fills; the system message is on
        // screen by then too.
        Host.until(() -> Host.texts(messages).contains("王小明请求添加您为好友"), 10000);
        assertTrue(Host.texts(messages).contains("欢迎使用本应用，请完善个人资料。"));
        assertTrue(received("personalCenter/get/user/all_messages"));
        // each answer shows the server's reply, and its row the new state at once, without its buttons
        row(messages, "李华请求添加您为好友").findViewById(R.id.tv_no).performClick();
        Host.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())
                && Host.texts(messages).contains("已拒绝"), 10000);
        // The refusal request names the row's message id; the accept below is checked for mid=2
        // and result=1.
        assertTrue(lastLine("message/system/friend/deal"), lastLine("message/system/friend/deal").contains("mid=3"));
        // The answered row hides its buttons, so the refuse button is no longer shown.
        assertFalse(row(messages, "李华请求添加您为好友").findViewById(R.id.tv_no).isShown());
        row(messages, "王小明请求添加您为好友").findViewById(R.id.tv_yes).performClick();
        Host.until(() -> Host.texts(messages).contains("已同意"), 10000);
        String deal = lastLine("message/system/friend/deal");
        assertTrue(deal, deal.contains("mid=2") && deal.contains("result=1"));
        // texts() holds whole strings, so this shows that no view reads exactly the accept
        // button's label any more, even though the answered rows still show their accepted state.
        assertFalse(Host.texts(messages).contains("同意"));
    }

    /** The shown list row of A that holds TEXT. */
    private static View row(Activity a, String text) {
        // Views with the name label's id are scanned, and only the shown one whose text matches is
        // taken. contentEquals is used because getText returns a CharSequence; the label's parent
        // is the row that holds the buttons.
        for (View v : Host.views(a.getWindow().getDecorView(), R.id.user_detali)) {
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        }
        // No matching row fails the test with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    // ---- job 41: my shares, my likes ----------------------------------------------------------

    @Test
    public void myLikesAndMySharesListTheUsersNews() throws Exception {
        signIn("liker" + SEQ.incrementAndGet());
        String uid = String.valueOf(AppPreferences.getUserId(app));
        // A like of news 103 and a share of news 105 are posted as this user straight to the api,
        // so each list has one known title that the other list must not contain.
        Host.post("https://api.example/news/praise/save", "nid", "103", "uid", uid, "type", "1");
        Host.post("https://api.example/personalCenter/report/forward_news", "nid", "105", "uid", uid);
        // Titles are read from the news detail, so the checks compare against what the lists
        // display.
        String liked = title("103");
        String shared = title("105");

        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.ll_mine_praise).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        assertEquals(MyPraiseActivity.class.getName(), next.getComponent().getClassName());
        MyPraiseActivity likes = Robolectric.buildActivity(MyPraiseActivity.class, next).setup().get();
        Host.until(() -> Host.texts(likes).contains(liked), 10000);
        // The shared title must not appear among the likes, showing that the two lists come from
        // different requests.
        assertFalse(Host.texts(likes).contains(shared));
        assertTrue(lastLine("personalCenter/get/praise").contains("uid=" + uid));

        // Main stays usable after the likes screen was built on its own, so the same Mine tab
        // opens the shares.
        main.get().findViewById(R.id.ll_mine_share).performClick();
        next = Host.nextStarted(main.get(), 3000);
        assertEquals(MyShareActivity.class.getName(), next.getComponent().getClassName());
        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class, next).setup().get();
        Host.until(() -> Host.texts(shares).contains(shared), 10000);
        assertFalse(Host.texts(shares).contains(liked));
    }

    // ---- job 42: feedback ---------------------------------------------------------------------

    @Test
    public void feedbackFromMineIsPostedAndTheFormCloses() throws Exception {
        signIn("helper" + SEQ.incrementAndGet());
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.feedback).performClick();
        Intent next = Host.nextStarted(main.get(), 3000);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        // An empty form is refused with a toast before any request is sent.
        help.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The suffix keeps this feedback text distinct from any other posted on the same server.
        String text = "字体可以再大一些 " + SEQ.incrementAndGet();
        ((EditText) help.findViewById(R.id.editText1)).setText(text);
        help.findViewById(R.id.tv_post).performClick();
        Host.until(help::isFinishing, 10000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The feedback request carries the signed-in user's id.
        assertTrue(lastLine("/feedback").contains("uid=" + AppPreferences.getUserId(app)));
    }

    @Test
    public void feedbackSignedOutGoesToThePhoneSignIn() throws Exception {
        // The session is cleared before the screen is built, so its startup sees a signed-out
        // user.
        AppPreferences.logout(app);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // JUMP_TO names the help screen, so the phone sign-in returns the user to it afterwards
        // (see signInWithJumpTargetOpensThatScreenAfterwards).
        assertEquals(HelpActivity.class.getName(), next.getStringExtra(LoginActivity.JUMP_TO));
        assertTrue(help.isFinishing());
    }

    // ---- job 46: the older phone + password screens -------------------------------------------

    @Test
    public void phoneRegisterThenSignInWithPassword() throws Exception {
        AppPreferences.logout(app);
        // Each call gives a number never used before in this run, so registration finds no
        // existing account.
        String phone = phone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.telphone_num)).setText(phone);
        register.findViewById(R.id.bt_getCode).performClick();
        // The server records the code it sent for this phone, and that code is typed in below.
        Host.until(() -> Host.smsCode(phone) != null, 10000);
        // The button label changes to the resend text once the countdown starts, which shows the
        // screen accepted the code request.
        Host.until(() -> ((TextView) register.findViewById(R.id.bt_getCode)).getText().toString().startsWith("再次获取"), 5000);
        ((EditText) register.findViewById(R.id.check_code)).setText(Host.smsCode(phone));
        ((EditText) register.findViewById(R.id.new_pwd)).setText("pass1234");
        ((EditText) register.findViewById(R.id.comfirmed_pwd)).setText("pass1234");
        register.findViewById(R.id.bt_register).performClick();
        // Registration ends with a dialog offering to go to sign in; the wait checks that it is
        // showing and holds that prompt.
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("注册成功,去登陆?"), 10000);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("pass1234");
        login.findViewById(R.id.login_btn).performClick();
        Host.until(login::isFinishing, 10000);
        assertTrue(AppPreferences.isLoggedIn(app));
        // Phone accounts are expected to get a user id of at least 1000.
        assertTrue(AppPreferences.getUserId(app) >= 1000);
        assertEquals(phone, AppPreferences.getUserInfo(app).getData().getPhoneNum());
        // the sign-in, then the saved-password sign-in it runs to fill the user in
        assertEquals(2, lines().stream().filter(r -> r.contains("government/loginWithPwd") && r.contains(phone)).count());
    }

    @Test
    public void phoneSignInRefusesAWrongPasswordAndAnUnknownCode() throws Exception {
        AppPreferences.logout(app);
        // The account is made through the register requests directly, so only the sign-in screen
        // is exercised.
        String phone = registerPhone("pass1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("pass9999");
        login.findViewById(R.id.login_btn).performClick();
        // The refusal shows a toast and stores no session.
        Host.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(AppPreferences.isLoggedIn(app));
        assertFalse(login.isFinishing());

        // A fresh phone with no code requested, so the typed code cannot match any code the server
        // sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.telphone_num)).setText(phone());
        ((EditText) register.findViewById(R.id.check_code)).setText("000000");
        ((EditText) register.findViewById(R.id.new_pwd)).setText("pass1234");
        ((EditText) register.findViewById(R.id.comfirmed_pwd)).setText("pass1234");
        register.findViewById(R.id.bt_register).performClick();
        Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void signInWithJumpTargetOpensThatScreenAfterwards() throws Exception {
        AppPreferences.logout(app);
        String phone = registerPhone("pass1234");
        // JUMP_TO carries the class name of the screen to open after a successful sign-in.
        Intent i = new Intent(app, LoginActivity.class).putExtra(LoginActivity.JUMP_TO, HelpActivity.class.getName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("pass1234");
        login.findViewById(R.id.login_btn).performClick();
        // The help screen is started by the sign-in screen itself once the session is stored.
        Intent next = Host.nextStarted(login, 10000);
        assertNotNull(next);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn(app));
        assertTrue(AppPreferences.getUserId(app) >= 1000);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndChangedWhenSignedIn() throws Exception {
        AppPreferences.logout(app);
        String phone = registerPhone("pass1234");
        ChangePassWordActivity reset = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.telphone_num)).setText(phone);
        // The number of codes sent to this phone so far; the wait needs a new one, because
        // registerPhone already sent one.
        int sent = count("SMS " + phone);
        reset.findViewById(R.id.bt_getCode).performClick();
        // Both conditions must hold: a new code reached the server, and the screen confirmed the
        // send with its toast.
        Host.until(() -> count("SMS " + phone) > sent && "短信已发送到您的手机!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) reset.findViewById(R.id.check_code)).setText(Host.smsCode(phone));
        ((EditText) reset.findViewById(R.id.new_pwd)).setText("reset5678");
        ((EditText) reset.findViewById(R.id.comfirmed_pwd)).setText("reset5678");
        reset.findViewById(R.id.update_pwd_comfirmed_btn).performClick();
        Host.until(reset::isFinishing, 10000);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // phoneSignIn leaves this phone signed in, and the change screen below is used with that
        // session.
        assertTrue(phoneSignIn(phone, "reset5678"));

        ChangPasswordActivity change = Robolectric.buildActivity(ChangPasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_pwd)).setText("wrong000");
        ((EditText) change.findViewById(R.id.new_pwd)).setText("change9012");
        ((EditText) change.findViewById(R.id.comfirmed_pwd)).setText("change9012");
        change.findViewById(R.id.update_pwd_comfirmed_btn).performClick();
        // A wrong old password keeps the screen open.
        Host.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.old_pwd)).setText("reset5678");
        change.findViewById(R.id.update_pwd_comfirmed_btn).performClick();
        Host.until(change::isFinishing, 10000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Signing out first means phoneSignIn proves that the new password works on a fresh
        // sign-in.
        AppPreferences.logout(app);
        assertTrue(phoneSignIn(phone, "change9012"));
    }

    @Test
    public void signInScreenLinksToQuestionsRegisterAndAgreementPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.meet_questions).performClick();
        Intent questions = shadowOf(login).getNextStartedActivity();
        assertEquals(MeetQuestionsActivity.class.getName(), questions.getComponent().getClassName());
        MeetQuestionsActivity q = Robolectric.buildActivity(MeetQuestionsActivity.class, questions).setup().get();
        // Host.webView finds the screen's WebView, and the shadow reports the url the screen
        // loaded.
        assertEquals("https://api.service.example/problem.html", shadowOf(Host.webView(q)).getLastLoadedUrl());

        login.findViewById(R.id.btn_login_regist).performClick();
        Intent reg = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, reg).setup().get();
        // The agreement link sits on the register screen, which is reached from the sign-in
        // screen's register button.
        register.findViewById(R.id.deal_text).performClick();
        Intent deal = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), deal.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, deal).setup().get();
        assertEquals("https://api.portal.example/agreement.html", shadowOf(Host.webView(agreement)).getLastLoadedUrl());
        // A non-empty body shows that the server serves the agreement page the screen points at.
        assertTrue(Host.post("https://api.portal.example/agreement.html").length() > 0);
    }

    // ---- job 47: nickname ---------------------------------------------------------------------

    @Test
    public void nicknameIsChangedOnTheServerAndHandedBack() throws Exception {
        signIn("nick" + SEQ.incrementAndGet());
        Intent i = new Intent(app, ModifyNicknameActivity.class).putExtra("nickname", "旧昵称");
        // The nickname extra prefills the input, as the next assert checks.
        ModifyNicknameActivity edit = Robolectric.buildActivity(ModifyNicknameActivity.class, i).setup().get();
        EditText input = edit.findViewById(R.id.editText1);
        assertEquals("旧昵称", input.getText().toString());
        // Whitespace alone counts as an empty nickname.
        input.setText("  ");
        edit.findViewById(R.id.modify_nickname_tv_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        String nick = "新昵称" + SEQ.incrementAndGet();
        input.setText(nick);
        edit.findViewById(R.id.modify_nickname_tv_submit).performClick();
        // On success the screen hands the new nickname back in its result intent.
        Host.until(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK, 10000);
        assertEquals(nick, shadowOf(edit).getResultIntent().getStringExtra("nickname"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // the server now calls this user so: exchangeInfo answers the new nickname
        Host.until(() -> received("government/updateUserInfo"), 5000);
        // The callback does nothing; the wait below reads the stored user info, which the refresh
        // is expected to update with the server's answer.
        AppPreferences.refreshUserInfo(app, new com.dorrolor.zgsc.https.GsonCallback<com.dorrolor.zgsc.bean.GovUserInfo>() {
            @Override
            public void onResponse(com.dorrolor.zgsc.bean.GovUserInfo u, int id) {
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }
        });
        Host.until(() -> nick.equals(AppPreferences.getUserInfo(app).getNickname()), 10000);
    }

    // ---- job 48: my comments, replies to me ---------------------------------------------------

    @Test
    public void myCommentsAndRepliesToMeAreListed() throws Exception {
        String other = "other" + SEQ.incrementAndGet();
        // The first account only supplies a second uid for the reply. The next signIn logs it out
        // and signs in the writer.
        signIn(other);
        String otherUid = String.valueOf(AppPreferences.getUserId(app));
        signIn("writer" + SEQ.incrementAndGet());
        String uid = String.valueOf(AppPreferences.getUserId(app));
        String mine = "我的看法 " + SEQ.incrementAndGet();
        // The writer's comment on news 101 is saved, and the answer's object.id becomes the quote
        // id of the other user's reply.
        JSONObject saved = new JSONObject(Host.post("https://api.example/news/replay/save", "nid", "101", "uid", uid, "value", mine));
        String reply = "回复你 " + SEQ.incrementAndGet();
        Host.post("https://api.example/news/replay/save", "nid", "101", "uid", otherUid, "value", reply,
                "quoteid", String.valueOf(saved.getJSONObject("object").getLong("id")));

        // The first tab lists replies to the user, so the other user's reply shows up before any
        // tab is tapped.
        MyCommentActivity1 tabs = Robolectric.buildActivity(MyCommentActivity1.class).setup().get();
        Host.until(() -> Host.texts(tabs).stream().anyMatch(t -> t.contains(reply)), 10000);
        // The notice tab switches to the user's own comments.
        tabs.findViewById(R.id.radio_notice).performClick();
        Host.until(() -> Host.texts(tabs).stream().anyMatch(t -> t.contains(mine)), 10000);
        // The quote list request is made for the writer's uid, not the other account's.
        assertTrue(lastLine("user/quote/replay/list").contains("uid=" + uid));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * The app with its Mine tab open, signed in or out as the preferences say. First-run prompts
     * are answered as done so the tab shows at once.
     */
    private ActivityController<MainActivity> mine() throws Exception {
        // The idle steps let work posted during setup and after the tab switch run before the
        // caller looks at the views.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(300);
        c.get().findViewById(R.id.rb_mine).performClick();
        Host.idle(300);
        return c;
    }

    private cn.com.torromex.sccaauthsdk.activity.LoginActivity sdkLoginScreen(Intent intent) throws Exception {
        // Built from the intent that main started, so the SDK screen receives main's extras; the
        // idle lets its setup finish.
        cn.com.torromex.sccaauthsdk.activity.LoginActivity a =
                Robolectric.buildActivity(cn.com.torromex.sccaauthsdk.activity.LoginActivity.class, intent).setup().get();
        Host.idle(300);
        return a;
    }

    /** Types the account, ticks (or not) the agreement and taps sign in. */
    private static void fillSignIn(cn.com.torromex.sccaauthsdk.activity.LoginActivity a, String user, String password, boolean agree) {
        ((EditText) a.findViewById(cn.com.torromex.sccaauthsdk.R.id.userName)).setText(user);
        ((EditText) a.findViewById(cn.com.torromex.sccaauthsdk.R.id.password)).setText(password);
        ((CheckBox) a.findViewById(cn.com.torromex.sccaauthsdk.R.id.agreeRegister)).setChecked(agree);
        // With the agreement unticked this tap shows a toast; with it ticked, it shows the slider
        // puzzle.
        a.findViewById(cn.com.torromex.sccaauthsdk.R.id.personAccountLoginBtn).performClick();
    }

    /** Drags the slider to where the person sees the gap (the dialog's gapX). */
    private static void solveSlider() throws Exception {
        // The latest dialog must be the puzzle, and it must be showing, before the slide.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog);
        assertTrue(d.isShowing());
        slide(d, ((Number) Host.field(d, "gapX")).floatValue());
    }

    /**
     * Replays a drag by calling the SeekBar's listener directly around setProgress. X is a
     * fraction of the track: with a max of 100 and x 0.37, the progress becomes 37.
     */
    private static void slide(Dialog d, float x) throws Exception {
        SeekBar slider = d.findViewById(cn.com.torromex.sccaauthsdk.R.id.puzzle_slider);
        // The listener is read from the SeekBar's private field by reflection, because SeekBar has
        // no public getter for it.
        SeekBar.OnSeekBarChangeListener l = (SeekBar.OnSeekBarChangeListener) Host.field(slider, "mOnSeekBarChangeListener");
        l.onStartTrackingTouch(slider);
        slider.setProgress(Math.round(x * slider.getMax()));
        l.onStopTrackingTouch(slider);
    }

    /**
     * Signs in NAME (made on first use) at the sign-in service and runs what the app's sign-in
     * callback runs with the answer; returns the session's jwtToken.
     */
    private String signIn(String name) throws Exception {
        // The account is not real-named; the two-argument form adds the real-name step.
        return signIn(name, false);
    }

    /** The same; REAL_NAMED passes the account through the service's basic real-name check first. */
    private String signIn(String name, boolean realNamed) throws Exception {
        // Any earlier session is cleared, so the stored user becomes the one signed in here.
        AppPreferences.logout(app);
        if (realNamed) {
            // The first sign-in makes the account if it is new; the real-name check then runs with
            // the account name as employeeMobile.
            Host.post("https://auth-service.example/services/rest/scca/app/userLogon", "username", name, "password", "secret99");
            Host.post("https://auth-service.example/services/rest/scca/app/publicRealAuthenByAll",
                    "employeeMobile", name, "username", "王五", "idNo", VALID_ID);
        }
        // The sign-in whose answer is kept, with an empty captchaVerify object in place of a
        // solved puzzle.
        String answer = Host.post("https://auth-service.example/services/rest/scca/app/userLogon",
                "username", name, "password", "secret99", "captchaVerify", "{}");
        JSONObject json = new JSONObject(answer);
        // Only a success status goes on; anything else fails the test before any state is stored.
        assertEquals("0x0000", json.getString("status"));
        // From here on, the steps replay what the app's sign-in callback does with the answer: the
        // SDK stores the login info, the preferences store the parsed user and the signed-in flag,
        // and the session uuid and user are sent to the app server.
        SccaAuthSdkUtils.addLoginInfo(app, json);
        AuthUser user = new Gson().fromJson(answer, AuthUser.class);
        AppPreferences.saveAuthUser(app, user);
        AppPreferences.setLoggedIn(app, true);
        UserSync.saveUuid(app, user.getTGTTokenUuid());
        UserSync.upload(app, user, null);
        // The user id is stored only once the upload is answered, so callers can read it as soon
        // as this returns.
        Host.until(() -> AppPreferences.getUserId(app) > 0, 10000);
        return json.getString("jwtToken");
    }

    private static String phone() {
        // The prefix plus eight zero-padded digits: SEQ 12345 gives 13900012345.
        return String.format("139%08d", SEQ.incrementAndGet() % 100000000);
    }

    /** A phone account made through the register screen's own requests. */
    private String registerPhone(String password) throws Exception {
        String phone = phone();
        // The same code and register requests the register screen sends; the code the server
        // recorded for this phone completes the registration.
        Host.post("https://api.example/government/smsCode", "phoneNum", phone, "type", "1001");
        Host.post("https://api.example/government/register", "phoneNum", phone, "pwd", password, "smsCode", Host.smsCode(phone));
        return phone;
    }

    private boolean phoneSignIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Waits for either outcome, the screen finishing or the refusal toast, and returns whether
        // it finished.
        Host.until(() -> login.isFinishing() || "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        return login.isFinishing();
    }

    private static String title(String nid) throws Exception {
        JSONObject detail = new JSONObject(Host.post("https://api.example/news/getdetail/id", "id", nid, "uid", "0"));
        // The title is read from object.news.title of the detail answer.
        return detail.getJSONObject("object").getJSONObject("news").getString("title");
    }

    /** Taps the dialog's view showing TEXT. */
    private static void tap(Dialog d, String text) {
        assertNotNull(d);
        for (View v : Host.views(d.getWindow().getDecorView(), 0)) {
            // The first TextView whose text equals TEXT and whose performClick ran a click handler
            // is taken. Matching views without a handler are passed over.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.performClick()) {
                return;
            }
        }
        // The failure lists the dialog's texts so the mismatch can be seen.
        throw new AssertionError("no " + text + " in " + Host.texts(d.getWindow().getDecorView()));
    }

    private static List<String> lines() {
        try {
            ReplacementServer s = Host.server();
            // With no server the log reads as empty, so every received check fails instead of
            // throwing.
            return s == null ? java.util.Collections.emptyList() : s.received;
        } catch (Exception e) {
            // Checked exceptions are wrapped, so received, count and lastLine need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    private static boolean received(String text) {
        // Matches substrings, so a path fragment is enough to find a request.
        return lines().stream().anyMatch(r -> r.contains(text));
    }

    private static int count(String text) {
        // Substring matches as well; tests take a count before an action and compare it with the
        // count after.
        return (int) lines().stream().filter(r -> r.contains(text)).count();
    }

    private static String lastLine(String text) {
        // Starts empty, so when nothing matches the caller gets "", and its contains checks fail
        // rather than throw.
        String last = "";
        for (String r : lines()) {
            // Later matches overwrite earlier ones, so the most recent matching request is
            // returned.
            if (r.contains(text)) last = r;
        }
        return last;
    }
}
