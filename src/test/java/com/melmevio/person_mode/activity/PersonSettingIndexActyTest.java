/*
 * Drives the PersonSettingIndexActy settings screen under Robolectric against a StandInServer.
 * Before each test the server is started and reset, then the app is booted and signed in with the
 * first account, so every test begins from the same user and no recorded requests. Each test
 * clicks rows on the screen and checks two things: what the app keeps locally (shared preferences,
 * the cache directory, the stored user items) and which requests the server recorded through
 * received(path). Work that ends later is awaited with Host.idleUntil before it is checked.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.ContentData;
import com.httpApi.SyncHttp;
import com.melmevio.IndexPageActivity;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonSettingIndexActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
        Host.signIn("xinyang", "xy123456");
    }

    /**
     * setup() runs create, start and resume, so the views and their click listeners exist before a
     * test clicks anything.
     */
    private Activity openSettings() {
        return Robolectric.buildActivity(PersonSettingIndexActy.class).setup().get();
    }

    @Test
    public void pushSwitchAndCacheAndPages() throws Exception {
        // The cache file is written before the activity is built, so the size is read from a cache
        // that is not empty: 2048 bytes / 1024 gives 2, shown with two decimals as "2.00KB".
        File cached = new File(AppApplication.getInstance().getCacheDir(), "pic.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = openSettings();
        TextView cache = settings.findViewById(R.id.textCache);
        assertEquals("2.00KB", cache.getText().toString());

        // "tuisong" defaults to true, so the first click turns push off. The app then sends one
        // unregister request that carries the signed-in user's id, "1".
        settings.findViewById(R.id.layoutPushNotice).performClick();
        assertFalse(AppApplication.getInstance().shared.getBoolean("tuisong", true));
        Host.idleUntil(() -> server.received("/api/umeng_unregister").size() == 1);
        assertEquals("1", server.received("/api/umeng_unregister").get(0).get("userid").getAsString());
        // Clearing has to be confirmed: the ye_btn button of the latest dialog confirms it. After
        // that the file is gone and the size text is hidden.
        settings.findViewById(R.id.layoutClearCache).performClick();
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ye_btn).performClick();
        Host.idleUntil(() -> "清除缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertEquals(View.GONE, cache.getVisibility());

        // The about row starts PersonWebviewShowActy with the aboutus URL as its "url" extra.
        // SendRequest then checks that this URL really serves HTML from the server.
        settings.findViewById(R.id.layoutAboutUs).performClick();
        Intent about = Host.nextStarted(settings);
        assertEquals(PersonWebviewShowActy.class.getName(), about.getComponent().getClassName());
        assertEquals(URLApiInfo.aboutus, about.getStringExtra("url"));
        assertTrue(SyncHttp.SendRequest(about.getStringExtra("url"), null).contains("<html"));
        // Launching the intent has no assertion; it only has to start the web activity with that
        // extra without throwing.
        Host.launch(about);
    }

    @Test
    public void accountManagerSwitchesToAnotherStoredAccountWithPushOffRegisteringNothing() throws Exception {
        // The sign-in in setUp registered for push once. Waiting for that request first means the
        // later count of one shows that the switch added no request.
        Host.idleUntil(() -> server.received("/api/umeng_register").size() == 1);
        // Push is turned off before the switch, so choosing an account must not register again.
        AppApplication.getInstance().shared.edit().putBoolean("tuisong", false).commit();
        server.user("laozhang").addProperty("questionid", 0);
        // A second sign-in leaves two stored accounts, which the account list has to show.
        Host.signIn("laozhang", "zhang666");
        Activity settings = openSettings();

        settings.findViewById(R.id.layoutAccountManage1).performClick();
        Activity manage = Host.launch(Host.nextStarted(settings));
        ListView accounts = manage.findViewById(R.id.myListView);
        assertEquals(2, accounts.getAdapter().getCount());
        // Each row is built through the adapter, and only the row named after the first account is
        // clicked, so the row order does not matter.
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            View row = accounts.getAdapter().getView(i, null, accounts);
            if (((TextView) row.findViewById(R.id.account_name)).getText().toString().equals("xinyang")) {
                accounts.performItemClick(row, i, i);
            }
        }
        // The manager finishes itself after switching, and that is the condition the wait uses.
        Host.idleUntil(manage::isFinishing);

        assertEquals("xinyang", AppApplication.getUserItem().getUsername());
        // Nothing signals that a request was not sent, so the test sleeps briefly and then checks
        // that the register count is still one.
        Thread.sleep(300);
        assertEquals(1, server.received("/api/umeng_register").size());
    }

    @Test
    public void logOutForgetsTheUserAndOpensTheMainScreen() throws Exception {
        Activity settings = openSettings();

        // Local state and the started activity are checked right after the click. Only the
        // unregister request is awaited, because it reaches the server later.
        settings.findViewById(R.id.layoutExitLoggin).performClick();

        assertFalse(ContentData.isLogin());
        assertTrue(AppApplication.getUserItems().isEmpty());
        assertEquals(IndexPageActivity.class.getName(), Host.nextStarted(settings).getComponent().getClassName());
        assertTrue(shadowOf(AppApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "BROAD_EXIT_LOGGIN".equals(i.getAction())));
        Host.idleUntil(() -> !server.received("/api/umeng_unregister").isEmpty());
        assertEquals("1", server.received("/api/umeng_unregister").get(0).get("userid").getAsString());
        // Running onCreate again must leave userItem null, which shows that the logout was stored
        // and not only cleared in memory.
        AppApplication.getInstance().onCreate();
        assertNull(AppApplication.userItem);
    }

    @Test
    public void onlyTheForumsOwnPagesGetTheAppsHeadersAndBridgeAndOtherLinksOpenOutside() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.layoutAboutUs).performClick();
        Activity aboutUs = Host.launch(Host.nextStarted(settings));
        WebView about = aboutUs.findViewById(R.id.webView);
        // The aboutus page gets the user's auth as an extra header and the commonjs bridge.
        assertEquals(AppApplication.getUserItem().getAuth(), shadowOf(about).getLastAdditionalHttpHeaders().get("auth"));
        assertTrue(shadowOf(about).getJavascriptInterface("commonjs") != null);
        // A link off the forum is not loaded in the web view. It is started as an outside intent
        // with that URL as its data, and the last loaded URL stays aboutus.
        shadowOf(about).getWebViewClient().shouldOverrideUrlLoading(about, "http://ad.example/");
        assertEquals("http://ad.example/", Host.nextStarted(aboutUs).getDataString());
        assertEquals(URLApiInfo.aboutus, shadowOf(about).getLastLoadedUrl());

        // The technical-support page is a fixed outside URL, so it loads without the bridge and
        // without an auth header. A null header map also passes.
        settings.findViewById(R.id.layoutTechnicalSupport).performClick();
        WebView support = Host.launch(Host.nextStarted(settings)).findViewById(R.id.webView);
        assertEquals("http://common.api.mocuz.com/ios/3.0/tech_support", shadowOf(support).getLastLoadedUrl());
        assertNull(shadowOf(support).getJavascriptInterface("commonjs"));
        Map<String, String> headers = shadowOf(support).getLastAdditionalHttpHeaders();
        assertTrue(headers == null || !headers.containsKey("auth"));
    }
}
