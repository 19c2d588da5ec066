/*
 * Pins down how JsonErroMsg.checkJson_new turns a Loading_Bbs_Abst's erroCode into a verdict and
 * user feedback. Code 0 passes with no toast, code 1 fails and toasts the object's errMsg, and
 * code -1 fails, toasts the no-network string and shows the ErroView with typeNum 2. Each test
 * builds a fresh checker over an Activity created by Robolectric.
 */
package com.brivotra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivotra.myviews.ErroView;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.mocuz.daxinyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsonErroMsgTest {
    private Activity activity;
    private ErroView erroView;
    /**
     * JUnit creates a new test instance for every test method, so this object is never shared
     * between tests; each test still sets the erroCode it needs.
     */
    private Loading_Bbs_Abst abst = new Loading_Bbs_Abst();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        erroView = new ErroView(activity);
        // Starting GONE lets the tests tell whether checkJson_new made the view visible.
        erroView.setVisibility(View.GONE);
    }

    @Test
    public void successPassesSilently() {
        abst.erroCode = 0;

        assertTrue(new JsonErroMsg(activity, erroView).checkJson_new(abst));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, erroView.getVisibility());
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        abst.erroCode = 1;
        abst.errMsg = "密码错误";

        assertFalse(new JsonErroMsg(activity, erroView).checkJson_new(abst));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, erroView.getVisibility());
    }

    @Test
    public void noAnswerShowsNetworkErrorOnTheErrorView() {
        abst.erroCode = -1;

        assertFalse(new JsonErroMsg(activity, erroView).checkJson_new(abst));
        assertEquals(activity.getString(R.string.erro_no_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, erroView.getVisibility());
        assertEquals(2, erroView.typeNum);
        // A null ErroView is accepted: the check still returns false, and the call does not throw.
        assertFalse(new JsonErroMsg(activity, null).checkJson_new(abst));
    }
}
