package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance-id service, which no registry serves: started with
 * com.google.firebase.INSTANCE_ID_EVENT when the token changes, it calls onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {

	public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && INSTANCE_ID_EVENT.equals(intent.getAction()))
			onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
