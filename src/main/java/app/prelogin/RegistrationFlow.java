/*
 * Drives the registration screens as a chain of asynchronous API calls: each loader shows a
 * progress dialog, and its callback stores the result in PreloginState, dismisses the dialog, and
 * then opens a choice screen or, when there is nothing to choose, moves straight to the next load.
 * The chain runs continueRegistration, then the centre list (multi-centre only), then channels,
 * registration groups and stores. After that come the profile, details and password screens, and
 * navigate picks the next of these from the type of the calling activity. The final step submits
 * the form, logs in and accepts the cached policies.
 */
package app.prelogin;

import android.widget.Toast;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationCentreActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationChannelTypeActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationDetailsActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationGroupsActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationPasswordPoliciesActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationProfileActivity;

import app.model.UserProfile;
import app.model.UserProfile2;
import app.model.Store;
import app.model.response.AccountsResponse;
import app.model.response.StoreListResponse;
import app.resources2.BaseActivity;

import centres.Centre;
import centres.Centre2;
import channels.ChannelOption;
import channels.ChannelSource;
import centres.Group;

import java.util.ArrayList;
import java.util.List;

import network.ApiCall;
import api.ApiResponse;
import network.ResultStatus;

public class RegistrationFlow {
    /**
     * Every field is sent except those whose name contains "password". The password itself goes
     * only as an MD5 hash and a base64 SHA-256 hash. Logged-in users supply it in "password_new",
     * everyone else in "password".
     */
    private static void submitRegistration(BaseActivity activity, PreloginState state) {
        List<String> params = new ArrayList<>();
        for (String name : state.getFieldNames()) {
            if (!name.contains("password")) {
                params.add(name + "=" + state.getFieldValue(name).value);
            }
        }
        String username = state.getFieldValue("email").value;
        String password = state.getFieldValue(state.isLoggedIn() ? "password_new" : "password").value;
        params.add("password=" + ApiHelper.md5(password));
        params.add("password_sha=" + ApiHelper.sha256Base64(password));
        Centre centre = state.getCentre();
        Store store = state.getLocalStore();
        // Sends only when both a centre and a local store exist and the store belongs to that
        // centre. For example, centre 5 with a store whose centre id is 7 sends nothing and shows
        // no dialog.
        if (centre != null && store != null && centre.getId() == store.getCentreId()) {
            activity.showDefaultProgressDialog();
            // Guest consumers whose session is for this centre are registered as guests; all other
            // users go through setupProfile.
            ApiCall<AccountsResponse> api = (state.isConsumerGuest() && state.isSessionForCentre())
                    ? app.api.ApiEndpoints.ProfileEndpoints.registerGuest(store, params) : app.api.ApiEndpoints.ProfileEndpoints.setupProfile(store, params);
            // The plain username and password are captured here so finishRegistration can log in
            // after the account is created.
            api.enqueue(r -> finishRegistration(username, password, store, state, activity, r));
        }
    }

    /**
     * Chooses the next step from the calling activity's type; any other activity type does
     * nothing.
     */
    public static void navigate(BaseActivity activity, PreloginState state) {
        if (activity instanceof RegistrationChannelTypeActivity) {
            loadChannelTypes(activity, state);
        } else if (activity instanceof RegistrationGroupsActivity) {
            loadGroups(activity, state);
        } else if (activity instanceof RegistrationProfileActivity) {
            // When the extra detail screen is enabled and the active account already belongs to
            // the chosen centre, its stored details fill the fields and the details screen is
            // skipped.
            if (MallcommApplication.getBooleanRes(R.bool.prelogin_additional_detail_screen_enabled)) {
                UserProfile userProfile = SessionManager2.getInstance().activeAccount;
                if (state.isCentre(userProfile.centreId)) {
                    state.applyFields(PreloginFields.fromDetails(userProfile.details));
                    RegistrationPasswordPoliciesActivity.start(activity);
                } else {
                    RegistrationDetailsActivity.start(activity);
                }
            } else {
                RegistrationPasswordPoliciesActivity.start(activity);
            }
        } else if (activity instanceof RegistrationDetailsActivity) {
            RegistrationPasswordPoliciesActivity.start(activity);
        } else if (activity instanceof RegistrationPasswordPoliciesActivity) {
            submitRegistration(activity, state);
        }
    }

    /**
     * The stores query comes from the PreloginState singleton, while the callback writes to the
     * state passed in. If the query is null, nothing happens and no dialog is shown.
     */
    private static void loadGroups(BaseActivity activity, PreloginState state) {
        ApiCall<StoreListResponse> api = PreloginState.getInstance().createStoresQuery();
        if (api != null) {
            activity.showDefaultProgressDialog();
            api.enqueue(r -> saveProfile(state, activity, r));
        }
    }

