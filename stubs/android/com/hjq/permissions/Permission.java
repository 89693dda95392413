// Stand-in for XXPermissions: com.hjq.permissions.Permission (names the app uses).
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    private Permission() {
    }
}
