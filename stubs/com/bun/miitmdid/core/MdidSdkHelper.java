// Stand-in for the MSA OAID service: InitSdk hands the listener an OAID that it makes from the
// device and the app, and answers 0 (no error).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String seed = "oaid" + Build.FINGERPRINT + context.getPackageName();
        listener.OnSupport(true, new IdSupplier(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()));
        return 0;
    }
}