    /**
     * Requests registration groups for the selected centre, filtered by the chosen channel when
     * one is set and by null otherwise.
     */
    public static void loadChannelTypes(BaseActivity activity, PreloginState state) {
        Centre centre = state.getCentre();
        if (centre != null) {
            activity.showDefaultProgressDialog();
            ChannelOption chanOption = state.getStore();
            app.api.ApiEndpoints.CentreEndpoints.getRegistrationGroups(centre.getId(),
                    (chanOption != null) ? chanOption.getChannel() : null).enqueue(r -> saveGroup(state, activity, r));
        } else {
            Toast.makeText(activity, "Error please contact support (code: AR004)", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Entry point of the chain: multi-centre apps fetch the centre list first, while single-centre
     * apps need a centre already set.
     */
    public static void continueRegistration(BaseActivity activity) {
        PreloginState state = PreloginState.getInstance();
        if (state.isMultiCentre()) {
            activity.showDefaultProgressDialog();
            app.api.ApiEndpoints.CentreEndpoints.getAppCentres().enqueue(r -> saveCentre(state, activity, r));
        } else if (state.getCentre() != null) {
            loadDetails(activity, state);
        } else {
            Toast.makeText(activity, "Error please contact support (code: AR002)", Toast.LENGTH_LONG).show();
        }
    }

    public static void loadDetails(BaseActivity activity, PreloginState state) {
        Centre centre = state.getCentre();
        if (centre != null) {
            activity.showDefaultProgressDialog();
            app.api.ApiEndpoints.CentreEndpoints.getAppChannels(centre.getId()).enqueue(r -> saveChannelType(state, centre, activity, r));
        } else {
            Toast.makeText(activity, "Error please contact support (code: AR003)", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Merges the details into the shared state, then restarts the chain so later steps see them.
     */
    public static void saveDetails(BaseActivity activity, UserProfile2 details) {
        PreloginState state = PreloginState.getInstance();
        state.applyUserDetails(details, true);
        continueRegistration(activity);
    }

    /**
     * Responses without a centre are ignored, and no further step runs.
     */
    public static void onResult(BaseActivity activity, AccountsResponse response) {
        if (response.hasCentre()) {
            PreloginState state = PreloginState.getInstance();
            state.applyUserDetails(response.centre, false);
            continueRegistration(activity);
        }
    }

    /**
     * Accepts the policy and returns a response with Unknown status; the caller enqueues with a
     * null callback, so the result is not read.
     */
    private static ApiResponse acceptPrivacyPolicy(Policy policy, BaseActivity activity) {
        policy.accept(activity);
        return ResultStatus.Unknown.toResponse();
    }

    private static ApiResponse acceptTermsAndConditions(Policy policy, BaseActivity activity) {
        policy.accept(activity);
        return ResultStatus.Unknown.toResponse();
    }

    /**
     * The login uses the object from the response. Only after a successful login are the cached
     * privacy and terms policies accepted in background calls and the main screen opened. If the
     * login returns false, the flow stays on the current screen.
     */
    private static void finishRegistration(String username, String password, Store store, PreloginState state, BaseActivity activity, ApiResponse response) {
        if (response.isSuccess() && response.getObject() != null) {
            if (new ApiHelper().loginWithCentre(username, password, store, response.getObject())) {
                Policy policy = state.getCachedPolicy(Policy.PolicyType.PrivacyPolicy);
                if (policy != null) {
                    new ApiCall<>(() -> acceptPrivacyPolicy(policy, activity)).enqueue(null);
                }
                Policy termsPolicy = state.getCachedPolicy(Policy.PolicyType.TermsAndConditions);
                if (termsPolicy != null) {
                    new ApiCall<>(() -> acceptTermsAndConditions(termsPolicy, activity)).enqueue(null);
                }
                MainActivity.start(activity);
            }
        } else {
            response.showError(activity);
        }
        // Closes the dialog shown by submitRegistration on every path, including failure.
        activity.dismissProgressDialog();
    }

    /**
     * Stores the store list and opens the profile screen. On failure it clears the list, so stale
     * stores from an earlier centre are not kept.
     */
    private static void saveProfile(PreloginState state, BaseActivity activity, ApiResponse response) {
        if (response.isSuccess() && response.getData() != null) {
            state.setLocalStores((StoreListResponse) response.getData());
            RegistrationProfileActivity.start(activity);
        } else {
            state.setLocalStores(null);
            response.showError(activity);
        }
        activity.dismissProgressDialog();
    }

    private static void saveGroup(PreloginState state, BaseActivity activity, ApiResponse response) {
        if (response.isSuccess() && response.getData() != null) {
            Group group = (Group) response.getData();
            state.setRegistrationGroups(group);
            // With more than one group the user picks one. With one or none the picker is skipped
            // and stores load directly, so a count of 1 goes to loadGroups.
            if (group.getCount() > 1) {
                RegistrationGroupsActivity.start(activity);
            } else {
                loadGroups(activity, state);
            }
        } else {
            state.setRegistrationGroups(null);
            response.showError(activity);
        }
        activity.dismissProgressDialog();
    }

    /**
     * After setCentres, a centre already present in the state goes straight on to its channels.
     * Otherwise the centre picker opens if any centres came back, and an error toast shows if the
     * list is empty.
     */
    private static void saveCentre(PreloginState state, BaseActivity activity, ApiResponse response) {
        if (response.isSuccess() && response.getData() != null) {
            Centre2 centres = (Centre2) response.getData();
            state.setCentres(centres);
            if (state.getCentre() != null) {
                loadDetails(activity, state);
            } else {
                if (centres.getCount() > 0) {
                    RegistrationCentreActivity.start(activity);
                } else {
                    Toast.makeText(activity, "Error please contact support (code: AR001)", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            state.setCentres(null);
            response.showError(activity);
        }
        activity.dismissProgressDialog();
    }

    /**
     * The centre is recorded only once its channels load. More than one channel opens the
     * channel-type picker, while one or none skips it and requests registration groups right away.
     */
    private static void saveChannelType(PreloginState state, Centre centre, BaseActivity activity, ApiResponse response) {
        if (response.isSuccess() && response.getData() != null) {
            ChannelSource channels = (ChannelSource) response.getData();
            state.setCentre(centre);
            state.setStoreGroup(channels);
            if (channels.getCount() > 1) {
                RegistrationChannelTypeActivity.start(activity);
            } else {
                loadChannelTypes(activity, state);
            }
        } else {
            response.showError(activity);
        }
        activity.dismissProgressDialog();
    }
}
