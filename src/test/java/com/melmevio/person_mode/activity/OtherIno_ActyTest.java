/*
 * Tests OtherIno_Acty, the screen for another user's profile. Each test seeds server.data with
 * store(), opens the screen for a uid with open(), waits through Host.idleUntil for the loads to
 * settle, and then checks the labels, the list rows, the dialogs and the server's per-user arrays.
 * setUp does not sign in, so each test chooses whether it runs signed in or signed out.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.entity.WfxlistBean;
import com.brivotra.near.acty.ChatRoomActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iapps.convinient.util.DialogUtil;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OtherIno_ActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    /**
     * Every item gets authorid 2, a dateline of the base plus tid, and a subject for threads or a
     * message otherwise. biu_posts items also get empty pics and replies arrays, which the tests
     * fill in when they need them.
     */
    private void store(String key, int tid, String text) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("tid", tid);
        item.addProperty("authorid", 2);
        item.addProperty(key.equals("threads") ? "subject" : "message", text);
        item.addProperty("dateline", 1700000000L + tid);
        if (key.equals("biu_posts")) {
            item.add("pics", new JsonArray());
            item.add("replies", new JsonArray());
        }
        server.data.getAsJsonArray(key).add(item);
    }

    /**
     * The uid is passed as a String extra named "uid".
     */
    private static Activity open(String uid) {
        return Robolectric.buildActivity(OtherIno_Acty.class, new Intent().putExtra("uid", uid)).setup().get();
    }

    private static ListAdapter rows(Activity page) {
        return ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.myListView)).getAdapter()).getWrappedAdapter();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Each call opens a new dialog from right_btn and returns its btn2, so the label is read fresh
     * from the current state.
     */
    private static Button more(Activity page) {
        page.findViewById(R.id.right_btn).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.btn2);
    }

    private JsonArray mine(String field) {
        JsonObject me = server.user("xinyang");
        // An absent field reads as an empty array, so size checks work before the screen has
        // written anything.
        return me.has(field) ? me.getAsJsonArray(field) : new JsonArray();
    }

    @Test
    public void aUsersPageFollowsBlocksListsHisBiuPostsAndOpensAChat() throws Exception {
        Host.signIn("xinyang", "xy123456");
        store("biu_posts", 31, "第一条Biu");
        store("biu_posts", 32, "第二条Biu");
        Activity page = open("2");

        Host.idleUntil(() -> rows(page).getCount() == 2);
        assertEquals("laozhang", text(page, R.id.user_name));
        assertEquals("关注", text(page, R.id.up_text2));
        // Following adds uid 2 to the signed-in user's follows and flips the label. A second click
        // removes the uid and restores the label.
        page.findViewById(R.id.cancle_btn).performClick();
        Host.idleUntil(() -> text(page, R.id.up_text2).equals("取消关注"));
        assertEquals(2, mine("follows").get(0).getAsInt());
        page.findViewById(R.id.cancle_btn).performClick();
        Host.idleUntil(() -> text(page, R.id.up_text2).equals("关注"));
        assertEquals(0, mine("follows").size());

        Button block = more(page);
        assertEquals("加入黑名单", block.getText().toString());
        block.performClick();
        Host.idleUntil(() -> mine("blacklist").size() == 1);
        // This check polls because a new dialog has to be opened before the label can show the
        // blocked state.
        Host.idleUntil(() -> more(page).getText().toString().equals("取消黑名单"));

        page.findViewById(R.id.speak_btn).performClick();
        Intent chat = Host.nextStarted(page);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the viewed user's uid and name.
        assertEquals("2", chat.getStringExtra("recipients"));
        assertEquals("laozhang", chat.getStringExtra("contact_user"));
    }

    @Test
    public void hisPostsTabPagesAndTheLoadingDialogGoes() throws Exception {
        for (int tid = 1; tid <= 12; tid++) {
            store("threads", tid, "帖子" + tid);
        }
        Activity page = open("2");
        // The user is not signed in and has no biu posts, so the name loads and the empty layout
        // shows.
        Host.idleUntil(() -> text(page, R.id.user_name).equals("laozhang")
                && page.findViewById(R.id.erro_layout).getVisibility() == View.VISIBLE);

        // Clicking view 5018 lists the user's threads: the first page has 10 rows, and
        // footerRefreshing_yq adds the last 2.
        page.findViewById(5018).performClick();
        Host.idleUntil(() -> rows(page).getCount() == 10);
        ((PullToRefreshView_Auto) page.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        Host.idleUntil(() -> rows(page).getCount() == 12);
        // The loading dialog must be dismissed once paging ends.
        assertFalse(DialogUtil.getInstance().getLoadDialog(page).isShowing());
    }

    @Test
    public void signedOutFollowIsRefusedAnUnknownUserShowsNoPageAndNoBiuPostsShowTheEmptyView() throws Exception {
        Activity page = open("2");
        Host.idleUntil(() -> page.findViewById(R.id.erro_layout).getVisibility() == View.VISIBLE);
        // A signed-out follow shows a toast and leaves the label unchanged.
        page.findViewById(R.id.cancle_btn).performClick();
        Host.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(page, R.id.up_text2));

        // uid 99 exists nowhere in the server data, so the screen shows a toast, hides the bottom
        // bar and dismisses its loading dialog.
        Activity nobody = open("99");
        Host.idleUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, nobody.findViewById(R.id.ta_bot_layout).getVisibility());
        assertFalse(DialogUtil.getInstance().getLoadDialog(nobody).isShowing());
    }

    @Test
    public void aRecycledBiuRowShowsAndOpensTheNextPostWithoutItsPictures() throws Exception {
        store("biu_posts", 41, "有图片的Biu");
        store("biu_posts", 42, "没有图片的Biu");
        JsonArray pics = server.data.getAsJsonArray("biu_posts").get(0).getAsJsonObject().getAsJsonArray("pics");
        pics.add("http://bbs.app-portal.example/pic/p0.jpg");
        pics.add("http://bbs.app-portal.example/pic/p1.jpg");
        Activity page = open("2");
        Host.idleUntil(() -> rows(page).getCount() == 2);
        ListView list = page.findViewById(R.id.myListView);
        // The row order is not assumed; the index of post 41, the post with two pictures, is found
        // from item 0's tid.
        int withPictures = "41".equals(((WfxlistBean) rows(page).getItem(0)).getTid()) ? 0 : 1;

        View row = rows(page).getView(withPictures, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.myGridView).getVisibility());
        // Passing the row in as convertView rebinds it to the post without pictures. Its grid and
        // photo must be hidden, and a click must open tid 42, not the earlier post.
        row = rows(page).getView(1 - withPictures, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.myGridView).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.photo).getVisibility());
        row.performClick();
        assertEquals("42", Host.nextStarted(page).getStringExtra("tid"));
    }
}
