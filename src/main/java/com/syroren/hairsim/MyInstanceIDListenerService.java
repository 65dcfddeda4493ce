package com.syroren.hairsim;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Sends a refreshed Instance ID token to the server.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    /*
     * Called if InstanceID token is updated.
     */
    @Override
    public final void onTokenRefresh() {
        // Get refreshed token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Every refresh is logged, and the new token is passed to ApiClient. Nothing is stored
        // here.
        HairzappApplication.trackSimpleEvent("firebase", "onTokenRefresh");
        ApiClient.getInstance().setPushToken(refreshedToken);
    }
}
