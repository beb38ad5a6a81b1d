// Stand-in for the shuzilm device-id SDK: getQueryID hands back an id that it makes from the
// device, the app and the channel.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {
    public static void init(Context context, String apiKey) {
        Log.d("shuzilm", "init " + apiKey);
    }

    public static void getQueryID(Context context, String channel, String message, int mode, Listener listener) {
        String seed = "shuzilm" + Build.FINGERPRINT + context.getPackageName() + channel;
        listener.handler(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
