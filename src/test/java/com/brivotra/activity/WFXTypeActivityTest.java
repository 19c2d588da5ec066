/*
 * Robolectric tests of the topic page WFXTypeActivity, opened either by topic id (tid) or by name.
 * The first test checks the header counts, the participant list, the send button and the topic
 * link inside a message. The other tests build a 21-post topic whose pages hold ten posts, newest
 * first. They check that a refresh after sending, with WfxSendActivity.Needtofresh set and the
 * activity paused and resumed, resets to the first page, whether it comes after more pages were
 * loaded or while a second page is being requested. List counts are one header row plus the posts.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.ImageChooseActy;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WFXTypeActivityTest {
    private static final String PIC = "http://bbs.app-portal.example/pic/a.png";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Launches through Host and waits until the list holds the header row plus the given number of
     * posts.
     */
    private static Activity loaded(Intent intent, int posts) throws Exception {
        Activity topic = Host.launch(intent);
        ListView list = topic.findViewById(R.id.myListView);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + posts);
        return topic;
    }

    @Test
    public void topicPageByIdOrNameShowsItsHeaderPeopleAndPosts() throws Exception {
        BiuRoutes.addPost(server, 2, "去吃烤鸭 #美食#", PIC);
        BiuRoutes.addPost(server, 1, "胡辣汤 #美食#", PIC);
        BiuRoutes.addPost(server, 1, "#读书#");
        // Takes the id from the first entry of the server's topics array.
        String id = server.data.getAsJsonArray("topics").get(0).getAsJsonObject().get("id").getAsString();
        // Only two of the three posts carry #美食#, so the page waits for two.
        Activity topic = loaded(new Intent(Robolectric.setupActivity(Activity.class), WFXTypeActivity.class).putExtra("tid", id), 2);

        assertEquals("#美食#", text(topic.getWindow().getDecorView(), R.id.tytitle));
        // Both counts are 2: the two matching posts were added under different first arguments, 2
        // and 1, and each one carries PIC.
        assertEquals("2\n参与人数", text(topic.getWindow().getDecorView(), R.id.pernum));
        assertEquals("2\n照片", text(topic.getWindow().getDecorView(), R.id.pic_num));
        assertEquals(2, ((ViewGroup) topic.findViewById(R.id.head_ly)).getChildCount());
        ListView list = topic.findViewById(R.id.myListView);
        // Row 1 shows the later-added post first.
        assertEquals("胡辣汤 #美食#", text(list.getAdapter().getView(1, null, list), R.id.userMsg));

        // The header's people link opens a list of the topic's two posters.
        topic.findViewById(R.id.headAll_ly).performClick();
        Activity people = Host.launch(Host.nextStarted(topic));
        ListView users = people.findViewById(R.id.myListView);
        Host.idleUntil(() -> users.getAdapter().getCount() == 2);
        assertEquals("laozhang", text(users.getAdapter().getView(0, null, users), R.id.name_txt));

        topic.findViewById(R.id.pass_type).performClick();
        // The send button opens ImageChooseActy and leaves the topic in TeamUtils.
        assertEquals(ImageChooseActy.class.getName(), Host.nextStarted(topic).getComponent().getClassName());
        assertEquals("#美食#", TeamUtils.getWfxtype());

        TextView message = list.getAdapter().getView(1, null, list).findViewById(R.id.userMsg);
        Spanned spans = (Spanned) message.getText();
        // Clicks the first ClickableSpan in the message, which must open the topic by its bare
        // name.
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(message);
        Intent byName = Host.nextStarted(topic);
        assertEquals("美食", byName.getStringExtra("name"));
        assertEquals("#美食#", text(loaded(byName, 2).getWindow().getDecorView(), R.id.tytitle));
    }

    private static String row(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.userMsg);
    }

    /** a topic of 21 posts (3 pages), opened by its id */
    private ActivityController<WFXTypeActivity> topicOf21() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Newest first: the first page shows posts 21 down to 12.
            BiuRoutes.addPost(server, 2, "第" + i + "条 #美食#", PIC);
        }
        String id = server.data.getAsJsonArray("topics").get(0).getAsJsonObject().get("id").getAsString();
        ActivityController<WFXTypeActivity> controller = Robolectric.buildActivity(WFXTypeActivity.class,
                new Intent(Robolectric.setupActivity(Activity.class), WFXTypeActivity.class).putExtra("tid", id)).setup();
        ListView list = controller.get().findViewById(R.id.myListView);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 10);
        return controller;
    }

    @Test
    public void backFromSendingAfterMorePagesShowsTheFirstPage() throws Exception {
        ActivityController<WFXTypeActivity> controller = topicOf21();
        ListView list = controller.get().findViewById(R.id.myListView);
        ((PullToRefreshView_Auto) controller.get().findViewById(R.id.pull)).footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 20);

        BiuRoutes.addPost(server, 1, "第22条 #美食#", PIC);
        WfxSendActivity.Needtofresh = true; // as the send screen leaves it after a post
        controller.pause().resume();
        // Three topic requests: the first page, the second page, and the refresh; the list resets
        // to ten rows, 第22条 down to 第13条.
        Host.idleUntil(() -> server.received("/api/wfx_topic").size() == 3 && list.getAdapter().getCount() == 1 + 10);
        assertEquals("第22条 #美食#", row(list, 1));
        assertEquals("第13条 #美食#", row(list, 10));
    }

    @Test
    public void bottomReachedWhileRefreshingLoadsTheSecondPageAfterIt() throws Exception {
        ActivityController<WFXTypeActivity> controller = topicOf21();
        ListView list = controller.get().findViewById(R.id.myListView);
        PullToRefreshView_Auto pull = controller.get().findViewById(R.id.pull);
        BiuRoutes.addPost(server, 1, "第22条 #美食#", PIC);
        WfxSendActivity.Needtofresh = true;
        controller.pause().resume();
        // Asks for the second page while the refresh is still pending.
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> "第22条 #美食#".equals(row(list, 1)));

        pull.footerRefreshing_yq();
        // The second page follows the refreshed first page: 22 posts put 第13条 on row 10, so rows
        // 11 to 20 hold 第12条 down to 第3条.
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 20);
        assertEquals("第12条 #美食#", row(list, 11));
        assertEquals("第3条 #美食#", row(list, 20));
    }
}
