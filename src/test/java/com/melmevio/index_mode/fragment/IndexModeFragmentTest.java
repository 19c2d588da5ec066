/*
 * Drives IndexModeFragment, the home tab, under Robolectric against a StandInServer whose data
 * each test seeds first (news, threads, ad positions, weather, user follows). openHome attaches
 * the fragment to a bare FragmentActivity and waits for the start requests to settle; the tests
 * then click views and check the intents started from that activity, the toasts and the list rows.
 * The server and main fields are shared by all helpers, and opened() and every
 * Host.nextStarted(main) call need openHome to have run first. List positions in the tests count
 * only a list's own rows, because row() skips header views.
 */
package com.melmevio.index_mode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.ContentData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevio.bbs_mode.activity.BbsChooseSectionActy;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.activity.PostThreadActyTest;
import com.melmevio.index_mode.activity.NewsActivity;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.service.LoadService;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;
import com.Tools.QRCode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IndexModeFragmentTest {
    private StandInServer server;
    /**
     * Set by openHome; the intents the home tab starts are read from this activity, so it is null
     * until openHome runs.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        // Every test calls start() and then reset() before seeding anything, so seeded data is
        // added to the state reset() leaves.
        server = StandInServer.start();
        server.reset();
    }

    /**
     * Returns the array stored under key in server.data, creating an empty one first if the key is
     * absent. Repeated calls for the same key return the same array, so successive thread() or
     * news() calls accumulate in it.
     */
    private JsonArray store(String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    /** a thread by xinyang, posted tid seconds after 1700000000 */
    private void thread(int tid, String fid) {
        // JsonParser.parseString is lenient, so unquoted names and single quotes parse. The
        // dateline is 1700000000 plus tid, so a higher tid is a newer post: thread(12, "2") gets
        // dateline 1700000012 and subject 帖子12 in forum "2".
        store("threads").add(JsonParser.parseString(String.format("{tid: %d, fid: '%s', subject: '帖子%d', authorid: 1, "
                + "author: 'xinyang', dateline: %d, replies: 0, views: 3}", tid, fid, tid, 1700000000L + tid)));
    }

    private void news(int tid) {
        // Uses the same dateline rule as thread(), so among news 1 to 7 news 7 is the newest, and
        // the first test expects it in the top feed row.
        store("news").add(JsonParser.parseString(String.format("{tid: %d, subject: '新闻%d', message: '新闻%d的内容', "
                + "views: 5, dateline: %d}", tid, tid, tid, 1700000000L + tid)));
    }

    /** the home tab after the start, as the main screen's first tab shows it */
    private View openHome() throws Exception {
        // Boot comes before the activity is built so the fragment starts with the boot state
        // already loaded.
        Host.boot();
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexModeFragment home = new IndexModeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
        // commit() only schedules the add; running the pending transactions now gives the fragment
        // a view before getView() is read below.
        main.getSupportFragmentManager().executePendingTransactions();
        // Waits for two bootstart requests and for the feed header to show its idle text again.
        // Asserting earlier would read a list that is still being filled.
        Host.idleUntil(() -> server.received("/api/bootstart").size() == 2 && !refreshing(feed(home.getView())));
        return home.getView();
    }

    private String opened() throws Exception {
        return Host.nextStarted(main).getComponent().getClassName();
    }

    private static ListView feed(View home) {
        // Takes the pager's first child view and finds the list inside it; this is the feed page
        // the tests read.
        return (ListView) ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.myListView);
    }

    private static boolean refreshing(ListView feed) {
        // The list's parent is the pull-to-refresh view, and its header is cast to a TextView. Any
        // header text other than the idle hint counts as refreshing.
        View header = ((PullToRefreshView_Auto) feed.getParent()).getMyListPull_to_refresh_header();
        return !"下拉刷新".equals(((TextView) header).getText().toString());
    }

    /** the row at position of the list's own rows (after its header) */
    private static View row(ListView list, int position) {
        // Adds the header count so that position 0 is the first data row. getView with a null
        // convertView builds a fresh row, so a click on it goes through the listeners the adapter
        // sets.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBannerChannelsAndNewsWithThreadsAndOpensThem() throws Exception {
        // The type '9' position supplies the banner checked through gg_title, and the type '18'
        // position supplies the ad row read at feed position 7.
        server.adPositions.add(JsonParser.parseString("{type: '9', ad_list: [{image: '', title: '信阳茶文化节', "
                + "typename: 'url', typedata: {url: 'http://tea.example/'}}]}"));
        server.adPositions.add(JsonParser.parseString("{type: '18', ad_list: [{image: '', title: '信阳毛尖专卖', "
                + "hangnums: '2', typename: 'url', typedata: {url: 'http://tea.example/shop'}}]}"));
        for (int tid = 1; tid <= 7; tid++) {
            news(tid);
        }
        thread(11, "3");
        thread(12, "2");
        View home = openHome();
        ListView feed = feed(home);

        assertEquals("大信阳", text(home, R.id.top_title));
        assertEquals("信阳茶文化节", text(home, R.id.gg_title));
        ((ViewGroup) home.findViewById(R.id.myGGPager)).getChildAt(0).performClick();
        assertEquals("http://tea.example/", Host.nextStarted(main).getDataString());
        GridView channels = home.findViewById(R.id.banner_grid);
        // The first channel cell opens forum "2" and passes its name as an extra.
        channels.getAdapter().getView(0, null, channels).performClick();
        Intent section = Host.nextStarted(main);
        assertEquals("2", section.getStringExtra("fid"));
        assertEquals("信阳生活", section.getStringExtra("name"));

        // Nine rows come from seven news and two threads. The positions checked below are news at
        // 0, the more-news row at 5, thread 12 at 6 and the ad at 7.
        assertEquals(9, feed.getAdapter().getCount() - feed.getHeaderViewsCount());
        assertEquals("新闻7", text(row(feed, 0), R.id.news_name_txt));
        row(feed, 0).performClick();
        // The detail URL is bbsViewthread plus the tid extra, and the rendered page must wrap the
        // news message in a paragraph.
        String news = URLApiInfo.bbsViewthread + Host.nextStarted(main).getStringExtra("tid");
        assertTrue(PostThreadActyTest.page(news).contains("<p>新闻7的内容</p>"));
        row(feed, 5).performClick();
        // Host.launch creates the started activity, whose own list must fill with all seven news.
        Activity more = Host.launch(Host.nextStarted(main));
        assertTrue(more instanceof NewsActivity);
        ListView all = more.findViewById(R.id.myListView);
        Host.idleUntil(() -> all.getAdapter().getCount() == 7);
        // Thread 12 is placed above thread 11 because its dateline is one second later. Its
        // section label shows the same forum name as the channel cell for fid "2".
        View thread = row(feed, 6);
        assertEquals("帖子12", text(thread, R.id.subject_txt));
        assertEquals("信阳生活", text(thread, R.id.bankuai_txt));
        thread.performClick();
        Intent detail = Host.nextStarted(main);
        assertEquals(BbsPostDetailActy.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("tid"));
        // The section label is a separate click target that opens the section list, not the thread
        // detail.
        thread.findViewById(R.id.bankuai_layout).performClick();
        assertEquals(BbsSectionListActy.class.getName(), opened());
        assertEquals("信阳毛尖专卖", text(row(feed, 7), R.id.gg_txt));
    }

    @Test
    public void pullingUpLoadsThreadsToTheLastPageAndPullingDownReloads() throws Exception {
        for (int tid = 1; tid <= 25; tid++) {
            thread(tid, "2");
        }
        ListView feed = feed(openHome());
        PullToRefreshView_Auto pull = (PullToRefreshView_Auto) feed.getParent();
        // The first page holds 20 of the 25 threads. The count minus one excludes the one extra
        // row the adapter reports.
        assertEquals(20, feed.getAdapter().getCount() - 1);

        pull.footerRefreshing_yq();
        Host.idleUntil(() -> feed.getAdapter().getCount() - 1 == 25);
        // The first indexthread request already asks for page 2, so page 1 arrives with the start
        // data.
        assertEquals(2, server.received("/api/indexthread").get(0).get("page").getAsInt());
        pull.footerRefreshing_yq();
        // idleUntil with true only drains pending work. The request count staying at 1 proves that
        // the second pull-up sent nothing after the last page.
        Host.idleUntil(() -> true);
        assertEquals(1, server.received("/api/indexthread").size());

        thread(26, "3");
        // A pull-down must start LoadService and trigger a third bootstart. After it, the feed is
        // back to 20 rows with the new thread 26 on top, and pulling up again reaches 26 rows.
        pull.headerRefreshing();
        assertEquals(LoadService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        Host.idleUntil(() -> server.received("/api/bootstart").size() == 3 && !refreshing(feed));
        assertEquals(20, feed.getAdapter().getCount() - 1);
        assertEquals("帖子26", text(row(feed, 0), R.id.subject_txt));
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> feed.getAdapter().getCount() - 1 == 26);
    }

    @Test
    public void aNewsWithTwoPicturesShowsAsAPlainNewsRow() throws Exception {
        news(1);
        store("news").get(0).getAsJsonObject().add("pics", JsonParser.parseString(
                "['http://bbs.app-portal.example/pic/a.jpg', 'http://bbs.app-portal.example/pic/b.jpg']"));

        // Even with a pics array of two URLs, the row still shows its title in the plain news
        // row's name field.
        assertEquals("新闻1", text(row(feed(openHome()), 0), R.id.news_name_txt));
    }

    private static RadioGroup tabs(View home) {
        // The tab strip is the first child of R.id.lay.
        return (RadioGroup) ((ViewGroup) home.findViewById(R.id.lay)).getChildAt(0);
    }

    @Test
    public void tabsMatchThePagesAndTheFollowPageListsTheFollowedSectionsThreads() throws Exception {
        thread(1, "2");
        thread(2, "3");
        // The signed-in user follows only forum "2", so the follow page should list thread 1 and
        // not thread 2, which is in forum "3".
        Host.signIn("xinyang", "xy123456");
        server.user("xinyang").add("forums", JsonParser.parseString("['2']"));
        View home = openHome();
        RadioGroup tabs = tabs(home);
        ViewPager pager = home.findViewById(R.id.pager);

        assertEquals(3, tabs.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("关注", ((RadioButton) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        // A click on the third tab moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
        ListView follows = (ListView) pager.getChildAt(2).findViewById(R.id.myListView);
        Host.idleUntil(() -> follows.getAdapter().getCount() == 1);
        follows.getAdapter().getView(0, null, follows).performClick();
        assertEquals("1", Host.nextStarted(main).getStringExtra("tid"));
        pager.setCurrentItem(1);
        // Moving the pager checks the matching tab, so the tabs and pages stay in step in both
        // directions.
        assertEquals(tabs.getChildAt(1).getId(), tabs.getCheckedRadioButtonId());
    }

    @Test
    public void weatherPanelShowsTheAnswerOrNoDataWithRetryAndKeepsItForTheNextStart() throws Exception {
        View home = openHome();
        home.findViewById(R.id.right_layout).performClick();
        // The right button opens the panel. With no weather seeded, the no-data view appears once
        // the request returns.
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_layout_bg).getVisibility());
        Host.idleUntil(() -> home.findViewById(R.id.index_layout_nodata).getVisibility() == View.VISIBLE);

        server.data.add("weather", JsonParser.parseString("{image: '', temp: '26', section_temp: '20~28℃', "
                + "weather_message: '晴', wind_message: '东风3级', city: '信阳'}"));
        // The retry button asks again, and this time the normal view shows the seeded values.
        home.findViewById(R.id.index_nodata_refresh).performClick();
        Host.idleUntil(() -> home.findViewById(R.id.index_layout_nomal).getVisibility() == View.VISIBLE);
        assertEquals("26", text(home, R.id.index_weather_value));
        assertEquals("晴", text(home, R.id.index_weather_sunshine));
        assertTrue(text(home, R.id.index_weather_info).endsWith(" 信阳"));
        home.findViewById(R.id.index_layout_post).performClick();
        assertEquals(BbsChooseSectionActy.class.getName(), opened());
        home.findViewById(R.id.index_layout_code).performClick();
        assertEquals(CaptureActivity.class.getName(), opened());
        // Opening the scanner also closes the panel.
        assertEquals(View.GONE, home.findViewById(R.id.index_layout_bg).getVisibility());

        // Clearing the requested permissions makes the camera check fail, so the scan button shows
        // the disabled-permission toast instead of opening the scanner.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).requestedPermissions
                = new String[0];
        home.findViewById(R.id.right_layout).performClick();
        home.findViewById(R.id.index_layout_code).performClick();
        assertEquals("拍照权限已禁用，请打开权限", ShadowToast.getTextOfLatestToast());
        IndexModeFragment next = new IndexModeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, next).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // The new fragment shows 26 right after attaching, with no wait, so the last weather
        // answer must be kept between starts.
        assertEquals("26", text(next.getView(), R.id.index_weather_value));
    }

    @Test
    public void avatarOpensLoginOrTheUserCentreAndTheDotShowsUnreadMessages() throws Exception {
        View home = openHome();
        home.findViewById(R.id.left_btn_layout).performClick();
        assertEquals(LoginActivity.class.getName(), opened());
        // Signed out, the avatar opens the login screen and the unread dot stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.message_many_message).getVisibility());

        Host.signIn("xinyang", "xy123456");
        // ContentData.LoginOk() is called after signIn so the home tab hears of the login.
        ContentData.LoginOk();
        Host.idleUntil(() -> true);
        home.findViewById(R.id.left_btn_layout).performClick();
        assertEquals(PersonModeActivity.class.getName(), opened());
        AppApplication.setUserItem(null);
        // Clearing the user and sending the exit broadcast must make the avatar open the login
        // screen again.
        main.sendBroadcast(new Intent("BROAD_EXIT_LOGGIN"));
        Host.idleUntil(() -> true);
        home.findViewById(R.id.left_btn_layout).performClick();
        assertEquals(LoginActivity.class.getName(), opened());

        // An unread system message (click '0') plus the friend-state broadcast must show the dot.
        AppApplication.getSQLHelper().getWritableDatabase().execSQL(
                "insert into systemmsg(description, click, customContentString) values('系统维护通知', '0', '{}')");
        main.sendBroadcast(new Intent("broad_update_friend_state"));
        Host.idleUntil(() -> home.findViewById(R.id.message_many_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void touTiaoPageCommentsAnArticleThroughTheCommentScreen() throws Exception {
        // With game_status "1" a fourth tab appears, unlike the three-tab case above.
        server.data.addProperty("game_status", "1");
        news(1);
        Host.signIn("xinyang", "xy123456");
        View home = openHome();
        RadioGroup tabs = tabs(home);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals("头条", ((RadioButton) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        WebView page = (WebView) ((ViewGroup) pager.getChildAt(3)).getChildAt(0);
        assertEquals("http://bbs.app-portal.example/portal.php?mod=list", shadowOf(page).getLastLoadedUrl());

        ((YueDuFragment.PinLun) shadowOf(page).getJavascriptInterface("yuedu")).pinlun("1", "", "");
        Intent asked = Host.nextStarted(main);
        Activity composer = Host.launch(asked);
        composer.findViewById(R.id.right_layout).performClick();
        // An empty comment is refused with a toast and the screen stays open.
        assertEquals("亲!评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) composer.findViewById(R.id.yzhmsg)).setText("茶叶节很热闹");
        composer.findViewById(R.id.right_layout).performClick();
        Host.idleUntil(composer::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The posted comment is stored with the signed-in author and aid "1".
        JsonObject comment = store("comments").get(0).getAsJsonObject();
        assertEquals("xinyang", comment.get("author").getAsString());
        assertEquals("1", comment.get("aid").getAsString());

        // Passing the composer's result back to the main activity makes the page run pinlunBack
        // with the stored comment's JSON.
        shadowOf(main).receiveResult(asked, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        assertEquals("javascript:pinlunBack(" + comment + ")", shadowOf(page).getLastLoadedUrl());
    }
}
