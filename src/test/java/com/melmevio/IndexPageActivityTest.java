/*
 * Drives IndexPageActivity's bottom tab bar against StandInServer. Each tab shows only its own
 * page in index_content. The avatar buttons open LoginActivity when signed out and
 * PersonModeActivity after signing in. A fifth tab appears when the server's game_status is 1, and
 * a recreated screen still shows exactly one page. setUp resets the server's data and then calls
 * Host.boot, both before any activity is built.
 */
package com.melmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IndexPageActivityTest {

    @Before
    public void setUp() throws Exception {
        // Order matters: the second test edits the server's data after this reset and then calls
        // Host.boot again before building its screen.
        StandInServer.start().reset();
        Host.boot();
    }

    /**
     * Class name of the next activity that from started, as reported by Host.nextStarted.
     */
    private static String opened(Activity from) throws Exception {
        return Host.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void tabsShowTheirPagesAndTheAvatarOpensLoginOrTheUserCentre() throws Exception {
        Activity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.index_tabs);
        ViewGroup content = main.findViewById(R.id.index_content);
        // Tab labels in order; the count check also fixes that there are exactly four tabs with
        // the server's reset data.
        String[] labels = {"首页", "论坛", "Biu", "发现"};
        assertEquals(labels.length, tabs.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            // The condition is true from the start, so the wait serves only for whatever Host does
            // while idling before the visibilities are read.
            Host.idleUntil(() -> true);
            // Child j of index_content is the page of tab j: only the clicked tab's page may be
            // VISIBLE, and every other page must be GONE.
            for (int j = 0; j < content.getChildCount(); j++) {
                assertEquals(j == i ? View.VISIBLE : View.GONE, content.getChildAt(j).getVisibility());
            }
        }

        // Signed out, the user entry on the second tab's page must open LoginActivity. After
        // Host.signIn, the left button on the third tab's page opens PersonModeActivity instead.
        tabs.getChildAt(1).performClick();
        content.getChildAt(1).findViewById(R.id.layoutUser).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        Host.signIn("xinyang", "xy123456");
        tabs.getChildAt(2).performClick();
        content.getChildAt(2).findViewById(R.id.left_btn_layout).performClick();

        assertEquals(PersonModeActivity.class.getName(), opened(main));
    }

    @Test
    public void theGameTabIsThereOnlyWhenTheGamesAreOn() throws Exception {
        // Setting game_status to 1 and booting again makes the main screen offer a fifth tab.
        // Host.tab selects that tab by its label, and the page it shows holds a visible
        // conv_webview.
        StandInServer.start().data.addProperty("game_status", "1");
        Host.boot();

        RadioGroup tabs = Host.tab(Robolectric.buildActivity(IndexPageActivity.class).setup().get(), "梦游")
                .findViewById(R.id.index_tabs);

        assertEquals(5, tabs.getChildCount());
        assertEquals(View.VISIBLE, Host.shown((Activity) tabs.getContext()).findViewById(R.id.conv_webview).getVisibility());
    }

    @Test
    public void aRecreatedMainScreenShowsTheOneTabPageItShowed() throws Exception {
        ActivityController<IndexPageActivity> main = Robolectric.buildActivity(IndexPageActivity.class).setup();
        // Switches to the second tab and then the fourth, so the state that has to survive
        // recreation is not the first tab.
        Host.tab(Host.tab(main.get(), "论坛"), "发现");

        main.recreate();
        Host.idleUntil(() -> true);
        ViewGroup content = main.get().findViewById(R.id.index_content);
        // Counts the visible pages, because exactly one page may show after recreation.
        // find_seach_layout is then looked up on the page Host.shown reports, to check that it is
        // the page chosen last.
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertNotNull(Host.shown(main.get()).findViewById(R.id.find_seach_layout));
    }
}
