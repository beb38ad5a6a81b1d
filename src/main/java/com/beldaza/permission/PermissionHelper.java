/*
 * Used as with(activity).permission(...).request(callback). request first checks every permission.
 * If all are held, the callback is answered at once; otherwise a headless fragment is added that
 * asks for the whole set, receives the result, removes itself and answers the callback once.
 */
package com.beldaza.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions. Held permissions are answered at once; others are asked for
 * through a fragment of its own, which receives the user's answer so the activity need not.
 */
public class PermissionHelper {
    private static final String FRAGMENT_TAG = "PermissionHelper";
    /**
     * This request code lets the fragment ignore results of requests it did not make.
     */
    private static final int REQUEST_CODE = 1024;
    private final Activity activity;
    /**
     * The empty default means a request made without permission() reports granted with an empty
     * list.
     */
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionCallback callback) {
        boolean held = true;
        for (String permission : permissions) {
            // &= checks every permission without stopping early, and a single missing one sends
            // the whole set, held ones included, to the request.
            held &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            callback.onGranted(Arrays.asList(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitNow runs the transaction at once, so the fragment's onCreate issues the request
        // before this method returns.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        /**
         * These fields are not saved, so they are null in a fragment that the system re-creates.
         */
        private String[] permissions;
        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the system re-made after the process died has nobody to answer.
            if (callback != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < asked.length; i++) {
                // When the results array is shorter than the asked array, as when the request is
                // cancelled and comes back empty, the extra permissions count as denied.
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                    // never becomes true if any denied permission no longer shows a rationale.
                    never |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            PermissionCallback answer = callback;
            // The callback is cleared before it is called, so a repeated result cannot answer
            // twice.
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // For example, if camera is granted and microphone denied, the answer is
            // onDenied([microphone], never); when anything is denied, the granted list is not
            // passed on.
            if (denied.isEmpty()) {
                answer.onGranted(granted, true);
            } else {
                answer.onDenied(denied, never);
            }
        }
    }
}
