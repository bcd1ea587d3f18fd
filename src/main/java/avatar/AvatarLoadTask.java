/*
 * Loads the signed-in profile's avatar data off the UI thread and applies it to an AvatarView.
 * doInBackground first reads a JSON file cache keyed by the profile's user id. If that file exists
 * and a network fetch for the same id was recorded within the last 20 minutes, the cached JSON is
 * returned. Otherwise it records the fetch time, requests the avatar from the API, writes the
 * response back to the file cache and has the session download the image. onPostExecute runs on
 * the main thread and applies the result and the session's avatar file to the view;
 * AvatarUploadTask drops the shared timestamp after an upload so the next load goes to the
 * network.
 */
package avatar;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.views.AvatarView;

import java.io.File;
import java.util.HashMap;

import app.api.ApiEndpoints;
import app.menu2.ProfileInfo2;

import org.json.JSONObject;

import api.ApiResponse;

public class AvatarLoadTask extends AsyncTask<String, Integer, ProfileInfo2> {
    private AvatarView avatarView;

    private SessionManager2 session;

    /**
     * Private, so instances come only from load(); the session singleton is captured here and read
     * again in both phases of the task.
     */
    private AvatarLoadTask(AvatarView avatarView) {
        this.avatarView = avatarView;
        session = SessionManager2.getInstance();
    }

    // time of the last network fetch, per profile
    private static final HashMap<Integer, Long> cache = new HashMap<>();

    // serialises loads; the timestamp map is guarded by its own lock
    private static final Object loadLock = new Object();

    /**
     * Removes the entry stored under the given key; AvatarUploadTask passes the current user id,
     * so the next load for that user ignores the 20-minute window and fetches again.
     */
    public static void removeTimestamp(int timestamp) {
        synchronized (cache) {
            cache.remove(timestamp);
        }
    }

    @Override
    protected ProfileInfo2 doInBackground(String... vars) {
        ProfileInfo2 remote = new ProfileInfo2();
        // The load lock is held across the network request, so concurrent loads run one at a time;
        // removeTimestamp only takes the map lock and does not wait for a running fetch.
        synchronized (loadLock) {
            try {
                // The cached JSON is parsed into remote before anything else, so the fallback
                // return at the end carries the stored values when the request fails or throws.
                JSONObject cached = JsonFileCache.readJson(JsonFileCache.JsonConfigType.AVATAR, String.valueOf(session.profile.userId));
                remote.parseJson(cached);

                long now = System.currentTimeMillis();
                if (cached != null) {
                    Long last;
                    synchronized (cache) {
                        last = cache.get(session.profile.userId);
                    }
                    if (last != null) {
                        long elapsed = now - last;
                        // Example: a fetch recorded 5 minutes ago gives elapsed 300000 ms, below
                        // 1200000, so the cache is used; after 25 minutes the request is made.
                        // Without a cache file the request is always made.
                        if (elapsed < DateUtils.MINUTE_IN_MILLIS * 20) {
                            Logger.debug("GetAvatarTask", "use cache, time since last run: " + elapsed / 1000 + " seconds");

                            return parseCachedAvatar(cached);
                        }
                    }
                }
                // The time is stored before the request is sent, so even a failed fetch opens a
                // new 20-minute window in which later loads use the file cache, if one exists.
                synchronized (cache) {
                    cache.put(session.profile.userId, now);
                }

                Logger.debug("GetAvatarTask", "timestamp: " + 0);
                ApiResponse response = ApiEndpoints.ProfileAvatarEndpoints.getAvatar(0)
                        .execute();
                if (response.isSuccess()) {
                    JSONObject json = response.getObject();
                    Logger.debug("GetAvatarTask", "response.isSuccess()");
                    remote.parseJson(json);
                    Logger.debug("GetAvatarTask", "save to cache");
                    // The fresh JSON replaces the file cache, so later loads inside the window
                    // read this response.
                    JsonFileCache.writeJson(JsonFileCache.JsonConfigType.AVATAR, json, String.valueOf(session.profile.userId));

                    session.downloadAvatar(remote.getProfileUrl());

                    return remote;
                } else {
                    if (!response.isHandled()) {
                        MallcommApplication.reportIssue("Avatar", "Failed to get Avatar: " + (response.getError() != null ? response.getError().toString() : "(null)"));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                MallcommApplication.reportException(e1);
            }
            // Reached on a failed response or any exception; remote then holds whatever the cached
            // file supplied.
            return remote;
        }
    }

    /**
     * Builds a separate ProfileInfo2 from the cached JSON; the null branch is not reached from
     * doInBackground, which calls this only after checking cached.
     */
    private ProfileInfo2 parseCachedAvatar(final JSONObject cached) {
        return cached != null ? ProfileInfo2.fromJson(cached) : null;
    }

    @Override
    public void onPostExecute(ProfileInfo2 info) {

        // With no view attached, the result is dropped.
        if (avatarView != null) {
            try {
                info.setDisplayName(session.getInitials());
                avatarView.setAvatarData(info);

                File file = session.getAvatarFile();
                if (file != null) {
                    Uri uri = Uri.fromFile(file);
                    avatarView.setImage(uri);
                } else {
                    avatarView.clearImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MallcommApplication.reportException(e);
            }
            // Outside the try, so the refresh indicator is cleared even when applying the data
            // throws.
            avatarView.clearRefreshing();
        }
    }


    /**
     * Uses the thread pool rather than the serial default executor; concurrent tasks then wait on
     * loadLock inside doInBackground.
     */
    public static void load(AvatarView avatarView) {
        new AvatarLoadTask(avatarView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
