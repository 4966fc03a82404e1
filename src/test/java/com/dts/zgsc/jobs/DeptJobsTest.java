/*
 * Exercises the department hall, duty lists, one-stop services and ID-card photo screens under
 * Robolectric. Each test builds an activity from an Intent carrying the extras that screen reads,
 * waits for server-fed text to appear, then checks the Intent the screen starts next or the result
 * it returns. Rows are located by rendering every adapter position off-screen and collecting the
 * text of its TextViews, so rows scrolled out of view still count. clickRow then hands such a
 * rendered row to performItemClick and returns the started Intent. Tests that re-route the server
 * put the route back in a finally block, and posted entries are told apart by a per-run numeric
 * suffix from SEQ.
 */
package com.dts.zgsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.dorrolor.widget.citys.CitySelectActivity;
import com.dorrolor.widget.citys.CitySelectActivity2;
import com.dorrolor.zgsc.activity.AreaNewsActivity;
import com.dorrolor.zgsc.activity.ChooseLeaveWordsActivity;
import com.dorrolor.zgsc.activity.ComplainDetailActivity;
import com.dorrolor.zgsc.activity.ComplainEditActivity;
import com.dorrolor.zgsc.activity.DeptHallActivity;
import com.dorrolor.zgsc.activity.DutyDetailActivity;
import com.dorrolor.zgsc.activity.IDcardCameraActivity;
import com.dorrolor.zgsc.activity.IDcardInfoActivity;
import com.dorrolor.zgsc.activity.IDcardUploadActivity;
import com.dorrolor.zgsc.activity.InterActDataHallActivity;
import com.dorrolor.zgsc.activity.LeaderListActivity;
import com.dorrolor.zgsc.activity.ListDeptActivity;
import com.dorrolor.zgsc.activity.NewsDetailActivity1;
import com.dorrolor.zgsc.activity.PersonNewsActivity;
import com.dorrolor.zgsc.activity.PolicySituationActivity;
import com.dorrolor.zgsc.activity.PublicInfoActivity;
import com.dorrolor.zgsc.activity.SpecialAreaActivity;
import com.dorrolor.zgsc.activity.SpecialAreaNewsActivity;
import com.dorrolor.zgsc.activity.TextNewsActivity;
import com.dorrolor.zgsc.activity.ThemeAreaActivity;
import com.dorrolor.zgsc.activity.TransactionActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.AuthUser;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.LeaderInfo;
import com.dorrolor.zgsc.bean.SubChannelEntity;
import com.dorrolor.zgsc.bean.ThemeAreaBean;
import com.dts.zgsc.Host;
import com.dts.zgsc.R;
import com.dts.zgsc.server.ReplacementServer;
import com.dts.zgsc.server.ReplacementServer.Req;
import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 49-51 and 53 with the second city picker: the screens of the one-stop services, the
 * department hall (departments, cities, public information, the province's leaders, the
 * interaction hall with questions, their departments and leaders), the duty lists and the ID-card
 * photos. Nothing reachable starts them, so each test starts the declared activity with the extras
 * its callers' code puts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeptJobsTest {

    /**
     * The Robolectric application; it serves as the Context for every Intent, for the cache
     * directory and for the AppPreferences writes.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is obtained before services are bound; tests that need it later call
        // Host.server() again instead of keeping it in a field.
        Host.server();
        Host.bindServices();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- job 50: department hall ----

    @Test
    public void deptHallListsTheNewsOfAllDepartmentsAndOpensOne() throws Exception {
        // The title extra is what the screen shows as its heading, which the assertion below
        // checks.
        Intent intent = new Intent(app, DeptHallActivity.class).putExtra("type", "3").putExtra("title", "部门");
        Activity hall = Robolectric.buildActivity(DeptHallActivity.class, intent).setup().get();
        // The list fills asynchronously from the server's answer, so every later check waits for
        // one known department article first.
        Host.until(() -> shows(hall, "社保卡线上申领流程"), 10000);
        assertTrue(Host.received("service.example/news/ channel/List"));
        assertTrue(shows(hall, "部门"));
        ListView list = hall.findViewById(R.id.fnp_list);
        assertTrue(listed(list, "关于进一步优化营商环境的若干措施"));
        // An article that belongs to a city must be absent, which shows the list was narrowed to
        // departments by the type extra.
        assertFalse("a city's news is not a department's", listed(list, "绵阳推进城市更新"));

        // clickRow renders the row, clicks it and returns the Intent the hall started; the news id
        // travels as a String extra.
        Intent next = clickRow(hall, list, "社保卡线上申领流程");
        assertEquals(NewsDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("111", next.getStringExtra("newsid"));
    }

    @Test
    public void areaNewsShowsADepartmentsSectionsAsTabsWithTheirNews() throws Exception {
        // The department id is put as a long (802L), and the screen's heading comes from the title
        // extra.
        Intent intent = new Intent(app, AreaNewsActivity.class).putExtra("id", 802L).putExtra("title", "省人力资源社会保障厅");
        Activity area = Robolectric.buildActivity(AreaNewsActivity.class, intent).setup().get();
        // The section tabs appear first; the first tab's articles arrive in a second wait.
        Host.until(() -> shows(area, "就业创业") && shows(area, "社会保障"), 10000);
        Host.until(() -> shows(area, "社保卡线上申领流程"), 10000);
        assertTrue(Host.received("/section/department/list {"));
        ViewPager pager = area.findViewById(R.id.adh_pager);
        // Moving to the second tab must bring that section's articles, which the next wait checks.
        pager.setCurrentItem(1);
        Host.until(() -> shows(area, "医保电子凭证使用指南"), 10000);
    }

    @Test
    public void citySectionListOpensASectionsNews() throws Exception {
        // what the hall's city grid hands over for its first city (DeptFragmentDept, type 2)
        Map<String, String> q = new HashMap<>();
        q.put("type", "2");
        // Asks the server directly for the same type-2 section list the city grid is fed from. The
        // answer goes through Gson twice so that it ends up as the typed SubChannelEntity the
        // screen receives.
        String json = new Gson().toJson(Host.server().answer(new Req("service.example", "section/list", q)));
        SubChannelEntity.SubChannelObject city = new Gson().fromJson(json, SubChannelEntity.class).getObject().get(0);
        // Both the section and the whole city object are handed over, as the grid does.
        Intent intent = new Intent(app, SpecialAreaActivity.class).putExtra("subChannelItem", city.getSection())
                .putExtra("object", city);
        Activity area = Robolectric.buildActivity(SpecialAreaActivity.class, intent).setup().get();
        // The city and section names come from the extras, so a short idle is enough before
        // checking them.
        Host.idle(200);
        assertTrue(shows(area, "成都") && shows(area, "成都政务"));
        ListView list = area.findViewById(R.id.asa_listView);
        Intent next = clickRow(area, list, "成都要闻");
        assertEquals(SpecialAreaNewsActivity.class.getName(), next.getComponent().getClassName());
        // The section row hands its own id, 9011, to the news screen as a long.
        assertEquals(9011L, next.getLongExtra("id", 0));

        // The returned Intent is used as is to build the next screen, as if the system had
        // launched it.
        Activity news = Robolectric.buildActivity(SpecialAreaNewsActivity.class, next).setup().get();
        Host.until(() -> shows(news, "成都天府国际机场航线加密"), 10000);
        assertTrue(shows(news, "成都要闻"));
        assertTrue(shows(news, "成都公园城市建设再提速"));
        // An article of another city must not be mixed into this section's news.
        assertFalse(shows(news, "绵阳推进城市更新"));
    }

    @Test
    public void publicInfoShowsSectionsLinksAndOpensASectionsTextList() throws Exception {
        // The public-information screen takes no extras; it loads its sections from the news type
        // list.
        Activity info = Robolectric.buildActivity(PublicInfoActivity.class).setup().get();
        ListView list = info.findViewById(R.id.pia_list);
        Host.until(() -> shows(info, "发展改革"), 10000);
        assertTrue(Host.received("api.news-portal.example/news/type/list"));
        assertTrue(shows(info, "省政府常务会议研究部署冬季安全生产"));
        assertTrue(listed(list, "就业创业"));

        // Host.find locates the link by its visible text anywhere in the window.
        View link = Host.find(info.getWindow().getDecorView(), "依申请公开");
        link.performClick();
        Intent web = Host.nextStarted(info, 2000);
        assertEquals(WebAppActivity.class.getName(), web.getComponent().getClassName());
        // The link is handed over as a serialized app bean under app_key. It is cast by its full
        // name because android.app.Application is imported under the same simple name.
        assertEquals("https://app-web.example/opinion.html",
                ((com.dorrolor.zgsc.bean.Application) web.getSerializableExtra("app_key")).getLinkurl());

        View row = row(list, "发展改革");
        // The row's own goto button opens the section, not a click on the row itself.
        row.findViewById(R.id.pia_goto).performClick();
        Intent more = Host.nextStarted(info, 2000);
        assertEquals(TextNewsActivity.class.getName(), more.getComponent().getClassName());
        // The section id 8011 is passed as a long under sectionId.
        assertEquals(8011L, more.getLongExtra("sectionId", 0));

        Activity text = Robolectric.buildActivity(TextNewsActivity.class, more).setup().get();
        Host.until(() -> shows(text, "全省高速公路冬季保畅方案发布"), 10000);
        // The text list shows the section's articles, including the one already seen on the
        // public-information screen.
        assertTrue(shows(text, "省政府常务会议研究部署冬季安全生产"));
        assertTrue(shows(text, "发展改革"));
    }

    @Test
    public void provincialLeadersListOpensALeadersTabs() throws Exception {
        Activity gov = Robolectric.buildActivity(PolicySituationActivity.class).setup().get();
        Host.until(() -> shows(gov, "张明") && shows(gov, "李华"), 10000);
        assertTrue(shows(gov, "副省长"));
        ListView list = gov.findViewById(R.id.aps_list);
        // The button belongs to a row the adapter renders afresh, so the click reaches the screen
        // only through a listener set while the row is built.
        row(list, "李华").findViewById(R.id.apsi_bt_work).performClick();
        Intent next = Host.nextStarted(gov, 2000);
        assertEquals(PersonNewsActivity.class.getName(), next.getComponent().getClassName());
        // The work button asks for tab 1 through checkId, and the chosen leader travels as a
        // serialized LeaderInfo.
        assertEquals(1, next.getIntExtra("checkId", -1));
        assertEquals("李华", ((LeaderInfo) next.getSerializableExtra("leaderInfo")).getName());
    }

    /** The leaders' list cannot be read at the first load: the loading panel goes and the error is said. */
    @Test
    public void provincialLeadersFirstLoadFailureHidesTheLoadingPanel() throws Exception {
        ReplacementServer server = Host.server();
        // The leader list path now answers a JSON body that stops after its opening brace, so the
        // screen's parsing fails on the first load.
        server.route("leader/list", r -> new ReplacementServer.Raw("application/json", "{"));
        try {
            Activity gov = Robolectric.buildActivity(PolicySituationActivity.class).setup().get();
            // The progress view is taken before the wait so the same view is checked after the
            // error.
            View loading = gov.findViewById(R.id.loading_layout).findViewById(R.id.progress);
            Host.until(() -> "网络错误, 请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // A short idle lets the view changes that follow the toast settle before visibility is
            // checked.
            Host.idle(200);
            assertFalse("the first-load panel is gone", loading.isShown());
            assertFalse(shows(gov, "张明"));
        } finally {
            // Done in finally so that later tests get the normal leader list even when an
            // assertion above fails.
            restoreRoute(server, "leader/list");
        }
    }

    @Test
    public void interactionHallShowsSixNewsAndOpensItsLinks() throws Exception {
        // Without a signed-in user the hall starts the sign-in screen instead, as the next test
        // shows.
        logIn();
        Activity hall = Robolectric.buildActivity(InterActDataHallActivity.class).setup().get();
        // The sixth title is the last of the six slots, so a non-empty text there means all six
        // articles have arrived.
        Host.until(() -> ((TextView) hall.findViewById(R.id.aidh_title_6)).getText().length() > 0, 10000);
        assertEquals("意见征集", Host.text(hall, R.id.aidh_two_title));
        assertEquals("回应关切", Host.text(hall, R.id.aidh_three_title));
        assertEquals("省长信箱", Host.text(hall, R.id.aidh_item_bt_gdp));
        // No started activity at all means the signed-in visitor was not redirected.
        assertEquals("a signed-in visitor stays", null, shadowOf(hall).getNextStartedActivity());

        hall.findViewById(R.id.aidh_item_bt_ppi).performClick();
        // Each click is followed at once by reading the Intent it started, so that each check
        // pairs one click with its own Intent.
        Intent web = Host.nextStarted(hall, 2000);
        assertEquals(WebAppActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app-web.example/problem.html",
                ((com.dorrolor.zgsc.bean.Application) web.getSerializableExtra("app_key")).getLinkurl());

        hall.findViewById(R.id.aidh_more_2).performClick();
        Intent more = Host.nextStarted(hall, 2000);
        assertEquals(TextNewsActivity.class.getName(), more.getComponent().getClassName());
        // The more button of the second block opens the text list for section 2.
        assertEquals(2L, more.getLongExtra("sectionId", 0));

        hall.findViewById(R.id.aidh_content_1).performClick();
        Intent article = Host.nextStarted(hall, 2000);
        // Tapping the first article opens the article detail screen.
        assertEquals(NewsDetailActivity1.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void interactionHallSendsASignedOutVisitorToSignIn() throws Exception {
        // Robolectric resets shared preferences between tests, so no user is signed in here and
        // the hall redirects straight away.
        Activity hall = Robolectric.buildActivity(InterActDataHallActivity.class).setup().get();
        Intent next = shadowOf(hall).getNextStartedActivity();
        // The expected target is the sign-in SDK's login screen, named by its full class name.
        assertEquals(cn.com.torromex.sccaauthsdk.activity.LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void complaintWithCityAndPictureIsUploadedAndSubmitted() throws Exception {
        logIn();
        // The SEQ suffix makes this title unique, so the lookup among posted questions below finds
        // this run's question only.
        String title = "路灯不亮" + SEQ.incrementAndGet();
        // Type 2 marks a complaint; it comes back as the string "2" in the posted question.
        Activity edit = Robolectric.buildActivity(ComplainEditActivity.class,
                new Intent(app, ComplainEditActivity.class).putExtra("type", 2)).setup().get();
        assertEquals("我要投诉", Host.text(edit, R.id.title_tv));

        // the area: the city picker, as the app opens it, returns the city chosen
        edit.findViewById(R.id.diYu_et).performClick();
        // The picker is started for a result, and its request Intent is kept to feed the answer
        // back under the same request.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class, pick.intent).setup().get();
        Host.until(() -> shows(cities, "绵阳"), 10000);
        clickRow(cities, (ListView) cities.findViewById(R.id.country_lvcountry), "绵阳");
        // Choosing a city finishes the picker, and its result code and Intent are then delivered
        // to the editor as the system would.
        assertTrue(cities.isFinishing());
        shadowOf(edit).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("绵阳", Host.text(edit, R.id.diYu_et));

        // a picture from the gallery
        edit.findViewById(R.id.complain_edit_ib_add).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A real 40 by 30 PNG is written into the cache so that the editor can decode the picture
        // from the file Uri it receives.
        File png = new File(app.getCacheDir(), "lamp.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Button submit = edit.findViewById(R.id.submit_btn);
        ((EditText) edit.findViewById(R.id.title_et)).setText(title);
        ((EditText) edit.findViewById(R.id.content_et)).setText("小区门口路灯坏了一周");
        ((EditText) edit.findViewById(R.id.name_et)).setText("赵女士");
        // Every other field is filled, so the disabled button shows that the phone number is
        // required.
        assertFalse("no phone yet", submit.isEnabled());
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13800000001");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A successful submit finishes the editor with RESULT_OK and a success toast.
        Host.until(edit::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

        // Finds this run's question among everything posted to the question path by its unique
        // title; none found fails with AssertionError.
        Map<String, Object> q = Host.server().posted("question").stream().filter(m -> title.equals(m.get("title")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("2", q.get("type"));
        assertEquals("绵阳", q.get("areaname"));
        // The chosen city's name and id, 510700, are sent with the question.
        assertEquals(510700L, q.get("areaid"));
        // The picture is uploaded first, and the address the upload returns is sent in picurls.
        assertTrue(String.valueOf(q.get("picurls")).startsWith("https://api.example/uploads/question-"));
        // The upload request carried an image file part.
        assertTrue(Host.received("api.example/upload {} files [image]"));
    }

    @Test
    public void questionDepartmentPickerOpensTheDepartmentsLeaders() throws Exception {
        // The area arrives as a serialized City; the mode constant decides what choosing a
        // department does.
        City area = new City();
        area.setId(510100);
        area.setName("成都");
        Intent intent = new Intent(app, ThemeAreaActivity.class).putExtra("area", area)
                .putExtra("type", ThemeAreaActivity.MODE_OPEN_LEADER);
        Activity themes = Robolectric.buildActivity(ThemeAreaActivity.class, intent).setup().get();
        Host.until(() -> shows(themes, "省人力资源社会保障厅"), 10000);
        // The department list is requested with the area's id, 510100.
        assertTrue(Host.received("api.example/depart/list {") && Host.received("areaid=510100"));
        Intent next = clickRow(themes, (ListView) themes.findViewById(R.id.mlistview), "省人力资源社会保障厅");
        assertEquals(LeaderListActivity.class.getName(), next.getComponent().getClassName());
        // In this mode, choosing a department opens its leaders and closes the picker.
        assertTrue(themes.isFinishing());

        Activity leaders = Robolectric.buildActivity(LeaderListActivity.class, next).setup().get();
        Host.until(() -> shows(leaders, "陈静"), 10000);
        // Only the chosen department's leader is listed, not the leaders of others.
        assertFalse("only the department's leader", shows(leaders, "王强"));
        Intent web = clickRow(leaders, (ListView) leaders.findViewById(R.id.mlistview), "陈静");
        assertEquals(WebAppActivity.class.getName(), web.getComponent().getClassName());
    }

    /**
     * In this mode the picker sends its choice back instead of opening anything.
     */
    @Test
    public void questionDepartmentPickerReturnsTheChoiceToItsCaller() throws Exception {
        City area = new City();
        area.setId(510300);
        area.setName("自贡");
        Intent intent = new Intent(app, ThemeAreaActivity.class).putExtra("area", area)
                .putExtra("type", ThemeAreaActivity.MODE_SELECT_RESULT);
        Activity themes = Robolectric.buildActivity(ThemeAreaActivity.class, intent).setup().get();
        Host.until(() -> shows(themes, "省发展改革委"), 10000);
        clickRow(themes, (ListView) themes.findViewById(R.id.mlistview), "省发展改革委");
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        // The choice comes back as a ThemeAreaBean under data; its id is 801.
        assertEquals(801L, ((ThemeAreaBean) shadowOf(themes).getResultIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void publishedQuestionsOpenTheirAnswer() throws Exception {
        // No city is saved here, so the list is the unfiltered one.
        Activity list = Robolectric.buildActivity(ChooseLeaveWordsActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.fnp_list);
        Host.until(() -> listed(rows, "社保卡补办需要哪些材料"), 10000);
        // The answer text is shown in the list row under its question.
        assertTrue(listed(rows, "请携带本人身份证到就近社保经办网点办理。"));
        Intent next = clickRow(list, rows, "社保卡补办需要哪些材料");
        assertEquals(ComplainDetailActivity.class.getName(), next.getComponent().getClassName());
        // The question id is handed over as a long under question_id.
        assertEquals(1L, next.getLongExtra("question_id", -1));

        Activity detail = Robolectric.buildActivity(ComplainDetailActivity.class, next).setup().get();
        Host.until(() -> shows(detail, "请携带本人身份证到就近社保经办网点办理。"), 10000);
        // The header joins the asker and the department asked; the reply header names the
        // department.
        assertEquals("刘先生 对 省人力资源社会保障厅 提问", Host.text(detail, R.id.name));
        assertEquals("省人力资源社会保障厅 回复", Host.text(detail, R.id.huiFu_name));
    }

    @Test
    public void leaderCityPickerGoesThroughTheSecondPickerToTheLeaders() throws Exception {
        // the first picker in its leader mode (TYPE_PICK_LEADER) hands a city's districts on
        Activity first = Robolectric.buildActivity(CitySelectActivity.class, new Intent(app, CitySelectActivity.class)
                .putExtra("type", CitySelectActivity.TYPE_PICK_LEADER)).setup().get();
        ListView firstList = first.findViewById(R.id.country_lvcountry);
        Host.until(() -> listed(firstList, "绵阳"), 10000);
        Intent second = clickRow(first, firstList, "绵阳");
        assertEquals(CitySelectActivity2.class.getName(), second.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(CitySelectActivity2.class, second).setup().get();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // The district rows come from the handed-over city, so they are listed without waiting.
        assertTrue(listed(list, "绵阳市本级") && listed(list, "涪城区"));
        ((EditText) picker.findViewById(R.id.editText)).setText("涪");
        assertFalse(listed(list, "绵阳市本级"));
        Intent next = clickRow(picker, list, "涪城区");
        assertEquals(LeaderListActivity.class.getName(), next.getComponent().getClassName());
        // The chosen district, 510703, travels as a serialized City under area.
        assertEquals(510703L, ((City) next.getSerializableExtra("area")).getId());

        Activity leaders = Robolectric.buildActivity(LeaderListActivity.class, next).setup().get();
        Host.until(() -> shows(leaders, "张明"), 10000);
        // The leader list is requested for that district's id.
        assertTrue(Host.received("areaid=510703"));
    }


    @Test
    public void questionsOfTheSavedCityOnlyAndAnUnansweredOneShowsNoReply() throws Exception {
        City mianyang = new City();
        mianyang.setId(510700);
        mianyang.setName("绵阳");
        // The saved city makes the list request its questions with areaid 510700.
        AppPreferences.saveCity(app, mianyang);
        Activity list = Robolectric.buildActivity(ChooseLeaveWordsActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.fnp_list);
        Host.until(() -> listed(rows, "小区周边施工噪音扰民"), 10000);
        assertTrue(Host.received("areaid=510700"));
        // A question of another city must be left out.
        assertFalse("another city's question", listed(rows, "社保卡补办需要哪些材料"));
        // An unanswered question's row removes its answer view entirely (GONE), not just hides it.
        assertEquals(View.GONE, row(rows, "小区周边施工噪音扰民").findViewById(R.id.qa_answer).getVisibility());

        Intent next = clickRow(list, rows, "小区周边施工噪音扰民");
        Activity detail = Robolectric.buildActivity(ComplainDetailActivity.class, next).setup().get();
        Host.until(() -> shows(detail, "夜间施工噪音很大"), 10000);
        // A question with no asker name shows an anonymous header, and no reply block is shown.
        assertEquals("匿名网友 提问", Host.text(detail, R.id.name));
        assertFalse(detail.findViewById(R.id.huiFu_detail).isShown());
    }

    /** A city with no published questions: the list says so instead of loading on. */
    @Test
    public void questionsOfACityWithNoneShowTheEmptyList() throws Exception {
        City leshan = new City();
        leshan.setId(511100);
        leshan.setName("乐山");
        // The city with id 511100 has no questions on the server.
        AppPreferences.saveCity(app, leshan);
        Activity list = Robolectric.buildActivity(ChooseLeaveWordsActivity.class).setup().get();
        Host.until(() -> shows(list, "暂无数据"), 10000);
        assertTrue(Host.received("areaid=511100"));
        // The empty message must replace the progress view, not appear beside it.
        assertFalse("still loading", list.findViewById(R.id.progress).isShown());
    }

    @Test
    public void hallScreensShowWhatTheServerRefuses() throws Exception {
        // a question that is not there: the error state
        Activity detail = Robolectric.buildActivity(ComplainDetailActivity.class,
                new Intent(app, ComplainDetailActivity.class).putExtra("question_id", 99999L)).setup().get();
        // Question 99999 does not exist, so the detail screen shows its load error.
        Host.until(() -> shows(detail, "加载失败，请检查网络"), 10000);

        // a department that is not there: the server's message, no tabs
        Activity area = Robolectric.buildActivity(AreaNewsActivity.class,
                new Intent(app, AreaNewsActivity.class).putExtra("id", 999L).putExtra("title", "无")).setup().get();
        // The server's refusal message includes the unknown id 999, and the pager gets no pages.
        Host.until(() -> "部门不存在: 999".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, ((ViewPager) area.findViewById(R.id.adh_pager)).getChildCount());

        // an area the server does not know: its message, an empty list
        City nowhere = new City();
        // Area id 1 is unknown to the server.
        nowhere.setId(1);
        nowhere.setName("无");
        Activity themes = Robolectric.buildActivity(ThemeAreaActivity.class, new Intent(app, ThemeAreaActivity.class)
                .putExtra("area", nowhere).putExtra("type", ThemeAreaActivity.MODE_SELECT_RESULT)).setup().get();
        Host.until(() -> "地区不存在: 1".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // No department of a known area appears.
        assertFalse(listed(themes.findViewById(R.id.mlistview), "省发展改革委"));
    }

    @Test
    public void complaintTheServerRefusesKeepsTheEditorOpen() throws Exception {
        logIn();
        // Type 5 is neither 1 nor 2, so no question type is sent and the server refuses.
        String title = "无类型" + SEQ.incrementAndGet();
        // neither a consultation (1) nor a complaint (2): no question type is sent
        Activity edit = Robolectric.buildActivity(ComplainEditActivity.class,
                new Intent(app, ComplainEditActivity.class).putExtra("type", 5)).setup().get();
        ((EditText) edit.findViewById(R.id.title_et)).setText(title);
        ((Button) edit.findViewById(R.id.diYu_et)).setText("成都");
        ((EditText) edit.findViewById(R.id.content_et)).setText("内容");
        ((EditText) edit.findViewById(R.id.name_et)).setText("钱先生");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13800000002");
        // Every field is filled, so the only reason for refusal is the question type.
        edit.findViewById(R.id.submit_btn).performClick();
        Host.until(() -> "问题类型不正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The refusal toast appears, the editor stays open, and nothing with this title reaches
        // the posted questions.
        assertFalse(edit.isFinishing());
        assertFalse(Host.server().posted("question").stream().anyMatch(q -> title.equals(q.get("title"))));
    }

    // ---- job 51: duty lists ----

    @Test
    public void dutyListOpensASectionWhoseNewsPagesShowTheArticle() throws Exception {
        // The department id 801 is put as a long, and the title extra gives the heading.
        Intent intent = new Intent(app, ListDeptActivity.class).putExtra("id", 801L).putExtra("title", "省发展改革委");
        Activity depts = Robolectric.buildActivity(ListDeptActivity.class, intent).setup().get();
        Host.until(() -> shows(depts, "工作动态") && shows(depts, "政策文件"), 10000);
        assertTrue(Host.received("api.service.example/section/subordinates/list"));
        AdapterView<?> grid = depts.findViewById(R.id.gv_dla);
        // Clicks the first grid cell through the AdapterView so that the grid's item listener
        // runs.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(depts).getNextStartedActivity();
        assertEquals(DutyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first section's id, 8011, goes to the duty screen as a long.
        assertEquals(8011L, next.getLongExtra("id", -1));

        Activity duty = Robolectric.buildActivity(DutyDetailActivity.class, next).setup().get();
        Host.until(() -> shows(duty, "全省高速公路冬季保畅方案发布"), 10000);
        assertTrue(shows(duty, "工作动态"));
        // The news request names section 8011, the same id handed over above.
        assertTrue(Host.received("portal.example/news/get/sectionid") && Host.received("sectionid=8011"));

        // the page of the first news: its template page loads, then the article fills it
        WebView page = webViewIn(duty.getWindow().getDecorView());
        assertEquals("file:///android_asset/newsdetail2.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand to
        // start the screen's own handling of a finished page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Once the article detail arrives the screen runs its script, and that script URL becomes
        // the last one loaded.
        Host.until(() -> "javascript:showCompany()".equals(shadowOf(page).getLastLoadedUrl()), 10000);
        assertTrue(Host.received("api.newsportal.example/news/getdetail/id"));
    }

    // ---- job 49: one-stop services ----

    @Test
    public void transactionShowsSubordinateSectionsAndOpensTheChosenOne() throws Exception {
        // The section to open first is passed as the String "8012", while the department id is a
        // long.
        Intent intent = new Intent(app, TransactionActivity.class).putExtra("id", 801L).putExtra("sectionId", "8012")
                .putExtra("title", "查询");
        Activity tx = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        Host.until(() -> shows(tx, "政策文件"), 10000);
        assertTrue(Host.received("api.example/section/subordinates/list"));
        ViewPager pager = tx.findViewById(R.id.adh_pager);
        // The pager starts on page 1, the section the extras name, not page 0.
        assertEquals("the section the service names is shown first", 1, pager.getCurrentItem());
        Host.until(() -> shows(tx, "医疗保障基金使用监督管理办法"), 10000);
    }


    // ---- job 53: ID-card photos ----

    @Test
    public void idCardPhotoIsTakenCutOutAndShownOnTheUploadScreen() throws Exception {
        Activity info = Robolectric.buildActivity(IDcardInfoActivity.class).setup().get();
        assertTrue(shows(info, "身份认证") && shows(info, "真实姓名") && shows(info, "签发机关"));
        info.findViewById(R.id.idcard_info_tv_next).performClick();
        Intent next = Host.nextStarted(info, 2000);
        assertEquals(IDcardUploadActivity.class.getName(), next.getComponent().getClassName());

        Activity upload = Robolectric.buildActivity(IDcardUploadActivity.class, next).setup().get();
        assertTrue(shows(upload, "上传身份证"));
        upload.findViewById(R.id.upload_idcard_iv_front).performClick();
        // The camera is started for a result, and the request Intent is kept to route the photo
        // back to the upload screen.
        ShadowActivity.IntentForResult shot = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(IDcardCameraActivity.class.getName(), shot.intent.getComponent().getClassName());

        // the camera screen with the stand-in camera: its preview surface comes and goes as the device's
        Activity camera = Robolectric.buildActivity(IDcardCameraActivity.class, shot.intent).setup().get();
        assertTrue(shows(camera, "上传用户的照片"));
        SurfaceView preview = camera.findViewById(R.id.idcard_camera_preview);
        // Robolectric never creates the surface itself, so each registered callback is told of a
        // 480 by 800 surface, as a device would.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        }
        camera.findViewById(R.id.idcard_camera_ll_save).performClick();
        // Saving the shot finishes the camera screen with RESULT_OK, the file path and the frame
        // rectangle.
        Host.until(camera::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent photo = shadowOf(camera).getResultIntent();
        File saved = new File(photo.getStringExtra(IDcardCameraActivity.EXTRA_IMG_PATH));
        assertTrue("the shot is saved under images/", saved.isFile() && saved.getParent().endsWith("/images"));
        Rect frame = photo.getParcelableExtra(IDcardCameraActivity.EXTRA_IMG_RECT);
        assertTrue(frame.width() > 0 && frame.height() > 0);

        // the picture a real camera writes there (the stand-in camera's bytes are no picture)
        ImageIO.write(new BufferedImage(frame.right + 10, frame.bottom + 10,
                BufferedImage.TYPE_INT_RGB), "jpg", saved);
        ImageView front = upload.findViewById(R.id.upload_idcard_iv_front);
        // The earlier drawable is kept to prove the picture was replaced.
        Drawable before = front.getDrawable();
        // The surface goes away before the result is delivered, as when the camera screen closes.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
        shadowOf(upload).receiveResult(shot.intent, Activity.RESULT_OK, photo);
        Bitmap shown = ((BitmapDrawable) front.getDrawable()).getBitmap();
        assertTrue(front.getDrawable() != before);
        // The shown bitmap is as wide as the frame, so it was cut from the picture rather than
        // shown whole.
        assertEquals("the card cut out of the photo", frame.width(), shown.getWidth());
    }

    // ---- helpers ----

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000);

    /** Signed in as the SDK's login callback leaves it. */
    private void logIn() {
        // SEQ starts at an offset below 100000 taken from the clock and counts up, so each name
        // differs between tests and usually between runs.
        String name = "网友" + SEQ.incrementAndGet();
        // The user is built from JSON in the login callback's shape, with an empty real name and
        // id number.
        AuthUser user = new Gson().fromJson("{\"jwtToken\":\"jwt-" + name + "\",\"TGTTokenUuid\":\"tgt-" + name
                + "\",\"data\":{\"base\":{\"username\":\"" + name + "\",\"displayName\":\"" + name
                + "\"},\"real\":{\"realName\":\"\",\"idNumber\":\"\"}}}", AuthUser.class);
        // The user is saved first and only then marked as signed in.
        AppPreferences.saveAuthUser(app, user);
        AppPreferences.setLoggedIn(app, true);
    }

    /** Answers PATH as the replacement server normally does again, after a test re-routed it. */
    private static void restoreRoute(ReplacementServer server, String path) {
        // A fresh server over the same data directory supplies the path's usual answers, and the
        // shared server hands the path to its answer method.
        ReplacementServer normal = new ReplacementServer(new File("stubs/server-data"));
        server.route(path, normal::answer);
    }

    /** True when a row of the list's adapter (shown or scrolled away) shows TEXT. */
    private static boolean listed(ListView list, String text) {
        // position throws AssertionError when no row matches; that case becomes false here instead
        // of failing the test.
        try {
            position(list, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Searches depth-first and returns the first WebView that is shown, skipping the ones on
     * hidden pages; null when there is none.
     */
    private static WebView webViewIn(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Matches by substring over every text Host collects from the activity, so a row that merely
     * contains TEXT counts.
     */
    private static boolean shows(Activity a, String text) {
        return Host.texts(a).stream().anyMatch(t -> t.contains(text));
    }

    /** Clicks the list row showing TEXT (scrolled into view or not) as a person would; returns the activity it starts. */
    private static Intent clickRow(Activity a, ListView list, String text) throws Exception {
        // A new row is rendered for the position and clicked with the adapter's item id; the
        // Intent it starts is awaited for up to 2000.
        int pos = position(list, text);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
        return Host.nextStarted(a, 2000);
    }

    /** The position in the list (headers included) of the row showing TEXT. */
    private static int position(ListView list, String text) {
        // A ListView with headers returns its wrapping adapter, so positions count the header rows
        // the way item clicks do.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // Each position is rendered anew with no recycled view, so rows that were never on
            // screen are searched too.
            collect(adapter.getView(i, null, list), texts);
            // The lowest matching position wins when TEXT appears in more than one row; an empty
            // adapter fails at once.
            if (texts.stream().anyMatch(t -> t.contains(text))) return i;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row of the list showing TEXT, as its adapter makes it. */
    private static View row(ListView list, String text) {
        // The view is rendered anew, so it is not the instance on screen, and clicks on it reach
        // only listeners set while it was built.
        return list.getAdapter().getView(position(list, text), null, list);
    }

    private static void collect(View v, List<String> out) {
        // Buttons and EditTexts are TextViews, so their text is collected too; a TextView is never
        // a ViewGroup, so no text is added twice.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
