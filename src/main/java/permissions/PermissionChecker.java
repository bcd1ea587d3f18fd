package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests a set of runtime permissions. The host activity hands every permission
 * result to handleResult, which passes it to the callback waiting for that request code.
 */
public class PermissionChecker {
    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private final String[] permissions;

    public PermissionChecker(String... permissions) {
        this.permissions = permissions;
    }

    public boolean isGranted(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(Activity activity, PermissionCallback callback) {
        pending.put(callback.getRequestCode(), callback);
        ActivityCompat.requestPermissions(activity, permissions, callback.getRequestCode());
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback != null) {
            pending.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
