/*
 * Handles instance ID token refresh by requesting the current token from FirebaseInstanceId
 * without keeping the returned value.
 */
package com.draderel.bgv;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        FirebaseInstanceId.getInstance().getToken();
    }

}
