package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BiuRoutes;
import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WFXSearchActyTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        Host.boot();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pickerListsJoinedAndRecommendedTopicsSearchesAndOffersANewOne() throws Exception {
        BiuRoutes.addPost(server, 1, "#读书#");
        for (int i = 1; i <= 11; i++) {
            BiuRoutes.addPost(server, 2, "#话题" + i + "#");
        }
        Host.signIn("xinyang", "xy123456");
        Activity picker = Robolectric.buildActivity(WFXSearchActy.class).setup().get();
        ListView list = picker.findViewById(R.id.myListView);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 10);
        assertEquals("#读书#", title(((ViewGroup) picker.findViewById(R.id.type_lay)).getChildAt(0)));
        ((PullToRefreshView_Auto) picker.findViewById(R.id.myPullRefresh)).footerRefreshing_yq();
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 11);

        TopTitleView bar = picker.findViewById(R.id.myTopBar);
        bar.search_wfx_edit.setText("话题1");
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 3);
        assertEquals("#话题1#", title(list.getAdapter().getView(1, null, list)));
        bar.search_wfx_edit.setText("烤鸭");
        Host.idleUntil(() -> list.getAdapter().getCount() == 1 + 1);
        View create = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, create.findViewById(R.id.addinfo).getVisibility());
        list.performItemClick(create, 1, 1);
        assertEquals("#烤鸭#", shadowOf(picker).getResultIntent().getStringExtra("type"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
