package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;

import android.widget.ListView;

import com.zenredex.app.renzi_personal.ui.activity.FlashScreenActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: `mvn -B -ntp test -Dtest=AppLauncher` opens WelcomeActivity under Robolectric with its permissions
 * granted (against the stand-in server, started here unless one already runs), follows it through the first-start
 * guide to MainActivity and prints the texts the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a common phone screen: room for the home list below its fixed strips
public class AppLauncher {

    @Test
    public void start() {
        AppTestSupport.prepare();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        FlashScreenActivity guide = follow(welcome, FlashScreenActivity.class);
        System.out.println("WelcomeActivity -> FlashScreenActivity (first start), tap on the last page");
        MainActivity main = StartTest.tapLastGuidePage(guide);
        ListView list = main.findViewById(R.id.list_view_home_page);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        System.out.println("MainActivity shows:");
        for (String text : AppTestSupport.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
