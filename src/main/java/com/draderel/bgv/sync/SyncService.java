package com.draderel.bgv.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The sync service: hands the system the SyncAdapter (res/xml/syncadapter.xml) that syncs the
 * calendar and the day planner into the provider of com.draderel.bgv.sync.
 */
public class SyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null)
                sSyncAdapter = new SyncAdapter(getApplicationContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }

}
