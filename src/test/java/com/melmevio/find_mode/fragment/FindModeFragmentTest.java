/*
 * Hosts FindModeFragment in a bare FragmentActivity under Robolectric and checks its header, game
 * list and download states against a StandInServer. setUp resets the server with games switched on
 * and no games listed. Each test then seeds games, ad positions, circles or rows of the local
 * download table before open() boots Host and adds the fragment. Game rows are read through the
 * adapter past its header views, and started screens are read or launched through Host. Requests
 * to the game list path are counted to show when the fragment asks for games and when it does not.
 */
package com.melmevio.find_mode.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.db.DBService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevio.find_mode.activity.Find_DownManagerActy;
import com.melmevio.find_mode.activity.Find_FenLie_Acty;
import com.melmevio.find_mode.activity.Find_Search_Acty;
import com.melmevio.find_mode.activity.Find_ZhuanTiActivity;
import com.melmevio.find_mode.entity.DownBean;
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

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindModeFragmentTest {
    /**
     * Path of the game list request, counted by the tests with server.received.
     */
    private static final String LIST = "/index.php/nikugame/find_index";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        // Games on, with an empty list by default; tests that need games add them with games().
        server.data.addProperty("game_status", "1");
        server.data.add("games", new JsonArray());
    }

    /**
     * Adds count games named 游戏1 upward with packages com.game.g1 upward; only the first gets the
     * flag, so flag 3 marks game 1 alone.
     */
    private void games(int count, String flag) {
        for (int i = 1; i <= count; i++) {
            JsonObject game = new JsonObject();
            game.addProperty("packagename", "com.game.g" + i);
            game.addProperty("name", "游戏" + i);
            game.addProperty("size", "10M");
            game.addProperty("flag", i == 1 ? flag : "");
            server.data.getAsJsonArray("games").add(game);
        }
    }

    /** a download of the game as the download service leaves it in the local table */
    private static void downloaded(String packagename, long all, long now) {
        // Constructed before getSQLHelper is used; the instance itself is not kept.
        new DBService(AppApplication.getInstance());
        // Row with allsize all and nowsieze now: equal values show as 安装 in the tests, a smaller
        // now as 继续.
        AppApplication.getSQLHelper().getWritableDatabase().execSQL("insert into download (packagename, name, allsize, nowsieze) values ('"
                + packagename + "', '" + packagename + "', " + all + ", " + now + ")");
    }

    private static FragmentActivity open() throws Exception {
        // Host boots on every open, after the test has seeded the server and the table.
        Host.boot();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment goes into android.R.id.content, and the wait ends once its myListView is in
        // the hierarchy.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindModeFragment()).commit();
        Host.idleUntil(() -> host.findViewById(R.id.myListView) != null);
        return host;
    }

    private static ListView list(Activity host) {
        return host.findViewById(R.id.myListView);
    }

    private static String state(ListView list, int game) {
        // Skips the header views, so game 0 is the first game row; the row is inflated fresh with
        // a null convert view.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + game, null, list);
        return ((TextView) row.findViewById(R.id.game_state)).getText().toString();
    }

    @Test
    public void findTabShowsCirclesFloorsAndTheGamesWithTheirDownloads() throws Exception {
        JsonArray circles = new JsonArray();
        // Nine circles, which come out as two grids, the first holding eight.
        for (int i = 1; i <= 9; i++) {
            circles.add(JsonParser.parseString("{\"name\":\"圈子" + i + "\"}"));
        }
        server.data.add("recommend_lifemods", circles);
        server.data.add("floor_channel", JsonParser.parseString("[{\"name\":\"本地生活\",\"channel\":[{\"name\":\"信阳生活\"}]}]"));
        server.adPositions.add(JsonParser.parseString("{\"type\":\"27\",\"ad_list\":[{\"image\":\"\",\"typename\":\"url\","
                + "\"typedata\":{\"url\":\"http://game.example/ad\"}}]}"));
        // Twelve games, so the first page shows ten: 1 header + 10 = 11 rows.
        games(12, "");
        // g2 fully downloaded, g3 at 40 of 100, g1 absent from the table.
        downloaded("com.game.g2", 100, 100);
        downloaded("com.game.g3", 100, 40);
        Activity host = open();
        ListView list = list(host);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 10);

        assertEquals(View.VISIBLE, host.findViewById(R.id.mengyou_layout).getVisibility());
        ViewGroup mocuz = host.findViewById(R.id.mocuz_grid_father);
        assertEquals(2, mocuz.getChildCount());
        assertEquals(8, ((GridView) mocuz.getChildAt(0).findViewById(R.id.myGridView)).getAdapter().getCount());
        View floor = ((ViewGroup) host.findViewById(R.id.bbs_grid_father)).getChildAt(0);
        assertEquals("本地生活", ((TextView) floor.findViewById(com.quanonix.one.R.id.name)).getText().toString());
        floor.findViewById(R.id.adv).performClick();
        assertEquals(Uri.parse("http://game.example/ad"), Host.nextStarted(host).getData());
        // g1 with no row gives 下载, g2 at 100/100 gives 安装, g3 at 40/100 gives 继续.
        assertEquals("下载 安装 继续", state(list, 0) + " " + state(list, 1) + " " + state(list, 2));
        // The first game list request sends type 0.
        assertEquals("0", server.received(LIST).get(0).get("type").getAsString());

        ((PullToRefreshView_Auto) host.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        // The second page brings all twelve games: 1 + 12 rows.
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 12);
        DownBean progress = new DownBean();
        progress.setPackagename("com.game.g1");
        progress.setAllsize(200);
        progress.setNowsieze(50);
        // Progress broadcast for g1: 50 of 200 shows as 25%.
        host.sendBroadcast(new Intent("broad_update_file").putExtra("type_bean", progress));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.game.g2";
        // Installing g2 through the package manager shadow and broadcasting ACTION_PACKAGE_ADDED
        // turns its state to 打开.
        shadowOf(host.getPackageManager()).installPackage(installed);
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game.g2")));
        Host.idleUntil(() -> state(list, 0).equals("25%"));
        assertEquals("打开", state(list, 1));
    }

    @Test
    public void theHeaderOpensTheGameScreens() throws Exception {
        // Two games with only game 1 flagged 3; the 新游 screen lists game 1 alone.
        games(2, "3");
        // g2 is complete in the table, so the download manager shows it as 安装.
        downloaded("com.game.g2", 100, 100);
        Activity host = open();
        Host.idleUntil(() -> list(host).getAdapter().getCount() == 1 + 2);

        host.findViewById(R.id.xinyou_layout).performClick();
        Activity fresh = Host.launch(Host.nextStarted(host));
        Host.idleUntil(() -> list(fresh).getAdapter().getCount() == 1);
        assertEquals("新游", ((TopTitleView) fresh.findViewById(R.id.myTopBar)).top_title.getText().toString());
        assertEquals("游戏1", ((DownBean) list(fresh).getAdapter().getItem(0)).getName());
        host.findViewById(R.id.guanli_layout).performClick();
        Activity manager = Host.launch(Host.nextStarted(host));
        assertEquals(Find_DownManagerActy.class, manager.getClass());
        assertEquals("安装", state(list(manager), 0));
        host.findViewById(R.id.find_seach_layout).performClick();
        assertEquals(Find_Search_Acty.class.getName(), Host.nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.fenlei_layout).performClick();
        assertEquals(Find_FenLie_Acty.class.getName(), Host.nextStarted(host).getComponent().getClassName());
        host.findViewById(R.id.zhuanti_layout).performClick();
        assertEquals(Find_ZhuanTiActivity.class.getName(), Host.nextStarted(host).getComponent().getClassName());
        // Not signed in, so the left button opens LoginActivity.
        host.findViewById(R.id.left_btn_layout).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void noGameListWhenTheGamesAreOffOrThereAreNone() throws Exception {
        // Games off: three games are seeded, yet the fragment hides mengyou_layout, shows only the
        // header and makes no game list request.
        server.data.addProperty("game_status", "0");
        games(3, "");
        Activity off = open();
        assertEquals(View.GONE, off.findViewById(R.id.mengyou_layout).getVisibility());
        assertEquals(1, list(off).getAdapter().getCount());
        assertEquals(0, server.received(LIST).size());

        server.data.addProperty("game_status", "1");
        // Games on but the list empty; the second open reads the same server.
        server.data.add("games", new JsonArray());
        FragmentActivity empty = open();
        FindModeFragment find = (FindModeFragment) empty.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Waits for the one request to finish, read from the fragment's bRunning field.
        Host.idleUntil(() -> server.received(LIST).size() == 1 && !find.bRunning);
        ((PullToRefreshView_Auto) empty.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        // A footer pull after the empty result leaves bRunning false and sends no second request.
        assertEquals(false, find.bRunning);
        assertEquals(1, list(empty).getAdapter().getCount());
        assertEquals(1, server.received(LIST).size());
    }
}
