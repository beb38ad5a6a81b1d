package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldaza.server.StandInServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in; launches the game as Android does and reads what it did. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under {@code tag}. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the game's JavaScript was sent, their string escapes read. */
    static List<String> js() {
        List<String> scripts = new ArrayList<>();
        for (String script : logs(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(script.replaceAll("\\\\(.)", "$1"));
        }
        return scripts;
    }

    /** The JSON of the last {@code window.<function>('...')} the game was sent, waiting for it. */
    static JSONObject lastCall(String function) throws Exception {
        String prefix = "window." + function + "('";
        await(() -> js().stream().anyMatch(s -> s.startsWith(prefix)));
        String last = js().stream().filter(s -> s.startsWith(prefix)).reduce((a, b) -> b).get();
        return new JSONObject(last.substring(prefix.length(), last.length() - 2));
    }

    static String lastJs() {
        List<String> scripts = js();
        return scripts.get(scripts.size() - 1);
    }

    /** Every view of {@code type} in the activity's window. */
    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        List<View> todo = new ArrayList<>(Collections.singletonList(activity.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                todo.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /** The placeholder of the ad stand-in labelled "{@code format} ad", or null. */
    static ViewGroup ad(Activity activity, String format) {
        for (TextView label : views(activity, TextView.class)) {
            if (label.getText().toString().equals(format + " ad")) {
                return (ViewGroup) label.getParent();
            }
        }
        return null;
    }

    static boolean showing(Activity activity, String format) {
        ViewGroup ad = ad(activity, format);
        return ad != null && ad.isShown();
    }

    /** Taps the ad's Close button. */
    static void close(Activity activity, String format) {
        ad(activity, format).getChildAt(1).performClick();
        idle();
    }

    /** Idles the main looper until {@code done} holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
