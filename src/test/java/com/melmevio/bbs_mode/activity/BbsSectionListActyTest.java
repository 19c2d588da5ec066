/*
 * Tests BbsSectionListActy, the page of one forum section. It covers the header, the thread-type
 * tabs and the list behind each one, the sort filter, sub-sections, and following and posting,
 * which both need a signed-in user. thread puts threads into StandInServer's store and is also
 * used by the search tests. open builds the screen for a section id and waits until textFocus is
 * visible, and the tests treat that as the point where the section's details have loaded.
 */
package com.melmevio.bbs_mode.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BbsSectionListActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    /** a thread by laozhang in the stand-in's store, posted tid seconds after 1700000000 */
    public static JsonObject thread(StandInServer server, int tid, String fid, String subject) {
        // The array is created only when absent, so callers can add threads whether or not the
        // data already holds one.
        if (!server.data.has("threads")) {
            server.data.add("threads", new JsonArray());
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("tid", tid);
        thread.addProperty("fid", fid);
        thread.addProperty("subject", subject);
        thread.addProperty("message", subject + "的内容");
        thread.addProperty("authorid", 2);
        thread.addProperty("author", "laozhang");
        // dateline and lastpost rise with tid, so a larger tid is the newer thread: tid 4 gets
        // 1700000004, which is later than tid 2's 1700000002.
        thread.addProperty("dateline", 1700000000L + tid);
        thread.addProperty("lastpost", 1700000000L + tid);
        thread.addProperty("replies", 0);
        thread.addProperty("views", 0);
        thread.addProperty("digest", 0);
        thread.addProperty("typeid", 0);
        // Gson keeps the object itself in the array, so a caller's later addProperty, such as a
        // typeid or digest, changes the stored thread.
        server.data.getAsJsonArray("threads").add(thread);
        return thread;
    }

    /** the views of that id under root, in the order of the tree */
    static <T extends View> List<T> all(View root, int id) {
        // Pre-order walk: root before its children, children by index, each subtree fully before
        // the next. The cast is unchecked, so the caller's T must match the views carrying that
        // id.
        List<T> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Builds a fresh row view for the position and reads its subject_txt, so the result reflects
     * the adapter's data rather than what is on screen.
     */
    static String subject(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.subject_txt)).getText().toString();
    }

    /**
     * Waiting for textFocus to show keeps the assertions from running before the section's details
     * have arrived.
     */
    private static ActivityController<BbsSectionListActy> open(String fid) throws InterruptedException {
        ActivityController<BbsSectionListActy> controller = Robolectric.buildActivity(BbsSectionListActy.class,
                new Intent().putExtra("fid", fid).putExtra("name", "版块名")).setup();
        Host.idleUntil(() -> controller.get().findViewById(R.id.textFocus).getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void sectionShowsItsThreadsTypeTabsAndFilter() throws Exception {
        // Section 3 gets threads 1, 2 and 4, with typeid 1, 2 and 1 and digest set on 2 and 4.
        // Thread 5 belongs to section 2 and must never appear here.
        thread(server, 1, "3", "出售旧手机").addProperty("typeid", 1);
        JsonObject wanted = thread(server, 2, "3", "求购二手电脑");
        wanted.addProperty("typeid", 2);
        wanted.addProperty("digest", 1);
        JsonObject bike = thread(server, 4, "3", "出售自行车");
        bike.addProperty("typeid", 1);
        bike.addProperty("digest", 1);
        thread(server, 5, "2", "别的版块的帖子");
        ActivityController<BbsSectionListActy> controller = open("3");
        BbsSectionListActy section = controller.get();
        // all collects the section's lists in tree order; the test expects four, with index 0
        // holding every thread of the section.
        List<ListView> lists = all(section.findViewById(R.id.myPager), R.id.listSection);

        assertEquals("二手市场", ((TopTitleView) section.findViewById(R.id.myTopBar)).top_title.getText().toString());
        assertEquals("闲置物品交易", ((TextView) section.findViewById(R.id.textDes)).getText().toString());
        assertEquals("+ 关注", ((TextView) section.findViewById(R.id.textFocus)).getText().toString());
        assertEquals("求购", ((TextView) section.findViewById(1003)).getText().toString());
        assertEquals(4, lists.size());
        // Three threads of section 3 appear, and row 0 is tid 4, the one with the latest dateline.
        assertEquals(3, lists.get(0).getAdapter().getCount());
        assertEquals("出售自行车", subject(lists.get(0), 0));
        section.findViewById(1001).performClick();
        Host.idleUntil(() -> lists.get(1).getAdapter().getCount() == 2);
        section.findViewById(1002).performClick();
        Host.idleUntil(() -> lists.get(2).getAdapter().getCount() == 2);
        // The third forumdisplay request, sent after the second tab tap, is the one that carries
        // typeid 1.
        assertEquals("1", server.received("/api/forumdisplay").get(2).get("typeid").getAsString());

        // Pausing and resuming before using the filter checks that it still works once the screen
        // returns to the front.
        controller.pause().resume();
        section.findViewById(R.id.right_btn_layout).performClick();
        View sort = section.findViewById(R.id.sortPager);
        List<AdapterView<?>> grids = all(sort, R.id.gridSort);
        // The first option of the first grid is tapped through its row view, and the first option
        // of the second grid through performItemClick; the sort sent afterwards selects digest 1
        // and typeid 1.
        grids.get(0).getAdapter().getView(0, null, grids.get(0)).performClick();
        grids.get(1).performItemClick(null, 0, 0);
        all(sort, R.id.textOk).get(0).performClick();
        // Waits for the filtered reload: six requests in all, and the first list down to the
        // single thread with both typeid 1 and digest 1, which is tid 4.
        Host.idleUntil(() -> server.received("/api/forumdisplay").size() == 6 && lists.get(0).getAdapter().getCount() == 1);
        assertEquals("出售自行车", subject(lists.get(0), 0));
        // The fourth request carries the sort parameter, which maps each field to an array of
        // chosen values in JSON.
        assertEquals("{\"digest\":[\"1\"],\"typeid\":[\"1\"]}", server.received("/api/forumdisplay").get(3).get("sort").toString());
        assertEquals(View.GONE, section.findViewById(R.id.layoutSortDilog).getVisibility());
    }

    @Test
    public void subSectionOpensItsPage() throws Exception {
        BbsSectionListActy section = open("2").get();
        ((TopTitleView) section.findViewById(R.id.myTopBar)).top_title.performClick();
        ListView subs = section.findViewById(R.id.listSub);

        // Tapping the title opens the sub-section panel, and its first row starts the page of
        // section 5.
        assertEquals(View.VISIBLE, section.findViewById(R.id.layoutSubDilog).getVisibility());
        subs.getAdapter().getView(0, null, subs).performClick();
        Intent sub = Host.nextStarted(section);
        assertEquals("5", sub.getStringExtra("fid"));
        assertEquals("信阳美食", ((TopTitleView) open("5").get().findViewById(R.id.myTopBar)).top_title.getText().toString());
    }

    @Test
    public void followAndPostNeedSigningIn() throws Exception {
        BbsSectionListActy section = open("2").get();
        TextView focus = section.findViewById(R.id.textFocus);

        // Signed out, both following and posting start LoginActivity instead of acting.
        focus.performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(section).getComponent().getClassName());
        section.findViewById(R.id.layoutPost).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(section).getComponent().getClassName());
        Host.signIn("xinyang", "xy123456");
        focus.performClick();
        Host.idleUntil(() -> "已关注".contentEquals(focus.getText()));
        // Following adds the section id to the user's forums on the server, and a second tap
        // removes it again and turns the label back.
        assertEquals("[\"2\"]", server.user("xinyang").get("forums").toString());
        focus.performClick();
        Host.idleUntil(() -> "+ 关注".contentEquals(focus.getText()));
        assertEquals("[]", server.user("xinyang").get("forums").toString());
        section.findViewById(R.id.layoutPost).performClick();
        Intent post = Host.nextStarted(section);
        // Once signed in, posting opens PostThreadActy with the section's fid.
        assertEquals(PostThreadActy.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("fid"));
    }
}
