/*
 * Lists the kinds of navigation a tab or menu entry can trigger and runs each one through
 * navigate. Depending on the kind, navigate calls a MainActivity method, an ApiHelper lookup,
 * shows a fragment on the target, or starts a policy screen. parse turns a configured string into
 * a constant, falling back to NULL. Several kinds first check a SessionManager2 condition and,
 * when it fails, start a refresh instead of opening anything. isHomeScreen marks the kinds that
 * count as a home screen.
 */
package app.menu2;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.PolicyActivity;

import app.change.MyProfileFragment;
import app.fragment.WebViewFragment;
import app.screens.MyEventsListFragment;

public enum TabActionType {
    NULL(""),
    HEADER("HEADER"),
    HOME("HOME"),
    DASHBOARD("DASHBOARD"),
    DASHBOARD_PLUS("DASHBOARD_PLUS"),
    SIDE_BAR("SIDE_BAR"),
    MORE_MENU("MORE_MENU"),
    MY_PROFILE("MY_PROFILE"),
    PICKED("PICKED"),
    FAVOURITES("FAVOURITES"),
    NOTIFICATIONS("NOTIFICATIONS"),
    SEARCH("SEARCH"),
    SETTINGS("SETTINGS"),
    INVITE_BY_CONTACTS("INVITE_BY_CONTACTS"),
    GET_A_LINK("GET_A_LINK"),
    HELP_AND_SUPPORT("HELP_AND_SUPPORT"),
    LOGOUT("LOGOUT"),
    MY_EVENTS("MY_EVENTS"),
    CHANGE_PASSWORD("CHANGE_PASSWORD"),
    TERMS_AND_CONDITIONS("TERMS_AND_CONDITIONS"),
    PRIVACY_POLICY("PRIVACY_POLICY");

    /**
     * Holds the constant's name text, except NULL's, which is empty; parse and getName go by
     * name(), not by this key.
     */
    final String key;

    TabActionType(String key) {
        this.key = key;
    }

    /**
     * valueOf needs an exact, case-sensitive match: "HOME" gives HOME, but "home", an empty string
     * or null throws. The exception is reported and NULL is returned.
     */
    public static TabActionType parse(String key) {
        try {
            return TabActionType.valueOf(key);
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
            return NULL;
        }
    }

    /**
     * Returns false when no MainActivity instance exists, and for NULL and HEADER, which reach the
     * default branch. Every other kind returns true, even when it only started a session refresh.
     * The name is used as a screen title; the category and stream ids matter only for PICKED.
     */
    public boolean navigate(NavigationTarget target, final String name, final int categoryId, final int streamId) {

        final MainActivity activity = MainActivity.getInstance();
        if (activity == null) return false;

        switch (this) {
            case DASHBOARD:
            case HOME:
                activity.addHomeFragment(target);
                break;
            case DASHBOARD_PLUS:
                activity.addProfileFragment(target);
                break;
            case SIDE_BAR:
                activity.addContactsFragment(target);
                break;
            case MORE_MENU:
                // When the session check fails, a refresh runs instead of the screen opening, and
                // navigate still returns true.
                if (SessionManager2.canSwitchAccount()) {
                    activity.addWebFragment(target, name);
                } else {
                    SessionManager2.refreshAccounts();
                }
                break;
            case MY_PROFILE:
                if (SessionManager2.isNotPendingA()) {
                    activity.addCameraFragment(target, name);
                } else {
                    SessionManager2.refreshBookings();
                }
                break;
            case PICKED:
                // The stream is checked before the category. Stream 5 with category 3 opens the
                // feed item with both ids, category 3 alone opens the category, and neither shows
                // the not-found screen.
                if (streamId > 0) {
                    ApiHelper.openFeedItem(name, categoryId, streamId, target);
                } else if (categoryId > 0) {
                    ApiHelper.openCategoryById(activity, name, categoryId, target);
                } else {
                    ApiHelper.showContentNotFound(activity, name, target);
                }
                break;
            case FAVOURITES:
                // Both access checks must pass; otherwise the profile is refreshed.
                if (SessionManager2.canAccessAppCheck() && SessionManager2.canAccessAppAlt()) {
                    activity.addDetailFragment(target, name);
                } else {
                    SessionManager2.refreshProfile();
                }
                break;
            case NOTIFICATIONS:
                activity.addListFragment(target, name);
                break;
            case SEARCH:
                activity.addSearchFragment(target, name);
                break;
            case SETTINGS:
                activity.addMediaFragment(target);
                break;
            case INVITE_BY_CONTACTS:
                activity.addMapFragment(name, target);
                break;
            case GET_A_LINK:
                activity.copyLinkToClipboard();
                break;
            case HELP_AND_SUPPORT:
                // The help page address comes from a string resource, and the name becomes the web
                // view's title.
                WebViewFragment toShow = WebViewFragment.newInstance(name, MallcommApplication.getStringRes(R.string.url_help_and_support));
                target.showFragment(toShow);
                break;
            case LOGOUT:
                activity.logout();
                break;
            case MY_EVENTS:
                MyEventsListFragment eventsListFragment = MyEventsListFragment.newInstance(null, name);
                target.showFragment(eventsListFragment);
                break;
            case CHANGE_PASSWORD:
                MyProfileFragment.showChangePasswordDialog(activity);
                break;
            case TERMS_AND_CONDITIONS:
                PolicyActivity.startPolicy(activity, Policy.PolicyType.TermsAndConditions);
                break;
            case PRIVACY_POLICY:
                PolicyActivity.startPolicy(activity, Policy.PolicyType.PrivacyPolicy);
                break;
            default:
                return false;
        }

        return true;
    }

    public NavigationTarget toTarget() {
        return new NavigationTarget(this);
    }

    /**
     * Returns the constant name, so NULL gives "NULL" rather than its empty key.
     */
    public String getName() {
        return this.name();
    }

    /**
     * TabAction.opensHome falls back to this check for every action that is not a PICKED category.
     */
    public boolean isHomeScreen() {
        switch (this) {
            case DASHBOARD:
            case HOME:
            case DASHBOARD_PLUS:
                return true;
            default:
                return false;
        }
    }
}
