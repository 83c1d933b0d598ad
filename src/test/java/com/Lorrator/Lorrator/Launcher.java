/*
 * Starts the app through Host with the device id from the imei system property, or the registered
 * id when the property is unset. It then walks the window's view tree depth first and prints one
 * line per visible view that has an id or text, indenting two spaces per level.
 */
package com.Lorrator.Lorrator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lorrator.Lorrator.Util.UserDataPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: launches the app on a registered device and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        String imei = System.getProperty("imei", Host.REGISTERED_IMEI);
        MainActivity activity = Host.launch(imei);
        System.out.println("== Lorrator on device " + imei + ", user " + UserDataPreferences.getUniqueId(activity)
                + ", title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree, so the children of an invisible view are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // For views other than TextView the content description serves as the text, so an image
        // with a description still prints.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view.getId() != View.NO_ID || text != null && text.length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text == null ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
