package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotra.myhttp.HttpConnect;
import com.melmevio.person_mode.info.Login_Abst;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** The host's part under Robolectric: runs the main looper and starts the activities the app asks for. */
public class Host {

    /** Runs the main looper until the condition holds (15 s at most); a condition that throws does not hold yet. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Waits for an activity start of the app and takes the latest one. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Loads the boot settings and the ad data, as the start does before the main screen. */
    public static void boot() {
        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Bbs_Abst);
        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Mocuz_Abst);
    }

    /** Signs in with name and password through the app's login request, as the login screen does. */
    public static void signIn(String name, String password) throws InterruptedException {
        Login_Abst login = new Login_Abst(Robolectric.buildActivity(Activity.class).setup().get());
        login.setLogin_type(1);
        login.setTimes(1);
        login.setParam(name, password, null, null);
        HttpConnect.postStringRequest(login);
        idleUntil(() -> name.equals(AppApplication.getUserItem().getUsername()));
    }

    /** Opens the tab of the main screen with that label, as a tap on it does. */
    public static <T extends Activity> T tab(T main, String label) throws InterruptedException {
        ViewGroup tabs = main.findViewById(R.id.index_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (label.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        idleUntil(() -> true);
        return main;
    }

    /** The page of the main screen's tab that shows now. */
    public static View shown(Activity main) {
        ViewGroup pages = main.findViewById(R.id.index_content);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
