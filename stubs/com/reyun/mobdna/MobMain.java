// Stand-in for the reyun device-id SDK: cc() hands back an id that it makes from the device,
// the app and the channel.
package com.reyun.mobdna;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MobMain {
    private static final MobMain instance = new MobMain();
    private Context context;
    private String channel;
    private a_2 callback;

    public static MobMain getInstance() {
        return instance;
    }

    public void init(Context context, String channel, String oid, String appKey, a_2 callback) {
        this.context = context;
        this.channel = channel;
        this.callback = callback;
    }

    public void cc() {
        String seed = Build.FINGERPRINT + context.getPackageName() + channel;
        callback.callbak(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
