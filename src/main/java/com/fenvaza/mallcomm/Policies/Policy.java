/*
 * Holds one policy document, terms and conditions or privacy policy, and keeps a process-wide
 * cache of each type's acceptance state, guarded by locking on acceptanceCache. refreshAcceptances
 * fills the cache from the server and, for terms only, from the locally stored ProfileInfo flag.
 * The static queries read that cache and treat a missing or null entry as neither accepted nor
 * needing acceptance. loadFromServer loads an instance and drops to loadFallback when no usable
 * policy comes back, and accept then records acceptance on the server or, for terms with no server
 * id, locally. blockedIds holds policy ids whose prompts markRejected has suppressed.
 */
package com.fenvaza.mallcomm.Policies;

import android.content.Context;
import android.content.SharedPreferences;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.ProfileInfo;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

import payload.ParcelablePayload;
import app.api.ApiEndpoints.CentreEndpoints;
import app.api.ApiEndpoints.PolicyEndpoints;
import api.ApiResponse;
import network.ResultStatus;

public class Policy {
    private PolicyType type;

    private int id;
    /**
     * Starts empty so hasText is false until a load succeeds.
     */
    private String text = "";
    private String acceptPrivacyText = null;

    // Policy texts handed over by id; taken out again when the policy screen opens
    public final static HashMap<Integer, String> pendingTexts = new HashMap<>();

    /**
     * Per-type acceptance state. After resetCache both keys map to null, which the readers treat
     * the same as an absent key; hasCachedEntry is the only query that tells a filled entry from
     * these placeholders.
     */
    private final static HashMap<PolicyType, PolicyEntry> acceptanceCache = new HashMap<>();
    /**
     * Policy ids the user declined through markRejected; needsAcceptance returns false for them
     * until clearAll empties the set.
     */
    private final static HashSet<Integer> blockedIds = new HashSet<>();

    public Policy(PolicyType type) {
        this.type = type;
    }

    public Policy(PolicyType type, int id, String text) {
        this.type = type;
        this.id = id;
        this.text = text;
    }

    public Policy(PolicyType type, int id, String text, String acceptPrivacyText) {
        this.type = type;
        this.id = id;
        this.text = text;
        this.acceptPrivacyText = acceptPrivacyText;
    }

    /**
     * On a failed response the id stays 0 and the text stays empty, so hasText is false and accept
     * skips the server call.
     */
    public Policy(PolicyType type, ApiResponse<Policy> policyApiResponse) {
        this.type = type;

        if (policyApiResponse.isSuccess()) {
            final JSONObject json = policyApiResponse.getObject();
            this.id = JsonHelper.getInt(json, "id");
            this.text = JsonHelper.getString(json, "policy");
            this.acceptPrivacyText = JsonHelper.getString(json, "accept_privacy_policy_text");
        }
    }

