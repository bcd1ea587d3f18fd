/*
 * Lists permission groups with a title string resource each; a group's permissions are checked and
 * requested together.
 */
package permissions;

import android.Manifest;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

/**
 * The runtime permissions the settings list, with their titles.
 */
public enum PermissionType {
    /**
     * Fine and coarse location are asked for in one request.
     */
    LOCATION(R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    private final int titleId;
    private final String[] permissions;

    PermissionType(int titleId, String... permissions) {
        this.titleId = titleId;
        this.permissions = permissions;
    }

    /**
     * Makes a new checker on each call, over this constant's shared array.
     */
    public PermissionChecker getChecker() {
        return new PermissionChecker(permissions);
    }

    public String getTitle() {
        return MallcommApplication.getStringRes(titleId);
    }
}
