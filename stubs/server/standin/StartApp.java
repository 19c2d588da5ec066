package standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmevio.LoadingActivity;
import com.melmevio.TeamUtils;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the app from its launcher under Robolectric (the host here) against the stand-in
 * server, follows the screens it opens to the main screen, and prints what that shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity screen = Host.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.mocuz.daxinyang",
                LoadingActivity.class.getName()));
        while (!screen.getClass().getSimpleName().equals("IndexPageActivity")) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen.getClass().getSimpleName().equals("Whatsnew")) {
                screen.findViewById(R.id.whatsnew_start).performClick();
            }
            screen = Host.launch(Host.nextStarted(screen));
        }
        System.out.println("main screen: " + screen.getClass().getSimpleName());
        System.out.printf("theme colour: #%06X%n", TeamUtils.getBaseColor() & 0xFFFFFF);
        System.out.println("sections served: " + AppApplication.getInstance().loading_Bbs_Abst.getBlocklist().size());
        ViewGroup tabs = screen.findViewById(R.id.index_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        Host.idleUntil(() -> true);
        ViewGroup content = screen.findViewById(R.id.index_content);
        print(content, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
