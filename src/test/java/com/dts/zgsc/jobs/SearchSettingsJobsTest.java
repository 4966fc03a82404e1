/*
 * Robolectric tests for the app's search, letter, hotline, settings, official-account, PDF and
 * web-container screens, run against a replacement server. Each test builds an activity, clicks
 * its views, then follows the intent it started: Host.nextStarted waits for that intent, and a new
 * activity is built from it. Network answers arrive asynchronously, so checks poll with Host.until
 * under a timeout instead of asserting at once. Results are checked in two places: on screen, and
 * in what the server recorded, which the history and received helpers read. The server and
 * application fields are set again before every test.
 */
package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.helper.IntentUtil;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import com.dorrolor.zgsc.activity.AboutActivity;
import com.dorrolor.zgsc.activity.IDcardInputActivity;
import com.dorrolor.zgsc.activity.MainActivity;
import com.dorrolor.zgsc.activity.NewSearchActivity;
import com.dorrolor.zgsc.activity.NewSearchResultActivity;
import com.dorrolor.zgsc.activity.PdfActivity;
import com.dorrolor.zgsc.activity.SearchActivity;
import com.dorrolor.zgsc.activity.SettingActivity;
import com.dorrolor.zgsc.activity.WebActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.HotsNewsData;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.db.DbDao;
import com.dorrolor.zgsc.db.NewsDetailDaoHelper;
import com.dorrolor.zgsc.https.JsFunction;
import com.dts.zgsc.Host;
import com.dts.zgsc.R;
import com.dts.zgsc.server.ReplacementServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 29 (search with hot words and history), 25 (write a letter), 26 (12345 hotline and opinion
 * collection), 43 (settings: cache, offline download, about, agreements), 44 (official-account
 * links), 52 (PDF viewer) and 54 (the web containers with their JS bridge).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsJobsTest {

    /**
     * Source of unique suffixes for keywords, user names and file names. It starts below 100000 at
     * a value that differs between runs, and each incrementAndGet gives a new number, e.g.
     * "writer" + 43212, so a test never meets data that an earlier test or run left behind.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000);

    /**
     * The Robolectric application, used as the Context for AppPreferences, the databases, intents
     * and the cache folder.
     */
    private android.app.Application app;
    /**
     * Kept so tests can read its posted and received records and swap its route handlers.
     */
    private ReplacementServer server;

    /**
     * Runs before every test, so each test starts from the server Host returns with services bound
     * again.
     */
    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.bindServices();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- job 29: search ------------------------------------------------------------------------

    @Test
    public void searchShowsHotWordsSuggestsSavesHistoryAndOpensResults() throws Exception {
        // Starts at the main screen so the test also covers how the search screen is reached, not
        // only the search screen itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.et_search).performClick();
        Intent open = Host.nextStarted(main, 3000);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // Hot words load from the server, so the test waits for one of them before clicking
        // anything.
        Host.until(() -> Host.texts(search).contains("乡村振兴"), 10000);
        // The box is still empty here, so search only shows a toast; the next assertion proves
        // that no screen was started.
        search.findViewById(R.id.asn_tv_search).performClick();
        assertEquals("请输入相关关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(Host.texts(search).contains("医保"));
        // The default tab shows only its own hot words; the policy word appears only after
        // switching tabs (see the policy test).
        assertFalse("policy hot words stay on their tab", Host.texts(search).contains("就业补贴"));

        ((EditText) search.findViewById(R.id.asn_et_search)).setText("乡村振兴");
        // Typing fires a suggestion request; the stub data answers this keyword with 4 matching
        // titles.
        RecyclerView suggestions = search.findViewById(R.id.news_title_list);
        Host.until(() -> Host.texts(search).contains("专题：乡村振兴在行动"), 10000);
        assertEquals(4, suggestions.getAdapter().getItemCount());

        // Search with text opens the result screen and also posts the keyword to the server's
        // history list.
        search.findViewById(R.id.asn_tv_search).performClick();
        Intent result = Host.nextStarted(search, 5000);
        assertEquals(NewSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("乡村振兴", result.getStringExtra(SearchActivity.KEY_SEARCH));
        assertEquals(SearchActivity.TYPE_NEWS, result.getIntExtra(SearchActivity.KEY_TYPE, 0));
        // Search type "1" is the history bucket this tab writes to; the policy tab writes to "2".
        Host.until(() -> history(AppPreferences.getDeviceUuid(app), "1").contains("乡村振兴"), 10000);

        // Builds the result screen from the very intent the search screen started, so it sees the
        // same extras.
        NewSearchResultActivity results = Robolectric.buildActivity(NewSearchResultActivity.class, result).setup().get();
        Host.until(() -> Host.texts(results).contains("专题：乡村振兴在行动"), 10000);
        assertEquals(4, newsRows(results.findViewById(R.id.ans_listview)));
        // The first request asks for page 1 with the typed keyword.
        assertTrue(received("GET api.example/news/search", "keyword=乡村振兴", "page=1"));
    }

    /** A hardware Enter in the search box searches once: its key-down and key-up open one result screen. */
    @Test
    public void hardwareEnterOpensOneResultScreen() throws Exception {
        // Built without an intent, so the search screen opens on its default tab.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.asn_et_search);
        field.setText("医保");
        // Both halves of the key press are sent. If each of them triggered a search, a second
        // intent would be queued and the final assertNull would fail.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent result = Host.nextStarted(search, 3000);
        assertEquals(NewSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("医保", result.getStringExtra(SearchActivity.KEY_SEARCH));
        assertNull("one Enter opens one result screen", shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void historyIsListedDeletedOneByOneAndClearedOnTheServer() throws Exception {
        // This first screen only seeds the history; a second screen below is built to check how
        // saved history is listed.
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        String uuid = AppPreferences.getDeviceUuid(app);
        // Clearing while no history exists only shows a toast.
        first.findViewById(R.id.clear_history).performClick();
        assertEquals("没有搜索历史数据", ShadowToast.getTextOfLatestToast());
        // Words are searched in order, and each save is awaited before the next search. This fixes
        // the server order as 地铁 then 医保, so 医保 is the newest.
        for (String word : new String[] {"地铁", "医保"}) {
            ((EditText) first.findViewById(R.id.asn_et_search)).setText(word);
            first.findViewById(R.id.asn_tv_search).performClick();
            final String w = word;
            Host.until(() -> history(uuid, "1").contains(w), 10000);
        }

        // A fresh screen loads the history from the server, which lists the newest keyword first.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.news_history_record_list);
        // Waits on child count because the rows are laid out only after the server answers.
        Host.until(() -> list.getChildCount() == 2, 10000);
        assertEquals("医保", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record)).getText().toString());

        // Deleting row 0 removes 医保, so only 地铁 stays on the server.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Host.until(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals(List.of("地铁"), history(uuid, "1"));

        // Clear-all sends one request carrying deleteall=true rather than one request per keyword.
        search.findViewById(R.id.clear_history).performClick();
        Host.until(() -> list.getAdapter().getItemCount() == 0, 10000);
        assertTrue(history(uuid, "1").isEmpty());
        assertTrue(Host.received("deleteall=true"));
    }

    @Test
    public void policyTabSearchesPoliciesWithItsOwnHotWords() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Lets the screen's first loads finish before switching tab, so the news answer cannot
        // land after the policy one.
        Host.idle(300);
        search.findViewById(R.id.search_rb_policy).performClick();
        Host.until(() -> Host.texts(search).contains("就业补贴"), 10000);
        assertFalse(Host.texts(search).contains("地铁"));

        ((EditText) search.findViewById(R.id.asn_et_search)).setText("营商环境");
        // The policy suggestion list is a separate RecyclerView; the stub has 2 titles for this
        // keyword.
        Host.until(() -> Host.texts(search).contains("关于进一步优化营商环境的若干措施"), 10000);
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.policy_title_list)).getAdapter().getItemCount());

        search.findViewById(R.id.asn_tv_search).performClick();
        Intent result = Host.nextStarted(search, 5000);
        assertEquals(SearchActivity.TYPE_POLICY, result.getIntExtra(SearchActivity.KEY_TYPE, 0));
        // Policy searches are stored under history type "2".
        Host.until(() -> history(AppPreferences.getDeviceUuid(app), "2").contains("营商环境"), 10000);

        NewSearchResultActivity results = Robolectric.buildActivity(NewSearchResultActivity.class, result).setup().get();
        Host.until(() -> Host.texts(results).contains("关于进一步优化营商环境的若干措施"), 10000);
        assertEquals(2, newsRows(results.findViewById(R.id.ans_listview)));
        // Policy results come from a different endpoint than news results, with the same keyword
        // field.
        assertTrue(received("GET api.example/scfb/policy/retrieval/list", "keyword=营商环境"));
    }

    /** The service tab keeps its history in the local database (DbDao) and opens the service app. */
    @Test
    public void serviceTabKeepsLocalHistoryAndOpensTheServiceApp() throws Exception {
        // Empties the local history table so the exact list assertions below hold.
        new DbDao(app).deleteData();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Host.idle(300);
        search.findViewById(R.id.search_rb_publish).performClick();
        Host.idle(300);
        // Service hot entries appear after only a short idle, without a server wait as the other
        // tabs need.
        assertTrue(Host.texts(search).contains("机动车违法查询"));

        ((EditText) search.findViewById(R.id.asn_et_search)).setText("公积金贷款");
        Host.until(() -> Host.texts(search).contains("公积金贷款利率查询"), 5000);
        search.findViewById(R.id.asn_tv_search).performClick();
        Intent open = Host.nextStarted(search, 3000);
        // A service search opens a store page through ACTION_VIEW instead of the result screen.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("https://appgallery.huawei.com/"));
        // Service history is written to the local database, not posted to the server.
        assertEquals(List.of("公积金贷款"), new DbDao(app).queryData(""));

        ((EditText) search.findViewById(R.id.asn_et_search)).setText("社保");
        search.findViewById(R.id.asn_tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.service_history_record_list);
        // Newest first: 社保 is row 0 and 公积金贷款 row 1.
        Host.until(() -> list.getChildCount() == 2, 5000);
        assertEquals("社保", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record)).getText().toString());
        // Deleting from the local database is synchronous, so the assertion follows without a
        // wait.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(List.of("公积金贷款"), new DbDao(app).queryData(""));

        // Clear-all also works at once on both the database and the adapter.
        search.findViewById(R.id.clear_history).performClick();
        assertTrue(new DbDao(app).queryData("").isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Service suggestions follow the keyword: one that matches nothing leaves no old rows on screen. */
    @Test
    public void serviceSuggestionsGoWhenTheKeywordNoLongerMatches() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Host.idle(300);
        search.findViewById(R.id.search_rb_publish).performClick();
        Host.idle(300);
        EditText field = search.findViewById(R.id.asn_et_search);
        RecyclerView suggestions = search.findViewById(R.id.service_title_list);
        // One matching suggestion row is expected for this keyword.
        field.setText("公积金贷款");
        Host.until(() -> Host.texts(search).contains("公积金贷款利率查询"), 5000);
        assertEquals(1, suggestions.getChildCount());

        field.setText("快递");
        // A fixed idle is used because the test waits for something to disappear, which Host.until
        // cannot show by itself for a list that may already be empty.
        Host.idle(1000);
        assertEquals("no suggestion rows for a keyword that matches nothing", 0, suggestions.getChildCount());
        assertFalse(Host.texts(search).contains("公积金贷款利率查询"));
    }

    /** Paging: a full page of 10 lets the list load more; no match shows the empty view. */
    @Test
    public void resultsPageOnAndShowEmptyWhenNothingMatches() throws Exception {
        // Opens the result screen directly with keyword 新 and type 1; the stub has more than one
        // page of matches for it.
        NewSearchResultActivity results = results("新", 1);
        ListView list = results.findViewById(R.id.ans_listview);
        Host.until(() -> list.getAdapter().getCount() >= 10, 10000);
        // The adapter count includes the header and footer rows, so it serves as the baseline for
        // the growth check.
        int firstPage = list.getAdapter().getCount();
        // the "more" footer below the last row
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Host.until(() -> list.getAdapter().getCount() > firstPage, 10000);
        assertTrue(received("GET api.example/news/search", "keyword=新", "page=2"));
        // 10 rows from page 1 plus the 2 the stub returns for page 2.
        assertEquals(12, newsRows(list));

        // The SEQ suffix makes a keyword the server cannot match. The list is then set GONE and
        // the empty view shown.
        NewSearchResultActivity none = results("无此关键字" + SEQ.incrementAndGet(), 1);
        Host.until(() -> none.findViewById(R.id.ans_listview).getVisibility() == View.GONE, 10000);
    }

    /** A full page whose next page is empty: loading more finds nothing and the rows shown stay. */
    @Test
    public void loadingMoreThatFindsNothingKeepsTheResultsShown() throws Exception {
        NewSearchResultActivity results = results("省", 1);
        ListView list = results.findViewById(R.id.ans_listview);
        // Exactly one full page of 10 news rows; page 2 for this keyword is empty in the stub.
        Host.until(() -> newsRows(list) == 10, 10000);
        // the "more" footer below the last row, back to its normal hint once page 2 has been answered
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        TextView hint = more.findViewById(R.id.xlistview_footer_hint_textview);
        // Both conditions are needed: the request was received, and the footer has left its
        // loading text. Only then has the empty answer been handled.
        Host.until(() -> received("GET api.example/news/search", "keyword=省", "page=2")
                && !"正在加载...".equals(hint.getText().toString()), 10000);
        // An empty next page must neither hide the list nor show the no-data text.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, newsRows(list));
        assertFalse(Host.texts(results).contains("暂无数据"));
    }

    /** The older search screen no caller opens: hot words, then the result screen for the typed word. */
    @Test
    public void olderSearchScreenShowsHotWordsAndOpensResults() throws Exception {
        // Built on its own because no screen starts it; its hot words also come from the server.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        Host.until(() -> Host.texts(search).contains("地铁"), 10000);
        ((EditText) search.findViewById(R.id.asn_et_search)).setText("医保");
        search.findViewById(R.id.asn_tv_search).performClick();
        Intent result = Host.nextStarted(search, 3000);
        assertEquals(NewSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("医保", result.getStringExtra(NewSearchResultActivity.KEY_SEARCH));
    }

    // ---- job 25: write a letter ----------------------------------------------------------------

    @Test
    public void letterAfterSignInAsksToConfirmThenOpensThePageWithItsToken() throws Exception {
        // Signed out first, so clicking the letter button must open the login screen.
        AppPreferences.logout(app);
        // Returns the main screen once the communication tab has data.
        MainActivity main = communicationTab();
        TextView write = button(main, "我要写信");
        write.performClick();
        Intent login = Host.nextStarted(main, 3000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Completes sign-in by feeding the account service's answer to the login callback, without
        // driving the login screen.
        signInThroughCallback("13800000000", "Test@12345");
        // After sign-in the letter channel asks for confirmation before it opens anything.
        Host.until(() -> letterDialog() != null, 10000);
        letterDialog().findViewById(R.id.dialog_sure).performClick();

        // Confirming fetches a token from the server before the page starts, hence the longer
        // wait.
        Intent page = Host.nextStarted(main, 10000);
        assertEquals(WebAppActivity.class.getName(), page.getComponent().getClassName());
        Application letter = (Application) page.getSerializableExtra(WebAppActivity.KEY_APP);
        assertEquals("我要写信", letter.getName());
        // The token is read from the last sptoken record on the server, which is the one just
        // issued, and must be appended to the letter URL.
        String token = (String) server.posted("sptoken").get(server.posted("sptoken").size() - 1).get("token");
        assertEquals("https://app-web.example/letter.html?token=" + token, letter.getLinkurl());
        // The token request carries the sign-in ticket uuid stored after the callback.
        assertTrue(received("government/getSPToken", "TGTTokenUuid=" + AppPreferences.getTgtTokenUuid(app)));

        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, page).setup().get();
        // The web container loads exactly the tokenised link held in the Application extra.
        assertEquals(letter.getLinkurl(), shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("我要写信", ((TextView) web.findViewById(R.id.wv_title)).getText().toString());
    }

    /** Not real-name verified: ID entry first; an expired sign-in (3700): sign in again. */
    @Test
    public void letterNeedsRealNameAndAFreshSignIn() throws Exception {
        // A fresh user name, so this account has no history on the server from earlier runs.
        String name = "writer" + SEQ.incrementAndGet();
        // The account is posted to the account service before the screen is used; signing in with
        // it below leads to ID entry rather than the letter.
        Host.post("https://auth-service.example/services/rest/scca/app/userLogon", "username", name, "password", "secret99");
        AppPreferences.logout(app);
        MainActivity main = communicationTab();
        button(main, "我要写信").performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(main, 3000).getComponent().getClassName());
        signInThroughCallback(name, "secret99");
        // The ID-entry screen is started in place of the letter dialog.
        Intent idCard = Host.nextStarted(main, 10000);
        assertEquals(IDcardInputActivity.class.getName(), idCard.getComponent().getClassName());

        // signed in again with a verified account whose sign-in ticket then runs out on the server:
        // the letter channel asks for a new sign-in
        signInThroughCallback("13800000000", "Test@12345");
        // Gives the second sign-in time to store its ticket before that ticket is removed.
        Host.idle(500);
        // Drops the server's session record for the current ticket, so the server no longer knows
        // it while the app still holds it.
        server.posted("session").removeIf(s -> AppPreferences.getTgtTokenUuid(app).equals(s.get("TGTTokenUuid")));
        button(main, "我要写信").performClick();
        Host.until(() -> letterDialog() != null, 5000);
        // Confirming now hits the unknown ticket and sends the user to the login screen again.
        letterDialog().findViewById(R.id.dialog_sure).performClick();
        Intent again = Host.nextStarted(main, 10000);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
    }

    // ---- job 26: 12345 hotline and opinion collection --------------------------------------------

    @Test
    public void hotlineAndOpinionButtonsOpenTheirPages() throws Exception {
        MainActivity main = communicationTab();
        // The hotline button passes its page as a serializable Application extra rather than a
        // plain url extra.
        main.findViewById(R.id.bmfw).performClick();
        Intent hotline = Host.nextStarted(main, 3000);
        Application app12345 = (Application) hotline.getSerializableExtra(WebAppActivity.KEY_APP);
        assertEquals("12345便民服务平台", app12345.getName());
        assertEquals("https://www.sc.gov.cn/10462/xxrkcs/xxts.shtml", app12345.getLinkurl());

        // The opinion button is checked by building the web container and reading what it loaded
        // and titled.
        main.findViewById(R.id.yjzj).performClick();
        Intent opinion = Host.nextStarted(main, 3000);
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, opinion).setup().get();
        assertEquals("https://www.sc.gov.cn/10462/c100410/2019yjzj_list.shtml",
                shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("意见征集", ((TextView) web.findViewById(R.id.wv_title)).getText().toString());
    }

    /** A row of the tab's hot list opens that row's news (the list's header rows come first). */
    @Test
    public void hotListRowOpensItsOwnNews() throws Exception {
        MainActivity main = communicationTab();
        ListView list = main.findViewById(R.id.fic_xlistview);
        // Skips the header views and takes the second data row. A wrong header offset would open a
        // different row's news and fail the id check.
        int pos = list.getHeaderViewsCount() + 1;
        // Waits for more than one row so position pos holds a news item.
        Host.until(() -> newsRows(list) > 1, 10000);
        // Each list item is a HotsNewsData; the news id comes from its parent NewsEntity.
        NewsEntity row = ((HotsNewsData) list.getItemAtPosition(pos)).getParent();
        // performItemClick needs the row view, position and id, so the same values the list would
        // pass are built here.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
        Intent open = Host.nextStarted(main, 3000);
        assertEquals(String.valueOf(row.getId()), open.getStringExtra(IntentUtil.EXTRA_NEWS_ID));
    }

    // ---- job 43: settings ----------------------------------------------------------------------

    @Test
    public void offlineDownloadFillsTheCacheWhichClearCacheEmpties() throws Exception {
        // Reached from the Mine tab, so the settings row there is tested too.
        SettingActivity settings = settingsFromMine();
        NewsDetailDaoHelper cache = NewsDetailDaoHelper.getInstance(app);
        // Starts from an empty news cache, so the count of 22 below comes only from this download.
        cache.clearAll();

        settings.findViewById(R.id.bt_offlineDown).performClick();
        // Both offline download and clear cache ask for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Host.until(() -> "下载完成,已存入缓存".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The download asks for 100 items in a single upload request.
        assertTrue(received("POST service.example/news/live/upload", "isize=100"));
        assertNotNull(cache.getNewsDetail("101"));
        // The stub answer fills 22 news details, one of them with id 101.
        assertEquals(22, cache.getAll().size());
        PopupWindow progress = shadowOf(app).getLatestPopupWindow();
        // The progress popup ends at 1.0 and then closes.
        assertEquals("1.0", ((TextView) progress.getContentView().findViewById(R.id.progress_value)).getText().toString());
        assertFalse(progress.isShowing());

        settings.findViewById(R.id.ll_clearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Clearing is synchronous: the toast and the empty cache are checked without a wait.
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cache.getAll().isEmpty());
        TextView size = settings.findViewById(R.id.tv_cacheSize);
        // The size label is refreshed later, so it is polled until it reads 0B.
        Host.until(() -> "0B".equals(size.getText().toString()), 5000);
    }

    /**
     * The offline download cancelled from its progress popup (top bar back, then 是): the answer
     * that comes after the cancel fills no cache. The server holds its answer until then.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void offlineDownloadCancelledFromItsProgressFillsNoCache() throws Exception {
        SettingActivity settings = settingsFromMine();
        NewsDetailDaoHelper cache = NewsDetailDaoHelper.getInstance(app);
        cache.clearAll();

        // Reads the server's private route map to keep the original upload handler, so it can be
        // wrapped now and put back at the end.
        Map<String, java.util.function.Function<ReplacementServer.Req, Object>> routes =
                (Map<String, java.util.function.Function<ReplacementServer.Req, Object>>) Host.field(server, "routes");
        java.util.function.Function<ReplacementServer.Req, Object> upload = routes.get("news/live/upload");
        // arrived: the request reached the server. release: the test lets the answer go. answered:
        // the handler has returned, even on failure.
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        // The wrapper holds the upload answer on the server thread until release, then answers
        // with the original handler's result.
        server.route("news/live/upload", r -> {
            arrived.countDown();
            try {
                // The wait is bounded to 10 s so a failed test cannot hang the server thread.
                // After a timeout the answer still goes out.
                release.await(10, TimeUnit.SECONDS);
                return upload.apply(r);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            } finally {
                answered.countDown();
            }
        });
        try {
            settings.findViewById(R.id.bt_offlineDown).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            // The cancel must happen while the request is in flight, so the test waits for it to
            // arrive first.
            Host.until(() -> arrived.getCount() == 0, 10000);
            PopupWindow progress = shadowOf(app).getLatestPopupWindow();
            assertTrue(progress.isShowing());
            // Back on the progress popup's top bar asks whether to cancel instead of closing at
            // once.
            progress.getContentView().findViewById(R.id.topbar).findViewById(R.id.topbar_back).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("正在下载，是否取消!", ((TextView) ask.findViewById(R.id.message)).getText().toString());
            ask.findViewById(R.id.positiveButton).performClick();
            assertFalse(progress.isShowing());

            // The answer is released only after the cancel, so it reaches an app that has already
            // cancelled.
            release.countDown();
            Host.until(() -> answered.getCount() == 0, 10000);
            // Extra idle time in which a late answer could still fill the cache or show the done
            // toast.
            Host.idle(3000);
            assertTrue("a cancelled download fills no cache", cache.getAll().isEmpty());
            assertFalse("下载完成,已存入缓存".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Always releases the latch and puts back the original handler, so later tests get the
            // normal upload answer.
            release.countDown();
            server.route("news/live/upload", upload);
        }
    }

    /** Settings, opened from the Mine tab's settings row. */
    private static SettingActivity settingsFromMine() throws Exception {
        // Shared by the settings tests that must reach settings through the Mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(300);
        main.findViewById(R.id.rb_mine).performClick();
        Host.idle(300);
        main.findViewById(R.id.setting).performClick();
        Intent open = Host.nextStarted(main, 3000);
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    }

    @Test
    public void aboutAndAgreementPagesOpenFromSettings() throws Exception {
        // Built directly without an intent; the about and agreement rows do not depend on how
        // settings was opened.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.bt_aboveMine).performClick();
        Intent about = Host.nextStarted(settings, 3000);
        AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("https://www.portal.example/about.html",
                shadowOf((WebView) aboutPage.findViewById(R.id.webView1)).getLastLoadedUrl());

        // Parallel arrays: row i opens a page titled titles[i] whose URL ends with pages[i].
        int[] rows = {R.id.yhxy_layout, R.id.yszc_layout, R.id.app_privacy_list, R.id.sdk_privacy_list};
        String[] titles = {"用户协议", "隐私政策", "个人信息采集清单", "第三方sdk信息共享清单"};
        String[] pages = {"shouquan/fbxy.html", "shouquan/ys.html", "shouquan/grxxqd.html", "shouquan/sdkqd.html"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent page = Host.nextStarted(settings, 3000);
            WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, page).setup().get();
            String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.wv_title)).getText().toString());
            // Only the URL's ending is checked, with the full URL as the failure message.
            assertTrue(url, url.endsWith(pages[i]));
        }
    }

    // ---- job 44: official-account links ----------------------------------------------------------

    @Test
    public void officialAccountLinksOpenInTheAppBrowser() throws Exception {
        // The idles let the main screen and then the Mine tab finish their first loads before
        // links are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(300);
        main.findViewById(R.id.rb_mine).performClick();
        Host.idle(300);
        // Parallel arrays: links[i] must load urls[i] in the in-app web container.
        int[] links = {R.id.menu_website, R.id.menu_wechat, R.id.menu_sina_weibo, R.id.menu_headline_number};
        String[] urls = {"https://www.portal.example", "http://app-web.example/wxQR.html", "https://weibo.com/example_account",
                "https://headline.example/profile"};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            Intent page = Host.nextStarted(main, 3000);
            assertEquals(WebAppActivity.class.getName(), page.getComponent().getClassName());
            WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, page).setup().get();
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
    }

    // ---- job 52: PDF viewer --------------------------------------------------------------------

    /**
     * The host passes the PDF's url and name; the viewer downloads it into the cache folder. The
     * pdfium renderer is native Android code, so the test stops at the downloaded file.
     */
    @Test
    public void pdfViewerDownloadsTheDocumentItIsGiven() throws Exception {
        // The viewer takes "url" and "name" extras. The SEQ suffix gives a file name no earlier
        // run left in the cache folder, so the length check cannot pass early.
        Intent intent = new Intent(app, PdfActivity.class)
                .putExtra("url", "https://app-web.example/doc/guide.pdf").putExtra("name", "guide" + SEQ.incrementAndGet());
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // The viewer saves the download as the given name plus .pdf in the app cache folder.
        File file = new File(app.getCacheDir(), intent.getStringExtra("name") + ".pdf");
        // The stub file is read from a path relative to the working directory; it is the reference
        // for the bytes that should arrive.
        byte[] served = Files.readAllBytes(new File("stubs/server-data/pages/doc/guide.pdf").toPath());
        // Polls until the saved file is as long as the served one, since the download runs in the
        // background.
        Host.until(() -> file.length() == served.length, 10000);
        assertTrue(Host.received("GET app-web.example/doc/guide.pdf"));
        // ISO-8859-1 maps each byte to exactly one char, so equal strings mean equal bytes.
        assertEquals(new String(served, "ISO-8859-1"), new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
        assertNotNull(pdf.findViewById(R.id.pdfView));
    }

    // ---- job 54: web containers ----------------------------------------------------------------

    @Test
    public void webContainerLoadsItsPageAndThePageCanCloseItThroughTheBridge() throws Exception {
        // isFromSplash true changes what back does in this container, as checked below.
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "https://app-web.example/problem.html")
                .putExtra("title", "常见问题").putExtra("isFromSplash", true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView1);
        assertEquals("https://app-web.example/problem.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) web.findViewById(R.id.wv_title)).getText().toString());
        // Pages rely on JavaScript for the bridge, so it must be enabled.
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // a link to another scheme is not loaded in the page; http(s) links are
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:12345"));
        // false means the WebView loads the http(s) link itself.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://app-web.example/opinion.html"));

        // opened from the splash screen, back starts the main screen first
        web.findViewById(R.id.wv_back).performClick();
        // The main screen is started because the container was opened from the splash screen.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        WebAppActivity appWeb = Robolectric.buildActivity(WebAppActivity.class,
                new Intent(app, WebAppActivity.class).putExtra("url", "https://app-web.example/opinion.html")).setup().get();
        // The page reaches the app through the object registered under the name thJs.
        JsFunction bridge = (JsFunction) shadowOf((WebView) appWeb.findViewById(R.id.webView1)).getJavascriptInterface("thJs");
        bridge.close();
        // close() takes effect after a short idle, once the activity has run the work it was
        // handed.
        Host.idle(200);
        assertTrue(appWeb.isFinishing());
    }

    /** A page's file input opens the system picker; the picked file goes back to the page. */
    @Test
    public void webContainerHandsAPickedFileToThePage() throws Exception {
        // Opened with a url extra only, with no Application extra.
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class,
                new Intent(app, WebAppActivity.class).putExtra("url", "https://app-web.example/opinion.html")).setup().get();
        WebView view = web.findViewById(R.id.webView1);
        List<android.net.Uri[]> given = new ArrayList<>();
        // Stands in for the page's file input: the callback collects what would be handed back to
        // the page, and true means the container took the request.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, given::add, null));
        // The picker is started for a result, so its reply comes back through onActivityResult.
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        android.net.Uri file = android.net.Uri.parse("content://media/external/images/1");
        // A picked file in the result's data should reach the page callback once, as a one-element
        // array.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, given.size());
        assertEquals(file, given.get(0)[0]);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The keywords the server keeps for this device and search type, newest first. */
    private List<String> history(String uuid, String type) {
        // Goes through the history records in the order they were posted.
        List<String> out = new ArrayList<>();
        for (Map<String, Object> h : server.posted("history")) {
            // Keeps only records for this device and type. Inserting at index 0 reverses post
            // order, so posts 地铁 then 医保 give [医保, 地铁].
            if (uuid.equals(h.get("uuid")) && type.equals(h.get("type"))) out.add(0, String.valueOf(h.get("keywords")));
        }
        return out;
    }

    /** True once the server received a request to PATH ([method host/]path) carrying each of FIELDS (name=value). */
    private boolean received(String path, String... fields) {
        // Each record starts with method, host and path, followed by the fields in braces.
        for (String r : server.received) {
            // The path must be directly followed by " {", which keeps a path from matching a
            // longer one.
            if (!r.contains(path + " {")) continue;
            boolean all = true;
            // Each field must follow "{" or a space and end at "," or "}". So "page=1" is not
            // found in "{keyword=新, page=10}", while "page=2" is found in "{keyword=新, page=2}".
            // The &= still checks every field.
            for (String f : fields) all &= r.matches("(?s).*[{ ]" + java.util.regex.Pattern.quote(f) + "[,}].*");
            // Returns on the first record with all the fields; older or later matching requests
            // are not needed.
            if (all) return true;
        }
        return false;
    }

    /**
     * Opens the result screen directly with the given keyword and search type, skipping the search
     * screen.
     */
    private NewSearchResultActivity results(String keyword, int type) {
        Intent intent = new Intent(app, NewSearchResultActivity.class)
                .putExtra(SearchActivity.KEY_SEARCH, keyword).putExtra(SearchActivity.KEY_TYPE, type);
        return Robolectric.buildActivity(NewSearchResultActivity.class, intent).setup().get();
    }

    /** List rows without the list's header and footer. */
    private static int newsRows(ListView list) {
        // The adapter count includes header and footer views. With 1 header, 1 footer and 10 news
        // rows: 12 - 1 - 1 = 10.
        return list.getAdapter().getCount() - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount();
    }

    /** The main screen on its 互动交流 tab, once the tab's page data has arrived. */
    private MainActivity communicationTab() throws Exception {
        // Waits for the letter button's text in the view tree, which shows up only after the tab's
        // page data has arrived.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(300);
        main.findViewById(R.id.rb_communication).performClick();
        Host.until(() -> Host.find(main.getWindow().getDecorView(), "我要写信") != null, 10000);
        return main;
    }

    /**
     * Finds a view by its text and fails the test with a message naming the text if none exists.
     */
    private static TextView button(Activity a, String text) {
        TextView v = Host.find(a.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, v);
        return v;
    }

    /** The letter channel's confirm dialog while it shows, else null. */
    private static Dialog letterDialog() {
        // Returns null when there is no dialog, the latest one is hidden, or its content is not
        // the letter text, so Host.until can poll it.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
        return content != null && "您好，我们即将带您进入信访渠道界面，是否继续前往？".equals(content.getText().toString()) ? d : null;
    }

    /** Signs in at the account service and hands its answer to the login callback the screen set, as the SDK does. */
    private void signInThroughCallback(String username, String password) throws Exception {
        // Posts credentials with an empty-object captcha field and keeps the account service's raw
        // answer.
        String answer = Host.post("https://auth-service.example/services/rest/scca/app/userLogon",
                "username", username, "password", password, "captchaVerify", "{}");
        // Hands the answer to the static callback the screen set before it started login. This
        // must come after that screen has opened LoginActivity.
        SccaAuthConfig.loginCallBack.success(answer);
    }
}
