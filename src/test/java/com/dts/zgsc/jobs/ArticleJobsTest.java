/*
 * Robolectric tests drive the news app's article, comment, share, reading-setting, VR, live and
 * special screens against the replacement server that Host provides. They check what each screen
 * shows, what it posts and what its web view loads. open builds an article screen and wraps its
 * WebViewClient through record before the activity starts, so every finished page and javascript:
 * URL lands in Article.pages, which tests poll with until and read with js. login stores a fresh
 * user and waits for the server-side id. postComment seeds comments straight on the server, and
 * page calls the screen's JavaScript bridge by reflection, as the HTML template would. SEQ makes
 * names and comment texts unique, so text posted by other tests never matches.
 */
package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import com.dorrolor.sichuan_publish.wxapi.WXEntryActivity;
import com.dorrolor.zgsc.activity.ImageSetActivity;
import com.dorrolor.zgsc.activity.MyCollectActivity;
import com.dorrolor.zgsc.activity.NewLiveDetailActivity;
import com.dorrolor.zgsc.activity.NewsCommentActivity;
import com.dorrolor.zgsc.activity.NewsDetailActivity1;
import com.dorrolor.zgsc.activity.ReadModeActivity;
import com.dorrolor.zgsc.activity.SettingActivity;
import com.dorrolor.zgsc.activity.SpecialActivity;
import com.dorrolor.zgsc.activity.SplashActivity;
import com.dorrolor.zgsc.activity.TextSizeSelectActivity;
import com.dorrolor.zgsc.activity.UtoVrActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.db.NewsDetailDaoHelper;
import com.dts.zgsc.Host;
import com.dts.zgsc.R;
import com.dts.zgsc.server.ReplacementServer;
import com.google.gson.Gson;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import app.helper.UserSync;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 11-21: open an article (local template page, server detail, greenDAO cache, image gallery),
 * like it, collect it and list the favourites, comments (inline list, popup, comment screen, comment
 * likes), share, text size, reading mode, night theme, VR video, live broadcast with its chat, and
 * specials.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * Local HTML page an ordinary article loads. Finding it in pages shows that the template path
     * was taken.
     */
    private static final String TEMPLATE = "file:///android_asset/newsdetail1.html";
    /**
     * Starts from nanoTime modulo 100000, so runs start at different values. Each incrementAndGet
     * then gives the next one: a start of 4321 yields 4322, 4323, and so on.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000);

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called before each test so the replacement server is running before any screen sends a
        // request.
        Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- job 11: open an article -------------------------------------------------------------

    @Test
    public void articleFillsItsTemplateFromTheServerAndIsCached() throws Exception {
        Article a = open("101");
        // tianchong is the first fill script the assertions below read, so waiting for it means
        // the detail has arrived.
        a.until(u -> u.startsWith("javascript:tianchong("));
        assertTrue(a.pages.contains(TEMPLATE));
        assertTrue(a.js("tianchong(").contains("全省经济运行稳中向好"));
        assertTrue(a.js("tianchongzhaiyaostr(").contains("前三季度主要指标保持增长"));
        assertTrue(a.js("tianchongcontentstr(").contains("前三季度主要指标保持增长。"));
        assertTrue(a.js("tianchongtuijian(").contains("省政府常务会议研究部署冬季安全生产"));
        assertTrue(Host.received("/news/getdetail/id"));
        // The detail must also be in the local cache under the same id, with the title the server
        // sent.
        assertEquals("全省经济运行稳中向好",
                NewsDetailDaoHelper.getInstance(app).getNewsDetail("101").getTitle());

        // Index 0 of the related list for article 101 is article 102, which the started intent
        // must carry as newsid.
        page(a.web, "lookOtherNews", 0);
        Intent related = Host.nextStarted(a.activity, 1000);
        assertEquals(NewsDetailActivity1.class.getName(), related.getComponent().getClassName());
        assertEquals("102", related.getStringExtra("newsid"));
    }

    @Test
    public void tappingAnArticleImageOpensTheGalleryAtThatImage() throws Exception {
        Article a = open("104");
        a.until(u -> u.startsWith("javascript:tianchongcontentstr("));
        String second = "https://app-web.example/img/news104-2.png";
        // true means the screen handled the image URL itself instead of letting the web view
        // navigate there.
        assertTrue(a.client.shouldOverrideUrlLoading(a.web, second));
        Intent gallery = Host.nextStarted(a.activity, 2000);
        assertNotNull(gallery);
        assertEquals(ImageSetActivity.class.getName(), gallery.getComponent().getClassName());
        ImageSetActivity set = Robolectric.buildActivity(ImageSetActivity.class, gallery).setup().get();
        // The counter reads "position/total" with a 1-based position. Opening at the second of two
        // images gives 2/2, and paging to item 0 gives 1/2.
        assertEquals("2/2", ((TextView) set.findViewById(R.id.count)).getText().toString());
        ((ViewPager) set.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Lets the pager's page-change callback run before the counter is read.
        Host.idle(100);
        assertEquals("1/2", ((TextView) set.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void videoArticleSetsUpItsPlayerWithTheVideo() throws Exception {
        Article a = open("105");
        a.until(u -> u.startsWith("javascript:tianchong("));
        JCVideoPlayerStandard player = a.activity.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://app-web.example/video/news105.mp4", player.url);
    }

    /** An activity article (newstype 9) opens its own page with the reader's details added. */
    @Test
    public void activityArticleOpensItsPageWithTheReadersDetails() throws Exception {
        long uid = login();
        Article a = open("124");
        // An activity article loads a remote page in place of the template, so the wait is on that
        // URL.
        a.until(u -> u.startsWith("https://app-web.example/activity/getActivityPage?"));
        String page = a.pages.stream().filter(u -> u.startsWith("https://app-web.example/activity/")).findFirst().get();
        // The trailing "&" bounds the uid, so uid 57 cannot match a page built for uid 570.
        assertTrue(page, page.contains("newsid=124&uid=" + uid + "&"));
        assertTrue(page, page.contains("platform=2"));
        assertFalse(a.pages.contains(TEMPLATE));
    }

    @Test
    public void unknownArticleShowsTheServersMessage() throws Exception {
        Article a = open("999999");
        // The toast must carry the server's message with the id. The template must never load.
        Host.until(() -> "新闻不存在: 999999".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(a.pages.contains(TEMPLATE));
    }

    // ---- job 12: like ------------------------------------------------------------------------

    @Test
    public void likeAnArticleThenTakeTheLikeBack() throws Exception {
        long uid = login();
        Article a = open("103");
        // Waits for the font-size script so the page is filled before the toolbar is used.
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        TextView count = a.activity.findViewById(R.id.support_account);
        // The count is read from the screen rather than assumed, because likes from earlier runs
        // can remain on the server.
        int before = Integer.parseInt(count.getText().toString());
        a.activity.findViewById(R.id.iv_praise).performClick();
        Host.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(View.VISIBLE, a.activity.findViewById(R.id.iv_yiDianZan).getVisibility());
        // posted lists what the server stores under a key. Values are compared as strings.
        assertTrue(Host.server().posted("praise").stream().anyMatch(p -> "103".equals(p.get("nid")) && String.valueOf(uid).equals(p.get("uid"))));

        // While liked, the liked icon replaces the like icon. Clicking it takes the like back, and
        // the count returns to its starting value.
        a.activity.findViewById(R.id.iv_yiDianZan).performClick();
        Host.until(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(String.valueOf(before), count.getText().toString());
        assertEquals(View.VISIBLE, a.activity.findViewById(R.id.iv_praise).getVisibility());
    }

    @Test
    public void likeWithoutLoginOpensTheSignInScreenAndSendsNothing() throws Exception {
        Article a = open("110");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        // Only requests logged after this index are checked, so earlier traffic cannot cause a
        // false failure.
        int before = Host.server().received.size();
        a.activity.findViewById(R.id.iv_praise).performClick();
        Intent next = Host.nextStarted(a.activity, 1000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Host.server().received.subList(before, Host.server().received.size()).stream()
                .anyMatch(r -> r.contains("/news/praise/save")));
    }

    // ---- job 13: collect and list favourites ------------------------------------------------

    @Test
    public void collectAnArticleShowsItInMyFavouritesThenRemoveIt() throws Exception {
        long uid = login();
        Article a = open("111");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        // Waits for the screen's collection check to go out before the click, so the click acts on
        // a state the screen has already loaded.
        Host.until(() -> received("/news/collection/check"), 5000);
        a.activity.findViewById(R.id.iv_collect_normal).performClick();
        Host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.VISIBLE, a.activity.findViewById(R.id.iv_collect_focus).getVisibility());

        // A fresh favourites screen reads the list from the server, so the title shows only if the
        // save reached it.
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        Host.until(() -> Host.texts(mine).contains("社保卡线上申领流程"), 10000);

        a.activity.findViewById(R.id.iv_collect_focus).performClick();
        Host.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.VISIBLE, a.activity.findViewById(R.id.iv_collect_normal).getVisibility());
        // After removal the server no longer holds a collection with this article and user.
        assertFalse(Host.server().posted("collection").stream()
                .anyMatch(p -> "111".equals(p.get("nid")) && String.valueOf(uid).equals(p.get("uid"))));
    }

    @Test
    public void reopenedArticleShowsItAsAlreadyCollected() throws Exception {
        login();
        Article first = open("112");
        first.until(u -> u.startsWith("javascript:changerFontSize("));
        first.activity.findViewById(R.id.iv_collect_normal).performClick();
        Host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        Article again = open("112");
        // The second screen shows the collected icon from its own check alone, with no click.
        Host.until(() -> again.activity.findViewById(R.id.iv_collect_focus).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, again.activity.findViewById(R.id.iv_collect_normal).getVisibility());
    }

    // ---- job 14: comments --------------------------------------------------------------------

    @Test
    public void postACommentFromTheArticleAndReadItOnTheCommentScreen() throws Exception {
        login();
        String text = "说得好" + SEQ.incrementAndGet();
        Article a = open("113");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        a.activity.findViewById(R.id.write_layout).performClick();
        // The comment input is a popup window, taken from the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.comment_edit)).setText(text);
        popup.getContentView().findViewById(R.id.post).performClick();
        Host.until(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A successful post closes the popup.
        assertFalse(popup.isShowing());

        a.activity.findViewById(R.id.comment_count_layout).performClick();
        Intent list = Host.nextStarted(a.activity, 2000);
        assertEquals(NewsCommentActivity.class.getName(), list.getComponent().getClassName());
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, list).setup().get();
        Host.until(() -> Host.texts(comments).contains(text), 10000);
    }

    @Test
    public void articleListsItsCommentsAndLikesOneThroughThePage() throws Exception {
        login();
        String text = "赞同" + SEQ.incrementAndGet();
        postComment("114", text);
        Article a = open("114");
        // Waits for the comment-list script that contains the seeded text, so the list below
        // includes it.
        a.until(u -> u.startsWith("javascript:tianchongpinglunList(") && u.contains(text));
        // Inside the script the JSON quotes are escaped, so this matches a literal \"id\":123 and
        // captures the first comment id in the list.
        Matcher id = Pattern.compile("\\\\\"id\\\\\":(\\d+)").matcher(a.js("tianchongpinglunList("));
        assertTrue(id.find());
        // praiseComment takes a JSON string holding the comment id and praisestatus 1.
        page(a.web, "praiseComment", "{\"id\":\"" + id.group(1) + "\",\"praisestatus\":1}");
        Host.until(() -> posted("replaypraise").stream().anyMatch(p -> id.group(1).equals(p.get("rid"))), 10000);

        // replyComment with index 0 opens the input popup prefilled with the reply prefix.
        page(a.web, "replyComment", 0);
        Host.idle(100);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((EditText) popup.getContentView().findViewById(R.id.comment_edit)).getText().toString().startsWith("【回复："));
    }

    /** A reply closed unsent leaves no quote; a reply then quotes its comment; the next new comment quotes none. */
    @Test
    public void replyOnTheCommentScreenQuotesTheCommentOnlyOnce() throws Exception {
        login();
        String first = "第一条" + SEQ.incrementAndGet();
        postComment("120", first);
        // Reads the server's stored id of the seeded comment, to compare it later with the reply's
        // quoteid.
        long quoted = posted("comment").stream().filter(c -> first.equals(c.get("content"))).findFirst()
                .map(c -> ((Number) c.get("id")).longValue()).get();
        Intent i = new Intent(app, NewsCommentActivity.class).putExtra("id", "120");
        NewsCommentActivity screen = Robolectric.buildActivity(NewsCommentActivity.class, i).setup().get();
        Host.until(() -> Host.texts(screen).contains(first), 10000);
        ListView list = screen.findViewById(R.id.mlistview);
        // The first data row comes after any header views. Its index is passed as both position
        // and id.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_comment).performClick();
        // Closes the reply input unsent. The second reply below must still quote the comment
        // exactly once.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_comment).performClick();
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        EditText edit = input.getContentView().findViewById(R.id.comment_edit);
        assertTrue(edit.getText().toString().startsWith("【回复："));
        String reply = "回复内容" + SEQ.incrementAndGet();
        edit.setText(reply);
        input.getContentView().findViewById(R.id.post).performClick();
        Host.until(() -> posted("comment").stream().anyMatch(c -> reply.equals(c.get("content"))), 10000);
        // The reply is stored with quoteid equal to the id of the comment it answered.
        assertEquals(String.valueOf(quoted), posted("comment").stream().filter(c -> reply.equals(c.get("content")))
                .findFirst().get().get("quoteid"));

        // A new comment from the screen's send button must carry no quote, so its quoteid is
        // stored as "".
        screen.findViewById(R.id.send_comment).performClick();
        PopupWindow fresh = shadowOf(app).getLatestPopupWindow();
        String plain = "新评论" + SEQ.incrementAndGet();
        ((EditText) fresh.getContentView().findViewById(R.id.comment_edit)).setText(plain);
        fresh.getContentView().findViewById(R.id.post).performClick();
        Host.until(() -> posted("comment").stream().anyMatch(c -> plain.equals(c.get("content"))), 10000);
        assertEquals("", posted("comment").stream().filter(c -> plain.equals(c.get("content"))).findFirst().get().get("quoteid"));
    }

    @Test
    public void emptyCommentIsRefusedInThePopup() throws Exception {
        login();
        Article a = open("115");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        a.activity.findViewById(R.id.write_layout).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Requests logged after this index are checked for a comment save.
        int before = Host.server().received.size();
        popup.getContentView().findViewById(R.id.post).performClick();
        // The refusal toast is shown at once, without a request, and the popup stays open.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // Gives any stray request time to appear before the log is checked.
        Host.idle(300);
        assertFalse(Host.server().received.subList(before, Host.server().received.size()).stream()
                .anyMatch(r -> r.contains("/news/replay/save")));
    }

    @Test
    public void commentScreenShowsEmptyForAnArticleWithoutComments() throws Exception {
        Intent i = new Intent(app, NewsCommentActivity.class).putExtra("id", "116");
        NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, i).setup().get();
        Host.until(() -> Host.texts(comments).contains("暂无数据"), 10000);
        // The list request named the article, so the empty panel reflects the server's answer for
        // 116.
        assertTrue(received("nid=116"));
    }

    /**
     * A comment list that fails to load ends its spinner; a failed next page is asked again; an empty
     * next page ends paging and leaves the comments shown.
     */
    @Test
    public void commentScreenRecoversFromFailedLoadsAndEndsPagingOnAnEmptyPage() throws Exception {
        login();
        String newest = "";
        // Seeds comments until the server holds a full page for article 119, so the screen asks
        // for a second page.
        while (posted("comment").stream().filter(c -> "119".equals(c.get("nid"))).count() < NewsCommentActivity.PAGE_SIZE) {
            newest = "楼" + SEQ.incrementAndGet();
            postComment("119", newest);
        }
        // The last one posted, which the test expects at the head of the list.
        String top = newest;
        Article a = open("119");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        ReplacementServer server = Host.server();
        @SuppressWarnings("unchecked")
        Function<ReplacementServer.Req, Object> normal =
                ((Map<String, Function<ReplacementServer.Req, Object>>) Host.field(server, "routes")).get("news/replay/list");
        AtomicBoolean down = new AtomicBoolean(true);
        // While down is true, the route answers with a bare "{", which fails to parse. Otherwise
        // it answers normally.
        server.route("news/replay/list", r -> down.get() ? new ReplacementServer.Raw("application/json", "{") : normal.apply(r));
        try {
            a.activity.findViewById(R.id.comment_count_layout).performClick();
            Activity failed = Host.start(a.activity, NewsCommentActivity.class);
            Host.until(() -> app.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()), 10000);
            // The message describes the failing case: the first-load spinner must not still be
            // visible after the error.
            assertFalse("the first-load spinner stays up",
                    Host.views(failed.getWindow().getDecorView(), R.id.progress).stream().anyMatch(View::isShown));

            down.set(false);
            a.activity.findViewById(R.id.comment_count_layout).performClick();
            Activity screen = Host.start(a.activity, NewsCommentActivity.class);
            Host.until(() -> Host.texts(screen).contains(top), 10000);
            down.set(true);
            // A failed page 2 is detected by the toast count growing past this value.
            int toasts = ShadowToast.shownToastCount();
            loadMore(screen);
            Host.until(() -> ShadowToast.shownToastCount() > toasts, 10000);
            // The footer row stays, so the same page can be asked for again.
            assertTrue("the footer stays loading", Host.texts(screen).contains("查看更多"));

            down.set(false);
            loadMore(screen);
            Host.until(() -> Host.texts(screen).contains("查看更多"), 10000);
            // page=2 must be preceded by "{" or a space and followed by "," or "}", so page=20
            // does not match. The two requests are the failed one and the retry.
            assertEquals("the retry asks page 2 again", 2, server.received.stream()
                    .filter(r -> r.contains("replay/list") && r.contains("nid=119") && r.matches(".*[{ ]page=2[,}].*")).count());
            // The message describes the failing case: the empty panel must not appear when the
            // next page is empty.
            assertFalse("the empty panel covers the comments", Host.texts(screen).contains("暂无数据"));
            ((ListView) screen.findViewById(R.id.mlistview)).setSelection(0);
            Host.idle(100);
            assertTrue(Host.texts(screen).contains(top));
            // Requests after this index are checked. Once an empty page has ended paging, a
            // further tap must send no list request.
            int sent = server.received.size();
            loadMore(screen);
            Host.idle(300);
            assertFalse("paging goes on", server.received.subList(sent, server.received.size()).stream()
                    .anyMatch(r -> r.contains("replay/list")));
        } finally {
            // Restored in finally, so later tests get the normal comment list even when an
            // assertion fails.
            server.route("news/replay/list", normal);
        }
    }

    /** The comment screen takes the back key (and closes) but leaves a volume key to the system. */
    @Test
    public void commentScreenConsumesOnlyTheBackKey() throws Exception {
        Article a = open("118");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        a.activity.findViewById(R.id.comment_count_layout).performClick();
        Activity screen = Host.start(a.activity, NewsCommentActivity.class);
        // A false return means the key was left to the system. The screen must also keep running.
        assertFalse("a volume key is consumed",
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(screen.isFinishing());
        // Back is consumed and finishes the screen.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
    }

    // ---- job 15: share -----------------------------------------------------------------------

    @Test
    public void shareAnArticleToWechatReportsTheForward() throws Exception {
        long uid = login();
        // Share setup must run before the share dialog is used.
        SCpublishApplication.initShareSdk();
        Article a = open("117");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        a.activity.findViewById(R.id.share_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Item 0 is the first platform in the dialog. The newest share record must be for that
        // platform.
        shadowOf(dialog).clickOnItem(0);
        Host.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        List<Platform.ShareParams> shared = ShareSDK.getShareRecords();
        Platform.ShareParams last = shared.get(shared.size() - 1);
        assertEquals(Wechat.NAME, last.getPlatform());
        assertEquals("成都天府国际机场航线加密", last.getTitle());
        assertEquals("https://app-web.example/share/news.html?id=117", last.getUrl());
        // The forward report goes out after the share and carries the article id and user id.
        Host.until(() -> posted("forward").stream()
                .anyMatch(p -> "117".equals(p.get("nid")) && String.valueOf(uid).equals(p.get("uid"))), 10000);
    }

    /** A share of a special after one of an article reports no forward of that earlier article. */
    @Test
    public void shareOfASpecialReportsNoForwardOfAnEarlierArticle() throws Exception {
        long uid = login();
        SCpublishApplication.initShareSdk();
        Article a = open("101");
        a.until(u -> u.startsWith("javascript:changerFontSize("));
        a.activity.findViewById(R.id.share_layout).performClick();
        // Item 1 is the second platform in the dialog. The test only needs a forward of 101 to be
        // reported.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.until(() -> posted("forward").stream().anyMatch(p -> "101".equals(p.get("nid")) && String.valueOf(uid).equals(p.get("uid"))), 10000);

        Intent i = new Intent(app, SpecialActivity.class).putExtra("newsid", "106");
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, i).setup().get();
        Host.until(() -> Host.texts(special).contains("走进田间地头"), 10000);
        special.findViewById(R.id.iv_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The newest share record having the special's title shows that the special share
        // finished.
        Host.until(() -> "专题：乡村振兴在行动".equals(last(ShareSDK.getShareRecords()).getTitle()), 5000);
        Host.idle(500);
        // login makes a new user each time, so this user's single forward is the one for 101. The
        // special's share added none.
        assertEquals(1, posted("forward").stream().filter(p -> String.valueOf(uid).equals(p.get("uid"))).count());
    }

    @Test
    public void wechatCallbackReachesTheEntryActivityAndOpensTheApp() throws Exception {
        // The name is under the app package, so the manifest must resolve it to WXEntryActivity,
        // either as an alias (targetActivity) or directly.
        Intent fromWechat = new Intent().setComponent(new ComponentName("com.dts.zgsc", "com.dts.zgsc.wxapi.WXEntryActivity"));
        ResolveInfo ri = app.getPackageManager().resolveActivity(fromWechat, 0);
        assertNotNull(ri);
        assertEquals(WXEntryActivity.class.getName(), ri.activityInfo.targetActivity != null
                ? ri.activityInfo.targetActivity : ri.activityInfo.name);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty message from the other app must still lead to the splash screen.
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- job 16: text size -------------------------------------------------------------------

    @Test
    public void textSizeChosenFromTheArticleIsSavedAndApplied() throws Exception {
        Article a = open("101");
        // changerFontSize(2) is the size before any choice has been saved.
        a.until(u -> u.startsWith("javascript:changerFontSize(2)"));
        a.activity.findViewById(R.id.iv_ziti).performClick();
        // The picker is started for a result, so the activity's result path applies the size.
        Intent pick = shadowOf(a.activity).getNextStartedActivityForResult().intent;
        assertEquals(TextSizeSelectActivity.class.getName(), pick.getComponent().getClassName());
        TextSizeSelectActivity sizes = Robolectric.buildActivity(TextSizeSelectActivity.class, pick).setup().get();
        // radio2 is checked for the stored size 2, and choosing radio0 saves 4. The radio ids run
        // opposite to the sizes they store.
        assertEquals(R.id.radio2, ((RadioGroup) sizes.findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());
        ((RadioGroup) sizes.findViewById(R.id.mRadioGroup)).check(R.id.radio0);
        sizes.findViewById(R.id.titlebar_back).performClick();
        assertTrue(sizes.isFinishing());
        assertEquals(4, AppPreferences.getTextSize(app));
        assertEquals(4, shadowOf(sizes).getResultIntent().getIntExtra("size", 0));
        // Handing the result back makes the article rerun the font script with the new size.
        shadowOf(a.activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(sizes).getResultIntent());
        assertEquals("javascript:changerFontSize(4)", shadowOf(a.web).getLastLoadedUrl());

        Article later = open("102");
        // A later article starts with the saved size 4 rather than 2.
        later.until(u -> u.equals("javascript:changerFontSize(4)"));
    }

    // ---- job 17: reading mode ----------------------------------------------------------------

    @Test
    public void readingModeIsSavedOnLeavingAndRestoredOnReopening() throws Exception {
        ReadModeActivity mode = Robolectric.buildActivity(ReadModeActivity.class).setup().get();
        assertEquals(R.id.radio0, ((RadioGroup) mode.findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());
        ((RadioGroup) mode.findViewById(R.id.mRadioGroup)).check(R.id.radio1);
        mode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(mode.isFinishing());
        assertEquals("文本模式", shadowOf(mode).getResultIntent().getStringExtra("readMode"));
        // radio1 is stored as 103, and in the next test radio2 as 104. The result intent carries
        // the mode's label.
        assertEquals(103, AppPreferences.getReadMode(app));
        ReadModeActivity again = Robolectric.buildActivity(ReadModeActivity.class).setup().get();
        assertEquals(R.id.radio1, ((RadioGroup) again.findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());
    }

    /** The title bar's back keeps the chosen mode and returns it, as the back key does. */
    @Test
    public void readingModeIsSavedAndReturnedByTheTitleBarBack() throws Exception {
        ReadModeActivity mode = Robolectric.buildActivity(ReadModeActivity.class).setup().get();
        ((RadioGroup) mode.findViewById(R.id.mRadioGroup)).check(R.id.radio2);
        mode.findViewById(R.id.titlebar_back).performClick();
        assertTrue(mode.isFinishing());
        assertEquals(104, AppPreferences.getReadMode(app));
        assertNotNull("no result for the caller", shadowOf(mode).getResultIntent());
        assertEquals("智能模式", shadowOf(mode).getResultIntent().getStringExtra("readMode"));
    }

    // ---- job 18: night theme -----------------------------------------------------------------

    @Test
    public void nightToggleIsSavedAndTheNextScreenOpensInNightTheme() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.state_tb).performClick();
        // The theme is stored as 101 after one toggle and as 100 after the next. A newly built
        // screen reads the stored value.
        assertEquals(101, AppPreferences.getAppTheme(app));
        ReadModeActivity next = Robolectric.buildActivity(ReadModeActivity.class).setup().get();
        assertEquals(101, next.getThemeMode());
        settings.findViewById(R.id.state_tb).performClick();
        assertEquals(100, AppPreferences.getAppTheme(app));
        assertEquals(100, Robolectric.buildActivity(ReadModeActivity.class).setup().get().getThemeMode());
    }

    @Test
    public void nightToggleOnTheMineTabSwitchesTheTheme() throws Exception {
        // The main screen needs Host's services bound before it is built.
        Host.bindServices();
        com.dorrolor.zgsc.activity.MainActivity main = Robolectric.buildActivity(com.dorrolor.zgsc.activity.MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        Host.idle(300);
        View toggle = main.findViewById(R.id.state_tb);
        assertNotNull(toggle);
        toggle.performClick();
        assertEquals(101, AppPreferences.getAppTheme(app));
        // Besides the stored preference, the application's in-memory config changes too.
        assertEquals(101, SCpublishApplication.appConfig.getThemeMode());
        toggle.performClick();
        assertEquals(100, AppPreferences.getAppTheme(app));
    }

    // ---- job 19: VR video --------------------------------------------------------------------

    @Test
    public void vrArticleLoadsItsDetailAndPlaysItsVideo() throws Exception {
        Intent i = new Intent(app, UtoVrActivity.class).putExtra("newsid", "108");
        // Only created here, so record can wrap the client before start and resume trigger the
        // first load.
        ActivityController<UtoVrActivity> c = Robolectric.buildActivity(UtoVrActivity.class, i).create();
        WebView web = c.get().findViewById(R.id.webView1);
        List<String> pages = record(web);
        c.start().resume().visible();
        Host.until(() -> pages.stream().anyMatch(u -> u.startsWith("javascript:tianchong(") && u.contains("VR看三星堆")), 10000);
        Host.until(() -> pages.stream().anyMatch(u -> u.startsWith("javascript:hidepinglunList(")), 10000);
        c.get().findViewById(R.id.uto_vr_video_ib_control).performClick();
        Host.idle(200);
        // player is a private field, read through Host.field. isPlaying is called by reflection.
        Object player = Host.field(c.get(), "player");
        assertTrue((Boolean) player.getClass().getMethod("isPlaying").invoke(player));
        assertEquals("https://app-web.example/video/news108-vr.mp4", Host.field(player, "source"));
        // The play control hides once playback starts.
        assertEquals(View.GONE, c.get().findViewById(R.id.uto_vr_video_ib_control).getVisibility());
    }

    // ---- job 20: live broadcast with live chat -----------------------------------------------

    @Test
    public void liveBroadcastShowsItsPageAndReceivesChatComments() throws Exception {
        Intent i = new Intent(app, NewLiveDetailActivity.class).putExtra("newsid", "107");
        ActivityController<NewLiveDetailActivity> c = Robolectric.buildActivity(NewLiveDetailActivity.class, i).create();
        WebView web = c.get().findViewById(R.id.news_live_web);
        List<String> pages = record(web);
        c.start().resume().visible();
        // The live page is loaded by id with iszgsc=1.
        Host.until(() -> pages.contains("http://live-web.example/living/h5/detail?id=107&iszgsc=1"), 10000);
        assertEquals("直播：全省重点项目集中开工", ((TextView) c.get().findViewById(R.id.live_detail_title)).getText().toString());
        Host.idle(1000);
        login();
        String text = "现场好热闹" + SEQ.incrementAndGet();
        postComment("107", text);
        // A comment posted on the server reaches the open screen, which passes it to the page
        // through addOneComment.
        Host.until(() -> pages.stream().anyMatch(u -> u.startsWith("javascript:addOneComment(") && u.contains(text)), 10000);
        // Fetches the page directly to confirm it defines the two functions the screen calls.
        try (Response page = new OkHttpClient().newCall(new Request.Builder()
                .url("http://live-web.example/living/h5/detail?id=107&iszgsc=1").build()).execute()) {
            String html = page.body().string();
            assertTrue(html.contains("function addOneComment(") && html.contains("function addOneLiving("));
        }
    }

    /** Signed in from the live screen (signed out when it opened): its favourite goes out for the new user. */
    @Test
    public void liveBroadcastCollectedAfterSigningInThereIsTheNewUsers() throws Exception {
        Intent i = new Intent(app, NewLiveDetailActivity.class).putExtra("newsid", "107");
        NewLiveDetailActivity live = Robolectric.buildActivity(NewLiveDetailActivity.class, i).setup().get();
        Host.until(() -> "直播：全省重点项目集中开工".equals(Host.text(live, R.id.live_detail_title)), 10000);
        // Signed out, so the favourite tap opens the sign-in screen.
        live.findViewById(R.id.ib_collection).performClick();
        Intent signIn = Host.nextStarted(live, 1000);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        String name = "viewer" + SEQ.incrementAndGet();
        // Runs the SDK's sign-in callback with the server's logon reply, as a real sign-in would,
        // while the live screen stays open.
        SccaAuthConfig.loginCallBack.success(Host.post(
                "https://auth-service.example/services/rest/scca/app/userLogon", "username", name, "password", "secret99"));
        Host.until(() -> AppPreferences.getUserId(app) > 0, 10000);
        long uid = AppPreferences.getUserId(app);
        Host.idle(300);
        List<String> got = Host.server().received;
        int before = got.size();
        live.findViewById(R.id.ib_collection).performClick();
        Host.until(() -> got.subList(before, got.size()).stream().anyMatch(r -> r.contains("/news/collection/save")), 10000);
        String save = got.subList(before, got.size()).stream().filter(r -> r.contains("/news/collection/save")).findFirst().get();
        // uid must be bounded by "{" or a space and by "," or "}", so the digits captured are the
        // whole id.
        Matcher sent = Pattern.compile("[{ ]uid=(\\d+)[,}]").matcher(save);
        assertTrue(save, sent.find());
        assertEquals(String.valueOf(uid), sent.group(1));
    }

    // ---- job 21: special ---------------------------------------------------------------------

    @Test
    public void specialListsItsSectionsAndOpensAnArticle() throws Exception {
        Intent i = new Intent(app, SpecialActivity.class).putExtra("newsid", "106");
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, i).setup().get();
        Host.until(() -> Host.texts(special).contains("乡村振兴：特色产业带动增收"), 10000);
        assertTrue(Host.texts(special).contains("走进田间地头"));
        assertTrue(Host.texts(special).contains("产业发展"));
        ListView list = special.findViewById(R.id.news_listview);
        int row = -1;
        // Finds the row by serializing each adapter item with Gson and searching it for the title.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item != null && String.valueOf(new Gson().toJson(item)).contains("特色产业带动增收")) row = p;
        }
        // A row above 1 shows that other entries, such as section rows, come before the article.
        assertTrue(row > 1);
        // A null view is passed, so the click relies on the position alone.
        list.performItemClick(null, row, row);
        Intent next = Host.nextStarted(special, 1000);
        assertEquals(NewsDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("newsid"));
    }

    @Test
    public void specialThatDoesNotExistShowsTheServersMessage() throws Exception {
        // 101 is an article id rather than a special, so the server's message names it.
        Intent i = new Intent(app, SpecialActivity.class).putExtra("newsid", "101");
        Robolectric.buildActivity(SpecialActivity.class, i).setup();
        Host.until(() -> "专题不存在: 101".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** An article screen whose web view reports every page and script it loads. */
    private static final class Article {
        NewsDetailActivity1 activity;
        WebView web;
        WebViewClient client;
        List<String> pages;

        void until(java.util.function.Predicate<String> loaded) throws InterruptedException {
            // Polls for up to 10 seconds until any loaded URL satisfies the predicate.
            Host.until(() -> pages.stream().anyMatch(loaded), 10000);
        }

        /**
         * Returns the first loaded script with the prefix, or "" when none has loaded, so contains
         * checks then fail rather than throw.
         */
        String js(String prefix) {
            for (String u : pages) {
                if (u.startsWith("javascript:" + prefix)) return u;
            }
            return "";
        }
    }

    private Article open(String newsId) {
        Intent i = new Intent(app, NewsDetailActivity1.class).putExtra("newsid", newsId);
        // Created but not started, so record can wrap the client before start, resume and visible
        // load the first page.
        ActivityController<NewsDetailActivity1> c = Robolectric.buildActivity(NewsDetailActivity1.class, i).create();
        Article a = new Article();
        a.activity = c.get();
        a.web = a.activity.findViewById(R.id.webView1);
        a.client = shadowOf(a.web).getWebViewClient();
        a.pages = record(a.web);
        c.start().resume().visible();
        return a;
    }

    /** Lets the web view finish each load as a phone's does, and records what it loaded. */
    private static List<String> record(WebView web) {
        // Copy-on-write, because callbacks can add entries while a test's polling lambda iterates
        // the list.
        List<String> pages = new CopyOnWriteArrayList<>();
        WebViewClient appClient = shadowOf(web).getWebViewClient();
        // Has the shadow run the client's page-load callbacks on each load, so onPageFinished
        // fires.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pages.add(url);
                appClient.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return appClient.shouldOverrideUrlLoading(view, url);
            }
        });
        return pages;
    }

    /** Signs in a new user through the code the sign-in callback runs; returns the app's user id. */
    private long login() throws Exception {
        String name = "读者" + SEQ.incrementAndGet();
        // The JSON has the shape AuthUser parses. The real-name part is left empty.
        String json = "{\"jwtToken\":\"jwt-" + name + "\",\"TGTTokenUuid\":\"tgt-" + name + "\",\"data\":{\"base\":{"
                + "\"username\":\"" + name + "\",\"displayName\":\"" + name + "\",\"authLevel\":\"L1\","
                + "\"employeeMobile\":\"13800000000\"},\"real\":{\"realName\":\"\",\"idNumber\":\"\"}}}";
        AuthUser user = new Gson().fromJson(json, AuthUser.class);
        AppPreferences.saveAuthUser(app, user);
        AppPreferences.setLoggedIn(app, true);
        // The upload sets the user id with no callback, so the id is polled until it is positive.
        UserSync.upload(app, user, null);
        Host.until(() -> AppPreferences.getUserId(app) > 0, 10000);
        return AppPreferences.getUserId(app);
    }

    /** A comment by the signed-in user, posted as the article screen posts it. */
    private void postComment(String nid, String text) throws Exception {
        // A 10-second read timeout keeps a stalled server from hanging the test.
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        // The form fields match those the screen sends. A reply containing breturn true counts as
        // saved.
        Request req = new Request.Builder().url("https://api.example/news/replay/save")
                .post(new FormBody.Builder().add("nid", nid).add("uid", String.valueOf(AppPreferences.getUserId(app)))
                        .add("value", text).add("type", "1").add("times", "0").add("sign", "").add("customerId", "zgsc").build())
                .build();
        try (Response r = http.newCall(req).execute()) {
            assertTrue(r.body().string().contains("\"breturn\":true"));
        }
    }

    /** Scrolls the comment list to its end and taps the "查看更多" row under it. */
    private static void loadMore(Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.mlistview);
        // Selecting the last row and idling lays it out, so the last child is the footer row.
        list.setSelection(list.getCount() - 1);
        Host.idle(100);
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    /** What the template page does on a tap: calls the screen's "js" bridge. */
    private static void page(WebView web, String method, Object arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("js");
        // An Integer argument selects the int overload and anything else the String one. page(web,
        // "replyComment", 0) looks up replyComment(int).
        Method m = bridge.getClass().getMethod(method, arg instanceof Integer ? int.class : String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Wraps Host's checked exception so the call can be used inside lambdas.
     */
    private static boolean received(String text) {
        try {
            return Host.received(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same wrapping for posted, which the lambdas in these tests also call.
     */
    private static List<java.util.Map<String, Object>> posted(String key) {
        try {
            return Host.server().posted(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
