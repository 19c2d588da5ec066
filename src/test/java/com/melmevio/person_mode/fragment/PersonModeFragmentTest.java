/*
 * Hosts PersonModeFragment in a plain FragmentActivity and checks its game web page end to end.
 * The server is given game_status "1" and one game. The URL the web view last loaded is fetched
 * again over HTTP with the same extra headers. The web view's chrome client, view client and
 * JavaScript bridge are then called by hand, the way a page would call them.
 */
package com.melmevio.person_mode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.mocuz.daxinyang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonModeFragmentTest {

    @Test
    public void theGamePageGetsTheUserAndAnswersThePage() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        server.data.addProperty("game_status", "1");
        JsonObject game = new JsonObject();
        game.addProperty("name", "捕鱼达人");
        game.addProperty("downurl", "http://game.example/down/fish.apk");
        server.data.add("games", new JsonArray());
        server.data.getAsJsonArray("games").add(game);
        Host.boot();
        Host.signIn("xinyang", "xy123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonModeFragment()).commit();
        // The fragment's views exist only after the transaction has run, so the test waits for the
        // web view.
        Host.idleUntil(() -> host.findViewById(R.id.conv_webview) != null);
        WebView web = host.findViewById(R.id.conv_webview);
        ShadowWebView page = shadowOf(web);
        TopTitleView bar = host.findViewById(R.id.myTopBar);

        assertEquals("梦游", bar.top_title.getText().toString());
        // Fetching the loaded URL with the headers the app set shows that the server answers this
        // user's game page, with the game as a download link.
        HttpURLConnection get = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
        page.getLastAdditionalHttpHeaders().forEach(get::setRequestProperty);
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("<a href=\"http://game.example/down/fish.apk\">捕鱼达人</a>"));
        assertEquals("auth-xinyang-0001", page.getLastAdditionalHttpHeaders().get("auth"));
        // When progress reaches 100, the fragment passes the user to the page through a
        // javascript: URL with uid '1' and the username. The night-mode call with '0' comes after
        // that, so it is awaited.
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("javascript:mocuz_set_user('1','xinyang','','daxinyang','0')", page.getLastLoadedUrl());
        Host.idleUntil(() -> "javascript:switchNightMode('0')".equals(page.getLastLoadedUrl()));

        Object commonjs = page.getJavascriptInterface("commonjs");
        // The bridge is called by reflection, by method name. The JSON user_id 2 opens
        // OtherIno_Acty with uid "2".
        commonjs.getClass().getMethod("lbsPerson", String.class).invoke(commonjs, "{\"user_id\":2}");
        Intent other = Host.nextStarted(host);
        assertEquals(OtherIno_Acty.class.getName(), other.getComponent().getClassName());
        assertEquals("2", other.getStringExtra("uid"));
        host.findViewById(R.id.left_btn_layout).performClick();
        assertEquals(PersonModeActivity.class.getName(), Host.nextStarted(host).getComponent().getClassName());
        // When the web view can go back and a page inside the game has finished, the title bar
        // shows its back area instead of the left button. Clicking the back area calls goBack
        // once.
        page.setCanGoBack(true);
        page.getWebViewClient().onPageFinished(web, "http://game.example/index.php/nikugame/game?id=1");
        assertEquals(View.VISIBLE, bar.back_layout.getVisibility());
        assertEquals(View.GONE, bar.left_btn.getVisibility());
        bar.back_layout.performClick();
        assertEquals(1, page.getGoBackInvocations());
    }
}
