/*
 * Covers the login screen and what follows from it under Robolectric: password and SMS login, the
 * security question, registration by phone or by name, the profile screen with avatar, gender and
 * birthday, binding a third-party account, and the crash report. openLogin loads the boot settings
 * before opening the screen, so setting() must be called before it. Results are checked in three
 * places: the app's current user, the account table rows with status=1, and the server's user
 * records, sms list and pictures. setUp and tearDown save and restore the default
 * uncaught-exception handler, which one test replaces.
 */
package com.melmevio.person_mode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myerror.BugReportActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.google.gson.JsonObject;
import com.iapps.usecenter.acty.SafetyVerifyActy;
import com.iapps.usecenter.acty.View_info_login_Other;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.IndexPageActivity;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;
    /**
     * Saved in setUp and restored in tearDown. aCrashAfterLoginOpensTheReport sets the handler to
     * null, and the app installs its own one during start.
     */
    private Thread.UncaughtExceptionHandler handlerBefore;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

    /** Loads the boot settings as the start does, then opens the login screen the way the tabs do. */
    private Activity openLogin() throws Exception {
        // Loads the boot settings first, so flags put into "setting" (SMS login, third-party
        // buttons) are in effect when the screen builds.
        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Bbs_Abst);
        Activity main = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        LoginActivity.startMine(main, null);
        Activity login = Host.launch(Host.nextStarted(main));
        // The screen's fields appear only after its pages are built, so the test waits for the
        // user field.
        Host.idleUntil(() -> login.findViewById(R.id.ed_user) != null);
        return login;
    }

    private void setting(String name, String value) {
        // Writes into the "setting" object, which openLogin loads; calls after openLogin have no
        // effect on the open screen.
        server.data.getAsJsonObject("setting").addProperty(name, value);
    }

    /** The view of that id in the same page (fragment) as the view of {@code inPageOf}. */
    private static View inPage(Activity activity, int inPageOf, int id) {
        // Walks up from inPageOf to the view that is a direct child of the ViewPager (the page
        // root), then finds id within that page. This matters because several pages reuse the same
        // ids, such as the login buttons. The start view must sit inside a ViewPager.
        View view = activity.findViewById(inPageOf);
        while (!(view.getParent() instanceof android.support.v4.view.ViewPager)) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Waits until the stand-in sent the code and the screen took its answer (it takes one request at a time). */
    private void codeSent() throws InterruptedException {
        // Waits for exactly one sent code and for the toast that confirms it.
        Host.idleUntil(() -> server.sms.size() == 1 && "短信已发送，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
    }

    private String lastCode() {
        // The code of the most recent SMS the server recorded.
        return server.sms.get(server.sms.size() - 1).get("code").getAsString();
    }

    private static List<UserItem> current() {
        // Account rows with status=1, that is, the current signed-in account.
        return DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData("select * from account where status=1");
    }

    /**
     * Types the name and password and clicks login without waiting, so callers wait for the
     * outcome themselves.
     */
    private void signIn(Activity login, String name, String password) throws Exception {
        type(login.findViewById(R.id.ed_user), name);
        type(login.findViewById(R.id.ed_password), password);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() throws Exception {
        Activity login = openLogin();

        signIn(login, "xinyang", "xy123456");
        Host.idleUntil(login::isFinishing);

        assertEquals("xinyang", AppApplication.getUserItem().getUsername());
        // The server issues a fixed auth token for this user, and the current account row gets uid
        // "1".
        assertEquals("auth-xinyang-0001", AppApplication.getUserItem().getAuth());
        assertEquals("1", current().get(0).getUid());
        assertTrue(shadowOf(AppApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "broad_update_login_state".equals(i.getAction())));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Activity login = openLogin();

        signIn(login, "xinyang", "");
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
        // With an empty password nothing is sent, only the toast is shown.
        assertTrue(server.received("/api/login").isEmpty());

        signIn(login, "xinyang", "wrong-password");
        // A wrong password sends one request. Its toast reports the error, and the user stays
        // signed out with no current account row and the screen still open.
        Host.idleUntil(() -> server.received("/api/login").size() == 1 && ShadowToast.getTextOfLatestToast().contains("密码错误"));
        assertFalse(ContentData.isLogin());
        assertTrue(current().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void securityQuestionIsAnsweredThenLogsInInPlaceOfThePreviousUser() throws Exception {
        Activity login = openLogin();
        signIn(login, "xinyang", "xy123456");
        Host.idleUntil(login::isFinishing);
        Activity again = openLogin();

        signIn(again, "laozhang", "zhang666");
        // This account must answer a security question first, so login starts SafetyVerifyActy
        // with the name.
        Intent question = Host.nextStarted(again);
        assertEquals(SafetyVerifyActy.class.getName(), question.getComponent().getClassName());
        assertEquals("laozhang", question.getStringExtra("name"));
        Activity verify = Host.launch(question);
        ((Spinner) verify.findViewById(R.id.safety_question)).setSelection(1);
        type(verify.findViewById(R.id.safety_answer), "王芳");
        verify.findViewById(R.id.safety_submit).performClick();
        Host.idleUntil(verify::isFinishing);

        assertEquals("laozhang", AppApplication.getUserItem().getUsername());
        assertEquals(1, current().size());
        assertEquals("2", current().get(0).getUid());
        // The new user replaces the old one as current (uid "2"), but the table keeps both rows,
        // so there are 2 rows with only 1 at status=1.
        assertEquals(2, DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData("select * from account").size());
    }

    @Test
    public void smsLoginSendsTheCodeThenLogsIn() throws Exception {
        // This flag switches the login screen to the phone and code page.
        setting("not_passwrod", "1");
        Activity login = openLogin();

        type(login.findViewById(R.id.ed_phone), "12345");
        inPage(login, R.id.ed_phone, R.id.tv_getcode).performClick();
        // A five-digit number is refused locally; the eleven-digit one is accepted.
        assertEquals("输入正确的手机号哦！", ShadowToast.getTextOfLatestToast());
        type(login.findViewById(R.id.ed_phone), "13800000001");
        inPage(login, R.id.ed_phone, R.id.tv_getcode).performClick();
        codeSent();
        // Codes sent for login carry the action verify_login.
        assertEquals("verify_login", server.sms.get(0).get("action").getAsString());
        inPage(login, R.id.ed_phone, R.id.bt_login).performClick();
        // An empty code is refused before any request is made.
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        type(login.findViewById(R.id.ed_code), lastCode());
        inPage(login, R.id.ed_phone, R.id.bt_login).performClick();
        Host.idleUntil(login::isFinishing);

        assertEquals("xinyang", AppApplication.getUserItem().getUsername());
    }

    @Test
    public void smsLoginRefusesAWrongOrExpiredCode() throws Exception {
        setting("not_passwrod", "1");
        Activity login = openLogin();
        type(login.findViewById(R.id.ed_phone), "13800000001");
        inPage(login, R.id.ed_phone, R.id.tv_getcode).performClick();
        codeSent();

        // Picks a code that differs from the real one: if the real code is 000000 it types 111111,
        // otherwise 000000.
        type(login.findViewById(R.id.ed_code), "000000".equals(lastCode()) ? "111111" : "000000");
        inPage(login, R.id.ed_phone, R.id.bt_login).performClick();
        Host.idleUntil(() -> server.received("/api/login").size() == 1);
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        // Back-dates the sent code by CODE_LIFE plus one second, so the correct code is now
        // expired and the second attempt must be refused as expired.
        server.sms.get(0).addProperty("time", System.currentTimeMillis() - StandInServer.CODE_LIFE - 1000);
        type(login.findViewById(R.id.ed_code), lastCode());
        inPage(login, R.id.ed_phone, R.id.bt_login).performClick();
        Host.idleUntil(() -> server.received("/api/login").size() == 2);
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("过期"));

        assertFalse(ContentData.isLogin());
    }

    @Test
    public void registerByPhoneLogsInAndOpensTheProfile() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.bt_register).performClick();
        Activity register = Host.launch(Host.nextStarted(login));
        Host.idleUntil(() -> register.findViewById(R.id.ed_phone) != null);

        // The name field is found through the phone field's page, since the other page has a field
        // with the same id.
        type(inPage(register, R.id.ed_phone, R.id.ed_user_register), "xiaoli");
        type(register.findViewById(R.id.ed_phone), "13900000003");
        inPage(register, R.id.ed_phone, R.id.tv_getcode).performClick();
        codeSent();
        // Codes sent for registration carry the action verifycode, unlike the login action.
        assertEquals("verifycode", server.sms.get(0).get("action").getAsString());
        type(register.findViewById(R.id.ed_code), lastCode());
        inPage(register, R.id.ed_phone, R.id.bt_submit).performClick();

        // A successful registration signs the user in, opens the profile screen with the username,
        // stores the phone number on the server and sends the broad_update_FIVE broadcast.
        Intent profile = Host.nextStarted(register);
        assertEquals(FillInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("xiaoli", profile.getStringExtra("username"));
        assertEquals("xiaoli", AppApplication.getUserItem().getUsername());
        assertEquals("13900000003", server.user("xiaoli").get("mobile").getAsString());
        assertTrue(shadowOf(AppApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "broad_update_FIVE".equals(i.getAction())));
    }

    @Test
    public void registerByNameRefusesATakenNameThenRegisters() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.bt_register).performClick();
        Activity register = Host.launch(Host.nextStarted(login));
        Host.idleUntil(() -> register.findViewById(R.id.ed_password) != null);
        View submit = inPage(register, R.id.ed_password, R.id.bt_submit);
        EditText name = (EditText) inPage(register, R.id.ed_password, R.id.ed_user_register);

        type(name, "xinyang");
        type(register.findViewById(R.id.ed_password), "abc12345");
        submit.performClick();
        // A name that already exists is refused with a toast; the same form then succeeds with a
        // new name.
        Host.idleUntil(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        type(name, "xiaowang");
        submit.performClick();

        Intent profile = Host.nextStarted(register);
        assertEquals(FillInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("xiaowang", AppApplication.getUserItem().getUsername());
    }

    @Test
    public void profileSavesGenderAndUploadsTheCroppedAvatar() throws Exception {
        Activity login = openLogin();
        signIn(login, "laozhang", "zhang666");
        // This login starts the security question screen; the test launches it, then answers in
        // its own SafetyVerifyActy built with the name and password extras.
        Host.launch(Host.nextStarted(login));
        Activity verify = Robolectric.buildActivity(SafetyVerifyActy.class,
                new Intent().putExtra("name", "laozhang").putExtra("psd", "zhang666")).setup().get();
        ((Spinner) verify.findViewById(R.id.safety_question)).setSelection(1);
        type(verify.findViewById(R.id.safety_answer), "王芳");
        verify.findViewById(R.id.safety_submit).performClick();
        Host.idleUntil(verify::isFinishing);
        Activity fill = Robolectric.buildActivity(FillInformationActivity.class,
                new Intent().putExtra("username", "laozhang").putExtra("usereffigy", "")).setup().get();

        fill.findViewById(R.id.layoutHeadAlbum).performClick();
        // The album button starts a pick for result. Returning a file URI makes the screen ask for
        // a crop.
        Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // Copies the app's default icon so the picked file holds real PNG bytes.
        Files.write(photo.toPath(), Files.readAllBytes(Paths.get("src/main/res/drawable/icon_default.png")));
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(fill).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes the image there
        // itself, creating the folder first, and then returns RESULT_OK.
        Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        new File(cropped.getPath()).getParentFile().mkdirs();
        Files.copy(photo.toPath(), Paths.get(cropped.getPath()));
        shadowOf(fill).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the upload, the server sets an http avatar URL, and the same URL then reaches the
        // local account row.
        Host.idleUntil(() -> server.user("laozhang").get("avatar").getAsString().startsWith("http"));
        String avatar = server.user("laozhang").get("avatar").getAsString();
        Host.idleUntil(() -> avatar.equals(current().get(0).getAvatar()));
        fill.findViewById(R.id.rel_sex).performClick();
        fill.findViewById(R.id.layoutSexMan).performClick();
        fill.findViewById(R.id.txt_conserve).performClick();
        Host.idleUntil(fill::isFinishing);

        // The avatar URL's last path part keys the stored picture. Choosing the man option saves
        // gender "1" on the server and locally, and it marks the profile complete.
        assertTrue(server.pictures.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));
        assertEquals("1", server.user("laozhang").get("gender").getAsString());
        assertEquals("1", current().get(0).getGender());
        assertEquals("1", AppApplication.getUserItem().getIsperfect());
    }

    @Test
    public void bindingWeChatToAnAccountLogsInAndReturnsSuccess() throws Exception {
        // Loads the boot settings first, as openLogin does.
        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Bbs_Abst);
        WeiXinBean bean = new WeiXinBean();
        bean.setOpenid("wx-openid-7");
        bean.setNickname("小信");
        Activity binding = Robolectric.buildActivity(BindingUserActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        ViewGroup pages = binding.findViewById(R.id.mViewPager);
        // Waits for both pages of the binding pager; the first page takes a name and password.
        Host.idleUntil(() -> pages.getChildCount() == 2);
        View page = pages.getChildAt(0);

        type(page.findViewById(R.id.edt_username), "xinyang");
        type(page.findViewById(R.id.edt_pwd_code), "xy123456");
        page.findViewById(R.id.txt_binding).performClick();
        Host.idleUntil(binding::isFinishing);

        // Binding finishes with RES_SUCCESS, records the openid on the account and signs the user
        // in.
        assertEquals(BindingUserActivity.RES_SUCCESS, shadowOf(binding).getResultCode());
        assertEquals("wx-openid-7", server.user("xinyang").get("openid").getAsString());
        assertEquals("xinyang", AppApplication.getUserItem().getUsername());
    }

    @Test
    public void weChatIsRefusedAndQqBindsAnUnboundAccount() throws Exception {
        setting("login_qq", "1");
        setting("login_wechat", "1");
        Activity login = openLogin();

        login.findViewById(R.id.iv_wx_login).performClick();
        // Without the WeChat client installed, its button only shows a toast.
        assertEquals("抱歉，您暂未安装微信客户端", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_qq_login).performClick();
        // The QQ button opens ClearWebViewActivity, whose page answers through the "clearweb"
        // JavaScript interface.
        Intent page = Host.nextStarted(login);
        assertEquals(ClearWebViewActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Host.launch(page);
        // errcode 1 with a conopenid stands for an unbound QQ account, which should lead to the
        // binding screen.
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", 1);
        answer.addProperty("errmsg", "该QQ尚未绑定账号");
        answer.addProperty("conopenid", "qq-openid-9");
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.clear_webview)).getJavascriptInterface("clearweb");
        // getDeclaredMethod plus setAccessible reach returnResult whatever its access.
        Method returnResult = bridge.getClass().getDeclaredMethod("returnResult", String.class);
        returnResult.setAccessible(true);
        returnResult.invoke(bridge, answer.toString());
        Host.idleUntil(web::isFinishing);
        // Passes the web screen's result to the login screen. That must start
        // View_info_login_Other with the openid, and binding there stores it on the account.
        shadowOf(login).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        Intent bind = Host.nextStarted(login);
        assertEquals(View_info_login_Other.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-openid-9", bind.getStringExtra("qq_openid"));
        Activity other = Host.launch(bind);
        type(other.findViewById(R.id.bind_ed_user), "xinyang");
        type(other.findViewById(R.id.bind_ed_password), "xy123456");
        other.findViewById(R.id.bind_bt_login).performClick();
        Host.idleUntil(other::isFinishing);

        assertEquals("qq-openid-9", server.user("xinyang").get("qq_openid").getAsString());
        assertEquals("xinyang", AppApplication.getUserItem().getUsername());
    }

    @Test
    public void aCrashAfterLoginOpensTheReport() throws Exception {
        // The handler is cleared first, so the non-null handler read below must have been
        // installed during start.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Activity login = openLogin();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // The report is started from the application, not the login activity, and carries the
        // stack trace containing the exception message.
        Intent report = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertEquals(BugReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("fbreader.stacktrace").contains("boom"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Opens the profile screen of a signed-in user and its birthday sheet. */
    private Activity openBirthday() throws Exception {
        Host.boot();
        Host.signIn("xinyang", "xy123456");
        Activity fill = Robolectric.buildActivity(FillInformationActivity.class,
                new Intent().putExtra("username", "xinyang").putExtra("usereffigy", "")).setup().get();
        fill.findViewById(R.id.rel_age).performClick();
        return fill;
    }

    /** Turns a wheel of the birthday sheet to that value, as a swipe on it does. */
    private static void turn(Activity fill, int wheel, int value) {
        // setValueInternal(value, true) sets the value and notifies the change listener, as a
        // swipe does; the screen's date rules run only through that listener.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class,
                fill.findViewById(wheel), "setValueInternal",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, value),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /**
     * Confirms the wheels, saves, waits for the screen to close, and checks the birth stored on
     * the server in yyyy-MM-dd form.
     */
    private void saveBirthday(Activity fill, String birth) throws Exception {
        fill.findViewById(R.id.textAgeOk).performClick();
        fill.findViewById(R.id.txt_conserve).performClick();
        Host.idleUntil(fill::isFinishing);
        assertEquals(birth, server.user("xinyang").get("birth").getAsString());
    }

    @Test
    public void aBirthdayInALateMonthMovedToThisYearIsSavedNoLaterThanToday() throws Exception {
        Activity fill = openBirthday();
        turn(fill, R.id.num1, 2000);
        turn(fill, R.id.num2, 12);
        turn(fill, R.id.num3, 31);
        turn(fill, R.id.num1, java.time.LocalDate.now().getYear());
        saveBirthday(fill, java.time.LocalDate.now().toString());
    }

    @Test
    public void theThirtyFirstMovedToFebruaryIsSavedAsItsLastDay() throws Exception {
        // 1990-01-31 moved to February becomes 1990-02-28, since 1990 is not a leap year.
        Activity fill = openBirthday();
        turn(fill, R.id.num1, 1990);
        turn(fill, R.id.num2, 1);
        turn(fill, R.id.num3, 31);
        turn(fill, R.id.num2, 2);
        saveBirthday(fill, "1990-02-28");
    }

    @Test
    public void registeringByNameAndSavingTheProfileKeepNoPasswordInTheAccountTable() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.bt_register).performClick();
        Activity register = Host.launch(Host.nextStarted(login));
        Host.idleUntil(() -> register.findViewById(R.id.ed_password) != null);
        type(inPage(register, R.id.ed_password, R.id.ed_user_register), "xiaowang");
        type(register.findViewById(R.id.ed_password), "abc12345");
        inPage(register, R.id.ed_password, R.id.bt_submit).performClick();
        Activity fill = Host.launch(Host.nextStarted(register));
        // The account row made by registering by name holds an empty password, both before and
        // after the profile is saved.
        assertEquals("", current().get(0).getPassword());

        fill.findViewById(R.id.txt_conserve).performClick();
        Host.idleUntil(fill::isFinishing);

        assertEquals("xiaowang", current().get(0).getUsername());
        assertEquals("", current().get(0).getPassword());
    }

    @Test
    public void bindingKeepsNoPasswordInTheAccountTable() throws Exception {
        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Bbs_Abst);
        // Built without the bean extra; binding must still store the account with an empty
        // password.
        Activity binding = Robolectric.buildActivity(BindingUserActivity.class).setup().get();
        ViewGroup pages = binding.findViewById(R.id.mViewPager);
        Host.idleUntil(() -> pages.getChildCount() == 2);

        type(pages.getChildAt(0).findViewById(R.id.edt_username), "xinyang");
        type(pages.getChildAt(0).findViewById(R.id.edt_pwd_code), "xy123456");
        pages.getChildAt(0).findViewById(R.id.txt_binding).performClick();
        Host.idleUntil(binding::isFinishing);

        assertEquals("xinyang", current().get(0).getUsername());
        assertEquals("", current().get(0).getPassword());
    }
}
