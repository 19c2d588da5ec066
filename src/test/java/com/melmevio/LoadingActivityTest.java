/*
 * Exercises LoadingActivity against StandInServer: a normal start, a launch ad, the first-launch
 * intro, and deep links that carry a tid. open stores the launch counter in the app's shared
 * preferences before starting the screen, and the counter decides the path: 0 goes to Whatsnew
 * first, while 1 goes straight on. Host.nextStarted reads the activities each screen started, in
 * order, so a test can follow one screen into the next.
 */
package com.melmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;
import com.pridania.app.Whatsnew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Path the app posts usage statistics to; the first test waits until exactly one such request
     * has arrived.
     */
    private static final String STATISTICS = "/buriedPointData/userStatisticsController/addUserStatistics.do";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
    }

    private Activity open(int count, Intent intent) throws Exception {
        // The counter has to be in place before launch, since LoadingActivity chooses its path
        // from it while starting; these tests use 0 for a first launch and 1 otherwise.
        AppApplication.getInstance().shared.edit().putInt("count", count).commit();
        // setClassName keeps the caller's action and data, so a deep-link Intent reaches
        // LoadingActivity with its Uri intact.
        return Host.launch(intent.setClassName("com.mocuz.daxinyang", LoadingActivity.class.getName()));
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startLoadsSettingsSavesThemeColourAndOpensMainScreen() throws Exception {
        Activity loading = open(1, new Intent(Intent.ACTION_MAIN));

        assertStarts(IndexPageActivity.class, Host.nextStarted(loading));
        assertEquals(server.data.getAsJsonObject("setting").get("color").getAsString(),
                AppApplication.getInstance().shared.getString(TeamUtils.SHARED_ZHUTICOLOR, ""));
        // The block list from the settings response is kept on the application object; the
        // server's reset data yields three blocks.
        assertEquals(3, AppApplication.getInstance().loading_Bbs_Abst.getBlocklist().size());
        assertFalse(AppApplication.getInstance().shared.getString(TeamUtils.SHARED_GGDATA, "").isEmpty());
        // The statistics request is not awaited by the start itself, so the test polls until it
        // arrives instead of asserting at once.
        Host.idleUntil(() -> server.received(STATISTICS).size() == 1);
    }

    @Test
    public void launchAdShowsSkipAndTapOpensMainScreenAndTarget() throws Exception {
        // The ad picture is served as the bytes of the app's own default icon, so it decodes as a
        // real image.
        server.pictures.put("launch.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon_default.png")));
        JsonObject typedata = new JsonObject();
        typedata.addProperty("url", "http://www.app-portal.example/event/1");
        JsonObject ad = new JsonObject();
        ad.addProperty("image", "http://www.app-portal.example/pic/launch.png");
        ad.addProperty("typename", "url");
        ad.add("typedata", typedata);
        JsonObject position = new JsonObject();
        position.addProperty("type", "13");
        position.add("ad_list", new JsonArray());
        position.getAsJsonArray("ad_list").add(ad);
        // The position record carries one ad whose typename is url and whose typedata holds the
        // address a tap should open.
        server.adPositions.add(position);
        Activity loading = open(1, new Intent(Intent.ACTION_MAIN));

        // The test waits for layout_jump to become visible before tapping the ad image.
        Host.idleUntil(() -> loading.findViewById(R.id.layout_jump).getVisibility() == View.VISIBLE);
        loading.findViewById(R.id.load_img).performClick();

        // A tap starts two activities in this order: first an ACTION_VIEW for the ad's address,
        // then the main screen, after which the loading screen is finishing.
        Intent target = Host.nextStarted(loading);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("http://www.app-portal.example/event/1", target.getDataString());
        assertStarts(IndexPageActivity.class, Host.nextStarted(loading));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void firstLaunchShowsIntroThenLoadsAndOpensMainScreen() throws Exception {
        Activity loading = open(0, new Intent(Intent.ACTION_MAIN));

        // With count 0, the intro is started first while the first_start request still goes out;
        // the test waits until exactly one such call has arrived.
        Intent intro = Host.nextStarted(loading);
        assertStarts(Whatsnew.class, intro);
        Host.idleUntil(() -> server.received("/api/3.0/first_start").size() == 1);
        // The intro's start button starts LoadingActivity again, and this second run opens the
        // main screen after sending bootstart exactly once.
        Activity whatsnew = Host.launch(intro);
        whatsnew.findViewById(R.id.whatsnew_start).performClick();
        Activity again = Host.launch(Host.nextStarted(whatsnew));

        assertStarts(IndexPageActivity.class, Host.nextStarted(again));
        assertEquals(1, server.received("/api/bootstart").size());
    }

    @Test
    public void linkOpensTheMainScreenAndThenItsThread() throws Exception {
        // The tid value 12=3 is stored by getTid as 12,3. The main screen then opens thread 12 and
        // clears the stored tid.
        Activity loading = open(1, new Intent(Intent.ACTION_VIEW, Uri.parse("mocuz://open?tid=12=3")));
        Intent main = Host.nextStarted(loading);
        assertStarts(IndexPageActivity.class, main);
        assertEquals("12,3", AppApplication.getInstance().getTid());

        Intent thread = Host.nextStarted(Host.launch(main));
        assertStarts(BbsPostDetailActy.class, thread);
        assertEquals("12", thread.getStringExtra("tid"));
        assertNull(AppApplication.getInstance().getTid());
    }

    @Test
    public void aLinkWithoutAThreadOpensTheMainScreen() throws Exception {
        // A tid with no second part is not stored, so only the main screen opens.
        Activity loading = open(1, new Intent(Intent.ACTION_VIEW, Uri.parse("mocuz://open?tid=12")));

        assertStarts(IndexPageActivity.class, Host.nextStarted(loading));
        assertNull(AppApplication.getInstance().getTid());
    }
}
