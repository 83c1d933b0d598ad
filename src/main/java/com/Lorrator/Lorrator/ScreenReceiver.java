/*
 * Tracks screen power broadcasts: screen off clears wasScreenOn and the shared AppConstant flags
 * isAdOpened and isClickable, screen on sets wasScreenOn and isClickable again but leaves
 * isAdOpened false.
 */
package com.Lorrator.Lorrator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lorrator.Lorrator.Util.AppConstant;

public class ScreenReceiver extends BroadcastReceiver {

    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action changes nothing; a null action throws NullPointerException.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // SCREEN TURNED OFF
            wasScreenOn = false;
            AppConstant.isAdOpened = false;
            AppConstant.isClickable=false;

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            wasScreenOn = true;
            AppConstant.isClickable=true;
        }
    }


}
