/*
 * Tests BbsSearchActy's keyword search against StandInServer, which is filled with twelve threads
 * whose subjects share one keyword and a thirteenth thread in another section. Results arrive ten
 * per page, and footerRefreshing_yq asks for the next page, so the list grows from 10 to 12.
 * search types into the top bar's edit field and taps its search icon, the same route a user
 * takes.
 */
package com.melmevio.bbs_mode.activity;

import static com.melmevio.bbs_mode.activity.BbsSectionListActyTest.thread;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivotra.myviews.ErroView;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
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
public class BbsSearchActyTest {
    private StandInServer server;
    private BbsSearchActy search;
    private TopTitleView top;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        // Twelve matching threads in section 3 make two result pages, ten and then two; thread 13
        // in section 2 matches only its own keyword.
        for (int tid = 1; tid <= 12; tid++) {
            thread(server, tid, "3", "出售自行车" + tid);
        }
        thread(server, 13, "2", "信阳毛尖");
        search = Robolectric.buildActivity(BbsSearchActy.class).setup().get();
        top = search.findViewById(R.id.myTopBar);
    }

    private void search(String text) {
        top.search_bbs_edit.setText(text);
        top.search_bbs_icon.performClick();
    }

    @Test
    public void keywordFindsMatchingThreadsPageByPage() throws Exception {
        Host.signIn("xinyang", "xy123456");
        ListView list = search.findViewById(R.id.myListView);

        search("自行车");
        // The first page holds ten results and the footer refresh appends the remaining two, so
        // the adapter ends with both pages.
        Host.idleUntil(() -> list.getAdapter().getCount() == 10);
        ((PullToRefreshView_Auto) search.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        // The search sent while signed in carries the account's auth value, and the second request
        // asks for page 2.
        assertEquals("auth-xinyang-0001", server.received("/api/search").get(0).get("auth").getAsString());
        assertEquals(2, server.received("/api/search").get(1).get("page").getAsInt());
        // Row 0 is thread 12, which fits newest-first results, since the thread helper gives a
        // larger tid a later dateline.
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = Host.nextStarted(search);
        assertEquals(BbsPostDetailActy.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("tid"));
    }

    @Test
    public void aSecondKeywordPagesToItsEndAfterTheFirstDid() throws Exception {
        ListView list = search.findViewById(R.id.myListView);
        PullToRefreshView_Auto pull = search.findViewById(R.id.myPullRefresh);
        search("自行车");
        Host.idleUntil(() -> list.getAdapter().getCount() == 10);
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        // Pulling past the last page sends nothing. That is why the wait below expects three
        // requests in all, and why the fourth request, with the new keyword, shows that paging was
        // enabled again.
        pull.footerRefreshing_yq();

        search("出售");
        // Waiting on both the request count and the row count keeps the next pull from starting
        // before the new keyword's first page has been shown.
        Host.idleUntil(() -> server.received("/api/search").size() == 3 && list.getAdapter().getCount() == 10);
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("出售", server.received("/api/search").get(3).get("srchtxt").getAsString());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsTheErrorView() throws Exception {
        ErroView error = search.findViewById(R.id.myErroView);
        ListView list = search.findViewById(R.id.myListView);

        // A blank keyword is refused with a toast before any request goes out.
        search(" ");
        assertEquals("亲！搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received("/api/search").size());
        search("火星");
        // A keyword with no match shows the ErroView with a message naming it; the later matching
        // search hides the view again.
        Host.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“火星”相关的帖子", error.getText1().getText().toString());
        search("毛尖");
        Host.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, error.getVisibility());
    }
}
