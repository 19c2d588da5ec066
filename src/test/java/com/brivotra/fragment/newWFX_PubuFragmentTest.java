/*
 * Robolectric tests for the Biu tab of the main screen: its post list, whose row 0 is a header
 * with host posts and topics, plus the topic list, paging and praise and reply actions on rows.
 * Row counts are always written as 1 plus the number of posts or topics, for that header row.
 * biuList is public and static so the composer and detail screen tests can reach the same list.
 * setUp stores the default icon as a.png on the server, so posts that carry PIC point at a picture
 * the server can serve. Sign-in changes are checked through the server's request log, which shows
 * the tab reloading.
 */
package com.brivotra.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivotra.activity.WFX_WaterfallActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevio.IndexPageActivity;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.person_mode.activity.PersonSettingIndexActy;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class newWFX_PubuFragmentTest {
    private static final String PIC = "http://bbs.app-portal.example/pic/a.png";
    private StandInServer server;
    private FragmentActivity main;
    /**
     * Set by open together with main; tests use main and pager only after calling open.
     */
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        server.pictures.put("a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon_default.png")));
        Host.boot();
    }

    /** the post list of the Biu tab of the main screen, once it shows that many posts */
    public static ListView biuList(FragmentActivity main, int rows) throws Exception {
        Host.tab(main, "Biu");
        // The tab's pager and adapter appear some time after the tab switch, so the wait covers
        // both before the list is looked up inside the pager.
        Host.idleUntil(() -> main.findViewById(R.id.recentMsg_viewPager) != null
                && ((ViewPager) main.findViewById(R.id.recentMsg_viewPager)).getAdapter() != null);
        ListView list = main.findViewById(R.id.recentMsg_viewPager).findViewById(R.id.myListView);
        // rows + 1 counts the header at position 0; biuList(main, 1) returns once one post is
        // bound.
        Host.idleUntil(() -> list.getAdapter().getCount() == rows + 1);
        return list;
    }

    private ListView open(int rows) throws Exception {
        main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        ListView list = biuList(main, rows);
        pager = main.findViewById(R.id.recentMsg_viewPager);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Title of the first child of the header container with the given id, where host posts and
     * topics are listed.
     */
    private static String firstTitle(View header, int lay) {
        return text(((ViewGroup) header.findViewById(lay)).getChildAt(0), R.id.title);
    }

    /**
     * Writes the praise straight into the server data, without the app, so the first list load
     * already shows it.
     */
    private void praise(JsonObject post, int uid) {
        JsonObject praise = new JsonObject();
        praise.addProperty("postid", post.get("tid").getAsString());
        praise.addProperty("uid", uid);
        server.data.getAsJsonArray("praises").add(praise);
    }

    private String opened(Activity from) throws Exception {
        return Host.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void biuTabShowsPostsAndTopicsAndReloadsOnSignInAndOut() throws Exception {
        BiuRoutes.addPost(server, 2, "#旅游# 去鸡公山");
        BiuRoutes.addPost(server, 2, "#摄影#");
        BiuRoutes.addPost(server, 1, "#读书#");
        JsonObject duck = BiuRoutes.addPost(server, 2, "去吃烤鸭 #美食#", PIC);
        praise(duck, 1);
        duck.getAsJsonArray("replies").add(JsonParser.parseString(
                "{\"pid\":1,\"authorid\":1,\"message\":\"看着好香\",\"to_username\":\"\"}"));
        ListView list = open(4);

        // Row 1 is the post added last, the duck post, so posts are listed newest first.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("laozhang", text(row, R.id.userName));
        assertEquals("去吃烤鸭 #美食#", text(row, R.id.userMsg));
        assertEquals("1 xinyang", text(row, R.id.praise_list));
        assertEquals("xinyang: 看着好香", text(row, R.id.praise_name));
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("laozhang", firstTitle(header, R.id.hostpost_lay));
        assertEquals("#旅游#", firstTitle(header, R.id.pass_lay));
        // Clicking pass_ly changes the first topic shown from #旅游# to #美食#.
        header.findViewById(R.id.pass_ly).performClick();
        assertEquals("#美食#", firstTitle(header, R.id.pass_lay));

        ((RadioGroup) Host.shown(main).findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        ListView topics = pager.findViewById(R.id.typeListView);
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 4);
        // Radio child 1 shows the topic list; signed out it lists all four topics under a header
        // whose first title says the user is not signed in.
        assertEquals("您尚未登录", firstTitle(topics.getAdapter().getView(0, null, topics), R.id.type_lay));

        int loads = server.received("/api/wfx_thread").size();
        Host.signIn("xinyang", "xy123456");
        // Signing in makes the tab reload, seen as new wfx_thread requests; the topic list drops
        // to 3 and its header shows #读书#, the topic of user 1's own post.
        Host.idleUntil(() -> server.received("/api/wfx_thread").size() > loads && topics.getAdapter().getCount() == 1 + 3);
        assertEquals("#读书#", firstTitle(topics.getAdapter().getView(0, null, topics), R.id.type_lay));
        assertEquals(1 + 4, list.getAdapter().getCount());
        Host.shown(main).findViewById(R.id.left_btn_layout).performClick();
        // The left button opens the personal screen when signed in and the login screen when
        // signed out.
        assertEquals(PersonModeActivity.class.getName(), opened(main));

        int signedInLoads = server.received("/api/wfx_thread").size();
        Robolectric.buildActivity(PersonSettingIndexActy.class).setup().get().findViewById(R.id.layoutExitLoggin).performClick();
        Host.idleUntil(() -> server.received("/api/wfx_thread").size() > signedInLoads && topics.getAdapter().getCount() == 1 + 4);
        assertEquals("您尚未登录", firstTitle(topics.getAdapter().getView(0, null, topics), R.id.type_lay));
        Host.shown(main).findViewById(R.id.left_btn_layout).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
    }

    @Test
    public void pullingUpPostsTopicsAndHotPostsEndsAtTheLastPage() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // i % 11 gives 11 distinct topics from 21 posts: i = 11 yields #话题0# and i = 21 yields
            // #话题10#.
            BiuRoutes.addPost(server, 2, "第" + i + "条 #话题" + i % 11 + "#", PIC);
        }
        ListView list = open(10);
        PullToRefreshView_Auto pull = pager.findViewById(R.id.pull);
        pull.footerRefreshing_yq();
        // Pages hold 10 posts: 10, then 20, then 21, and a third pull only shows the last-page
        // toast.
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 20);
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 21);
        pull.footerRefreshing_yq();
        assertEquals("亲，已经是最后一页啦！", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) Host.shown(main).findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        ListView topics = pager.findViewById(R.id.typeListView);
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 10);
        ((PullToRefreshView_Auto) pager.findViewById(R.id.pulltype)).footerRefreshing_yq();
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 11);

        // The header's more_ly opens WFX_WaterfallActivity, whose list has no header row and loads
        // 20 posts, then 21.
        list.getAdapter().getView(0, null, list).findViewById(R.id.more_ly).performClick();
        Activity hot = Host.launch(Host.nextStarted(main));
        ListView hotList = hot.findViewById(R.id.myListView);
        Host.idleUntil(() -> hotList.getAdapter().getCount() == 20);
        ((PullToRefreshView_Auto) hot.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        Host.idleUntil(() -> hotList.getAdapter().getCount() == 21);
        assertEquals(WFX_WaterfallActivity.class, hot.getClass());
    }

    @Test
    public void praiseFromARowNeedsSignInAndCountsOnce() throws Exception {
        BiuRoutes.addPost(server, 2, "秋天的南湾湖", PIC);
        ListView list = open(1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.praise).performClick();
        // Signed out, praising a row opens the login screen.
        assertEquals(LoginActivity.class.getName(), opened(main));

        Host.signIn("xinyang", "xy123456");
        // The wait for first_view to be visible again comes before the praise is clicked.
        Host.idleUntil(() -> Host.shown(main).findViewById(R.id.first_view).getVisibility() == View.VISIBLE);
        list.getAdapter().getView(1, null, list).findViewById(R.id.praise).performClick();
        Host.idleUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 xinyang", text(list.getAdapter().getView(1, null, list), R.id.praise_list));
        list.getAdapter().getView(1, null, list).findViewById(R.id.praise).performClick();
        // A second praise is refused with a toast, and the server still holds exactly one praise,
        // from uid "1".
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());

        assertEquals(1, server.data.getAsJsonArray("praises").size());
        assertEquals("1", server.data.getAsJsonArray("praises").get(0).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void replyFromARowShowsUnderThePostAndEmptyTextIsRefused() throws Exception {
        JsonObject post = BiuRoutes.addPost(server, 2, "秋天的南湾湖", PIC);
        Host.signIn("xinyang", "xy123456");
        ListView list = open(1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.comments).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.huifubtn).performClick();
        // Empty reply text is refused before sending; the count of 1 reply request below shows
        // only the non-empty one was sent.
        assertEquals("亲！内容不能为空哦!", ShadowToast.getTextOfLatestToast());

        ((EditText) sheet.findViewById(R.id.huifuEd)).setText("真美");
        sheet.findViewById(R.id.huifubtn).performClick();
        Host.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("xinyang: 真美", text(list.getAdapter().getView(1, null, list), R.id.praise_name));
        assertEquals(1, server.received("/api/wfx_reply").size());
        JsonObject reply = post.getAsJsonArray("replies").get(0).getAsJsonObject();
        assertEquals("真美", reply.get("message").getAsString());
        assertEquals("1", reply.get("authorid").getAsString());
    }

    private void reply(ListView list, int row, String text) throws Exception {
        list.getAdapter().getView(row, null, list).findViewById(R.id.comments).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.huifuEd)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.huifubtn).performClick();
        Host.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so the next reply's wait cannot match this reply's success message.
        ShadowToast.reset();
    }

    @Test
    public void replyUnderAPostWithNoneAfterOneWithFiveShowsUnderIt() throws Exception {
        BiuRoutes.addPost(server, 2, "还没有回复", PIC);
        JsonObject five = BiuRoutes.addPost(server, 2, "五条回复", PIC);
        for (int i = 1; i <= 5; i++) {
            // The five replies are written straight into the second post, which is listed newest
            // first at row 1, above the post with none at row 2.
            five.getAsJsonArray("replies").add(JsonParser.parseString("{pid:" + i + ",authorid:2,message:'第" + i + "条'}"));
        }
        Host.signIn("xinyang", "xy123456");
        ListView list = open(2);
        reply(list, 1, "第六条");
        reply(list, 2, "沙发");

        assertEquals(6, five.getAsJsonArray("replies").size());
        // With six replies row 1 shows checkmore, and row 2's own reply appears under row 2, so
        // each reply reaches the post it was made on.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.checkmore).getVisibility());
        assertEquals("xinyang: 沙发", text(list.getAdapter().getView(2, null, list), R.id.praise_name));
    }

    @Test
    public void pullingDownTopicsAfterTheLastPageShowsTheFirstAndPagesOnAgain() throws Exception {
        for (int i = 1; i <= 11; i++) {
            BiuRoutes.addPost(server, 2, "#话题" + i + "#");
        }
        open(10);
        ((RadioGroup) Host.shown(main).findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        ListView topics = pager.findViewById(R.id.typeListView);
        PullToRefreshView_Auto pull = pager.findViewById(R.id.pulltype);
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 10);
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 11);
        pull.footerRefreshing_yq();
        assertEquals("亲，已经是最后一页啦！", ShadowToast.getTextOfLatestToast());

        pull.headerRefreshing();
        // Three topic requests (first page, second page, pull-down) and a list back to 1 + 10 show
        // that pulling down reloads only the first page.
        Host.idleUntil(() -> server.received("/api/wfx_topics").size() == 3 && topics.getAdapter().getCount() == 1 + 10);
        assertEquals("#话题1#", text(topics.getAdapter().getView(1, null, topics), R.id.title));
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 11);
        // Paging works again after the refresh: the second pull brings #话题11# to position 11.
        assertEquals("#话题11#", text(topics.getAdapter().getView(11, null, topics), R.id.title));
    }

    @Test
    public void signingInAfterMoreTopicPagesListsTheFirstPageOnce() throws Exception {
        for (int i = 1; i <= 11; i++) {
            BiuRoutes.addPost(server, 2, "#话题" + i + "#");
        }
        open(10);
        ((RadioGroup) Host.shown(main).findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        ListView topics = pager.findViewById(R.id.typeListView);
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 10);
        ((PullToRefreshView_Auto) pager.findViewById(R.id.pulltype)).footerRefreshing_yq();
        Host.idleUntil(() -> topics.getAdapter().getCount() == 1 + 11);

        Host.signIn("xinyang", "xy123456");
        Host.idleUntil(() -> server.received("/api/wfx_topics").size() == 3 && topics.getAdapter().getCount() != 1 + 11);
        // The reload after sign-in is the third topic request and asks for page 1, and the list
        // holds 1 + 10 rather than the 11 topics from before plus a repeated page.
        assertEquals(1, server.received("/api/wfx_topics").get(2).get("page").getAsInt());
        assertEquals(1 + 10, topics.getAdapter().getCount());
    }
}
