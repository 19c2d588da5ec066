package com.melmevio;

import static org.junit.Assert.assertEquals;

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

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IndexPageActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start().reset();
        Host.boot();
    }

    private static String opened(Activity from) throws Exception {
        return Host.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void forumAndBiuTabsOpenLoginOrTheUserCentreFromTheAvatar() throws Exception {
        Activity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.index_tabs);
        assertEquals("论坛", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("Biu", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        ViewGroup content = main.findViewById(R.id.index_content);
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());

        main.findViewById(R.id.layoutUser).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        Host.signIn("xinyang", "xy123456");
        tabs.getChildAt(1).performClick();
        Host.idleUntil(() -> main.findViewById(R.id.myleft_btn) != null);
        main.findViewById(R.id.left_btn_layout).performClick();
        String centre = opened(main);
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());

        assertEquals(PersonModeActivity.class.getName(), centre);
    }
}
