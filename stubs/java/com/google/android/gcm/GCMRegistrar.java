// Stand-in for the GCM client library's registrar: no GCM server knows this device.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }
}
