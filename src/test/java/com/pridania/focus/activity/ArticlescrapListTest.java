/*
 * Tests ArticlescrapList, the news list of one category, against news items put into the server's
 * data. The category id and the title come in through the intent. Paging is driven by calling the
 * footer refresh of PullToRefreshView directly, and it is checked through the requests the server
 * recorded for /api/portal_newslist, including their page numbers.
 */
package com.pridania.focus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.iapps.usecenter.view.TitleBar;
import com.mocuz.daxinyang.R;
import com.pridania.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ArticlescrapListTest {

    @Test
    public void listsTheCategorysNewsAPageAtATimeUpToTheLast() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        JsonArray news = new JsonArray();
        // There are 22 items, and tid 22 is in category 4, so category 3 has 21. Page one holds 20
        // rows, newest first (tid 21), and page two holds one row, tid 1.
        for (int tid = 1; tid <= 22; tid++) {
            news.add(JsonParser.parseString(String.format("{tid: %d, catid: '%s', subject: '新闻%d', dateline: %d}",
                    tid, tid == 22 ? "4" : "3", tid, 1700000000L + tid)));
        }
        server.data.add("news", news);
        Activity list = Robolectric.buildActivity(ArticlescrapList.class,
                new Intent().putExtra("id", 3).putExtra("title", "本地新闻")).setup().get();
        ListView rows = list.findViewById(R.id.arti_search_pullListView);
        PullToRefreshView pull = list.findViewById(R.id.pull);

        assertEquals("本地新闻", ((TitleBar) list.findViewById(R.id.ar_article_titlebar)).titleTV.getText().toString());
        Host.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
        assertEquals(1, server.received("/api/portal_newslist").get(0).get("page").getAsInt());
        assertEquals("新闻21", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.news_name_txt))
                .getText().toString());
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> rows.getAdapter().getCount() == 21);
        assertEquals(2, server.received("/api/portal_newslist").get(1).get("page").getAsInt());
        assertEquals("新闻1", ((TextView) rows.getAdapter().getView(20, null, rows).findViewById(R.id.news_name_txt))
                .getText().toString());
        // A third footer refresh must not send a request. The always-true idleUntil lets pending
        // work run before the count of two requests is checked.
        pull.footerRefreshing_yq();
        Host.idleUntil(() -> true);
        assertEquals(2, server.received("/api/portal_newslist").size());
    }

    @Test
    public void anEmptyCategoryLeavesNoLoadingDialog() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        // No title extra is passed here; only the id is given.
        Robolectric.buildActivity(ArticlescrapList.class, new Intent().putExtra("id", 5)).setup();
        Host.idleUntil(() -> server.received("/api/portal_newslist").size() == 1);
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
