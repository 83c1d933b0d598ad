/*
 * Turns the system's close-system-dialogs broadcast into listener calls. startWatch registers one
 * receiver on the given context, the receiver reads the broadcast's "reason" extra, and stopWatch
 * unregisters that receiver, so each startWatch needs one matching stopWatch on the same instance.
 */
package com.Lorrator.Lorrator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Tells its listener when the Home key is pressed or long-pressed (the recent apps).
public class HomeWatcher {

    private final Context mContext;
    private OnHomePressedListener mListener;
    /**
     * Only the reasons "homekey" and "recentapps" reach the listener. A broadcast with any other
     * reason or no reason is dropped, and so is any broadcast that arrives while no listener is
     * set.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        // Android throws IllegalArgumentException when this receiver is not registered, so call it
        // only after startWatch.
        mContext.unregisterReceiver(mReceiver);
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
