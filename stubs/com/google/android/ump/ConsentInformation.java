// Stand-in for the User Messaging Platform's consent state, which no registry serves: the update
// succeeds at once, and then ads may be requested.
package com.google.android.ump;

import android.app.Activity;

import m4.c_2;
import m4.d_2;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(d_2 error);
    }

    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, c_2 params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    /** Whether ads may be requested. */
    public boolean b() {
        return updated;
    }
}
