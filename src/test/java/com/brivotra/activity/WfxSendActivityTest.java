/*
 * Robolectric tests drive the Biu post composer, WfxSendActivity, from the main screen through to
 * the post the server stores. The helper send builds the composer with copied image files, passed
 * in the extras that ImageChooseActy would supply. The first test follows the camera button to the
 * chooser and hands the topic picker's result back to the composer with receiveResult. It then
 * checks the published text, the stored post and picture, and the refreshed list row. The second
 * test walks the publish guards in order: sign-in, empty text, the 400-character cap, then the
 * picture requirement.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.utils.ContentData;
import com.google.gson.JsonObject;
import com.brivotra.fragment.newWFX_PubuFragmentTest;
import com.melmevio.IndexPageActivity;
import com.melmevio.bbs_mode.activity.ImageChooseActy;
import com.melmevio.person_mode.activity.LoginActivity;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WfxSendActivityTest {
    /**
     * Started in setUp; tests read its data JSON, its pictures and its log of received requests to
     * check what the app actually sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Reset right after start, so indexes such as biu_posts entry 1 below count only posts
        // added by the current test.
        server.reset();
        Host.boot();
        ContentData.createMKDir();
    }

    /** WfxSendActivity as ImageChooseActy starts it with the pictures picked */
    private Activity send(int pictures) throws Exception {
        // Each picked picture is a fresh temp PNG copied from the app's default icon, so an upload
        // carries real non-empty bytes; the first test checks the stored picture length is above
        // zero.
        ArrayList<File> picked = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            File file = File.createTempFile("picked", ".png");
            Files.copy(Paths.get("src/main/res/drawable/icon_default.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            picked.add(file);
        }
        Activity send = Robolectric.buildActivity(WfxSendActivity.class, new Intent()
                .putExtra("PHOTO_SWITCH", "2").putExtra("IMAGE_SELECT", picked)).setup().get();
        GridView grid = send.findViewById(R.id.myhorlist);
        // The grid holds one cell per picture plus one more, so send(1) waits for a count of 2 and
        // send(0) for 1; clicking before this could act on an unbound grid.
        Host.idleUntil(() -> grid.getAdapter().getCount() == pictures + 1);
        return send;
    }

    /**
     * Validation messages from the composer appear in a dialog's msg view, not a toast, so this
     * reads the latest dialog.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void biuWithAPictureAndAPickedTopicHeadsTheList() throws Exception {
        // Seeds one post by user 2, so the list opens with one row and the new post becomes
        // biu_posts entry 1.
        BiuRoutes.addPost(server, 2, "去吃烤鸭 #美食#");
        Host.signIn("xinyang", "xy123456");
        ActivityController<IndexPageActivity> controller = Robolectric.buildActivity(IndexPageActivity.class).setup();
        FragmentActivity main = controller.get();
        ListView list = newWFX_PubuFragmentTest.biuList(main, 1);
        main.findViewById(R.id.right_layout_btn).performClick();
        Intent choose = Host.nextStarted(main);
        assertEquals(ImageChooseActy.class.getName(), choose.getComponent().getClassName());
        // The test does not run the chooser; it builds the composer directly with send(1).
        assertTrue(choose.getBooleanExtra("iswfx", false));

        Activity send = send(1);
        send.findViewById(R.id.type_pick).performClick();
        Intent pick = Host.nextStarted(send);
        // Activities built separately here do not pass results to each other, so the picker's
        // result code and intent are handed to the composer by hand below.
        Activity picker = Host.launch(pick);
        ListView topics = picker.findViewById(R.id.myListView);
        Host.idleUntil(() -> topics.getAdapter().getCount() == 2);
        topics.performItemClick(null, 1, 1);
        shadowOf(send).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        EditText edit = send.findViewById(R.id.myEdit);
        edit.append("烤鸭真香");
        // xinyang never posted, so the camera button put in the newcomer topic first
        assertEquals("#新人报道##美食#烤鸭真香", edit.getText().toString());
        // Publishing is asynchronous; the composer finishing marks the upload and post request as
        // done before the toast and server data are checked.
        send.findViewById(R.id.right_layout).performClick();
        Host.idleUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject post = server.data.getAsJsonArray("biu_posts").get(1).getAsJsonObject();
        assertEquals("#新人报道##美食#烤鸭真香", post.get("message").getAsString());
        String picture = post.getAsJsonArray("pics").get(0).getAsString();
        // The stored key is the last path segment of the returned URL, so ".../pic/x.png" is
        // looked up as "x.png".
        assertTrue(server.pictures.get(picture.substring(picture.lastIndexOf('/') + 1)).length > 0);
        // Pausing and resuming the main screen makes the list reload: 3 means the header plus the
        // two posts, with the new one at row 1.
        controller.pause().resume();
        Host.idleUntil(() -> list.getAdapter().getCount() == 3
                && "#新人报道##美食#烤鸭真香".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.userMsg)).getText().toString()));
    }

    @Test
    public void postingNeedsSignInTextAndAPictureAndStopsAt400Characters() throws Exception {
        Activity send = send(0);
        // Signed out, publish goes straight to LoginActivity before any content check.
        send.findViewById(R.id.right_layout).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(send).getComponent().getClassName());

        Host.signIn("xinyang", "xy123456");
        send.findViewById(R.id.right_layout).performClick();
        assertEquals("亲！发表内容不能为空哦!", message());
        EditText edit = send.findViewById(R.id.myEdit);
        // The field stops input at 400 characters, so 401 appended characters leave 400 and the
        // counter reads 400/400.
        edit.append("南".repeat(401));
        assertEquals(400, edit.length());
        assertEquals("400/400", ((TextView) send.findViewById(R.id.textCount)).getText().toString());
        send.findViewById(R.id.right_layout).performClick();
        assertEquals("亲！最少上传一张图片哦!", message());
        // None of the refused publish attempts reached the thread endpoint.
        assertTrue(server.received("/api/wfx_newthread").isEmpty());
    }
}
