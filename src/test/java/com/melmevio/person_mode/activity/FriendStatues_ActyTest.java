/*
 * Tests the friends' news screen (FriendStatues_Acty) and the list of users who liked a post
 * (LikePersonsActy) under Robolectric. setUp starts and resets the server, boots the app and signs
 * in one user, and the tests then seed threads, follows, posts or likes before building the
 * activity. Each test waits on adapter counts or request counts, because the screens fill their
 * lists after their requests return.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FriendStatues_ActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        Host.signIn("xinyang", "xy123456");
    }

    /**
     * Appends a bare thread with author uid and dateline 1700000000 plus tid, so a higher tid is
     * newer. Unlike a lazily created store, it adds to the "threads" array that reset is expected
     * to leave in the data.
     */
    private void post(int uid, int tid, String subject) {
        JsonObject thread = new JsonObject();
        thread.addProperty("authorid", uid);
        thread.addProperty("tid", tid);
        thread.addProperty("subject", subject);
        thread.addProperty("dateline", 1700000000L + tid);
        server.data.getAsJsonArray("threads").add(thread);
    }

    @Test
    public void friendsNewsShowTheirThreadsAndBiuPostsPagedAndReloads() throws Exception {
        // The signed-in user follows uid 2, so only uid 2's posts should be listed.
        server.user("xinyang").getAsJsonArray("follows").add(2);
        for (int tid = 1; tid <= 11; tid++) {
            post(2, tid, "帖子" + tid);
        }
        post(1, 99, "自己的帖子");
        // The Biu post is added after the threads and shows as the newest row.
        BiuRoutes.addPost(server, 2, "南湾湖的秋天");
        Activity news = Robolectric.buildActivity(FriendStatues_Acty.class).setup().get();
        ListView list = news.findViewById(R.id.myListView);

        // The first page shows 10 rows.
        Host.idleUntil(() -> list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        // The top row shows the poster's name and the Biu post text.
        assertEquals("laozhang", ((TextView) newest.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("南湾湖的秋天", ((TextView) newest.findViewById(R.id.message_txt)).getText().toString());
        ((PullToRefreshView_Auto) news.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        // Pulling up adds the remaining rows: 12 = 11 threads plus 1 Biu post. The user's own
        // thread 99 is not among them.
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        // Row 11 is the oldest thread, tid 1.
        assertEquals("帖子1", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.subject_txt)).getText().toString());
        post(2, 13, "新帖子");
        ((PullToRefreshView_Auto) news.findViewById(R.id.myPullRefresh)).headerRefreshing();
        // The pull-down makes the third friend_statue request, and the list returns to a first
        // page of 10.
        Host.idleUntil(() -> server.received("/api/friend_statue").size() == 3);
        Host.idleUntil(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void noNewsShowsTheErrorView() throws Exception {
        Activity news = Robolectric.buildActivity(FriendStatues_Acty.class).setup().get();

        // Either error view is accepted when there is no news.
        Host.idleUntil(() -> news.findViewById(R.id.erro_layout).getVisibility() == View.VISIBLE
                || news.findViewById(R.id.myErroView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likesOfABiuPostListTheUsers() throws Exception {
        // A like by uid 2 on post "31" is the only like seeded.
        JsonObject praise = new JsonObject();
        praise.addProperty("postid", "31");
        praise.addProperty("uid", 2);
        server.data.getAsJsonArray("praises").add(praise);
        // The "from_wfxinfo" type and the postid extra select the likes of that post.
        Activity likes = Robolectric.buildActivity(LikePersonsActy.class,
                new Intent().putExtra("type", "from_wfxinfo").putExtra("postid", "31")).setup().get();
        ListView list = likes.findViewById(R.id.myListView);

        Host.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("laozhang", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
    }
}
