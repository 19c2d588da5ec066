/*
 * Drives the forum tab of IndexPageActivity under Robolectric against a StandInServer whose data
 * each test seeds first. Each test then reads list rows through their adapters and started screens
 * through Host. Every test starts and resets the server and boots Host before building the
 * activity, so seeded threads, sections and ad positions are in place before the first request.
 * Rows are built fresh with getView, and a started screen is either read as an intent or launched
 * with Host.launch to go one step further. Server-side effects are checked through server.received
 * and the server's thread data.
 */
package com.melmevio.bbs_mode.fragment;

import static com.melmevio.bbs_mode.activity.BbsSectionListActyTest.thread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmevio.IndexPageActivity;
import com.melmevio.bbs_mode.activity.BbsAllSectionActy;
import com.melmevio.bbs_mode.activity.BbsChooseSectionActy;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.activity.PostThreadActy;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BbsModeFragmentTest {
    /**
     * Recreated for every test by setUp; tests seed threads and ad positions through it and count
     * requests with received.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started and then reset, so no thread, ad or request log from an earlier test carries
        // over; Host.boot runs only after the reset.
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    /**
     * Builds the row at position with a null convert view, so a fresh row is inflated on every
     * call, and returns its subject_txt text; in these lists the first thread sits at position 1,
     * as a one-thread list counts 2 rows.
     */
    private static String subject(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.subject_txt)).getText().toString();
    }

    /**
     * Consumes the next intent Host recorded as started from the activity and returns its target
     * class name.
     */
    private static String opened(Activity from) throws Exception {
        return Host.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void tabsListHotLatestAndRepliedThreadsWithTheAdPageByPage() throws Exception {
        // Twelve threads in section 2, more than one page, since each first page below holds ten
        // of them.
        for (int tid = 1; tid <= 12; tid++) {
            thread(server, tid, "2", "帖子" + tid);
        }
        // Index 4 is tid 5: nine replies make it the first hot thread checked below.
        server.data.getAsJsonArray("threads").get(4).getAsJsonObject().addProperty("replies", 9);
        // Index 2 is tid 3: the large lastpost puts it first in the replied list.
        server.data.getAsJsonArray("threads").get(2).getAsJsonObject().addProperty("lastpost", 1800000000L);
        // Ad with hangnums 2, which the asserts below find as the row at position 2 of the hot
        // list.
        JsonObject ad = new JsonObject();
        ad.addProperty("hangnums", "2");
        ad.addProperty("title", "论坛广告");
        ad.addProperty("typename", "url");
        ad.add("typedata", new JsonObject());
        ad.getAsJsonObject("typedata").addProperty("url", "http://www.app-portal.example/ad");
        JsonObject position = new JsonObject();
        position.addProperty("type", "19");
        position.add("ad_list", new JsonArray());
        position.getAsJsonArray("ad_list").add(ad);
        server.adPositions.add(position);
        // Sends the request held in loading_Mocuz_Abst once the ad position is in the server data
        // and before the forum tab is built.
        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Mocuz_Abst);
        Activity main = Host.tab(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), "论坛");
        ListView hot = main.findViewById(R.id.listHot);
        PullToRefreshView_Auto pullHot = main.findViewById(R.id.pullHot);

        // First page: 1 leading row + 10 of the 12 threads + 1 ad row = 12.
        Host.idleUntil(() -> hot.getAdapter().getCount() == 1 + 10 + 1);
        assertEquals("热门", ((TextView) main.findViewById(2017)).getText().toString());
        assertEquals("帖子5", subject(hot, 1));
        assertEquals("论坛广告", ((TextView) hot.getAdapter().getView(2, null, hot).findViewById(R.id.gg_txt)).getText().toString());
        // Clicking the ad row starts an intent whose data is the ad's typedata url.
        hot.getAdapter().getView(2, null, hot).performClick();
        assertEquals("http://www.app-portal.example/ad", Host.nextStarted(main).getDataString());
        // Second page adds the last two threads: 1 + 12 + 1 = 14.
        pullHot.footerRefreshing_yq();
        Host.idleUntil(() -> hot.getAdapter().getCount() == 1 + 12 + 1);
        // A third pull after all twelve threads are shown; the final count of 2
        // recommend_community requests shows it asks for nothing more.
        pullHot.footerRefreshing_yq();

        // After view 2018 is clicked the test reads listLatest, whose first thread is tid 12, the
        // highest.
        main.findViewById(2018).performClick();
        ListView latest = main.findViewById(R.id.listLatest);
        Host.idleUntil(() -> latest.getAdapter().getCount() == 1 + 10 + 1);
        assertEquals("帖子12", subject(latest, 1));
        // After view 2019 the test reads listReplay, headed by tid 3 because of its lastpost.
        main.findViewById(2019).performClick();
        ListView replies = main.findViewById(R.id.listReplay);
        Host.idleUntil(() -> replies.getAdapter().getCount() == 1 + 10 + 1);
        assertEquals("帖子3", subject(replies, 1));
        // Exactly one forumindex request asked with order lastpost, for the replied list's only
        // page.
        assertEquals(1, server.received("/api/forumindex").stream()
                .filter(asked -> "lastpost".equals(asked.get("order").getAsString())).count());
        // Hot requests: first page plus second page; the third pull added none.
        assertEquals(2, server.received("/api/recommend_community").size());
    }

    @Test
    public void aTabTappedWhileTheHotListReloadsLoadsItsOwnList() throws Exception {
        // One thread, so each list holds 1 + 1 rows.
        thread(server, 1, "2", "第一个帖子");
        Activity main = Host.tab(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), "论坛");
        ListView hot = main.findViewById(R.id.listHot);
        Host.idleUntil(() -> hot.getAdapter().getCount() == 2);
        ((PullToRefreshView_Auto) main.findViewById(R.id.pullHot)).headerRefreshing();
        // Clicked right after a header refresh starts on the hot list, while that reload may still
        // be running.
        main.findViewById(2018).performClick();

        ListView latest = main.findViewById(R.id.listLatest);
        Host.idleUntil(() -> latest.getAdapter().getCount() == 2);
        assertEquals("第一个帖子", subject(latest, 1));
        // A single forumindex request in total, the one that filled the latest list.
        assertEquals(1, server.received("/api/forumindex").size());
    }

    @Test
    public void emptyListShowsTheErrorViewAndRetryShowsNewThreads() throws Exception {
        Activity main = Host.tab(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), "论坛");
        ErroView error = main.findViewById(R.id.hotErroView);
        ListView hot = main.findViewById(R.id.listHot);

        // With no threads seeded, the hot list ends in the error view showing error_msg_5.
        Host.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error_msg_5), error.getText1().getText().toString());
        // The thread is added only now, so the retry click's request is what returns it: 1 + 1
        // rows and the error view gone.
        thread(server, 1, "2", "第一个帖子");
        error.getMyBtn().performClick();
        Host.idleUntil(() -> hot.getAdapter().getCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void blocksAndAllSectionsOpenEveryTopLevelSection() throws Exception {
        Activity main = Host.tab(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), "论坛");
        AdapterView<?> blocks = main.findViewById(R.id.gridModule);

        // The three blocks come from the sections in the reset server data; this test seeds none
        // itself.
        assertEquals(3, blocks.getAdapter().getCount());
        // Position 1 maps to fid 3 named 二手市场, both carried as string extras.
        blocks.performItemClick(null, 1, 1);
        Intent block = Host.nextStarted(main);
        assertEquals("3", block.getStringExtra("fid"));
        assertEquals("二手市场", block.getStringExtra("name"));
        main.findViewById(R.id.layoutAllSection).performClick();
        // Launched so the all-sections screen can be driven too; its list holds the same three
        // sections.
        Activity all = Host.launch(Host.nextStarted(main));
        assertTrue(all instanceof BbsAllSectionActy);
        AdapterView<?> sections = all.findViewById(R.id.listSection);
        assertEquals(3, sections.getAdapter().getCount());
        // Position 2 opens BbsSectionListActy for fid 4.
        sections.performItemClick(null, 2, 2);
        Intent section = Host.nextStarted(all);
        assertEquals(BbsSectionListActy.class.getName(), section.getComponent().getClassName());
        assertEquals("4", section.getStringExtra("fid"));
    }

    @Test
    public void rowOpensTheThreadPageAndItsSectionName() throws Exception {
        // Thread 7 in section 3, so the row's section label shows that section's name and its
        // click carries fid 3.
        thread(server, 7, "3", "出售自行车");
        Activity main = Host.tab(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), "论坛");
        ListView hot = main.findViewById(R.id.listHot);
        Host.idleUntil(() -> hot.getAdapter().getCount() == 2);
        View row = hot.getAdapter().getView(1, null, hot);

        // The label is clicked first and its intent consumed before the whole-row click is
        // checked.
        row.findViewById(R.id.bankuai_txt).performClick();
        Intent section = Host.nextStarted(main);
        assertEquals("3", section.getStringExtra("fid"));
        assertEquals("二手市场", ((TextView) row.findViewById(R.id.bankuai_txt)).getText().toString());
        row.performClick();
        Activity detail = Host.launch(Host.nextStarted(main));
        assertTrue(detail instanceof BbsPostDetailActy);
        assertEquals("帖子详情", ((TopTitleView) detail.findViewById(R.id.myTopBar)).top_title.getText().toString());
        // Robolectric's WebView shadow records the loaded URL without fetching it, so the test
        // fetches the page itself next.
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(URLApiInfo.bbsViewthread + "7", url);
        // The page served for bbsViewthread + 7 contains the subject as an h3 heading.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>出售自行车</h3>"));
        }
        // The only seeded thread counts one view after the detail open and the page read.
        assertEquals(1, server.data.getAsJsonArray("threads").get(0).getAsJsonObject().get("views").getAsInt());
    }

    @Test
    public void postButtonNeedsSigningInThenTheNewThreadShowsInLatest() throws Exception {
        // Controller kept so the activity can be paused and resumed after posting.
        ActivityController<IndexPageActivity> controller = Robolectric.buildActivity(IndexPageActivity.class).setup();
        Activity main = Host.tab(controller.get(), "论坛");

        // Not signed in yet, so the post button opens LoginActivity.
        main.findViewById(R.id.layoutPost).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        Host.signIn("xinyang", "xy123456");
        main.findViewById(R.id.layoutPost).performClick();
        // Runs 300 ms of main-looper time before the started intent is read, so a start posted
        // with a delay has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Activity choose = Host.launch(Host.nextStarted(main));
        assertTrue(choose instanceof BbsChooseSectionActy);
        ((AdapterView<?>) choose.findViewById(R.id.listSection)).performItemClick(null, 2, 2);
        Activity post = Host.launch(Host.nextStarted(choose));
        assertTrue(post instanceof PostThreadActy);
        ((EditText) post.findViewById(R.id.editTitle)).setText("新开的饭店");
        ((EditText) post.findViewById(R.id.editInfo)).setText("味道不错");
        post.findViewById(R.id.textPost).performClick();
        Host.idleUntil(post::isFinishing);
        // The test expects the latest list to show the new thread once the index activity has been
        // paused and resumed.
        controller.pause().resume();

        ListView latest = main.findViewById(R.id.listLatest);
        Host.idleUntil(() -> latest.getAdapter().getCount() == 2);
        assertEquals("新开的饭店", subject(latest, 1));
        // The new thread is stored at index 0 of the server threads, in section 4.
        assertEquals("4", server.data.getAsJsonArray("threads").get(0).getAsJsonObject().get("fid").getAsString());
        assertEquals(View.GONE, main.findViewById(R.id.latestErroView).getVisibility());
    }
}
