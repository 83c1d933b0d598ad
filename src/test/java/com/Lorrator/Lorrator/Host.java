package com.Lorrator.Lorrator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: the backend stand-in in its own process, and a device that launches MainActivity. */
public final class Host {
    /**
     * Device id that the backend data lists as a registered user. JobsTest expects unique id
     * LR1001 for it.
     */
    public static final String REGISTERED_IMEI = "358240051111110";
    private static Process backend;

    public static void startBackend() throws Exception {
        if (answers()) {
            return;
        }
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/lib/json.jar",
                "stubs/backend/BackendServer.java", "target/backend.p12", "stubs/backend/data.json").inheritIO().start();
        Process started = backend;
        // The server process is killed when the test JVM exits, even if stopBackend is never
        // called.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // Waits at most 300 × 100 ms = 30 s. It returns even if the server never answers, and
        // later requests then fail to connect.
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    public static void stopBackend() throws InterruptedException {
        // Works only after startBackend launched the server in this JVM; otherwise backend is
        // null.
        backend.destroy();
        backend.waitFor();
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the app on a device with this id, as a device gives an app of targetSdkVersion 22. */
    public static MainActivity launch(String imei) throws Exception {
        startBackend();
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, because the app reads the device id while
        // starting.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the AsyncTasks' results show, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier shown) throws InterruptedException {
        // 400 × 25 ms = 10 s at most. It returns quietly on timeout, so the caller's assertion
        // reports the failure.
        for (int i = 0; i < 400 && !shown.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
