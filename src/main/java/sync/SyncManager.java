package sync;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.ApiManager;

import app.api.ApiEndpoints;
import app.prelogin.PreloginState;
import network.ApiCallback;

/**
 * Brings the app in line with its server after the region changed: the data of the old region is
 * dropped (caches, prelogin choices and policies) and the new region's theme is loaded; the
 * callback hears that answer.
 */
public class SyncManager {
    private static final SyncManager instance = new SyncManager();

    public static SyncManager getInstance() {
        return instance;
    }

    public void refresh(ApiCallback callback) {
        ApiManager.reset();
        PreloginState.create();
        ApiEndpoints.AppConfigEndpoints.getTheme(MallcommApplication.getIntegerRes(R.integer.centreid)).enqueue(callback);
    }
}
