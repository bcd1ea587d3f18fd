/*
 * Handles an incoming link whose data URI path ends in a dash-separated segment, parsing an id, a
 * token and an optional region from it. A background task then fetches the link's details from the
 * API and decides where to go. onCreate only starts that task and shows the splash layout, so
 * every routing decision happens in onPostExecute on the main thread. The outcome depends on
 * whether a session is valid and whether its region, profile, account, role and centre match the
 * link: an exact match opens the main screen, another known account of the same profile is saved,
 * and any other mismatch clears the session and hands the link to a follow-up task.
 */
package com.fenvaza.mallcomm.MagicLinks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.LogoutActivity;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiEndpoints;
import magiclink.MagicLinkData;
import magiclink.MagicLinkFollowUpTask;
import messaging.MessageQueue;
import app.model.UserProfile;
import api.ApiResponse;

public class ActivityMagicLinks extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts true so that every early exit ends in finish() below: no intent, no data, or an
        // exception while parsing. It is cleared only once the task has been started.
        boolean validationFailed = true;
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    String path = data.getPath();
                    // Only the text after the last slash is parsed. For example, the path
                    // "/ml/42-abc" gives "42-abc", so id is "42", token is "abc" and the region
                    // stays at the default. With fewer than two parts, nextToken throws
                    // NoSuchElementException, which is caught below and finishes the activity.
                    String parameters = path.substring(path.lastIndexOf('/') + 1);
                    StringTokenizer tokenizer = new StringTokenizer(parameters, "-");
                    String id = tokenizer.nextToken();
                    String token = tokenizer.nextToken();

                    // Default used when the link has no third part.
                    String region = RegionHelper.RegionGroup.EU.toString();
                    if (tokenizer.hasMoreTokens()) {
                        region = tokenizer.nextToken(); // optional third part of the link
                    }

                    Logger.log("MagicLink", "id: " + id);
                    Logger.log("MagicLink", "region: " + region);

                    // The task is an inner class so it can start screens from this activity and
                    // call its finish().
                    MagicLinkLoginTask magicLinkLoginTask = new MagicLinkLoginTask(id, token, region);
                    magicLinkLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    validationFailed = false;

                    this.setContentView(R.layout.activity_splash);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (validationFailed) {
            finish();
        }
    }

    /**
     * AsyncTask that logs in with the magic link and routes to the matching screen
     */
    public class MagicLinkLoginTask extends AsyncTask<String, Void, ApiResponse> {
        private String loginId;
        private String token;
        private String region;
        private RegionHelper.Region regionSettings; // region the link belongs to

        /**
         * Region settings are resolved here on the calling thread so that onPostExecute can
         * compare them with the app's current region.
         */
        MagicLinkLoginTask(String id, String token, String region) {
            loginId = id;
            this.token = token;
            this.region = region;
            this.regionSettings = RegionHelper.RegionGroup.fromName(region).getRegion();
        }

        @Override
        protected void onPreExecute() {
            Logger.log("MagicLinkLoginTask", "onPreExecute()");
        }

        @Override
        protected ApiResponse doInBackground(String... params) {
            Logger.log("MagicLinkLoginTask", "doInBackground()");
            // Runs the request synchronously on the executor thread. The varargs params are unused
            // because all inputs come from the constructor.
            return ApiEndpoints.getMagicLink(loginId, token).execute();
        }

        @Override
        protected void onPostExecute(ApiResponse result) {
            Logger.log("MagicLinkLoginTask", "onPostExecute()");
            try {

                if (result.isSuccess() && result.getBody() != null) {
                    JSONObject magicLink = null;
                    // "results" may be an array or a single object. For an array only the first
                    // element is used, and an empty array leaves magicLink null.
                    Object results = result.getBody().get("results");
                    if (results instanceof JSONArray) {
                        if (((JSONArray)results).length() > 0) {
                            magicLink = ((JSONArray) results).getJSONObject(0);
                        }
                    }
                    else {
                        magicLink = (JSONObject)results;
                    }

                    MagicLinkData data = MagicLinkData.fromJson(magicLink);
                    if (data.isValid()) { // are all mandatory link parameters valid?

                        // With a valid session the link is checked against the signed-in state.
                        // Without one, the app switches to the link's region and the follow-up
                        // task takes over.
                        boolean sessionValid = ProfilePreferences.getInstance().isSessionValid();
                        if (sessionValid) {

                            SessionManager2 sessionManager = SessionManager2.getInstance();

                            UserProfile activeAccount = SessionManager2.getInstance().activeAccount;
                            int profileId = sessionManager.profile.userId;
                            int accountId = activeAccount.localId;
                            int roleId = activeAccount.roleId;
                            int centreId = activeAccount.centreId;
                            RegionHelper.Region region = RegionHelper.getInstance().getRegion();
                            // Reference comparison between the current region object and the one
                            // resolved from the link.
                            if (region == regionSettings) {
                                if ( (data.profileId == profileId) ) {
                                    // Same profile, account, role and centre means the link
                                    // targets the context already active, so the main screen opens
                                    // directly.
                                    if ((accountId == data.accountId) && (roleId == data.roleId) && (data.centreId == centreId)) {
                                        MainActivity.start(ActivityMagicLinks.this);
                                        finish();
                                    }
                                    else {
                                        // Same profile but a different account or role: the
                                        // session manager switches to the link's account if it
                                        // knows it. Otherwise only a message is queued. The
                                        // activity finishes in both cases.
                                        UserProfile userProfile = sessionManager.findAccountById(data.accountId);
                                        if (userProfile != null) {
                                            sessionManager.saveAccount(userProfile);
                                            finish();
                                        } else {
                                            MessageQueue.enqueue(new MessageQueue.MessageListener() {
                                            });
                                            finish();
                                        }
                                    }
                                } else {
                                    // The link belongs to another profile, so the current session
                                    // is cleared before the follow-up task handles the link.
                                    LogoutActivity.clearSession();
                                    startFollowUp(data);
                                }
                            } else {
                                // Different region: the session is cleared first, then the region
                                // is switched, so the follow-up task runs against the link's
                                // region.
                                LogoutActivity.clearSession();
                                RegionHelper.getInstance().setRegion(regionSettings);
                                startFollowUp(data);
                            }
                        } else {
                            RegionHelper.getInstance().setRegion(regionSettings);
                            startFollowUp(data);
                        }

                    } else {
                        // Invalid link data closes the activity without routing anywhere.
                        finish();
                    }

                } else if (result.hasError()) {
                    // Both failure branches show the response's error and close the activity.
                    result.showError(ActivityMagicLinks.this);
                    finish();

                } else {
                    result.showError(ActivityMagicLinks.this);
                    finish();

                }

            } catch (JSONException e) {
                // JSON parsing errors are reported to the application's exception reporter.
                MallcommApplication.reportException(e);
            }
        }

        /**
         * Passes the validated link and this activity to MagicLinkFollowUpTask. This activity is
         * not finished here.
         */
        private void startFollowUp(MagicLinkData data) {
            MagicLinkFollowUpTask followUp = new MagicLinkFollowUpTask(ActivityMagicLinks.this, data);
            followUp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
}
