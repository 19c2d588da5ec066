/*
 * Robolectric tests of the picture viewer. setUp serves two PNGs from the test server and opens
 * ViewPagerActivity on the second of them. Each test saves the shown picture through save() and
 * reads the outcome from the latest toast. The three cases are a working save that writes the
 * file, no active network, and the server no longer having the picture.
 */
package com.brivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brivotra.entity.WfxImgsBean;
import com.brivotra.utils.ContentData;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
    private StandInServer server;
    private Activity viewer;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        // Both names serve the same real PNG bytes from the app's drawables, so a download yields
        // a readable image.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_default.png"));
        ArrayList<WfxImgsBean> pictures = new ArrayList<>();
        for (String name : new String[] {"a.png", "b.png"}) {
            server.pictures.put(name, png);
            WfxImgsBean bean = new WfxImgsBean();
            bean.setThumb_image("http://bbs.app-portal.example/pic/" + name);
            pictures.add(bean);
        }
        ContentData.createMKDir();
        // select 1 is zero-based: it picks the second picture, which the first test expects to be
        // labelled 2/2.
        viewer = Robolectric.buildActivity(ViewPagerActivity.class,
                new Intent().putExtra("ibs", pictures).putExtra("select", 1)).setup().get();
        // Waits until the pager has an adapter before any test touches it.
        Host.idleUntil(() -> ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter() != null);
    }

    private void save() {
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Taps the content of the pager's last child view, then confirms the dialog that opens by
        // pressing its positive button.
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.content).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void opensAtTheSelectedPictureAndSavesIt() throws Exception {
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) pager.getChildAt(1).findViewById(R.id.count)).getText().toString());

        save();

        Host.idleUntil(() -> "成功保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy keeps the file name b.png and must not be empty.
        assertTrue(new File(ContentData.BASE_PICS + "b.png").length() > 0);
    }

    @Test
    public void savingWithoutNetworkFails() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) viewer.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before saving.
        shadowOf(manager).setActiveNetworkInfo(null);

        save();

        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存图片失败，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAPictureTheServerNoLongerHasFails() throws Exception {
        // The picture is removed after setUp, so the selected picture is missing when save runs.
        server.pictures.remove("b.png");

        save();

        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
    }
}
