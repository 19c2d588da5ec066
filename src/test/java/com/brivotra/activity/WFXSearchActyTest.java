/*
 * Robolectric tests of the topic picker WFXSearchActy against the test server's topic routes. Each
 * list count is written as one leading row plus the topics. A first page holds ten topics,
 * footerRefreshing_yq loads the rest, typing in the title bar's box searches, and a refresh or an
 * emptied box returns to the first page. Request counts read back from the server show which calls
 * were made, and the last test checks that overlapping searches end on the results for the full
 * text.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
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
public class WFXSearchActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pickerListsJoinedAndRecommendedTopicsSearchesAndOffersANewOne() throws Exception {
        // The single post under 1 gives the topic expected first in type_lay; the eleven posts
        // under 2 fill the list.
        BiuRoutes.addPost(server, 1, "#读书#");
        for (int i = 1; i <= 11; i++) {
            BiuRoutes.addPost(server, 2, "#话题" + i + "#");
        }
        Host.signIn("xinyang", "xy123456");
        Activity picker = Robolectric.buildActivity(WFXSearchActy.class).setup().get();
        ListView list = picker.findViewById(R.id.myListView);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 10);
        assertEquals("#读书#", title(((ViewGroup) picker.findViewById(R.id.type_lay)).getChildAt(0)));
        ((PullToRefreshView_Auto) picker.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        // The eleventh topic arrives on the second page.
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 11);

        TopTitleView bar = picker.findViewById(R.id.myTopBar);
        bar.search_wfx_edit.setText("话题1");
        // 话题1 matches 话题1, 话题10 and 话题11, hence three rows.
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 3);
        assertEquals("#话题1#", title(list.getAdapter().getView(1, null, list)));
        bar.search_wfx_edit.setText("烤鸭");
        // No topic matches, so the only row is the offer to create the topic, and clicking it
        // returns the text wrapped in # with RESULT_OK.
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 1);
        View create = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, create.findViewById(R.id.addinfo).getVisibility());
        list.performItemClick(create, 1, 1);
        assertEquals("#烤鸭#", shadowOf(picker).getResultIntent().getStringExtra("type"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /** the picker over 11 recommended topics, its first page shown */
    private Activity pickerOf11() throws Exception {
        for (int i = 1; i <= 11; i++) {
            BiuRoutes.addPost(server, 2, "#话题" + i + "#");
        }
        Activity picker = Robolectric.buildActivity(WFXSearchActy.class).setup().get();
        ListView list = picker.findViewById(R.id.myListView);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 10);
        return picker;
    }

    @Test
    public void pullingDownOrClearingTheTextAfterMorePagesShowsTheFirstPage() throws Exception {
        Activity picker = pickerOf11();
        ListView list = picker.findViewById(R.id.myListView);
        PullToRefreshView_Auto pull = picker.findViewById(R.id.myPullRefresh);
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 11);
        pull.headerRefreshing();
        // Three topic requests so far: the first page, the second page, and the pull-down refresh
        // that shrinks the list back to ten.
        Host.idleUntil(() -> server.received("/api/wfx_topics").size() == 3 && list.getAdapter().getCount() == 1 + 10);
        assertEquals("#话题1#", title(list.getAdapter().getView(1, null, list)));

        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 11);
        TopTitleView bar = picker.findViewById(R.id.myTopBar);
        bar.search_wfx_edit.setText("话题1");
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 3);
        bar.search_wfx_edit.setText("");
        // Five requests: one more second page and the reload after clearing; the search itself
        // goes to a different route.
        Host.idleUntil(() -> server.received("/api/wfx_topics").size() == 5 && list.getAdapter().getCount() == 1 + 10);
        assertEquals("#话题1#", title(list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void typingOnWhileASearchRunsShowsTheTopicsOfTheWholeText() throws Exception {
        Activity picker = pickerOf11();
        ListView list = picker.findViewById(R.id.myListView);
        TopTitleView bar = picker.findViewById(R.id.myTopBar);
        bar.search_wfx_edit.append("话");
        bar.search_wfx_edit.append("题1");
        // The two appends send two searches; the list must settle on three rows, and the second
        // request carries the whole text.
        Host.idleUntil(() -> server.received("/api/wfx_topic_search").size() == 2 && list.getAdapter().getCount() == 1 + 3);
        assertEquals("#话题1#", title(list.getAdapter().getView(1, null, list)));
        assertEquals("话题1", server.received("/api/wfx_topic_search").get(1).get("tname").getAsString());
    }
}