    public String getAcceptPrivacyText() {
        return acceptPrivacyText;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public PolicyType getType() {
        return type;
    }

    public boolean hasText() {
        return text.length() > 0;
    }

    /**
     * Rebuilds the cache synchronously and executes a network call, so it runs off the main
     * thread. While the account is pending it returns at once and leaves the cache as it was.
     */
    public static void refreshAcceptances() {
        if (SessionManager2.isAccountPending())
            return;

        synchronized (acceptanceCache) {
            // Clearing first means a server answer that lacks a type leaves that type null rather
            // than keeping a value from an earlier refresh.
            resetCache();

            try {
                // "1,2" asks for both types at once; the answer is keyed by the typeId values 1
                // and 2, which are looked up below.
                final ApiResponse response = PolicyEndpoints.getMultipleUpdateStatus("1,2").execute();
                if(response.isSuccess()) {
                    final JSONObject json = response.getObject();
                    if(json != null) {
                        PolicyType typetermsAndConditions = PolicyType.TermsAndConditions;
                        if(json != null && json.has(String.valueOf(typetermsAndConditions.typeId))) acceptanceCache.put(typetermsAndConditions, PolicyEntry.fromJson(json.getJSONObject(String.valueOf(typetermsAndConditions.typeId))));
                        PolicyType typePrivacyStatemnt = PolicyType.PrivacyPolicy;
                        if(json != null && json.has(String.valueOf(typePrivacyStatemnt.typeId))) acceptanceCache.put(typePrivacyStatemnt, PolicyEntry.fromJson(json.getJSONObject(String.valueOf(typePrivacyStatemnt.typeId))));
                    }
                } else if (response.isNetworkError()) {
                    // A network error returns before the local fallback, so both entries stay null
                    // and every query reports false until the next refresh.
                    return;
                }
            } catch (Exception ex) {
                MallcommApplication.reportException(ex);
            }

            // Without a server answer, fall back to the locally stored terms acceptance
            PolicyType typetermsAndConditions = PolicyType.TermsAndConditions;
            // Runs after a failed or partial server answer or an exception, but only for terms; a
            // missing privacy entry stays null.
            if(acceptanceCache.get(typetermsAndConditions) == null) {
                try {
                    final SharedPreferences preferences = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
                    final int profileid = ApiHelper.currentProfileId();
                    final int centreid =   preferences.getInt("centreid", 0);

                    // Local acceptance is keyed by the current profile id and the stored centre
                    // id, which defaults to 0 when absent.
                    ProfileInfo profileInfo = ProfileInfo.find(MallcommApplication.getInstance(),profileid, centreid);
                    if(profileInfo != null) {
                        acceptanceCache.put(typetermsAndConditions, new PolicyEntry(profileInfo.confirmedTermsAndConditions));
                    }
                    else {
                        // No stored record counts as not confirmed.
                        acceptanceCache.put(typetermsAndConditions, new PolicyEntry(false));
                    }
                } catch (Exception ex) {
                    MallcommApplication.reportException(ex);
                }
            }
        }
    }

    /**
     * Clears everything but keeps both keys present with null values; unlike clearAll it leaves
     * blockedIds untouched.
     */
    public static void resetCache() {
        synchronized (acceptanceCache) {
            acceptanceCache.clear();
            acceptanceCache.put(Policy.PolicyType.TermsAndConditions, null);
            acceptanceCache.put(Policy.PolicyType.PrivacyPolicy, null);
        }
    }

    /**
     * Returns the entry's text, or an empty string when the type has no filled entry.
     */
    public static String getAcceptanceText(PolicyType type) {
        synchronized (acceptanceCache) {
            if (acceptanceCache.containsKey(type)) {
                final PolicyEntry entry = acceptanceCache.get(type);
                if (entry != null)
                    return entry.text;
            }
            return "";
        }
    }

    public static boolean isAccepted(PolicyType type) {
        synchronized (acceptanceCache) {
            if (acceptanceCache.containsKey(type)) {
                final PolicyEntry entry = acceptanceCache.get(type);
                if (entry != null)
                    return entry.accepted;
            }
            return false;
        }
    }

    public static boolean hasCachedEntry(PolicyType type) {
        synchronized (acceptanceCache) {
            if (acceptanceCache.containsKey(type)) {
                final PolicyEntry entry = acceptanceCache.get(type);
                return entry != null;
            }
            return false;
        }
    }

    /**
     * True only for a filled entry that is not yet submitted and whose id is not blocked. For
     * example, an entry with id 7 and submitted false gives true, but false once markRejected has
     * added 7.
     */
    public static boolean needsAcceptance(PolicyType type) {
        synchronized (acceptanceCache) {
            if (acceptanceCache.containsKey(type)) {
                final PolicyEntry entry = acceptanceCache.get(type);
                if (entry != null)
                    return !entry.submitted && !blockedIds.contains(entry.id);
            }
            return false;
        }
    }

    /**
     * Also empties blockedIds, so previously rejected policies are prompted for again after the
     * next refresh.
     */
    public static void clearAll() {
        synchronized (acceptanceCache) {
            blockedIds.clear();
            resetCache();
        }
    }

    /**
     * Blocks only an entry that is present and not accepted; for an accepted or missing type it
     * does nothing.
     */
    public static void markRejected(PolicyType type) {
        synchronized (acceptanceCache) {
            if (acceptanceCache.containsKey(type)) {
                final PolicyEntry entry = acceptanceCache.get(type);
                if (entry != null && !entry.accepted) {
                    blockedIds.add(entry.id);
                }
            }
        }
    }

    public enum PolicyType {
        TermsAndConditions(1),
        PrivacyPolicy(2);

        /**
         * Numeric id the server uses for this type, sent as typeid and used as the key in the
         * status answer.
         */
        public final int typeId;

        PolicyType(int id) {
            typeId = id;
        }

        public String getTitle() {
            switch (this) {
                case TermsAndConditions:
                    return MallcommApplication.getStringRes(R.string.title_activity_terms_and_conditions);
                case PrivacyPolicy:
                    return MallcommApplication.getStringRes(R.string.privacy_policy);

                default:
                    return "";
            }
        }
    }

    /**
     * Runs a blocking fetch, so callers use a background thread. A success status counts only when
     * results carries both id and policy; any other outcome, including an exception, goes to
     * loadFallback.
     */
    public ResultStatus loadFromServer(Context context, ParcelablePayload profileAccountIds) {
        try {
            ApiHelper apiHelper = new ApiHelper(context);
            final JSONObject json = JsonHelper.fetchJson(apiHelper.apiUrlForEntity(profileAccountIds, "policies/get", "typeid=" + type.typeId));

            final ResultStatus resultStatus = ResultStatus.fromJson(json);

            if (resultStatus == ResultStatus.Success) {
                final JSONObject result = json.getJSONObject("results");
                if (result != null && result.has("id") && result.has("policy")) {
                    id = result.getInt("id");
                    text = result.getString("policy");
                    // The accept text is optional; when it is absent the earlier value is kept.
                    if (result.has("accept_privacy_policy_text"))
                        acceptPrivacyText = result.getString("accept_privacy_policy_text");
                    return resultStatus;
                }
            }
        } catch (FileNotFoundException fnex) {

        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }
        return loadFallback(profileAccountIds);
    }

    /**
     * Only terms and conditions have a fallback, the centre's registration terms. Setting id to 0
     * makes accept later skip the server and record acceptance locally. Every other case returns
     * Unknown and leaves the fields as they were.
     */
    public ResultStatus loadFallback(ParcelablePayload profileAccountIds) {
        switch (type) {
            case TermsAndConditions:
                try {
                    ApiResponse response = CentreEndpoints.getCentreRegistrationTerms(profileAccountIds.centreId).execute();
                    if (response.isSuccess()) {
                        id = 0;
                        text = JsonHelper.getString(response.getBody(), "results");
                        return ResultStatus.Success;
                    }
                } catch (Exception ex) {
                    MallcommApplication.reportException(ex);
                }
                break;
            default:
                break;
        }
        return ResultStatus.Unknown;
    }

    /**
     * Blocking call. With a server id, the server's status is returned as it is, success or not;
     * only an exception falls through to the local path.
     */
    public ResultStatus accept(Context context) {
        if (id > 0) {
            try {
                ApiHelper apiHelper = new ApiHelper(context);
                final JSONObject json = JsonHelper.fetchJson(apiHelper.defaultApiUrl("policies/set", "policyid=" + id, "typeid=" +type.typeId));

                final ResultStatus resultStatus = ResultStatus.fromJson(json);
                if (resultStatus == ResultStatus.Success) {
                    // A success marks the cached entry submitted so needsAcceptance turns false;
                    // with no entry yet, a new one is stored.
                    synchronized (acceptanceCache) {
                        final PolicyEntry entry = acceptanceCache.get(type);
                        if (entry != null) {
                            entry.submitted = true;
                        } else {
                            acceptanceCache.put(type, new PolicyEntry(true));
                        }
                    }
                }
                return resultStatus;
            } catch (FileNotFoundException fnex) {
            } catch (Exception ex) {
                MallcommApplication.reportException(ex);
            }
        }

        // Terms without a server policy id are accepted locally
        if (type == PolicyType.TermsAndConditions) {
            try {
                final SharedPreferences preferences = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

                final int centreid =   preferences.getInt("centreid", 0);

                final int profileid = ApiHelper.currentProfileId();
                Logger.log("TERMS", "profileid: "+profileid);
                Logger.log("TERMS", "centreid: "+centreid);
                Logger.log("TERMS", "put in the database TRUE");
                // Saves a confirmed record for this profile and centre, which refreshAcceptances
                // reads when the server gives no terms entry.
                ProfileInfo profileInfo = new ProfileInfo(profileid,centreid,true);
                ProfileInfo.save(MallcommApplication.getInstance(),profileInfo);

            } catch (Exception ex) {
                MallcommApplication.reportException(ex);
            }
            // The cache is updated even if the database save failed, and Success is returned
            // either way.
            synchronized (acceptanceCache) {
                acceptanceCache.put(Policy.PolicyType.TermsAndConditions, new PolicyEntry(true));
            }
            return ResultStatus.Success;
        }

        // A privacy policy with no usable id cannot be accepted.
        return ResultStatus.Unknown;
    }
}
