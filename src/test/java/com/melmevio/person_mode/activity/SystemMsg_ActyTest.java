/*
 * Tests the SystemMsg_Acty message list. Rows are written straight into the app's systemmsg table
 * through its SQL helper and read back through DBService. The activity shows a dialog while it
 * loads, so open() waits for that dialog to hide before any check. The last test also boots the
 * app and signs in, so it can watch the main screen's message dot while a message is opened.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.db.DBService;
import com.brivotra.near.acty.GetNewfriendsActivity;
import com.melmevio.IndexPageActivity;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SystemMsg_ActyTest {
    private DBService db;

    @Before
    public void setUp() {
        db = new DBService(AppApplication.getInstance());
    }

    /**
     * Inserts an unread row (click '0') with empty custom content '{}'; from is stored in test1.
     */
    private void receive(String description, String from) {
        AppApplication.getSQLHelper().getWritableDatabase().execSQL(
                "insert into systemmsg(description, click, customContentString, test1) values(?, '0', '{}', ?)",
                new Object[] {description, from});
    }

    private Activity open() throws Exception {
        Activity messages = Robolectric.buildActivity(SystemMsg_Acty.class).setup().get();
        // The latest dialog is taken to be the one the activity shows while loading. Once it
        // hides, the stored messages have been read into the lists.
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return messages;
    }

    /**
     * Clearing opens a dialog from the right title button, and that dialog's ye_btn confirms it.
     */
    private void clear(Activity messages) {
        messages.findViewById(R.id.right_layout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ye_btn).performClick();
    }

    @Test
    public void showsStoredMessagesMarksThemReadAndOpensAFriendRequest() throws Exception {
        receive("系统维护通知", "");
        receive("您有一条新消息", "");
        receive("回复了你的帖子", "laozhang");
        Activity messages = open();

        // Opening the screen marks every message read, so the unread query is empty before any row
        // is touched.
        assertTrue(db.sytemMsg_GetWeiDuMsg().isEmpty());
        // Messages are spread over the pages of the view pager, so rows are counted across each
        // page's list. The three inserted rows must total exactly three.
        ViewGroup pager = messages.findViewById(R.id.recentMsg_viewPager);
        int rows = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.myListView);
            rows += list.getAdapter().getCount();
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                View row = list.getAdapter().getView(j, null, list);
                // endsWith matches the subject whatever prefix the row puts before the message
                // text. The started intent is then read from the application, not from the
                // activity.
                if (((TextView) row.findViewById(R.id.subject_txt)).getText().toString().endsWith("您有一条新消息")) {
                    row.performClick();
                }
            }
        }
        assertEquals(3, rows);
        Intent opened = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertEquals(GetNewfriendsActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void clearEmptiesTheTableAndWorksWithNoneStored() throws Exception {
        receive("系统维护通知", "");
        Activity messages = open();

        // The first clear empties the table and makes the error view visible. The second clear
        // runs on an empty table and must leave it empty without failing.
        clear(messages);
        assertTrue(db.sytemMsg_GetAll().isEmpty());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.myErroView).getVisibility());
        clear(messages);
        assertTrue(db.sytemMsg_GetAll().isEmpty());
    }

    @Test
    public void openingAFriendRequestClearsTheMainScreensMessageDot() throws Exception {
        // Unlike the other tests, this one needs the server and a signed-in user, because it
        // builds the main screen.
        StandInServer.start().reset();
        Host.boot();
        Host.signIn("xinyang", "xy123456");
        receive("您有一条新消息", "");
        Activity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        // The dot is looked up in the view that Host.shown gives for the main screen. It must
        // first become visible because of the unread row.
        View dot = Host.shown(main).findViewById(R.id.message_many_message);
        Host.idleUntil(() -> dot.getVisibility() == View.VISIBLE);

        ViewGroup pager = open().findViewById(R.id.recentMsg_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.myListView);
            // Only the page holding the single message has one row. Clicking that row must hide
            // the dot on the main screen.
            if (list.getAdapter().getCount() == 1) {
                list.getAdapter().getView(0, null, list).performClick();
            }
        }
        Host.idleUntil(() -> dot.getVisibility() == View.GONE);
    }
}
