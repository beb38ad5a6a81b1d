// Stand-in for the shumei anti-fraud SDK: its device id, made from the device.
package com.ishumei.smantifraud;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmAntiFraud {
    public static String getDeviceId() {
        String seed = "shumei" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
