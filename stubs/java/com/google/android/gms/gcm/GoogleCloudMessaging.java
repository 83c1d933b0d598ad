// Stand-in for Google Cloud Messaging: no GCM service is reached. register() gives a
// registration id made from the sender id and the app's package.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) {
        return senderIds[0] + ":" + context.getPackageName();
    }
}
