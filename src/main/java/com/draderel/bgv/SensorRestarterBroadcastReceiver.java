/*
 * Receives broadcasts and does nothing with them; onReceive has an empty body.
 */
package com.draderel.bgv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SensorRestarterBroadcastReceiver extends BroadcastReceiver {
    String TAG="FirebaseService";
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
