/*
 * Robolectric tests drive the app's news screens against a replacement server. Most tests build
 * the main activity and wait until the news tab's pager holds the server's channels. They then tap
 * a tab, list row or button by its shown text, and check the texts on screen, the requests the
 * server logged and the intent that started the next screen. The helpers keep no state of their
 * own: the server, the started-intent queue and the database all come from Host and the app. A
 * test that reroutes the server therefore puts the route back in a finally block.
 */
package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.dorrolor.zgsc.activity.MainActivity;
import com.dorrolor.zgsc.activity.PersonNewsActivity;
import com.dorrolor.zgsc.adapter.MsgPagerAdapter;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.db.SubChannelItemDaoHelper;
import com.dorrolor.zgsc.fragment.HotsFragment;
import com.dorrolor.zgsc.fragment.MsgFragment;
import com.dorrolor.zgsc.fragment.ProvincialGovFragment;
import com.dorrolor.zgsc.fragment.WebFragment;
import com.dorrolor.zgsc.fragment.YaoWenFragment;
import com.dts.zgsc.Host;
import com.dts.zgsc.R;
import com.dts.zgsc.server.ReplacementServer;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * News jobs 6-10, 22-24, 27-28: the home feed, channels with sub-channels, the provincial-government
 * channel, the web channels, the channel panel, more news and notices, interviews, leaders, the policy
 * tab and the enterprise page, with the router that opens a list item by its newstype.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Runs before each test. It obtains the replacement server and then binds the services, so
     * both are in place before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.bindServices();
    }

    // ---- helpers ----

    private static boolean got(String text) {
        // Turns Host.received's checked exception into an unchecked one, so got can sit inside the
        // lambdas passed to Host.until and inside plain boolean assertions.
        try {
            return Host.received(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts the logged requests whose text contains TEXT. A test takes the count before an action
     * and compares it afterwards; if two matching requests were logged before and two after, the
     * action asked nothing.
     */
    private static long count(String text) throws Exception {
        return Host.server().received.stream().filter(r -> r.contains(text)).count();
    }

    /** The app from its main screen, its news tab showing the channels from the server. */
    private static MainActivity main() throws Exception {
        // setup() takes the activity through create, start and resume. The wait then allows up to
        // 15000 ms for the pager to have more than one page, which is taken as the channel list
        // having arrived.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.until(() -> yaoWen(main).getViewPager().getAdapter().getCount() > 1, 15000);
        return main;
    }

    /**
     * Searches only the activity's own fragment manager. It fails the test with an AssertionError
     * rather than returning null, so callers can chain calls on the result.
     */
    private static YaoWenFragment yaoWen(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YaoWenFragment) return (YaoWenFragment) f;
        }
        throw new AssertionError("no news tab");
    }

    /** Taps the channel tab titled NAME and returns the page's fragment once it is shown. */
    private static <T extends Fragment> T openChannel(MainActivity main, String name, Class<T> type) throws Exception {
        // Tapping the title in the tab strip moves the pager. The 300 ms idle lets the new page's
        // fragment be created before it is read from MsgPagerAdapter's cache. The title assertion
        // fails clearly on a wrong page before type.cast could throw a ClassCastException.
        tap(main.findViewById(R.id.mScroolIndrictor), name);
        ViewPager pager = yaoWen(main).getViewPager();
        Host.idle(300);
        Fragment page = ((MsgPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
        assertEquals(name, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        return type.cast(page);
    }

    /** Taps the shown view with TEXT under ROOT as a finger would: its list row, or the innermost clickable view holding it. */
    private static void tap(View root, String text) {
        // The failure message lists every text under ROOT, so a misspelt or not-yet-loaded label
        // shows what was on screen instead.
        View v = Host.find(root, text);
        assertNotNull("no '" + text + "' in " + Host.texts(root), v);
        // Climbs from the matched view until it reaches ROOT, a clickable view, a direct child of
        // an AdapterView (a list row) or a view whose parent is not a View.
        while (v != root && !v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)
                && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // List rows are usually not clickable themselves. Such a row's tap goes through
        // performItemClick with the row's adapter position and item id, so the list's item
        // listener sees it as a real touch.
        if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        // Drains the main looper so work posted by the click, such as starting an activity or
        // switching a page, has run before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 3000 ms for the next intent started from A and fails if there is none. Each call
     * consumes one intent, which pairs every tap with its own screen.
     */
    private static Intent next(android.app.Activity a) throws Exception {
        Intent i = Host.nextStarted(a, 3000);
        assertNotNull("nothing started", i);
        return i;
    }

    /**
     * Reduces the component's short class name to its last segment. For example,
     * ".activity.NewsDetailActivity1" loses everything up to the final dot through the greedy
     * pattern and becomes "NewsDetailActivity1".
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    // ---- job 6 ----

    @Test
    public void homeFeedShowsStickBannerNewsAndSectionsAndOpensAnArticle() throws Exception {
        // A very tall screen lays out more of the feed's rows as views at once, so the banner,
        // sections and later rows can all be found without scrolling.
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        HotsFragment hots = openChannel(main, "要闻", HotsFragment.class);
        Host.until(() -> Host.texts(hots.getView()).contains("成都新开通两条地铁线路"), 10000);
        List<String> shown = Host.texts(hots.getView());
        // Either stick title passes, since the check does not depend on which banner item is on
        // show.
        assertTrue("stick news in the banner: " + shown, shown.contains("全省经济运行稳中向好")
                || shown.contains("省政府常务会议研究部署冬季安全生产"));
        assertTrue("a section with its more link: " + shown, shown.containsAll(java.util.Arrays.asList("时政", "更多")));
        // The refresh label must be two digits, a dash, two digits, a space, two digits, a colon
        // and two digits.
        assertTrue("refresh time shown", shown.stream().anyMatch(t -> t.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        tap(hots.getView(), "成都新开通两条地铁线路");
        Intent article = next(main);
        assertEquals("NewsDetailActivity1", screen(article));
        // The router passes the article id as a string extra, so the expected value is "103"
        // rather than a number.
        assertEquals("103", article.getStringExtra("newsid"));
    }

    /** The router (IntentUtil) opens each row by its newstype: special, live, VR, link and plain news. */
    @Test
    public void homeFeedRowsOpenTheScreenOfTheirNewsType() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        HotsFragment hots = openChannel(main, "要闻", HotsFragment.class);
        Host.until(() -> Host.texts(hots.getView()).contains("VR看三星堆"), 10000);
        // Each row holds a title to tap, the screen it must open and the newsid that screen must
        // receive. The title doubles as the message of the screen assertion, which names the
        // failing row.
        String[][] rows = {{"专题：乡村振兴在行动", "SpecialActivity", "106"}, {"直播：全省重点项目集中开工", "NewLiveDetailActivity", "107"},
                {"VR看三星堆", "UtoVrActivity", "108"}, {"一图读懂新版就业补贴", "NewsDetailActivity1", "109"}};
        for (String[] row : rows) {
            tap(hots.getView(), row[0]);
            Intent opened = next(main);
            assertEquals(row[0], row[1], screen(opened));
            assertEquals(row[2], opened.getStringExtra("newsid"));
        }
    }

    /** A special-topic article of a layout the app does not know (showtype 7) is listed, and scrolled, as a text row. */
    @Test
    @SuppressWarnings("unchecked")
    public void specialTopicShowsAnArticleOfAnUnknownLayoutAsText() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        HotsFragment hots = openChannel(main, "要闻", HotsFragment.class);
        Host.until(() -> Host.texts(hots.getView()).contains("专题：乡村振兴在行动"), 10000);
        tap(hots.getView(), "专题：乡村振兴在行动");
        Intent opened = next(main);
        assertEquals("SpecialActivity", screen(opened));

        // The second server reads the same stub data and builds the stock answer. The new route
        // starts from that answer and adds one article to it.
        ReplacementServer server = Host.server();
        ReplacementServer normal = new ReplacementServer(new File("stubs/server-data"));
        server.route("news/special", r -> {
            // the special as it is, with one more article of showtype 7 at the end
            Map<String, Object> answer = (Map<String, Object>) normal.answer(r);
            Map<String, Object> article = new LinkedHashMap<>();
            article.put("id", 299);
            article.put("title", "乡村振兴：新版式文章");
            article.put("newstype", "1");
            article.put("showtype", "7");
            // Takes the sections of the special's object and appends the showtype 7 article to the
            // last section's list, so it becomes the final row of the special.
            List<Map<String, Object>> sections = (List<Map<String, Object>>) ((Map<String, Object>) answer.get("object")).get("list");
            ((List<Map<String, Object>>) sections.get(sections.size() - 1).get("list")).add(article);
            return answer;
        });
        // The finally block restores the stock route even when an assertion fails, so later
        // requests for the special get the unmodified answer.
        try {
            // the special on a phone's screen, where its list scrolls
            RuntimeEnvironment.setQualifiers("w360dp-h640dp");
            android.app.Activity special = Host.start(opened);
            Host.until(() -> Host.texts(special).contains("乡村振兴：特色产业带动增收"), 10000);
            android.widget.ListView list = special.findViewById(R.id.news_listview);
            // Selecting the last position scrolls the short list to its end, so the appended row
            // is created as a view.
            list.setSelection(list.getCount() - 1);
            Host.idle(300);
            assertTextRow(list, "乡村振兴：新版式文章");
            // back to the top, the row leaves the screen for the list's recycler, and comes back
            list.setSelection(0);
            Host.idle(300);
            // Proves the row's view really left the screen. The next scroll then makes the list
            // render that row again through a recycled view.
            assertNull("scrolled away", Host.find(list, "乡村振兴：新版式文章"));
            list.setSelection(list.getCount() - 1);
            Host.idle(300);
            assertTextRow(list, "乡村振兴：新版式文章");
        } finally {
            // A method reference to the stock server becomes the route again.
            server.route("news/special", normal::answer);
        }
    }

    /** The row of LIST showing TITLE is a text row: the title, no picture. */
    private static void assertTextRow(android.widget.ListView list, String title) {
        // Climbs from the title to the list's direct child, which is the whole row. A text row
        // must show the title in tv_title and contain no iv_newsPic image view.
        TextView shown = Host.find(list, title);
        assertNotNull("no '" + title + "' in " + Host.texts(list), shown);
        View row = shown;
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals("a text row", R.id.tv_title, shown.getId());
        assertNull("no picture in a text row", row.findViewById(R.id.iv_newsPic));
    }

    /** Paging: the list's "more" footer asks for page 2 and appends it to page 1. */
    @Test
    public void homeFeedLoadsTheNextPageOnMore() throws Exception {
        // No tall screen here, so the "more" footer sits below the first page until the list is
        // scrolled to its last row.
        MainActivity main = main();
        HotsFragment hots = openChannel(main, "要闻", HotsFragment.class);
        android.widget.ListView list = hots.getView().findViewById(R.id.mlistview);
        Host.until(() -> list.getAdapter().getCount() > 10, 10000);
        int before = list.getAdapter().getCount();
        list.setSelection(before - 1);
        Host.idle(300);
        tap(hots.getView(), "查看更多");
        // If page 1 gave 12 rows, the wait ends only at 13 or more, once page 2 has been appended.
        // The logged request must carry both news/index and page=2.
        Host.until(() -> list.getAdapter().getCount() > before, 10000);
        assertTrue(Host.server().received.stream().anyMatch(r -> r.contains("news/index") && r.contains("page=2")));
    }

    /** A section's "more" link pages to that section's channel when it is one of the tabs. */
    @Test
    public void homeFeedSectionMoreOpensItsChannel() throws Exception {
        // Tapping the section's "更多" link should move the pager itself to the 时政 tab rather than
        // start a new screen.
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        HotsFragment hots = openChannel(main, "要闻", HotsFragment.class);
        Host.until(() -> Host.texts(hots.getView()).contains("更多"), 10000);
        tap(hots.getView(), "更多");
        ViewPager pager = yaoWen(main).getViewPager();
        assertEquals("时政", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    // ---- job 7 ----

    @Test
    public void channelWithSubChannelsListsItsNewsAndSwitchesToASubChannel() throws Exception {
        // The channel should open on its first sub-channel that has no children of its own.
        MainActivity main = main();
        MsgFragment msg = openChannel(main, "时政", MsgFragment.class);
        // the channel opens on its first sub-channel without children of its own
        Host.until(() -> Host.texts(msg.getView()).contains("成都天府国际机场航线加密"), 10000);
        assertTrue(Host.texts(msg.getView()).containsAll(java.util.Arrays.asList("成都", "绵阳")));
        // The trailing comma keeps the match exact: "sectionid=21," cannot match a request for
        // section 210.
        assertTrue(got("sectionid=21,"));
        List<String> cached = new ArrayList<>();
        // Reads back from the database the news stored under the id 21 requested above. This
        // proves the page was cached as well as shown.
        NewsEntityDaoHelper.getInstance(main).getNewsById1(21, 10).forEach(n -> cached.add(n.getTitle()));
        assertTrue("page cached for offline use: " + cached, cached.contains("成都天府国际机场航线加密"));
        tap(msg.getView(), "绵阳");
        // Switching to 绵阳 must request section 22 and show the empty text. The next assertion
        // checks that the previous sub-channel's news was cleared rather than kept.
        Host.until(() -> got("sectionid=22,") && Host.texts(msg.getView()).contains("暂无数据"), 10000);
        assertTrue(!Host.texts(msg.getView()).contains("成都天府国际机场航线加密"));
    }

    /** The city channel ("市州") sends the user's city and lists only that city's news. */
    @Test
    public void cityChannelListsTheNewsOfTheUsersCity() throws Exception {
        MainActivity main = main();
        MsgFragment msg = openChannel(main, "市州", MsgFragment.class);
        Host.until(() -> Host.texts(msg.getView()).contains("成都公园城市建设再提速"), 10000);
        // The request must carry the user's city as areasection, and another city's news must not
        // appear in the list.
        assertTrue(got("areasection=成都"));
        assertTrue(!Host.texts(msg.getView()).contains("绵阳推进城市更新"));
    }

    // ---- jobs 8, 24 ----

    @Test
    public void provincialGovernmentChannelGroupsNewsByLeaderAndOpensTheLeader() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        ProvincialGovFragment gov = openChannel(main, "省政府", ProvincialGovFragment.class);
        Host.until(() -> Host.texts(gov.getView()).contains("副省长"), 10000);
        // Leaders are grouped under their titles: 张明 under the governor's title and 李华 under 副省长.
        assertTrue(Host.texts(gov.getView()).containsAll(java.util.Arrays.asList("省\u3000长", "张明", "副省长", "李华")));
        assertTrue("the recommended news in the banner", Host.texts(gov.getView()).contains("省长主持召开省政府常务会议"));
        tap(gov.getView(), "张明");
        Intent leader = next(main);
        assertEquals("PersonNewsActivity", screen(leader));
        // Host.start launches the recorded intent, so the leader screen gets exactly the extras
        // the router put in it.
        PersonNewsActivity person = (PersonNewsActivity) Host.start(leader);
        assertTrue(Host.texts(person).contains("省人民政府省长 张明"));
        assertTrue(Host.texts(person).contains("<p>主持省政府全面工作。</p>"));
        // the governor's "about" tab lists his news from the server
        person.findViewById(R.id.apn_rb_about).performClick();
        Host.until(() -> Host.texts(person).contains("省长会见来访客人"), 10000);
        assertTrue(got("leader/news/list") && got("leaderid=1"));
        assertTrue(Host.texts(person).contains("省长主持召开省政府常务会议"));
        assertTrue(!Host.texts(person).contains("副省长调研安全生产工作"));
    }

    /** On the next start the provincial page starts from its cached news, which lack the leader. */
    @Test
    public void provincialGovernmentPageStartsFromItsCacheOnTheNextLaunch() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        ProvincialGovFragment gov = openChannel(main, "省政府", ProvincialGovFragment.class);
        Host.until(() -> Host.texts(gov.getView()).contains("李华"), 10000);
        // After the first load, exactly three entities are stored under 791.
        assertEquals(3, NewsEntityDaoHelper.getInstance(main).getNewsById1(791, 10).size());
        main.finish();
        // a new process: the session no longer holds the entities read before
        com.dorrolor.zgsc.appliation.SCpublishApplication.getDaoSession(main).getNewsEntityDao().detachAll();
        MainActivity next = main();
        ProvincialGovFragment again = openChannel(next, "省政府", ProvincialGovFragment.class);
        // The second launch must still reach the leader list, even though it starts from cached
        // news that lack the leader.
        Host.until(() -> Host.texts(again.getView()).contains("李华"), 10000);
    }

    // ---- jobs 9, 10 ----

    @Test
    public void channelPanelSubscribesTheGazetteWhichShowsItsWebPage() throws Exception {
        MainActivity main = main();
        // The channel button toggles the panel: the first click opens it and the click at the next
        // step closes it.
        main.findViewById(R.id.channel).performClick();
        Host.idle(300);
        View panel = main.findViewById(R.id.fyw_ll_content);
        assertTrue(Host.texts(main.findViewById(R.id.fyw_groom_listview)).contains("政府公报"));
        // A tap in the recommended list subscribes the channel, which moves it into the user's
        // grid.
        tap(main.findViewById(R.id.fyw_groom_listview), "政府公报");
        assertTrue(Host.texts(main.findViewById(R.id.fyw_userGridView)).contains("政府公报"));
        main.findViewById(R.id.channel).performClick();
        // Closing is not immediate, so the wait allows up to 5000 ms for the panel to hide and the
        // new tab to appear in the strip.
        Host.until(() -> !panel.isShown() && Host.find(main.findViewById(R.id.mScroolIndrictor), "政府公报") != null, 5000);
        List<String> ordered = new ArrayList<>();
        SubChannelItemDaoHelper.getInstance(main).getOlrealyOder().forEach(c -> ordered.add(c.getName()));
        // A newly subscribed channel is stored at the end of the subscribed order.
        assertEquals("政府公报", ordered.get(ordered.size() - 1));
        WebFragment web = openChannel(main, "政府公报", WebFragment.class);
        WebView page = web.getView().findViewById(R.id.webView1);
        // The gazette page's address comes from the geturl request. Robolectric's WebView shadow
        // records the last URL loaded, which is compared here.
        Host.until(() -> "https://app-web.example/gov/gazette.html".equals(shadowOf(page).getLastLoadedUrl()), 10000);
        assertTrue(got("GET api.example/news/gov/geturl"));
    }

    /** In edit mode a removed channel leaves the tabs and goes back to the recommended list, also in the database. */
    @Test
    public void channelPanelRemovesAChannelInEditMode() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        // removeInEditMode returns the subscribed grid, which must no longer hold the channel.
        View grid = removeInEditMode(main, "市州");
        assertTrue(!Host.texts(grid).contains("市州"));
        // "完成" ends edit mode. Only then is the removed channel listed among the recommended
        // channels.
        tap(main.findViewById(R.id.fyw_ll_content), "完成");
        Host.idle(300);
        assertTrue(Host.texts(main.findViewById(R.id.fyw_groom_listview)).contains("市州"));
        // After closing, the tab strip and the not-subscribed rows in the database must both have
        // lost the channel.
        closePanel(main);
        assertTrue(Host.find(main.findViewById(R.id.mScroolIndrictor), "市州") == null);
        List<String> notSubscribed = new ArrayList<>();
        SubChannelItemDaoHelper.getInstance(main).getNotSubscribe().forEach(c -> notSubscribed.add(c.getName()));
        assertTrue(notSubscribed.contains("市州"));
    }

    /** Closing the panel while still in edit mode cancels the removal, in the tabs and in the database. */
    @Test
    public void channelPanelClosedInEditModeKeepsTheRemovedChannel() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        View grid = removeInEditMode(main, "市州");
        assertTrue(!Host.texts(grid).contains("市州"));
        // Closing without "完成" must undo the removal: the tab stays and the database still lists
        // the channel as subscribed.
        closePanel(main);
        assertNotNull(Host.find(main.findViewById(R.id.mScroolIndrictor), "市州"));
        List<String> ordered = new ArrayList<>();
        SubChannelItemDaoHelper.getInstance(main).getOlrealyOder().forEach(c -> ordered.add(c.getName()));
        assertTrue("still subscribed: " + ordered, ordered.contains("市州"));
    }

    /** After a channel before it is removed, the next channel's page is its own, not the removed channel's with its sub-channels. */
    @Test
    public void channelAfterARemovedChannelShowsItsOwnPage() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp");
        MainActivity main = main();
        // Opening 时政 first ensures its page, with its sub-channels, exists before the channel is
        // removed.
        MsgFragment politics = openChannel(main, "时政", MsgFragment.class);
        Host.until(() -> Host.texts(politics.getView()).contains("成都天府国际机场航线加密"), 10000);
        removeInEditMode(main, "时政");
        tap(main.findViewById(R.id.fyw_ll_content), "完成");
        closePanel(main);
        // 民生 must show its own news. Neither the 绵阳 sub-channel nor the 时政 headline may appear on
        // its page.
        MsgFragment people = openChannel(main, "民生", MsgFragment.class);
        Host.until(() -> Host.texts(people.getView()).contains("医保电子凭证使用指南"), 10000);
        List<String> shown = Host.texts(people.getView());
        assertTrue("no sub-channels of 时政: " + shown, !shown.contains("绵阳") && !shown.contains("成都天府国际机场航线加密"));
    }

    /** Opens the channel panel, turns on edit mode and removes the channel with its arrow; gives the subscribed grid. */
    private static View removeInEditMode(MainActivity main, String channel) throws InterruptedException {
        // Precondition: CHANNEL must be in the subscribed grid. Otherwise Host.find returns null
        // and the climb fails.
        main.findViewById(R.id.channel).performClick();
        Host.idle(300);
        View grid = main.findViewById(R.id.fyw_userGridView);
        // "排序删除" turns on edit mode, which is needed before a cell's arrow removes the channel.
        tap(main.findViewById(R.id.fyw_ll_content), "排序删除");
        View cell = Host.find(grid, channel);
        while (cell.getParent() != grid) cell = (View) cell.getParent();
        cell.findViewById(R.id.arrow).performClick();
        Host.idle(300);
        return grid;
    }

    /**
     * Toggles the panel shut and waits up to 5000 ms for it to hide. The extra 500 ms lets work
     * posted by the close, such as rebuilding the tabs, finish.
     */
    private static void closePanel(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.channel).performClick();
        Host.until(() -> !main.findViewById(R.id.fyw_ll_content).isShown(), 5000);
        Host.idle(500);
    }

    // ---- job 22 ----

    @Test
    public void noticeBellOpensTheNoticeListOnceLoggedIn() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.am_titlebar_notice).performClick();
        // Without a login the bell starts the sign-in screen. After the login preference is set,
        // the same click starts the notice list.
        assertEquals("not logged in: the sign-in screen", "LoginActivity", screen(next(main)));
        com.dorrolor.zgsc.appliation.AppPreferences.setLoggedIn(main, true);
        main.findViewById(R.id.am_titlebar_notice).performClick();
        Intent notices = next(main);
        assertEquals("MoreNewsActivity", screen(notices));
        android.app.Activity more = Host.start(notices);
        Host.until(() -> Host.texts(more).contains("关于元旦假期安排的通知"), 10000);
        assertTrue(Host.texts(more).contains("通知公告"));
        assertTrue(Host.texts(more).contains("政务服务系统维护公告"));
        // The notices come from section 660. The trailing comma rules out longer ids that begin
        // with 660.
        assertTrue(got("sectionid=660,"));
        // The notice rows sit in the xlistview, so the tap goes through that list's item click.
        tap(more.findViewById(R.id.amn_xlistview), "政务服务系统维护公告");
        Intent article = next(more);
        assertEquals("122", article.getStringExtra("newsid"));
    }

    /** A list without a section id asks nothing and shows the empty view; an empty section shows it after the answer. */
    @Test
    public void moreNewsWithoutNewsShowsTheEmptyView() throws Exception {
        // An explicit intent with no extras, so the activity has no section id to ask for.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), com.dorrolor.zgsc.activity.MoreNewsActivity.class);
        // The request count is taken before the start; an unchanged count afterwards proves
        // nothing was asked.
        long asked = count("news/get/sectionid");
        android.app.Activity none = Host.start(noId);
        Host.idle(500);
        assertTrue(Host.texts(none).contains("暂无数据"));
        assertTrue(Host.texts(none).contains("新闻"));
        assertEquals(asked, count("news/get/sectionid"));
        // Copies the intent and adds key_id as a Long, 22L, with a title. Section 22 answers with
        // no news, so the empty view appears only after the answer.
        Intent empty = new Intent(noId).putExtra("key_id", 22L).putExtra("key_title", "绵阳");
        android.app.Activity more = Host.start(empty);
        Host.until(() -> got("sectionid=22,"), 10000);
        Host.until(() -> Host.texts(more).contains("暂无数据"), 10000);
        assertTrue(Host.texts(more).contains("绵阳"));
    }

    // ---- job 23 ----

    @Test
    public void interviewHeaderOpensTheInterviewSummary() throws Exception {
        MainActivity main = main();
        // Switches the bottom bar to the interview tab. The wait covers the header's loading of
        // the latest interview.
        main.findViewById(R.id.rb_communication).performClick();
        Host.until(() -> Host.texts(main).contains("访谈：优化营商环境的新举措"), 10000);
        main.findViewById(R.id.hcl_tv_interview_summary).performClick();
        Intent summary = next(main);
        assertEquals("InterviewItemActivity", screen(summary));
        android.app.Activity item = Host.start(summary);
        // The summary screen shows the interview's pictures and summary but not its transcript. It
        // is loaded through the interviwe/list path with interviewid=301.
        Host.until(() -> Host.texts(item).contains("访谈图片：嘉宾在演播室"), 10000);
        assertTrue(Host.texts(item).contains("访谈摘要"));
        assertTrue(!Host.texts(item).contains("访谈实录：优化营商环境"));
        assertTrue(got("interviwe/list") && got("interviewid=301"));
        // The header's other two links start article screens from the main activity: the guest's
        // CV is article 304 and the transcript is 302.
        main.findViewById(R.id.hcl_tv_interview_cv).performClick();
        assertEquals("the guest's CV", "304", next(main).getStringExtra("newsid"));
        main.findViewById(R.id.hcl_tv_interview_record).performClick();
        assertEquals("the transcript", "302", next(main).getStringExtra("newsid"));
    }

    // ---- job 27 ----

    @Test
    public void policyTabListsPoliciesAndInterpretationsAndOpensOne() throws Exception {
        MainActivity main = main();
        // Opening the policy tab must request the news type list with type=4.
        main.findViewById(R.id.rb_ZhengCe).performClick();
        Host.until(() -> Host.texts(main).contains("关于进一步优化营商环境的若干措施"), 10000);
        assertTrue(got("GET api.portal.example/news/type/list") && got("type=4"));
        // Taps are searched from the decor view, so the policy rows are found wherever the tab
        // places them.
        tap(main.getWindow().getDecorView(), "关于进一步优化营商环境的若干措施");
        Intent policy = next(main);
        assertEquals("NewsDetailActivity1", screen(policy));
        assertEquals("401", policy.getStringExtra("newsid"));
        // radio_zhenCe switches the tab to the interpretations list.
        main.findViewById(R.id.radio_zhenCe).performClick();
        Host.until(() -> Host.texts(main).contains("就业补贴政策解读"), 10000);
        tap(main.getWindow().getDecorView(), "政策检索");
        Intent search = next(main);
        assertEquals("WebAppActivity", screen(search));
        // The search entry starts a web app screen. Its URL travels inside the Application object
        // passed as the app_key extra.
        assertEquals("http://web.portal.example/policysearch.html",
                ((com.dorrolor.zgsc.bean.Application) search.getSerializableExtra("app_key")).getLinkurl());
        // The poster opens the same article, 401, as the first policy row.
        main.findViewById(R.id.iv_poster).performClick();
        assertEquals("the poster opens its article", "401", next(main).getStringExtra("newsid"));
    }

    // ---- job 28 ----

    @Test
    public void enterpriseAdOnTheHomeFeedOpensTheEnterpriseServices() throws Exception {
        MainActivity main = main();
        HotsFragment hots = openChannel(main, "要闻", HotsFragment.class);
        // The wait allows up to 10000 ms for the header ad to become shown, which happens only
        // once the feed's header has loaded.
        Host.until(() -> hots.getView().findViewById(R.id.hots_header_ad).isShown(), 10000);
        hots.getView().findViewById(R.id.hots_header_ad).performClick();
        Intent biz = next(main);
        assertEquals("BusinessEntityActivity", screen(biz));
        android.app.Activity page = Host.start(biz);
        Host.until(() -> Host.texts(page).contains("关于进一步优化营商环境的若干措施"), 10000);
        // The enterprise page must list all four service entries alongside the policy news.
        assertTrue(Host.texts(page).containsAll(java.util.Arrays.asList("企业法人", "企业开办", "工商查询", "惠企政策")));
        // Each service entry, such as 企业开办, opens in a web app screen started from the enterprise
        // page.
        tap(page.getWindow().getDecorView(), "企业开办");
        Intent web = next(page);
        assertEquals("WebAppActivity", screen(web));
    }
}
