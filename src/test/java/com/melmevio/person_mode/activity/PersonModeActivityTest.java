/*
 * Tests PersonModeActivity, the signed-in user's own page. The tests check its profile, credits
 * and unread dot, where each row leads, the signed-out behaviour, the recent-chats list backed by
 * IMessageSqlManager and ConversationSqlManager, and what the page shows after switching accounts.
 * Each test boots Host against a reset StandInServer and signs in when it needs to, before
 * building the activity. opened() clicks a row and reports which activity it started.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.db.DBService;
import com.brivotra.near.acty.ChatRoomActivity;
import com.brivotra.near.acty.NearPerson_IndexList_Acty;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.IMessageSqlManager;
import com.iapps.usecenter.acty.MyGrouponActy;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonModeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next activity started after the click, and fails if nothing
     * was started.
     */
    private static String opened(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        return Host.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void myPageShowsMeMyCreditsAndUnreadDotAndOpensTheRows() throws Exception {
        Host.signIn("xinyang", "xy123456");
        // A DBService is constructed before the raw insert into systemmsg, which uses the
        // application's SQL helper. The stored row has click '0', and the unread dot is expected
        // to show.
        new DBService(AppApplication.getInstance());
        AppApplication.getSQLHelper().getWritableDatabase().execSQL(
                "insert into systemmsg(description, click, customContentString, test1) values('系统维护', '0', '{}', '')");
        Activity page = Robolectric.buildActivity(PersonModeActivity.class).setup().get();

        assertEquals("xinyang", text(page, R.id.textName));
        assertEquals("信阳人在信阳", text(page, R.id.textSign));
        assertEquals("注册会员", text(page, R.id.textLevel));
        assertEquals(View.GONE, page.findViewById(R.id.layoutGroupBuying).getVisibility());
        // The profile texts are present once setup finishes, but the credits and the unread dot
        // arrive later, so the test waits for both.
        Host.idleUntil(() -> text(page, R.id.textWallets).equals("总积分:120")
                && page.findViewById(R.id.cercleSystemMsg).getVisibility() == View.VISIBLE);
        // rows and screens are parallel arrays: rows[i] must open screens[i], so they need the
        // same length and order.
        int[] rows = {R.id.layoutHead, R.id.layoutMyWallet, R.id.layoutMyFoots, R.id.layoutSystemMsg,
                R.id.layoutFrendDynamics, R.id.layoutMyBiu, R.id.layoutContacts, R.id.layoutNearPerson,
                R.id.right_btn_layout};
        Class<?>[] screens = {PersonMyDataActy.class, PersonMyWalletActy.class, MyFootActivity.class,
                SystemMsg_Acty.class, FriendStatues_Acty.class, PersonWFXActy.class, AddressbookActivity.class,
                NearPerson_IndexList_Acty.class, PersonSettingIndexActy.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), opened(page, rows[i]));
        }
    }

    @Test
    public void signedOutTheRowsOpenLoginButGroupBuyingOpensWhenTheSettingShowsIt() throws Exception {
        // The setting is changed before Host.boot() runs again, so the app reads tuangou as "1"
        // and shows group buying.
        server.data.getAsJsonObject("setting").addProperty("tuangou", "1");
        Host.boot();
        Activity page = Robolectric.buildActivity(PersonModeActivity.class).setup().get();

        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutBeforeLogin).getVisibility());
        assertEquals("总积分:0", text(page, R.id.textWallets));
        // Signed out, every listed row opens LoginActivity, while group buying still opens its own
        // screen.
        for (int row : new int[] {R.id.layoutHead, R.id.layoutMyWallet, R.id.layoutMyFoots, R.id.layoutMyBiu,
                R.id.layoutContacts, R.id.right_btn_layout}) {
            assertEquals(LoginActivity.class.getName(), opened(page, row));
        }
        assertEquals(MyGrouponActy.class.getName(), opened(page, R.id.layoutGroupBuying));
        // A signed-out page must not request the wallet.
        assertTrue(server.received("/api/my_wallet").isEmpty());
    }

    @Test
    public void myDataAndWalletShowWhatTheServerHolds() throws Exception {
        Host.signIn("xinyang", "xy123456");
        // credits is set before the page is built, so the wallet screen reads 150 from the server.
        server.user("xinyang").addProperty("credits", "150");
        Activity page = Robolectric.buildActivity(PersonModeActivity.class).setup().get();

        page.findViewById(R.id.layoutHead).performClick();
        Activity data = Host.launch(Host.nextStarted(page));
        assertEquals("xinyang", text(data, R.id.textName));
        assertEquals("男", text(data, R.id.textGender));
        assertEquals("1990-05-01", text(data, R.id.textBirth));
        page.findViewById(R.id.layoutMyWallet).performClick();
        Activity wallet = Host.launch(Host.nextStarted(page));
        Host.idleUntil(() -> text(wallet, R.id.textTotal).equals("150"));
    }

    @Test
    public void recentChatsOpenTheStoredMessagesAndALongPressDeletesOne() throws Exception {
        Host.signIn("xinyang", "xy123456");
        // Both stored messages go to conversation "2", so the recent-chats list shows a single
        // row.
        IMessageSqlManager.insertIMessage("2", "laozhang", "2", "你好，在吗");
        IMessageSqlManager.insertIMessage("2", "laozhang", "1", "在的");
        Activity page = Robolectric.buildActivity(PersonModeActivity.class).setup().get();
        ListView chats = page.findViewById(R.id.listChats);
        assertEquals(1, chats.getAdapter().getCount());

        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        Intent intent = Host.nextStarted(page);
        assertEquals("2", intent.getStringExtra("recipients"));
        Activity room = Host.launch(intent);
        assertEquals(ChatRoomActivity.class, room.getClass());
        assertEquals("laozhang", ((TopTitleView) room.findViewById(R.id.myTopBar)).top_title.getText().toString());
        ListView messages = room.findViewById(R.id.chat_list);
        assertEquals(2, messages.getAdapter().getCount());
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("laozhang", ((TextView) first.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("你好，在吗", ((TextView) first.findViewById(R.id.content_txt)).getText().toString());

        // The long-press listener is called directly with a null view. Confirming with "sure" must
        // delete the conversation and all of its messages from storage.
        chats.getOnItemLongClickListener().onItemLongClick(chats, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Host.idleUntil(() -> chats.getAdapter().getCount() == 0);
        assertTrue(ConversationSqlManager.getInstance().qureyConversationList().isEmpty());
        assertTrue(IMessageSqlManager.queryIMessageList("2").isEmpty());
    }

    @Test
    public void afterASwitchMyPageShowsTheOtherAccountsOwnSignatureAndChats() throws Exception {
        // questionid is set to 0 on the second account before it signs in.
        server.user("laozhang").addProperty("questionid", 0);
        Host.signIn("laozhang", "zhang666");
        // This message is stored while the second account is signed in. After signing back in to
        // the first account, the page shows that account's signature and no chats.
        IMessageSqlManager.insertIMessage("1", "xinyang", "1", "老张你好");
        Host.signIn("xinyang", "xy123456");
        ActivityController<PersonModeActivity> controller = Robolectric.buildActivity(PersonModeActivity.class).setup();
        Activity page = controller.get();
        ListView chats = page.findViewById(R.id.listChats);
        assertEquals("信阳人在信阳", text(page, R.id.textSign));
        assertEquals(0, chats.getAdapter().getCount());

        page.findViewById(R.id.layoutAccoutManage).performClick();
        Activity manage = Host.launch(Host.nextStarted(page));
        ListView accounts = manage.findViewById(R.id.myListView);
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            if (((TextView) row.findViewById(R.id.account_name)).getText().toString().equals("laozhang")) {
                // Clicks the row whose account name matches the second account; the manage screen
                // is expected to finish after the switch.
                accounts.performItemClick(row, i, i);
            }
        }
        Host.idleUntil(manage::isFinishing);
        // Pausing and resuming the page makes it re-read the active account, whose name, empty
        // signature and one chat then show.
        controller.pause().resume();

        assertEquals("laozhang", text(page, R.id.textName));
        assertEquals("", text(page, R.id.textSign));
        assertEquals(1, chats.getAdapter().getCount());
    }

    @Test
    public void aMessageFromTheOtherUserShowsAsUnreadInRecentChats() throws Exception {
        Host.signIn("xinyang", "xy123456");
        IMessageSqlManager.insertIMessage("2", "laozhang", "2", "你好，在吗");
        IMessageSqlManager.insertIMessage("2", "laozhang", "1", "在的");
        Activity page = Robolectric.buildActivity(PersonModeActivity.class).setup().get();
        ListView chats = page.findViewById(R.id.listChats);

        // Of the two stored messages, only one is counted as unread, so the badge reads "1".
        TextView unread = chats.getAdapter().getView(0, null, chats).findViewById(R.id.unread_txt);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
    }
}
