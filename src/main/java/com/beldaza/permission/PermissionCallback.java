package com.beldaza.permission;

import java.util.List;

public interface PermissionCallback {
    /** @param all true when every asked permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when the user asked not to be asked again */
    void onDenied(List<String> permissions, boolean never);
}
