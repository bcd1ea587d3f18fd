/*
 * Stand-in for the single sign-on service's login screen launcher (singlesignon.SsoLauncher), an outside sign-in
 * service that no registry serves. There is no sign-in service to open here, so every launch fails at once.
 */
package singlesignon;

import android.app.Activity;

public class SsoLauncher {
    public static void launch(Activity activity, String registrationGroup, SsoLoginCallback callback) {
        callback.onFailure();
    }
}
