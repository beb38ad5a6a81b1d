package org.cocos2dx.javascript;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does: GameApplication first, then AppActivity, with the server
 * stand-in on 127.0.0.1 and the log on the terminal. Not one of the tests: run it with
 * {@code mvn test -Dtest=AppLauncher}.
 */
public class AppLauncher extends GameTestBase {
    @BeforeClass
    public static void logToTerminal() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void startTheGame() throws Exception {
        launch();
        Thread.sleep(2000);
        idle();
    }
}
