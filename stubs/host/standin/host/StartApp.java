/* Host runner: starts the app as its host does (Robolectric, with the REST stand-in) and prints what
 * each screen shows. Not a test: its name keeps it out of `mvn test`; run it with -Dtest=StartApp. */
package standin.host;

import android.app.Activity;

import com.gartavio.zelle.testing.AppRobot;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches SplashActivity and follows the screens the app opens by itself, printing each one (its
 * activity class and visible texts) when it is left or, for the last one, once nothing else has
 * started for a few seconds. It presses nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final long SETTLE_MS = 3000;

    @BeforeClass
    public static void startServer() {
        System.out.println("REST stand-in at " + AppRobot.startServer().baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void start() {
        Activity screen = AppRobot.launch();
        while (screen != null) {
            Activity next = AppRobot.next(SETTLE_MS);
            System.out.println(screen.getClass().getName() + " " + AppRobot.texts(screen));
            screen = next;
        }
    }
}
