/*
 * Tests PostThreadActy, the form used for new threads, replies and edits, end to end against
 * StandInServer and the thread page BbsPostDetailActy. The helpers follow the same route a user
 * does: openForm gets past the section's guide, pick goes through ImageChooseActy and hands its
 * result back, follow reads the thread page's HTML with the web view's headers and taps a link by
 * its text, and reloaded returns the form's result to the thread page. Results are checked in the
 * server's stored data and received requests, and in the page HTML it serves afterwards.
 */
package com.melmevio.bbs_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.app.URLApiInfo;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.ContentData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PostThreadActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        // External storage is marked mounted so that cameraPictures can write files the picker
        // will scan.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Pictures taken with the device's camera, 200x200, in the folder the picker scans. */
    static void cameraPictures(int count) throws Exception {
        // Files are named IMG_0, IMG_1 and so on; with the picker's camera cell at position 0,
        // they fill grid positions 1 to count.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "IMG_" + i + ".jpg"));
        }
    }

    /**
     * Passes a freshly built row view as the clicked view, with the position also used as the row
     * id.
     */
    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Follows the picker the screen opened, ticks the pictures at those grid positions and returns the choice. */
    static void pick(Activity from, int... positions) throws Exception {
        Intent request = Host.nextStarted(from);
        Activity picker = Host.launch(request);
        GridView grid = picker.findViewById(R.id.gridImage);
        // More than one cell means at least one picture has been scanned beside the camera cell.
        Host.idleUntil(() -> grid.getAdapter().getCount() > 1);
        for (int position : positions) {
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox).performClick();
        }
        picker.findViewById(R.id.textOk).performClick();
        // The test launched the picker itself, so the picker's result code and data are handed
        // back to the calling screen through receiveResult.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void chooseFirst() {
        // Taps the sure button of the dialog shown most recently, accepting the choice it opens
        // with.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    private Activity open(Intent extras) throws Exception {
        return Robolectric.buildActivity(PostThreadActy.class, extras).setup().get();
    }

    /** The new-thread form of the section, as its page opens it, past the first-time guide. */
    private Activity openForm() throws Exception {
        Activity post = open(new Intent().putExtra("fid", "3"));
        ViewGroup root = post.findViewById(R.id.layoutSectionList);
        // Once loaded, the section list has two children, and tapping the second one leads into
        // the form.
        Host.idleUntil(() -> root.getChildCount() == 2);
        root.getChildAt(1).performClick();
        return post;
    }

    /** The thread's page as the app's web view asks for it (with its headers). */
    public static String page(String url) throws Exception {
        // Sends the same headers ContentData.setWebHead gives the web view, so the server answers
        // as it would the app's page, including the signed-in user's own links.
        URLConnection connection = new URL(url).openConnection();
        ContentData.setWebHead().forEach(connection::setRequestProperty);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens thread 1's page, taps its link with that text (the last one of them) and returns the screen it opens. */
    private static Intent follow(Activity detail, String text) throws Exception {
        WebView web = detail.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The pattern is built from text without escaping, so text must not contain regex
        // characters; only anchors whose whole text equals it match.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(page(url));
        String href = null;
        while (link.find()) {
            href = link.group(1);
        }
        // The href is resolved against the page URL, and passing it to the WebViewClient's
        // shouldOverrideUrlLoading makes the page start the screen that nextStarted then returns.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(url), href).toString());
        return Host.nextStarted(detail);
    }

    /** Hands the screen's result back to the thread page, and tells whether the page was loaded again. */
    private static boolean reloaded(Activity detail, Intent request, Activity post) {
        shadowOf(detail).receiveResult(request, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        // Exactly one reload counts as reloaded, so a page that ignored the result gives false.
        return shadowOf((WebView) detail.findViewById(R.id.webView)).getReloadInvocations() == 1;
    }

    private static Activity threadPage() {
        return Robolectric.buildActivity(BbsPostDetailActy.class, new Intent().putExtra("tid", "1")).setup().get();
    }

    private static String send(Activity post) {
        // Returns the latest toast, which for a refused form is its validation message; if sending
        // raised no toast, an older one comes back.
        post.findViewById(R.id.textPost).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newThreadWithTemplateOptionsAndPicturesIsStored() throws Exception {
        Host.signIn("xinyang", "xy123456");
        // Three pictures fill grid positions 1 to 3 after the camera cell.
        cameraPictures(3);
        Activity post = openForm();
        assertEquals("发布新帖", ((TextView) post.findViewById(R.id.top_title)).getText().toString());

        // The first classification is chosen, and row 1 of listType then loads five option views
        // into layoutOption: a text field, a single choice, a choice grid, a choice that opens its
        // own screen, and a photo field.
        post.findViewById(R.id.layoutClassfication).performClick();
        chooseFirst();
        assertEquals("出售", ((TextView) post.findViewById(R.id.textClassfication)).getText().toString());
        click(post.findViewById(R.id.listType), 1);
        ViewGroup options = post.findViewById(R.id.layoutOption);
        assertEquals(5, options.getChildCount());
        ((EditText) options.getChildAt(0).findViewById(R.id.text_ed)).setText("王先生");
        options.getChildAt(1).findViewById(R.id.single_ly).performClick();
        chooseFirst();
        GridView trade = options.getChildAt(2).findViewById(R.id.amenities_gv);
        trade.getAdapter().getView(1, null, trade).performClick();
        // This option opens a separate selection screen, where rows 0 and 1 are clicked; its
        // result is passed back, and the option's combined value is later stored as kind 1.2.
        options.getChildAt(3).findViewById(R.id.single_ly).performClick();
        Intent request = Host.nextStarted(post);
        Activity select = Host.launch(request);
        click(select.findViewById(R.id.listSelect), 0);
        click(select.findViewById(R.id.listSelect), 1);
        shadowOf(post).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("手机安卓", ((TextView) options.getChildAt(3).findViewById(R.id.single_tv)).getText().toString());
        // The photo option takes picture 1; then cell 0 of the form's own photo grid opens the
        // picker again for pictures 2 and 3.
        options.getChildAt(4).findViewById(R.id.takephoto).performClick();
        pick(post, 1);
        click(post.findViewById(R.id.gridPhoto), 0);
        pick(post, 2, 3);
        GridView photos = post.findViewById(R.id.gridPhoto);
        // Waits for three photo cells and for the latest dialog to close before filling in title
        // and content.
        Host.idleUntil(() -> photos.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) post.findViewById(R.id.editTitle)).setText("出一台旧手机");
        ((EditText) post.findViewById(R.id.editInfo)).setText("八成新，价格面议");
        post.findViewById(R.id.textPost).performClick();

        Host.idleUntil(post::isFinishing);
        // Index 0 is the new thread, because the reset data holds no threads, as the validation
        // test below also asserts.
        JsonObject thread = server.data.getAsJsonArray("threads").get(0).getAsJsonObject();
        assertEquals("出一台旧手机", thread.get("subject").getAsString());
        assertEquals("八成新，价格面议", thread.get("message").getAsString());
        assertEquals("xinyang", thread.get("author").getAsString());
        assertEquals("3", thread.get("fid").getAsString());
        assertEquals(1, thread.get("typeid").getAsInt());
        // The two form pictures go into pics, the option's photo is stored as a /pic/ address in
        // options, and the server holds three uploaded files in all.
        assertEquals(2, thread.getAsJsonArray("pics").size());
        JsonObject stored = thread.getAsJsonObject("options");
        assertEquals("王先生", stored.get("contact").getAsString());
        assertEquals("全新", stored.get("quality").getAsString());
        assertEquals("快递", stored.get("trade").getAsString());
        assertEquals("1.2", stored.get("kind").getAsString());
        assertTrue(stored.get("photo").getAsString().contains("/pic/"));
        assertEquals(3, server.pictures.size());
    }

    @Test
    public void missingTypeTitleContentOrOptionShowsItsMessageAndASignedOutUserIsRefused() throws Exception {
        Activity post = openForm();
        // Each send is refused with the message for the first missing item, in form order:
        // classification, title, content, then the template's fields one by one.
        assertEquals("亲!请选择分类!", send(post));
        post.findViewById(R.id.layoutClassfication).performClick();
        chooseFirst();
        assertEquals("请输入标题", send(post));
        ((EditText) post.findViewById(R.id.editTitle)).setText("出一台旧手机");
        assertEquals("请输入内容", send(post));
        ((EditText) post.findViewById(R.id.editInfo)).setText("八成新");
        click(post.findViewById(R.id.listType), 1);
        ViewGroup options = post.findViewById(R.id.layoutOption);
        assertEquals("联系人不能为空！", send(post));
        ((EditText) options.getChildAt(0).findViewById(R.id.text_ed)).setText("王先生");
        assertEquals("成色不能为空！", send(post));
        options.getChildAt(1).findViewById(R.id.single_ly).performClick();
        chooseFirst();
        assertEquals("交易方式没有选择", send(post));
        // None of the refused sends reached newthread.
        assertTrue(server.received("/api/newthread").isEmpty());

        GridView trade = options.getChildAt(2).findViewById(R.id.amenities_gv);
        trade.getAdapter().getView(0, null, trade).performClick();
        // Runs the main looper so the grid tap is processed before sending.
        shadowOf(Looper.getMainLooper()).idle();
        send(post);
        // Signed out, the form passes every check, but the send ends with the sign-in toast and no
        // thread is stored.
        Host.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.data.getAsJsonArray("threads").isEmpty());
    }

    /** xinyang's thread 1 in 二手市场 (type 求购, template 二手物品) with two pictures the stand-in serves */
    private JsonObject storedThread() throws Exception {
        // The returned object is the one held in server.data, so later assertions on it see the
        // server's changes to the thread.
        JsonObject thread = new JsonObject();
        thread.addProperty("tid", 1);
        thread.addProperty("pid", 1);
        thread.addProperty("fid", "3");
        thread.addProperty("subject", "出一台旧手机");
        thread.addProperty("message", "八成新");
        thread.addProperty("authorid", 1);
        thread.addProperty("author", "xinyang");
        thread.addProperty("replies", 0);
        thread.addProperty("typeid", 2);
        thread.addProperty("sortid", "1");
        thread.add("pics", new JsonArray());
        // Each picture is stored in server.pictures under the name its pics address ends with, so
        // the edit form can download it.
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
            server.pictures.put(name, jpg.toByteArray());
            thread.getAsJsonArray("pics").add("http://bbs.app-portal.example/pic/" + name);
        }
        JsonObject options = new JsonObject();
        options.addProperty("contact", "王先生");
        options.addProperty("quality", "九成新");
        options.addProperty("trade", "自提,快递");
        thread.add("options", options);
        server.data.getAsJsonArray("threads").add(thread);
        return thread;
    }

    @Test
    public void replyWithAPictureFromTheThreadPageShowsThereWhenItCloses() throws Exception {
        Host.signIn("xinyang", "xy123456");
        JsonObject thread = storedThread();
        cameraPictures(1);
        Activity detail = threadPage();
        // The reply link carries tid 1 to the form.
        Intent request = follow(detail, "回复");
        assertEquals("1", request.getStringExtra("tid"));
        Activity post = open(request);
        // The reply form hides the title row.
        assertEquals(View.GONE, post.findViewById(R.id.layoutTitle).getVisibility());
        // Cell 0 of the photo grid opens the picker, and picture 1 is chosen.
        click(post.findViewById(R.id.gridPhoto), 0);
        pick(post, 1);
        GridView photos = post.findViewById(R.id.gridPhoto);
        Host.idleUntil(() -> photos.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) post.findViewById(R.id.editInfo)).setText("还在吗？");
        post.findViewById(R.id.right_txt_layout).performClick();

        Host.idleUntil(post::isFinishing);
        // A stored reply finishes with result code 0 (the value of RESULT_CANCELED) and view_pid
        // 2, the new reply's pid. It also raises the thread's replies to 1, and the thread page
        // reloads once.
        assertEquals(0, shadowOf(post).getResultCode());
        assertEquals("2", shadowOf(post).getResultIntent().getStringExtra("view_pid"));
        JsonObject reply = server.data.getAsJsonArray("replies").get(0).getAsJsonObject();
        assertEquals("还在吗？", reply.get("message").getAsString());
        assertEquals("xinyang", reply.get("author").getAsString());
        assertEquals(1, reply.getAsJsonArray("pics").size());
        assertEquals(1, thread.get("replies").getAsInt());
        assertTrue(reloaded(detail, request, post));
        assertTrue(page(URLApiInfo.bbsViewthread + "1").contains("<p>还在吗？</p>"));
    }

    @Test
    public void aReplyToOnePostHeldForReviewShowsTheMessageAndLeavesThePage() throws Exception {
        Host.signIn("xinyang", "xy123456");
        JsonObject thread = storedThread();
        // Marking every section for review holds replies back, so nothing is added to the thread.
        for (JsonElement section : server.data.getAsJsonArray("sections")) {
            section.getAsJsonObject().addProperty("review", true);
        }
        Activity detail = threadPage();
        Intent request = follow(detail, "回复此楼");
        assertEquals("1", request.getStringExtra("pid"));
        Activity post = open(request);
        ((EditText) post.findViewById(R.id.editInfo)).setText("还在吗？");
        post.findViewById(R.id.right_txt_layout).performClick();

        Host.idleUntil(post::isFinishing);
        // Held for review, the form finishes with code 888 and a toast, the reply count stays 0,
        // and the page is not reloaded; repquote 1 names the post the reply-to-post link quoted.
        assertEquals(888, shadowOf(post).getResultCode());
        assertEquals("回复已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(0, thread.get("replies").getAsInt());
        assertEquals("1", server.received("/api/newreply").get(0).get("repquote").getAsString());
        assertFalse(reloaded(detail, request, post));
    }

    @Test
    public void editFromTheThreadPageLoadsThePostAndSavesItWithoutTheRemovedPicture() throws Exception {
        Host.signIn("xinyang", "xy123456");
        JsonObject thread = storedThread();
        // A reply by another account adds a second post to the page, yet only one edit link
        // appears, on the signed-in user's own post.
        server.data.getAsJsonArray("replies").add(JsonParser.parseString(
                "{pid: 2, tid: 1, authorid: 2, author: 'laozhang', message: '多少钱？', dateline: 1700000000}"));
        Activity detail = threadPage();
        // Splitting on the link text gives one more part than it has matches, so subtracting 1
        // counts the edit links.
        assertEquals(1, page(URLApiInfo.bbsViewthread + "1").split(">编辑<").length - 1);
        Intent request = follow(detail, "编辑");
        Activity post = open(request);
        GridView photos = post.findViewById(R.id.gridPhoto);
        // Editing downloads the two stored pictures into the grid, which then shows three cells,
        // and the picture at cell 1 is a real bitmap 200 pixels wide.
        Host.idleUntil(() -> photos.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("帖子编辑", ((TextView) post.findViewById(R.id.top_title)).getText().toString());
        assertEquals("出一台旧手机", ((EditText) post.findViewById(R.id.editTitle)).getText().toString());
        assertEquals("求购", ((TextView) post.findViewById(R.id.textClassfication)).getText().toString());
        ViewGroup options = post.findViewById(R.id.layoutOption);
        assertEquals("九成新", ((TextView) options.getChildAt(1).findViewById(R.id.single_tv)).getText().toString());
        ImageView downloaded = photos.getAdapter().getView(1, null, photos).findViewById(R.id.item_grida_image);
        assertEquals(200, ((BitmapDrawable) downloaded.getDrawable()).getBitmap().getWidth());
        // Removing cell 0 drops a.jpg, so only b.jpg stays in pics after saving, while options
        // left untouched keep their stored values.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_grida_bt).performClick();
        ((EditText) post.findViewById(R.id.editInfo)).setText("九成新，已降价");
        post.findViewById(R.id.textPost).performClick();

        Host.idleUntil(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals("九成新，已降价", thread.get("message").getAsString());
        assertEquals("[\"http://bbs.app-portal.example/pic/b.jpg\"]", thread.get("pics").toString());
        assertEquals("九成新", thread.getAsJsonObject("options").get("quality").getAsString());
        assertEquals("自提,快递", thread.getAsJsonObject("options").get("trade").getAsString());
        assertTrue(reloaded(detail, request, post));
        assertTrue(page(URLApiInfo.bbsViewthread + "1").contains("<p>九成新，已降价</p>"));
    }

    @Test
    public void afterAFailedEditUploadTheTappedPictureIsTheOneRemoved() throws Exception {
        Host.signIn("xinyang", "xy123456");
        JsonObject thread = storedThread();
        Activity post = open(follow(threadPage(), "编辑"));
        GridView photos = post.findViewById(R.id.gridPhoto);
        Host.idleUntil(() -> photos.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // Pointing http.proxyPort at a port just closed makes the upload fail with the no-network
        // toast; the old value is put back before retrying.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        post.findViewById(R.id.textPost).performClick();
        Host.idleUntil(() -> post.getString(R.string.erro_no_net).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("http.proxyPort", port);
        // After the failed upload, tapping remove on cell 0 must still remove a.jpg, as the pics
        // check below shows.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_grida_bt).performClick();
        post.findViewById(R.id.textPost).performClick();

        Host.idleUntil(post::isFinishing);
        assertEquals("[\"http://bbs.app-portal.example/pic/b.jpg\"]", thread.get("pics").toString());
    }

    /** A new thread in 站务公告 sent from the form that jumps to the thread after posting; the page it opens. */
    private static Activity postedWithJump() throws Exception {
        // Section 4 with selectGoto; unlike openForm, no guide is passed, and the test waits only
        // for the latest dialog to close.
        Activity post = Robolectric.buildActivity(PostThreadActy.class,
                new Intent().putExtra("fid", "4").putExtra("selectGoto", true)).setup().get();
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) post.findViewById(R.id.editTitle)).setText("新开的饭店");
        ((EditText) post.findViewById(R.id.editInfo)).setText("味道不错");
        post.findViewById(R.id.textPost).performClick();
        // After posting, the form starts the new thread's page, which is launched and returned.
        return Host.launch(Host.nextStarted(post));
    }

    @Test
    public void aNewThreadWithTheJumpFlagOpensItsPage() throws Exception {
        Host.signIn("xinyang", "xy123456");
        Activity page = postedWithJump();

        assertTrue(page instanceof Bbs_Detial_Web_Acty);
        assertEquals("新开的饭店", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertTrue(page(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()).contains("<h3>新开的饭店</h3>"));
    }

    @Test
    public void aLinkToAnotherSiteOnAThreadPageIsOpenedWithoutTheAccountHeader() throws Exception {
        Host.signIn("xinyang", "xy123456");
        storedThread();
        // Both the thread page and the page opened after posting must handle links the same way.
        for (Activity page : new Activity[] {threadPage(), postedWithJump()}) {
            WebView web = page.findViewById(R.id.webView);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/");
            assertEquals("http://www.example.com/", shadowOf(web).getLastLoadedUrl());
            // An outside link loads without an auth header, while a link to another page of the
            // thread loads with exactly the headers from setWebHead.
            assertTrue(shadowOf(web).getLastAdditionalHttpHeaders() == null
                    || !shadowOf(web).getLastAdditionalHttpHeaders().containsKey("auth"));
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URLApiInfo.bbsViewthread + "1&page=2");
            assertEquals(ContentData.setWebHead(), shadowOf(web).getLastAdditionalHttpHeaders());
        }
    }

    @Test
    public void aTappedSmileyGoesIntoTheContentAsAnImage() throws Exception {
        Activity post = open(new Intent().putExtra("tid", "1"));
        EditText content = post.findViewById(R.id.editInfo);
        content.setText("好");
        // The cursor is after the one character, so the smiley is inserted at the end.
        content.setSelection(1);
        content.requestFocus();
        post.findViewById(R.id.layoutExpression).performClick();
        ViewGroup pager = ShadowDialog.getLatestDialog().findViewById(R.id.myPager);
        // Waits for all four pages to be present and laid out before looking for the one scrolled
        // into view.
        Host.idleUntil(() -> pager.getChildCount() == 4 && pager.getChildAt(3).getWidth() > 0);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page being shown is the child whose left edge equals the pager's scroll offset.
            shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown;
        }
        GridView smileys = shown.findViewById(R.id.smail_gird);
        smileys.getAdapter().getView(0, null, smileys).performClick();

        // The first smiley inserts its code text, which a single ImageSpan then draws as a
        // picture.
        assertEquals("好[微笑]", content.getText().toString());
        assertEquals(1, content.getText().getSpans(0, content.length(), ImageSpan.class).length);
    }
}
