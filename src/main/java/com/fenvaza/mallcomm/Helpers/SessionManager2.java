/*
 * Holds the signed-in user's profile, the list of linked accounts, and the active account for the
 * whole process, loading them from "UserPrefs" when getInstance first runs. The profile setters
 * write through to ProfilePreferences and mirror the value into the in-memory profile. The static
 * access checks combine whether the active account's channel is non-consumer with the stored
 * "approved" flag, and debug or dev builds relax some of them. It also caches the avatar in a
 * private "avatars" directory keyed by user id, and every refresh* helper posts the same
 * RefreshEvent to the current tab.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.Uri;

import app.model.PersonName;
import app.model.UserProfile;
import app.model.UserProfile2;
import app.task.SaveLocationTask;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import accounts.AccountProfile;
import centres.Centre;
import channels.ChannelSource;
import network.HttpClientProvider;
import event.RefreshEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class SessionManager2 {

    /**
     * getInstance is synchronized. reset sets this field to null so the next getInstance reloads
     * everything from preferences.
     */
    private static SessionManager2 instance;

    public UserProfile2 profile;
    public UserProfile activeAccount;
    public List<UserProfile> accounts = Collections.emptyList();
    private ChannelSource session = new ChannelSource();
    private SharedPreferences prefs;

    /**
     * prefs must be assigned first because loadActiveAccount reads it.
     */
    private SessionManager2() {
        prefs = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        activeAccount = loadActiveAccount();
        profile = loadProfile();
    }

    /**
     * Sorts by centre name and then by local label, ignoring case. For example, ("Marina", "b")
     * and ("marina", "A") have equal centres, so "A" sorts first.
     */
    private static int compareAccounts(UserProfile v1, UserProfile v2) {
        int sVal = v1.centreName.compareToIgnoreCase( v2.centreName);
        if (sVal == 0)
            sVal = v1.localLabel.compareToIgnoreCase( v2.localLabel);
        return sVal;
    }

    /**
     * Clears the stored profile fields and drops the singleton, so the next getInstance rebuilds
     * from whatever is still saved.
     */
    public static void reset() {
        ProfilePreferences.getInstance().clearProfile();
        instance = null;
    }

    /**
     * The "accounts" value is a JSON array, and "localid" selects which entry becomes active. A
     * missing, empty or unparsable value leaves an empty account list and a blank UserProfile as
     * the active account.
     */
    private UserProfile loadActiveAccount() {
        int actualLocalid = prefs.getInt("localid", 0);
        Logger.debug("ProfileHelper", "actualLocalid: " + actualLocalid);
        String accounts = prefs.getString("accounts", "");
        if (accounts == null || accounts.length() == 0) {
            return setActiveAccount( null, new ArrayList<>());
        }
        try {
            JSONArray arr = new JSONArray(accounts);
            return selectAccount(arr, actualLocalid);
        }
        catch (Exception e) {
            MallcommApplication.reportException(e);
            return setActiveAccount( null, new ArrayList<>());
        }
    }

    /**
     * When several entries share the id, the last match wins. When none matches, setActiveAccount
     * falls back to the first account in parse order. An array that yields no profiles gives a
     * blank UserProfile and an empty list.
     */
    private UserProfile selectAccount(JSONArray arr, int selectedAccountLocalId) {
        ArrayList<UserProfile> profiles = UserProfile.parseList(arr);
        if (profiles.size() > 0) {
            UserProfile newActiveAccount = null;
            for (UserProfile profile : profiles) {
                if (profile.localId == selectedAccountLocalId)
                    newActiveAccount = profile;
            }
            return setActiveAccount( newActiveAccount, profiles);
        }
        else {
            return setActiveAccount( new UserProfile(), Collections.emptyList());
        }
    }

    /**
     * Sorts a copy, so the caller's list is never changed and may even be immutable. The result is
     * always a new ArrayList. A null input returns null.
     */
    public static List<UserProfile> sortAccounts(List<UserProfile> accountList) {
        if (accountList != null) {
            UserProfile[] sorted = accountList.toArray(new UserProfile[0]);
            Arrays.sort(sorted, (v1, v2) -> compareAccounts(v1, v2));
            return new ArrayList<>(Arrays.asList(sorted));
        }
        else {
            return null;
        }
    }

    /**
     * In debug or dev builds access is always allowed. Otherwise it is refused while the active
     * account is pending.
     */
    public static boolean canAccessApp() {
        return DeviceUtils.isDebugBuild() || DeviceUtils.isDevMallcommApp() ? true : !isAccountPending();
    }

    /**
     * Both branches work out to !isAccountPending(), because outside debug and dev builds
     * canAccessApp is exactly that check.
     */
    public static boolean canAccessAppAlt() {
        return DeviceUtils.isDebugBuild() || DeviceUtils.isDevMallcommApp() ? !isAccountPending() : canAccessApp();
    }

    public static boolean canSwitchAccount() {
        return DeviceUtils.isDebugBuild() || DeviceUtils.isDevMallcommApp() ? true : !isAccountPending();
    }

    public static synchronized SessionManager2 getInstance() {
        if (instance == null)
            instance = new SessionManager2();
        return instance;
    }

    /**
     * Sets the active account (the first of the list when none is given) and stores the sorted account list.
     */
    public UserProfile setActiveAccount(UserProfile account, List<UserProfile> accounts) {

        // For example, a null account with an empty list gives a blank UserProfile. Since
        // sortAccounts copies the list, the accounts field never shares the caller's list.
        if (account == null) {
            if (accounts.size() > 0) {
                account = accounts.get(0);
            }
            else {
                account = new UserProfile();
            }
        }

        activeAccount = account;
        this.accounts = sortAccounts(accounts);

        return activeAccount;
    }

    public void setEmail(String email) {
        ProfilePreferences prefs = ProfilePreferences.getInstance();
        prefs.setEmail(email);
        profile.email = email;
    }

    public void setFirstName(String firstname) {
        ProfilePreferences prefs = ProfilePreferences.getInstance();
        prefs.setFirstName(firstname);
        profile.firstName = firstname;
    }

    public void setLastName(String lastname) {
        ProfilePreferences prefs = ProfilePreferences.getInstance();
        prefs.setLastName(lastname);
        profile.lastName = lastname;
    }

    public void setPassword(String password) {
        ProfilePreferences prefs = ProfilePreferences.getInstance();
        prefs.setPassword(password);
        profile.deviceToken = password;
    }

    public void setPhone(String phone) {
        ProfilePreferences prefs = ProfilePreferences.getInstance();
        prefs.setPhone(phone);
        profile.phone = phone;
    }

    /**
     * Replaces the in-memory profile with a new UserProfile2 and logs its userId and firstName.
     */
    public UserProfile2 loadProfile() {

        profile = new UserProfile2();

        Logger.debug("ProfileHelper", "profileid: " + profile.userId );
        Logger.debug("ProfileHelper", "firstname: " + profile.firstName );
        return profile;
    }

    public void setSecurityPhone(String security_phone) {
        ProfilePreferences prefs = ProfilePreferences.getInstance();
        prefs.setSecurityPhone(security_phone);
        profile.sessionToken = security_phone;
    }

    /**
     * True only when the "approved" key exists and holds 1. A missing key or null prefs gives
     * false.
     */
    public boolean isApproved() {
        return prefs != null && prefs.contains("approved") ?
                prefs.getInt("approved", 0) == 1 : false;
    }

    /**
     * A valid stored session is required, plus at least one of three things: the account is
     * approved, a trial is active, or the active account's channel is not non-consumer.
     */
    public boolean isLoggedIn() {
        return ProfilePreferences.getInstance().isSessionValid()
                && (
                        isApproved()
                        || LoginHelper.getInstance().isTrialActive()
                        || !activeAccount.channel.isNonConsumer()
                        );
    }

    /**
     * Switches the active account and restarts the app process.
     */
    public void switchAccount(SaveLocationTask saveLocationTask, UserProfile local) {
        // The bottom bar and LoginHelper are reset before the process restart is requested.
        // activeAccount is assigned after that call.
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.resetBottomBar();
        }

        LoginHelper.resetInstance();

        MallcommApplication.restartProcess();

        activeAccount = local;
    }

    /**
     * Downloads the avatar into the avatar file; the file is deleted when there is no uri or the download fails.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public File downloadAvatar(String uri) {
        // The file name depends on profile.userId. An empty or null uri deletes any cached avatar.
        // Any download failure deletes the partly written file. The returned File may therefore
        // not exist, so callers check exists() or use getAvatarFile.
        Context context = MallcommApplication.getInstance();
        File avatarFile;

        File dir = getAvatarDir(context);
        if (!dir.exists())
            dir.mkdirs();
        avatarFile = new File(dir, avatarFileName());

        if (uri != null && uri.length() != 0) {

            try {
                URL url = new URL(uri);
                // try-with-resources closes both streams before the file is handed on. The copy
                // runs in 1 KB chunks until read reports end of stream.
                try (FileOutputStream fout = new FileOutputStream(avatarFile);
                     InputStream is = HttpClientProvider.getInstance().openConnection(url).getInputStream()) {
                    byte[] buf = new byte[1024];
                    int actual;
                    while ((actual = is.read(buf)) > 0) {
                        fout.write(buf, 0, actual);
                    }
                }

                Uri imageUri = Uri.fromFile(avatarFile);
                MediaScanner.getInstance().invalidate(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
                avatarFile.delete();
            }


        } else {
            avatarFile.delete();
        }
        return avatarFile;
    }

    /**
     * A linear scan over the account list, returning the first account whose localId matches, or
     * null when none does.
     */
    public UserProfile findAccountById(int accountId) {
        for ( UserProfile localAccount : accounts ) {
            if (localAccount.localId == accountId)
                return localAccount;
        }

        return null;
    }

    /**
     * Returns the current user's avatar file, or null if it does not exist.
     */
    public File getAvatarFile() {
        Context context = MallcommApplication.getInstance();
        File dir = getAvatarDir(context);
        // Creates the directory if needed, but returns a File only when the avatar for the current
        // user id is already on disk.
        if (dir != null) {
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, avatarFileName());
            return file.exists() ? file : null;
        } else {
            return null;
        }
    }

    public File getAvatarDir(Context context) {
        return new ContextWrapper(context).getDir("avatars", Context.MODE_PRIVATE);
    }

    /**
     * Takes the first letter of each non-empty name, for example "Ana" and "Lee" give "AL", and an
     * empty last name gives just "A".
     */
    public String getInitials() {
        String initials = "";
        if (profile.firstName.length() > 0)
            initials += profile.firstName.charAt(0);
        if (profile.lastName.length() > 0)
            initials += profile.lastName.charAt(0);
        return initials;
    }

    /**
     * For example, userId 7 gives "avatar7.png", so each user id keeps its own cached file.
     */
    private String avatarFileName() {
        return "avatar" + profile.userId + ".png";
    }

    public static boolean hasLinkedAccount() { return getInstance().activeAccount.channel.isNonConsumer(); }

    /**
     * Pending means the active account's channel is non-consumer and the "approved" flag is not 1.
     */
    public static boolean isAccountPending() { return getInstance().activeAccount.channel.isNonConsumer() && !getInstance().isApproved(); }

    /**
     * Every refresh* helper below ends here, so they all post the same RefreshEvent to the current
     * tab's navigation.
     */
    public static void postRefreshEvent() {
        NavigationManager.getInstance().getCurrentTabNavigation().post(new RefreshEvent());
    }

    public static boolean hasNoPendingAccount() {
        return !isAccountPending();
    }

    public static boolean canRegisterAnother() {
        return !hasLinkedAccount() && MallcommApplication.getBooleanRes(R.bool.register_for_another_account);
    }

    public static boolean isNotPendingA() {
        return !isAccountPending();
    }

    public static boolean isNotLinked() {
        return !getInstance().activeAccount.channel.isNonConsumer();
    }

    public static boolean canAccessAppCheck() {
        return canAccessApp();
    }

    public static boolean isNotPendingB() {
        return !isAccountPending();
    }

    public static boolean isNotPendingC() {
        return !isAccountPending();
    }

    /**
     * For example, userId 5, localId 12 and roleId 3 give "_5_12_3". Switching account or role
     * therefore changes the key.
     */
    public String getCacheKey() {
        return "_" + profile.userId + "_" +
                activeAccount.localId + "_" +
                activeAccount.roleId;
    }

    public static void refreshOffers() {
        postRefreshEvent();
    }

    public static void refreshBookings() {
        postRefreshEvent();
    }

    public static void refreshAccounts() {
        postRefreshEvent();
    }

    public static void refreshProfile() {
        postRefreshEvent();
    }

    public static void refreshNotifications() {
        postRefreshEvent();
    }

    public AccountProfile getProfileAccount() {
        return new AccountProfile(profile, activeAccount);
    }

    public void setSession(ChannelSource session) {
        this.session = session;
    }

    public void saveAccount(UserProfile profile) {
        SaveLocationTask.start(prefs, activeAccount, profile);
    }

    public String getAccountName() {
        return activeAccount.getMultiLineLabel();
    }

    public UserProfile getActiveAccount() {
        return activeAccount;
    }

    /**
     * The centre of the active account.
     */
    public Centre getCentre() {
        // Combines the active account's centre id and name with the current region as text.
        return new Centre(activeAccount.centreId, activeAccount.centreName, RegionHelper.getInstance().getRegion().toString());
    }

    public ChannelSource getSession() {
        return session;
    }

    public String getProfileEmail() {
        return profile.email;
    }

    public String getFullName() {
        return profile.firstName + " " + profile.lastName;
    }

    public PersonName getProfileSummary() {
        return new PersonName( profile.uuid, profile.firstName, profile.lastName);
    }
}
