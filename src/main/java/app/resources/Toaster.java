package app.resources;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of a string resource.
 */
public class Toaster {
    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
