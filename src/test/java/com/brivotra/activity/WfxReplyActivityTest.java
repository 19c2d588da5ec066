/*
 * A Robolectric end-to-end test of replying to a post. setUp boots the app and signs in. The test
 * then opens the post from the feed list, opens the reply screen from it, sends a reply and hands
 * each activity's result back by hand. It checks the post page, the server's stored reply and the
 * feed row.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.httpApi.ConstString;
import com.brivotra.fragment.newWFX_PubuFragmentTest;
import com.melmevio.IndexPageActivity;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WfxReplyActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        Host.signIn("xinyang", "xy123456");
    }

    @Test
    public void replyOnThePostPageShowsOnThePageAndInTheList() throws Exception {
        JsonObject post = BiuRoutes.addPost(server, 2, "秋天的南湾湖");
        String tid = post.get("tid").getAsString();
        FragmentActivity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        // Gets the feed list through a helper from newWFX_PubuFragmentTest.
        ListView list = newWFX_PubuFragmentTest.biuList(main, 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.userMsg).performClick();
        Intent openPage = Host.nextStarted(main);
        Activity page = Host.launch(openPage);
        page.findViewById(R.id.pinlun_btn).performClick();
        Intent openReply = Host.nextStarted(page);
        Activity reply = Host.launch(openReply);
        assertEquals("回复laozhang", ((TextView) reply.findViewById(R.id.top_title)).getText().toString());

        reply.findViewById(R.id.right_layout).performClick();
        // An empty message raises a warning dialog before any text is set.
        assertEquals("亲！发表内容不能为空哦!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        ((EditText) reply.findViewById(R.id.myEdit)).setText("好看");
        reply.findViewById(R.id.right_layout).performClick();
        // The reply screen finishing marks the send as done.
        Host.idleUntil(reply::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = post.getAsJsonArray("replies").get(0).getAsJsonObject();
        assertEquals("好看", stored.get("message").getAsString());
        // The stored reply carries the signed-in account's author id.
        assertEquals("1", stored.get("authorid").getAsString());

        // Robolectric does not route results between activities, so the reply's result code and
        // intent are passed to the page here.
        shadowOf(page).receiveResult(openReply, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        // The page is expected to pass the reply to its web view as a javascript: call.
        assertEquals("javascript:postParameter('1','1','xinyang','2','','好看')",
                shadowOf(WfxinfoActivityTest.web(page)).getLastLoadedUrl());
        // The server's detail page for the post now includes the reply.
        assertTrue(WfxinfoActivityTest.fetch(ConstString.WFX_Detail_IP + tid).contains("xinyang: 好看"));
        page.findViewById(R.id.back_layout).performClick();
        // After going back, the page's result reaches the feed, whose row must show the replier
        // and the reply text.
        shadowOf(main).receiveResult(openPage, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("xinyang: 好看", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.praise_name)).getText().toString());
    }
}
