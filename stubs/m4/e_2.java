// Stand-in for the User Messaging Platform's entry point, in the names its callers use: a gives
// the consent state, b shows the consent form when one is required; none is here, so it is
// dismissed at once with no error.
package m4;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;

public final class e_2 {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(d_2 error);
    }

    public static ConsentInformation a(Context context) {
        return new ConsentInformation();
    }

    public static void b(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
