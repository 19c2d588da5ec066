/*
 * Robolectric tests for WfxinfoActivity, the Biu post detail screen, which loads the post's detail
 * URL into a WebView and answers page links through a JavaScript interface registered as myjs. The
 * WebView here renders no HTML, so tests fetch the same URL themselves and check that it contains
 * each myjs call. They then invoke the matching bridge method directly and check which activity
 * starts, with what extras. Other tests cover the collect sheet, reporting, deleting by the author
 * and outside links. They also cover how praises and replies made here travel back through result
 * intents to update the row in the main screen's Biu list. setUp seeds one post by user 2 with one
 * picture and one reply by user 1.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.entity.WfxImgsBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.httpApi.ConstString;
import com.brivotra.fragment.newWFX_PubuFragmentTest;
import com.melmevio.IndexPageActivity;
import com.melmevio.person_mode.activity.LikePersonsActy;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WfxinfoActivityTest {
    /**
     * The single picture of the seeded post; tests expect it in the page's imgs attribute and in
     * the picture viewer's extras.
     */
    private static final String PIC = "http://bbs.app-portal.example/pic/a.png";
    private StandInServer server;
    private JsonObject post;
    private String tid;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        post = BiuRoutes.addPost(server, 2, "秋天的南湾湖", PIC);
        post.getAsJsonArray("replies").add(JsonParser.parseString(
                "{\"pid\":1,\"authorid\":1,\"message\":\"看着好美\",\"to_username\":\"\"}"));
        // Assigned by the server when the post is added; every detail URL and bridge call is built
        // from it.
        tid = post.get("tid").getAsString();
    }

    /**
     * Reads the whole response as UTF-8 text, so tests can search the page for Chinese content and
     * escaped attributes.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The WebView is taken as child 0 of bbs_ly rather than found by its own id, so a view placed
     * before it in that container breaks the lookup.
     */
    static WebView web(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.bbs_ly)).getChildAt(0);
    }

    /**
     * Returns the object the page registered under the name myjs; calling its methods here takes
     * the place of the page's own link handlers.
     */
    static WfxinfoActivity.myjs bridge(Activity page) {
        return (WfxinfoActivity.myjs) shadowOf(web(page)).getJavascriptInterface("myjs");
    }

    /**
     * Uses the same name and tid extras that a list row passes, then runs the activity through
     * create to resume.
     */
    private WfxinfoActivity page(String tid) {
        return Robolectric.buildActivity(WfxinfoActivity.class, new Intent().putExtra("name", "详情").putExtra("tid", tid))
                .setup().get();
    }

    private static String opened(Activity from) throws Exception {
        return Host.nextStarted(from).getComponent().getClassName();
    }

    /**
     * The collect action is the last cell of the share sheet's grid; the same call adds a
     * favourite when none exists and removes it otherwise, which the toast passed in tells apart.
     */
    private void collect(Activity page, String toast) throws Exception {
        page.findViewById(R.id.right_layout).performClick();
        GridView share = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        share.performItemClick(null, share.getAdapter().getCount() - 1, 0);
        Host.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postPageFromARowCollectsAndReturnsThePostPraisedToTheList() throws Exception {
        Host.signIn("xinyang", "xy123456");
        FragmentActivity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        ListView list = newWFX_PubuFragmentTest.biuList(main, 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.userMsg).performClick();
        Intent open = Host.nextStarted(main);
        // Only create is run first, so the loaded URL and its auth header are checked as set
        // during creation, before start and resume.
        ActivityController<WfxinfoActivity> controller = Robolectric.buildActivity(WfxinfoActivity.class, open).create();
        WfxinfoActivity page = controller.get();

        assertEquals(ConstString.WFX_Detail_IP + tid, shadowOf(web(page)).getLastLoadedUrl());
        // A signed-in user's token goes out as the auth header with the page request.
        assertEquals("auth-xinyang-0001", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("auth"));
        String html = fetch(ConstString.WFX_Detail_IP + tid);
        assertTrue(html.contains("秋天的南湾湖") && html.contains("xinyang: 看着好美"));
        // The activity must be started, resumed and visible before the share sheet dialog can be
        // opened and clicked.
        controller.start().resume().visible();
        collect(page, "收藏成功");
        assertEquals(1, server.data.getAsJsonArray("favorites").size());
        collect(page, "已取消收藏");
        assertEquals(0, server.data.getAsJsonArray("favorites").size());

        bridge(page).praise("", "post_like", "");
        // The praise callback runs on the main looper, so it is idled before leaving the page.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.back_layout).performClick();
        assertTrue(page.isFinishing());
        // The detail page's result intent is passed to the main screen by hand; the row then shows
        // the praise count and name, "1 xinyang".
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("1 xinyang", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.praise_list)).getText().toString());
    }

    @Test
    public void pageLinksOpenTheReplyLikesPicturesAndAuthorScreens() throws Exception {
        // Fetched while signed out; the same page text is used for every link check below.
        String html = fetch(ConstString.WFX_Detail_IP + tid);
        WfxinfoActivity page = page(tid);
        // get_uid while signed out opens the login screen instead of returning an id.
        bridge(page).get_uid();
        assertEquals(LoginActivity.class.getName(), opened(page));
        Host.signIn("xinyang", "xy123456");

        assertTrue(html.contains("myjs.changePage('1','xinyang','看着好美')"));
        bridge(page).changePage("1", "xinyang", "看着好美");
        Intent reply = Host.nextStarted(page);
        assertEquals(WfxReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("pid"));
        assertEquals("xinyang", reply.getStringExtra("username"));

        assertTrue(html.contains("myjs.post_like_users('" + tid + "')"));
        bridge(page).post_like_users(tid);
        Intent likes = Host.nextStarted(page);
        assertEquals(LikePersonsActy.class.getName(), likes.getComponent().getClassName());
        assertEquals(tid, likes.getStringExtra("postid"));

        // The imgs attribute holds a JSON list of path objects, and openImage receives that list
        // unescaped.
        assertTrue(html.contains("imgs='[{\"path\":\"" + PIC + "\"}]'"));
        bridge(page).openImage(PIC, "[{\"path\":\"" + PIC + "\"}]");
        Intent pictures = Host.nextStarted(page);
        assertEquals(ViewPagerActivity.class.getName(), pictures.getComponent().getClassName());
        // Each path becomes a WfxImgsBean whose thumb image is the picture URL itself.
        assertEquals(PIC, ((List<WfxImgsBean>) pictures.getSerializableExtra("ibs")).get(0).getThumb_image());

        // In the HTML the JSON quotes are escaped as &quot;, while the bridge receives the decoded
        // JSON; user_id 2 arrives as the string extra "2".
        assertTrue(html.contains("myjs.lbsPerson('{&quot;user_id&quot;:2}')"));
        bridge(page).lbsPerson("{\"user_id\":2}");
        Intent author = Host.nextStarted(page);
        assertEquals(OtherIno_Acty.class.getName(), author.getComponent().getClassName());
        assertEquals("2", author.getStringExtra("uid"));
    }

    @Test
    public void reportIsStoredAndOnlyTheAuthorDeletesThePost() throws Exception {
        String html = fetch(ConstString.WFX_Detail_IP + tid);
        // The page offers report and delete calls for this post no matter who views it; permission
        // is decided when the call runs.
        assertTrue(html.contains("myjs.report('" + tid + "','0')")
                && html.contains("myjs.executeDelete('moderate','0','" + tid + "','" + tid + "')"));
        Host.signIn("xinyang", "xy123456");
        WfxinfoActivity page = page(tid);
        bridge(page).report(tid, "0");
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Choosing the first reason stores a report carrying that reason's text and the reporter's
        // uid, "1" for xinyang.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera1).performClick();
        Host.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = server.data.getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("营销诈骗", report.get("message").getAsString());
        assertEquals("1", report.get("uid").getAsString());

        // xinyang is user 1 and the post belongs to user 2, so deletion is refused and the post
        // count stays at 1.
        bridge(page).executeDelete("moderate", "0", tid, tid);
        Host.idleUntil(() -> "您没有权限删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data.getAsJsonArray("biu_posts").size());

        // A second post by user 1 is added, and the list is opened with 2 rows before it is
        // deleted, so the shrink to 1 + 1 shows the list reacting to the deletion.
        String mine = BiuRoutes.addPost(server, 1, "我的 Biu", PIC).get("tid").getAsString();
        ListView list = newWFX_PubuFragmentTest.biuList(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), 2);
        WfxinfoActivity own = page(mine);
        bridge(own).executeDelete("moderate", "0", mine, mine);
        Host.idleUntil(own::isFinishing);
        assertEquals("恭喜您，操作成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data.getAsJsonArray("biu_posts").size());
        // After deletion the server serves a not-found page for the deleted tid.
        assertTrue(fetch(ConstString.WFX_Detail_IP + mine).contains("帖子不存在或已被删除"));
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 1);
    }

    @Test
    public void replyToAReplyOnThePageShowsWhomItAnswersInTheList() throws Exception {
        server.user("laozhang").addProperty("questionid", 0);
        Host.signIn("laozhang", "zhang666");
        FragmentActivity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        ListView list = newWFX_PubuFragmentTest.biuList(main, 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.userMsg).performClick();
        Intent open = Host.nextStarted(main);
        Activity page = Host.launch(open);
        // changePage with reply pid 1 by xinyang opens a reply aimed at that reply, so the row
        // later reads "laozhang 回复xinyang: 谢谢".
        bridge(page).changePage("1", "xinyang", "看着好美");
        Intent openReply = Host.nextStarted(page);
        Activity reply = Host.launch(openReply);
        ((EditText) reply.findViewById(R.id.myEdit)).setText("谢谢");
        reply.findViewById(R.id.right_layout).performClick();
        Host.idleUntil(reply::isFinishing);

        // Results are chained by hand: reply to detail page, then detail page to main screen;
        // skipping either step leaves the list row unchanged.
        shadowOf(page).receiveResult(openReply, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        page.findViewById(R.id.back_layout).performClick();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("laozhang 回复xinyang: 谢谢",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.praise_name1)).getText().toString());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowserAndTheForumsOwnStaysOnThePage() throws Exception {
        Host.signIn("xinyang", "xy123456");
        WfxinfoActivity page = page(tid);
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String shown = shadowOf(web).getLastLoadedUrl();
        String outside = "http://www.example.com/news.html";
        // An outside URL is claimed by the client (true) and sent to an ACTION_VIEW intent, while
        // the WebView keeps its last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        Intent browser = Host.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());

        String own = ConstString.WFX_Detail_IP + tid;
        // The forum's own detail URL is loaded in place, again with the auth header of the
        // signed-in user.
        client.shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals("auth-xinyang-0001", shadowOf(web).getLastAdditionalHttpHeaders().get("auth"));
    }

    @Test
    public void aReplyOfTwoLinesShowsInTheListAsTyped() throws Exception {
        Host.signIn("xinyang", "xy123456");
        FragmentActivity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        ListView list = newWFX_PubuFragmentTest.biuList(main, 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.userMsg).performClick();
        Intent open = Host.nextStarted(main);
        Activity page = Host.launch(open);
        // pinlun_btn replies to the post itself, so the row shows no "回复" target.
        page.findViewById(R.id.pinlun_btn).performClick();
        Intent openReply = Host.nextStarted(page);
        Activity reply = Host.launch(openReply);
        ((EditText) reply.findViewById(R.id.myEdit)).setText("秋天\n真美");
        reply.findViewById(R.id.right_layout).performClick();
        Host.idleUntil(reply::isFinishing);

        shadowOf(page).receiveResult(openReply, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        page.findViewById(R.id.back_layout).performClick();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // The line break typed in the reply is kept in the list text.
        assertEquals("xinyang: 秋天\n真美",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.praise_name1)).getText().toString());
    }
}
