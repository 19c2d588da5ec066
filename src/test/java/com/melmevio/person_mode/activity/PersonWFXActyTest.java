/*
 * Tests PersonWFXActy, the list of the signed-in user's own Biu posts. Posts are put into the
 * server's data before the activity is built. Paging is driven by calling the footer and header
 * refresh methods of PullToRefreshView_Auto directly, and it is checked through the adapter count.
 * The server pages posts ten at a time, so twelve of the user's posts give a page of ten and a
 * second page of two.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.activity.WfxinfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonWFXActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        Host.signIn("xinyang", "xy123456");
    }

    /**
     * Appends one post to data.biu_posts and creates the array on first use. The tid is also added
     * to the dateline, so a higher tid is a newer post; pictures is the number of picture URLs
     * generated for it.
     */
    private void post(int tid, int authorid, int pictures) {
        if (!server.data.has("biu_posts")) {
            server.data.add("biu_posts", new JsonArray());
        }
        JsonObject post = new JsonObject();
        post.addProperty("tid", tid);
        post.addProperty("authorid", authorid);
        post.addProperty("message", "Biu" + tid);
        post.addProperty("dateline", 1700000000L + tid);
        JsonArray pics = new JsonArray();
        for (int i = 0; i < pictures; i++) {
            pics.add("http://bbs.app-portal.example/pic/p" + i + ".jpg");
        }
        post.add("pics", pics);
        post.add("replies", new JsonArray());
        server.data.getAsJsonArray("biu_posts").add(post);
    }

    @Test
    public void myBiuPostsPageAPostWithoutPicturesShowsAndARowOpensIt() throws Exception {
        // Eleven posts with two pictures plus one with none belong to user 1; post 13 belongs to
        // user 2 and must not appear. Newest first puts tid 12 on top, and its picture count shows
        // as "0张".
        for (int tid = 1; tid <= 11; tid++) {
            post(tid, 1, 2);
        }
        post(12, 1, 0);
        post(13, 2, 1);
        Activity mine = Robolectric.buildActivity(PersonWFXActy.class).setup().get();
        ListView list = mine.findViewById(R.id.myListView);
        PullToRefreshView_Auto pull = mine.findViewById(R.id.myPullRefresh);

        Host.idleUntil(() -> list.getAdapter().getCount() == 10);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Biu12", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("0张", ((TextView) first.findViewById(R.id.count)).getText().toString());
        // The second page brings the count to 12 (10 + 2). The next footer refresh finds no
        // further page and only shows the last-page toast, so that toast is checked without
        // waiting.
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        pull.footerRefreshing_yq();
        assertEquals("亲，已经是最后一页啦！", ShadowToast.getTextOfLatestToast());
        // The row view that getView builds still opens the post: WfxinfoActivity gets the tid as
        // the string "12".
        first.performClick();
        Intent post = Host.nextStarted(mine);
        assertEquals(WfxinfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("12", post.getStringExtra("tid"));
    }

    @Test
    public void pullingDownReloadsPageOneAndPagesAgainButNotWhilePageTwoLoads() throws Exception {
        for (int tid = 1; tid <= 12; tid++) {
            post(tid, 1, 0);
        }
        Activity mine = Robolectric.buildActivity(PersonWFXActy.class).setup().get();
        ListView list = mine.findViewById(R.id.myListView);
        PullToRefreshView_Auto pull = mine.findViewById(R.id.myPullRefresh);
        Host.idleUntil(() -> list.getAdapter().getCount() == 10);

        // Page two's footer load starts, and a header refresh is asked for at once. The count
        // still reaches twelve, which shows the pull-down did not reset the list to page one while
        // page two was loading.
        pull.footerRefreshing_yq();
        pull.headerRefreshing();
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        pull.footerRefreshing_yq();
        assertEquals("亲，已经是最后一页啦！", ShadowToast.getTextOfLatestToast());
        // With everything loaded, a pull-down goes back to page one (10 rows) and paging works
        // again afterwards. The last row, index 11, is the oldest post, tid 1.
        pull.headerRefreshing();
        Host.idleUntil(() -> list.getAdapter().getCount() == 10);
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("Biu1", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.title)).getText().toString());
    }
}
