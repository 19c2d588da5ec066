/*
 * Tests the footprint screen, MyFootActivity, in Robolectric. store() seeds threads and replies
 * into server.data, the activity loads them, and the tests read the list through rows() and page
 * or refresh it with drag(). setUp must run first so that each test has a started and reset
 * server, a booted Host and a signed-in user.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.myviews.ErroView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.mineviews.refreash.PullToRefreshListView;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyFootActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        Host.signIn("xinyang", "xy123456");
    }

    /**
     * Appends one item under key and creates the array on first use. Threads take the id as tid
     * and a subject; other keys get tid 7 and a message, so every reply belongs to thread 7. For
     * example, store("replies", 12, 1, ...) gives pid 12, tid 7 and a dateline of the base plus
     * 12.
     */
    private void store(String key, int id, int authorid, String text) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("tid", key.equals("threads") ? id : 7);
        item.addProperty("pid", id);
        item.addProperty("authorid", authorid);
        item.addProperty(key.equals("threads") ? "subject" : "message", text);
        item.addProperty("dateline", 1700000000L + id);
        server.data.getAsJsonArray(key).add(item);
    }

    /**
     * The adapter is a HeaderViewListAdapter, so the wrapped adapter is used to count only data
     * rows.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** a finger drags the view by dy (down when positive) and lets go */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 10px below the top and an upward one 10px above the bottom. With
        // dy -3000 the finger moves in ten steps of -300, 100 ms apart, and lifts at 1200 ms.
        int y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void myRepliesPageAndARowOpensTheThread() throws Exception {
        store("threads", 7, 2, "信阳哪里好玩");
        store("threads", 8, 1, "我的帖子");
        for (int pid = 1; pid <= 12; pid++) {
            store("replies", pid, 1, "回复" + pid);
        }
        store("replies", 13, 2, "别人的回复");
        Activity foot = Robolectric.buildActivity(MyFootActivity.class).setup().get();
        PullToRefreshListView pull = foot.findViewById(R.id.mylistview);
        ListView list = pull.getRefreshableView();

        // The first page holds 10 of the 12 replies. The counter leaves out the thread and the
        // reply with authorid 2.
        Host.idleUntil(() -> rows(list).getCount() == 10);
        assertEquals("帖子 1    回复 12", ((TextView) foot.findViewById(R.id.foot_count)).getText().toString());
        // Row 0 is reply 12, the one with the largest dateline, shown under its thread's subject.
        View row = rows(list).getView(0, null, list);
        assertEquals("信阳哪里好玩", ((TextView) row.findViewById(R.id.subject_txt)).getText().toString());
        assertEquals("回复12", ((TextView) row.findViewById(R.id.message_txt)).getText().toString());
        // An upward drag loads the next page, taking the list from 10 to 12 rows.
        drag(pull, -3000);
        Host.idleUntil(() -> rows(list).getCount() == 12);
        row.performClick();
        Intent thread = Host.nextStarted(foot);
        assertEquals(BbsPostDetailActy.class.getName(), thread.getComponent().getClassName());
        assertEquals("7", thread.getStringExtra("tid"));
    }

    @Test
    public void pullingDownWhileLoadingLoadsOnceAndNoRepliesShowsTheErrorView() throws Exception {
        store("replies", 1, 1, "回复1");
        Activity foot;
        synchronized (server) { // the stand-in answers nothing meanwhile: the user pulls while the list loads
            foot = Robolectric.buildActivity(MyFootActivity.class).setup().get();
            drag(foot.findViewById(R.id.mylistview), 1000);
        }
        ListView list = ((PullToRefreshListView) foot.findViewById(R.id.mylistview)).getRefreshableView();
        // After the lock is released the first load answers. The sleep and the extra idle give any
        // duplicate load time to land before the request count is checked.
        Host.idleUntil(() -> rows(list).getCount() > 0);
        Thread.sleep(300);
        Host.idleUntil(() -> true);
        assertEquals(1, rows(list).getCount());
        assertEquals(1, server.received("/api/my_foot").size());

        // With the only reply removed, a new pull-down returns nothing and the error view must
        // show the empty text.
        server.data.getAsJsonArray("replies").remove(0);
        drag(foot.findViewById(R.id.mylistview), 1000);
        Host.idleUntil(() -> foot.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
        assertEquals("暂无回复", ((ErroView) foot.findViewById(R.id.myErroView)).getText1().getText().toString());
    }
}
