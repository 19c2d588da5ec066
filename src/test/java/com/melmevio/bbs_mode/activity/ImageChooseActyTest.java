/*
 * Tests ImageChooseActy, the picture picker, using JPEG files written to Robolectric's external
 * storage. In the all-pictures view the grid shows a camera cell at position 0 followed by one
 * cell per picture, so two pictures give three cells. The folder list narrows the grid to one
 * folder, and the MAX_PhOTO_COUNTS extra caps the selection. The chosen pictures go either to
 * WfxSendActivity, when iswfx is set, or back to the caller as a result.
 */
package com.melmevio.bbs_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.activity.WfxSendActivity;
import com.brivotra.utils.ContentData;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ImageChooseActyTest {

    @Before
    public void setUp() {
        // Sets external storage to mounted before any picture is written or scanned.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes a 200 by 200 JPEG under the external storage directory, creating its folder first;
     * the test later finds the folder in the list by its last path part.
     */
    private static File picture(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static Activity open(Intent extras) {
        return Robolectric.buildActivity(ImageChooseActy.class, extras).setup().get();
    }

    /**
     * Ticks a picture through its checkbox, because tapping the cell itself is how the last test
     * opens the camera cell at position 0.
     */
    private static void tick(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void aFolderOfTheDeviceIsChosenAndThePicturesGoOnToTheBiuPost() throws Exception {
        picture("DCIM/Camera", "a.jpg");
        picture("DCIM/Camera", "b.jpg");
        File shot = picture("Pictures/Screenshots", "c.jpg");
        Activity picker = open(new Intent().putExtra("MAX_PhOTO_COUNTS", 9).putExtra("iswfx", true));
        GridView grid = picker.findViewById(R.id.gridImage);
        // Three pictures plus the camera cell make four cells.
        Host.idleUntil(() -> grid.getAdapter().getCount() == 4);

        picker.findViewById(R.id.layoutAllpic).performClick();
        ListView folders = picker.findViewById(R.id.listFolder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            TextView name = folders.getAdapter().getView(i, null, folders).findViewById(R.id.textName);
            names.add(name.getText().toString());
        }
        // Two folders give three rows in the list, and the Screenshots row is found by its label
        // rather than by a fixed position.
        assertEquals(3, names.size());
        int screenshots = names.indexOf("Screenshots");
        PostThreadActyTest.click(folders, screenshots);
        // Inside that folder there is no camera cell, so its one picture sits at position 0.
        assertEquals(1, grid.getAdapter().getCount());
        tick(grid, 0);
        // The OK label counts chosen over maximum, here 1 of 9, and the test waits for that text
        // to update.
        Host.idleUntil(() -> "确定( 1/9 )".equals(((TextView) picker.findViewById(R.id.textOk)).getText().toString()));
        picker.findViewById(R.id.textOk).performClick();

        Intent send = Host.nextStarted(picker);
        assertEquals(WfxSendActivity.class.getName(), send.getComponent().getClassName());
        // With iswfx set, the selection goes to WfxSendActivity with PHOTO_SWITCH 2 and the chosen
        // file paths as a list; a camera shot returned to the caller carries PHOTO_SWITCH 1
        // instead.
        assertEquals("2", send.getStringExtra("PHOTO_SWITCH"));
        assertEquals("[" + shot.getAbsolutePath() + "]", send.getSerializableExtra("IMAGE_SELECT").toString());
    }

    @Test
    public void picturesBeyondTheLimitAreRefusedWithItsMessage() throws Exception {
        picture("DCIM/Camera", "a.jpg");
        picture("DCIM/Camera", "b.jpg");
        Activity picker = open(new Intent().putExtra("MAX_PhOTO_COUNTS", 1));
        GridView grid = picker.findViewById(R.id.gridImage);
        Host.idleUntil(() -> grid.getAdapter().getCount() == 3);
        // With a limit of 1, ticking cells 1 and 2 (the two pictures after the camera cell)
        // refuses the second tick with a dialog, and the count stays at 1/1.
        tick(grid, 1);
        tick(grid, 2);

        assertEquals("最多只能选 1 张图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Host.idleUntil(() -> "确定( 1/1 )".equals(((TextView) picker.findViewById(R.id.textOk)).getText().toString()));
    }

    @Test
    public void withNoPicturesOnlyTheCameraShowsAndItsPhotoIsReturned() throws Exception {
        ContentData.createMKDir();
        Activity picker = open(new Intent().putExtra("MAX_PhOTO_COUNTS", 9));
        GridView grid = picker.findViewById(R.id.gridImage);
        Host.idleUntil(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();

        Intent camera = Host.nextStarted(picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera request names its output file in EXTRA_OUTPUT; the test writes a JPEG there,
        // as a camera app would, before returning RESULT_OK.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A returned photo finishes the picker with CAMERA_DATA holding that file's path;
        // canonical paths are compared so that different spellings of the same path still match.
        assertTrue(picker.isFinishing());
        assertEquals("1", shadowOf(picker).getResultIntent().getStringExtra("PHOTO_SWITCH"));
        assertEquals(photo.getCanonicalPath(),
                new File(shadowOf(picker).getResultIntent().getStringExtra("CAMERA_DATA")).getCanonicalPath());
    }
}
