/*
 * Builds lazy request objects for the app's server endpoints, grouped by area into static nested
 * classes. Each public endpoint method turns its arguments into "key=value" strings when it is
 * called and wraps the result of fetch or request in an ApiCall. No network work happens until the
 * returned ApiRequest lambda runs. fetch goes through fetchWithBody to sendRequest, which builds
 * the URL, runs JsonHelper.executeRequest and applies a ResultMapper. request goes through
 * requestWithBody to buildRequest, which forwards an HTTP method and optional JSON body but maps
 * nothing. The class holds no state, so endpoints can be called in any order.
 */
package app.api;

import android.os.Build;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;

import app.model.Category;
import app.model.CentreFeedback;
import app.model.FeedItem;
import app.model.Store;
import app.model.StoreWithConfigs;
import app.model.response.AttendanceResponse;
import app.model.response.CentreResponse;
import app.model.response.DeltaResponse;
import app.model.response.FoundResponse;
import app.model.response.ItemListResponse;
import app.model.response.StoreListResponse;
import app.model.response.StoreResponse;
import app.model.response.AccountsResponse;
import app.menu2.ConfigReader;
import app.menu2.EntryList;
import app.menu2.StoreList;
import app.menu2.TabItem;
import app.announcements.PageMessage;
import centres.Centre;
import centres.Centre2;
import channels.ChannelSource;
import centres.Group;
import app.registration.RegistrationGroup;
import theme.ThemeConfig;
import login.EmailCheckResponse;
import notifications.PortfolioCheck;
import notifications.PushNotification;
import net.jalvovia.HttpMethod;
import text.SortKeys;
import network.ApiCall;
import network.ApiRequest;
import api.ApiResponse;
import mapping.ResponseMapping;
import mapping.ResultMapper;
import app.model.AppChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ApiEndpoints {

    /**
     * Reached by every request-based endpoint. getApiUrl combines the endpoint path with the
     * "key=value" strings, then the executeRequest overload that takes an HTTP method and JSON
     * body sends it. The ApiResponse comes back unmapped, so callers read its raw fields
     * themselves.
     */
    private static ApiResponse buildRequest(String endpoint, String[] parameters, HttpMethod method, JSONObject json, boolean isAuth) {
        String url = new ApiHelper().getApiUrl(endpoint, parameters);
        return JsonHelper.executeRequest(url, method, json, isAuth);
    }

    /**
     * Reached by every fetch-based endpoint. It uses the executeRequest overload that takes no
     * method or body, then ResponseMapping.applyMapping runs the mapper against the response. The
     * same ApiResponse object is returned afterwards, carrying whatever the mapping did.
     */
    private static ApiResponse sendRequest(String endpoint, String[] parameters, boolean isAuth, ResultMapper mapper) {
        String url = new ApiHelper().getApiUrl(endpoint, parameters);
        ApiResponse apiResponse = JsonHelper.executeRequest(url, isAuth);
        ResponseMapping.applyMapping(apiResponse, mapper);
        return apiResponse;
    }

    // Magic Links
    public static ApiCall getMagicLink(String id, String token) {
        // Both values are appended unchanged after their keys, and a null id becomes the text
        // "id=null" through Java string concatenation.
        return new ApiCall<>(request(true, "magic_links", "id=" + id, "token=" + token));
    }

    // Analytics Endpoints
    public static class AnalyticsEndpoints {
        public static ApiCall trackAction(int analyticsId, String option, char fragmentButtonType) {
            // A char concatenates as its character, not its numeric code, so 'B' yields
            // "button=B". This call passes false as isAuth.
            return new ApiCall<>(request(false, "analytics/actions/", "analyticsid=" + analyticsId, "action=" + option, "button=" + fragmentButtonType));
        }
    }

    // App Config Endpoints
    public static class AppConfigEndpoints {
        public static ApiCall<ThemeConfig> getTheme(int centreId) {
            return new ApiCall<>(fetch(ThemeConfig::new, true, "app_config/theme", "centreid=" + centreId));
        }

        public static ApiCall<StoreList> getDashboardConfig(long portfolioTimestamp) {
            return new ApiCall<>(fetch(StoreList::new, true, "app_config/dashboard/get/", "timestamp=" + portfolioTimestamp));
        }

        public static ApiCall<EntryList> getSidebarConfig() {
            // The timestamp is a constant here, so this request always carries "timestamp=0" and
            // callers cannot supply another value.
            return new ApiCall<>(fetch(EntryList::new, true, "app_config/sidebar/get/", "timestamp=" + 0));
        }

        public static ApiCall getBottomBarConfig(long timestamp) {
            return new ApiCall<>(request(true, "app_config/bottom_bar/get", "timestamp=" + timestamp));
        }

        public static ApiCall getMyProfileConfig() {
            return new ApiCall<>(request(true, "app_config/my_profile/get"));
        }

        public static ApiCall getMoreMenuConfig(long timestamp) {
            return new ApiCall<>(request(true, "app_config/more_menu/get", "timestamp=" + timestamp));
        }

        public static ApiCall<ConfigReader> getWhitelabelConfigs(String... keys) {
            // Turns the varargs into one comma list: keys "a" and "b c" give "[a, b c]" from
            // Arrays.toString, then "a, b c" without brackets, then "a,bc" once every space is
            // removed, including spaces inside a key.
            String formattedKeys = Arrays.toString(keys).replace("[", "").replace("]", "").replace(" ", "");
            return new ApiCall<>(fetch(ConfigReader::new, true, "app_config/whitelabel", "keys=" + formattedKeys));
        }
    }

    // App Profile Config Endpoints
    public static class AppProfileConfigEndpoints {
        public static ApiCall<ConfigReader> getAppProfileConfigs(String... keys) {
            // Joins keys the same way as getWhitelabelConfigs. With no keys, Arrays.toString gives
            // "[]", so the request carries an empty "keys=" parameter.
            String formattedKeys = Arrays.toString(keys).replace("[", "").replace("]", "").replace(" ", "");
            return new ApiCall<>(fetch(ConfigReader::new, true, "app_profile_configs/get/", "keys=" + formattedKeys));
        }

        public static ApiCall<?> setAppProfileConfig(String key, boolean value) {
            // The boolean is written as "true" or "false" in config_value. The response is still
            // mapped into a ConfigReader even though the declared type is a wildcard.
            return new ApiCall<>(fetch(ConfigReader::new, true, "app_profile_configs/set/", "config_key=" + key, "config_value=" + value));
        }
    }

    // Categories Endpoints
    public static class CategoryEndpoints {
        public static ApiCall<Category> getCategory(int id) {
            return new ApiCall<>(fetch(Category::new, true, "categories/get_single", "categoryid=" + id));
        }

        public static ApiCall getCategories() {
            return new ApiCall<>(request(true, "categories/get"));
        }

        public static ApiCall<StoreResponse> getQuickShareCategories() {
            return new ApiCall<>(fetch(StoreResponse::new, true, "categories/quickshare"));
        }
    }

    // Centres Endpoints
    public static class CentreEndpoints {
        public static ApiCall<Group> getRegistrationGroups(int centreId, AppChannel appChannel) {
            // A null channel is sent as an empty "app_channel=" value. Any other channel is
            // written using its toString through concatenation.
            return new ApiCall<>(fetch(Group::new, true, "centres/registration_groups", "centreid=" + centreId, "app_channel=" + (appChannel == null ? "" : appChannel)));
        }

        public static ApiCall<Centre2> getAppCentres() {
            return new ApiCall<>(fetch(Centre2::new, true, "centres/app_centres"));
        }

        public static ApiCall<ChannelSource> getAppChannels(int centreId) {
            return new ApiCall<>(fetch(ChannelSource::new, true, "centres/app_channels", "centreid=" + centreId));
        }

        public static ApiCall getCentres() {
            return new ApiCall<>(request(true, "centres/get"));
        }

        public static ApiCall getRegistrationAlerts() {
            return new ApiCall<>(request(true, "centres/registration_alerts"));
        }

        public static ApiCall getCentreRegistrationTerms(int centreId) {
            return new ApiCall<>(request(true, "centres/registration_terms", "centreid=" + centreId));
        }
    }

    // Content Endpoints
    public static class ContentEndpoints {
        public static ApiCall<DeltaResponse> getContentSince(int categoryId, long timestamp) {
            return new ApiCall<>(fetch(DeltaResponse::new, true, "content/get/", "categoryid=" + categoryId, "since=" + timestamp));
        }

        public static ApiCall<FeedItem> getSingleContent(int sourceCategoryId, int postId) {
            // Zero and negative ids are replaced by 0, so -5 is sent as "categoryid=0" while 12
            // stays "categoryid=12".
            int newCategoryId = (sourceCategoryId > 0 ? sourceCategoryId : 0);
            // postId is sent twice, once under itemid and once under streamid.
            return new ApiCall<>(fetch(FeedItem::new, true, "content/get_single/", "categoryid=" + newCategoryId, "itemid=" + postId, "streamid=" + postId));
        }

        public static ApiCall<DeltaResponse> getRecentContent(int numberOfPages) {
            // Ten items per page, so 3 pages request "limit=30". The android_notification and
            // deleted flags are fixed for every call.
            int limit = numberOfPages * 10;
            return new ApiCall<>(fetch(DeltaResponse::new, true, "content/get/", "android_notification=1", "deleted=0", "limit=" + limit));
        }

        public static ApiCall<DeltaResponse> searchContent(String term) {
            // Unlike the other content calls, this passes false as isAuth, and the search term is
            // concatenated without any change here.
            return new ApiCall<>(fetch(DeltaResponse::new, false, "content/search", "search_term=" + term));
        }
    }

    // Email Endpoints
    public static class EmailEndpoints {

        public static class EmailVerifyEndpoints {

            public static ApiCall<Boolean> isEmailCodeAvailable() {
                // Maps through parseCodeAvailable rather than a constructor, so the ApiCall result
                // is a plain Boolean.
                return new ApiCall<>(fetch(EmailVerifyEndpoints::parseCodeAvailable, true, "email_verify/code_available"));
            }

            private static Boolean parseCodeAvailable(ApiResponse response) {
                // Short-circuits in order: a failed response or a null object yields false before
                // getBoolean runs, so the key lookup only happens on a successful response that
                // has a body object.
                return response.isSuccess() && response.getObject() != null && JsonHelper.getBoolean(response.getObject(), "code_available");
            }

            public static ApiCall checkEmailCode(int code) {
                return new ApiCall<>(request(false, "email_verify/check_code", "code=" + code));
            }

            public static ApiCall requestEmailCode() {
                return new ApiCall<>(request(false, "email_verify/request_code"));
            }
        }

        /**
         * Builds the two pairs itself and delegates to ProfileEndpoints.setProfile, so the change
         * is sent to profiles/set with isAuth true.
         */
        public static ApiCall updateEmail(String oldEmail, String newEmail) {
            List<String> parameters = new ArrayList<>();
            parameters.add("old_email=" + oldEmail);
            parameters.add("email=" + newEmail);
            return ProfileEndpoints.setProfile(parameters);
        }
    }

    // Events Endpoints
    public static class EventEndpoints {
        public static ApiCall<ItemListResponse> getAttendingEvents() {
            return new ApiCall<>(fetch(ItemListResponse::new, false, "events/attending"));
        }

        public static ApiCall<AttendanceResponse> getSingleAttendingEvent(FeedItem content) {
            // content.getId() is read when this method runs, so a null content throws
            // NullPointerException here rather than when the request executes.
            return new ApiCall<>(fetch(AttendanceResponse::new, false, "events/single_attending", "streamid=" + content.getId())) ;
        }

        public static class EventRsvpEndpoints {
            public static ApiCall<Void> addRsvp(FeedItem content, String comment) {
                // The request path applies no mapper, so no parsed value is produced for the Void
                // result type. The comment text is concatenated unchanged.
                return new ApiCall<>(request(false, "events/rsvp_add", "streamid=" + content.getId(), "comment=" + comment));
            }

            public static ApiCall<Void> removeRsvp(FeedItem content) {
                return new ApiCall<>(request(false, "events/rsvp_remove", "streamid=" + content.getId()));
            }
        }
    }

    // Locals Endpoints
    public static class LocalEndpoints {
        public static ApiCall<StoreWithConfigs> getLocal(int localId) {
            return new ApiCall<>(fetch(StoreWithConfigs::new, false, "locals/single", "request_localid=" + localId));
        }

        public static ApiCall<StoreListResponse> getLocals() {
            return new ApiCall<>(fetch(StoreListResponse::new, false, "locals"));
        }

        public static ApiCall<StoreListResponse> getLocalsByTags(List<String> filterTags) {
            // SortKeys.join merges the tag list into one tags value, and the request goes to the
            // same locals path as getLocals.
            return new ApiCall<>(fetch(StoreListResponse::new, false, "locals", "tags=" + SortKeys.join(filterTags)));
        }
    }

    // Notification Endpoints
    public static class NotificationEndpoints {
        public static ApiCall<PortfolioCheck> getPortfolioCheck(PushNotification notification) {
            // The notification's fields are read at call time, and the raw JSON from pushData is
            // embedded whole as the push_data value.
            return new ApiCall<>(fetch(PortfolioCheck::new, true, "notifications/portfolio_check", "categoryid=" + notification.categoryId, "push_data=" + notification.pushData.getRawJson()));
        }

        public static ApiCall<List<PageMessage>> getSchedule() {
            return new ApiCall<>(fetch(NotificationEndpoints::parseScheduleList, true, "notifications/schedule"));
        }

        private static List<PageMessage> parseScheduleList(ApiResponse response) {
            // Reads the response's top-level array, not its object, and hands it to
            // PageMessage.parseList.
            return PageMessage.parseList(response.getArray());
        }
    }

    // Organisation Endpoints
    public static class OrganisationEndpoints {
        public static ApiCall<CentreResponse> getOrganisation(int centreId) {
            return new ApiCall<>(fetch(CentreResponse::new, true, "/organisations/get/", "centreid=" + centreId));
        }

        public static ApiCall<StoreListResponse> getFilteredLocals(Centre centre, AppChannel appChannel, RegistrationGroup registrationGroup) {
            // A null channel or null registration group each becomes an empty value. A non-null
            // group contributes its name, and the centre must not be null because its id is read
            // at once.
            return new ApiCall<>(fetch(StoreListResponse::new, true, "organisations/get_filtered_locals/", "centreid=" + centre.getId(), "app_channel=" + (appChannel == null ? "" : appChannel), "registration_group=" + (registrationGroup != null ? registrationGroup.getName() : "")));
        }

        public static ApiCall<StoreListResponse> getAppChannelLocals(Centre centre, AppChannel appChannel) {
            // Unlike getFilteredLocals, appChannel is not null-checked here, and calling toString
            // on null throws NullPointerException as soon as this method is called.
            return new ApiCall<>(fetch(StoreListResponse::new, true, "organisations/get_app_channel_locals/", "centreid=" + centre.getId(), "app_channel=" + appChannel.toString()));
        }
    }

    // Policy Endpoints
    public static class PolicyEndpoints {
        public static ApiCall<Policy> getRegistrationTerms(int centreId) {
            // Uses the same centres/registration_terms path as
            // CentreEndpoints.getCentreRegistrationTerms, but passes false as isAuth and maps the
            // result into a Policy instead of returning the raw response.
            return new ApiCall<>(fetch(PolicyEndpoints::parseTerms, false, "centres/registration_terms", "centreid=" + centreId));
        }

        private static Policy parseTerms(ApiResponse response) {
            // Builds a terms-and-conditions Policy with 0 as its second argument, the "results"
            // string read from the response body, and the localized agreement prompt from string
            // resources.
            return new Policy(Policy.PolicyType.TermsAndConditions, 0, JsonHelper.getString(response.getBody(), "results"), MallcommApplication.getStringRes(R.string.reg_question_agree_to_terms));
        }

        public static ApiCall<Policy> getPolicy(int centreId, Policy.PolicyType policyType) {
            // The lambda captures policyType so that buildPolicy can pair it with the response.
            // The typeid value comes from the enum constant's typeId field.
            return new ApiCall<>(fetch(response -> buildPolicy(policyType, response), false, "policies/get", "centreid=" + centreId, "typeid=" + policyType.typeId));
        }

        private static Policy buildPolicy(Policy.PolicyType policyType, ApiResponse response) {
            return new Policy(policyType, response);
        }

        public static ApiCall getCategoryPolicy(int categoryId, int policyId) {
            return new ApiCall<>(request(true, "policies/get_category_policy", "categoryid=" + categoryId, "policyid=" + policyId));
        }

        public static ApiCall acceptCategoryPolicy(int categoryId, int policyId) {
            return new ApiCall<>(request(false, "policies/accept_category_policy", "categoryid=" + categoryId, "policyid=" + policyId));
        }

        public static ApiCall getMultipleUpdateStatus(String typeIds) {
            return new ApiCall<>(request(true, "policies/get_multiple_update_status", "typeids=" + typeIds));
        }
    }

    // Profile Endpoints
    public static class ProfileEndpoints {
        public static ApiCall<AccountsResponse> authenticate(String email, String password) {
            // The password is sent in two hashed forms, MD5 and Base64 SHA-256, together with the
            // device id from getAndroidId. All of these are computed when this method is called,
            // not when the request runs.
            return new ApiCall<>(fetch(AccountsResponse::new, false, "profiles/authenticate",
                    "email=" + email,
                    "password=" + ApiHelper.md5(password),
                    "password_sha=" + ApiHelper.sha256Base64(password),
                    "uid=" + ApiHelper.getAndroidId()));
        }

        public static ApiCall<AccountsResponse> authenticateSso(String email, String token) {
            return new ApiCall<>(fetch(AccountsResponse::new, false, "profiles/authenticate_sso",
                    "email=" + email,
                    "token=" + token,
                    "uid=" + ApiHelper.getAndroidId()
            ));
        }

        public static ApiCall<EmailCheckResponse> checkSsoEmail(String email) {
            return new ApiCall<>(fetch(EmailCheckResponse::new, false, "profiles/sso_check_email", "email=" + email, "uid=" + ApiHelper.getAndroidId()));
        }

        public static ApiCall<AccountsResponse> setupProfile(Store store, List<String> params) {
            // Appends to the caller's own list, so that list keeps these entries afterwards, and
            // passing the same list twice repeats centreid and localid.
            params.add("centreid=" + store.getCentreId());
            params.add("localid=" + store.getId());
            // The boolean resource is read on every call, so the build's resource value alone
            // decides whether the extra pair is added.
            if (MallcommApplication.getBooleanRes(R.bool.new_login_registration_process_code)) {
                // Ask the server not to send a verification email
                params.add("no_verification_email=1");
            }
            // toArray(new String[0]) keeps list order: the caller's parameters come first, then
            // centreid, localid and the optional flag.
            return new ApiCall<>(fetch(AccountsResponse::new, true, "profiles/setup", params.toArray(new String[0])));
        }

        public static ApiCall<AccountsResponse> setupGuestProfile(Centre centre, int localId) {
            List<String> params = new ArrayList<>();
            params.add("centreid=" + centre.getId());
            params.add("localid=" + localId);
            if (MallcommApplication.getBooleanRes(R.bool.new_login_registration_process_code)) {
                // Ask the server not to send a verification email
                params.add("no_verification_email=1");
            }
            // Builds a fresh list, so unlike setupProfile nothing the caller holds is changed.
            return new ApiCall<>(fetch(AccountsResponse::new, true, "profiles/setup_guest", params.toArray(new String[0])));
        }

        public static ApiCall<AccountsResponse> registerGuest(Store store, List<String> params) {
            // Appends to the caller's list as setupProfile does, but adds only the store id, under
            // the register_localid key, and passes false as isAuth.
            params.add("register_localid=" + store.getId());
            if (MallcommApplication.getBooleanRes(R.bool.new_login_registration_process_code)) {
                // Ask the server not to send a verification email
                params.add("no_verification_email=1");
            }
            return new ApiCall<>(fetch(AccountsResponse::new, false, "profiles/register_consumer_guest", params.toArray(new String[0])));
        }

        public static ApiCall<FoundResponse> checkEmail(String email) {
            return new ApiCall<>(fetch(FoundResponse::new, true, "profiles/check_email", "email=" + email));
        }

        public static ApiCall<AccountsResponse> getProfile() {
            return new ApiCall<>(fetch(AccountsResponse::new, true, "profiles/get", "uid=" + ApiHelper.getAndroidId()));
        }

        public static ApiCall resetPassword(String email) {
            return new ApiCall<>(request(true, "profiles/reset_password", "email=" + email));
        }

        public static ApiCall setProfile(List<String> arguments) {
            // Each entry must already be a "key=value" string, and an empty list sends
            // profiles/set with no parameters.
            return new ApiCall<>(request(true, "profiles/set", arguments.toArray(new String[0])));
        }

        public static ApiCall setPrimaryProfile() {
            return new ApiCall<>(request(true, "profiles/set_primary"));
        }
    }

    // Profile Avatar Endpoints
    public static class ProfileAvatarEndpoints {
        public static ApiCall getAvatar(long currentTimestamp) {
            return new ApiCall<>(request(true, "profile/avatar/get", "avatar_timestamp=" + currentTimestamp));
        }
    }

    // Qr Code Endpoints
    public static class QrCodeEndpoints {
        public static ApiCall generateStreamQrCode(FeedItem feedItem, TabItem tabItem) {
            // Shares the qr_codes/generate path with generateLocalQrCode. The two differ only in
            // sending streamid instead of localid.
            return new ApiCall<>(request(true, "qr_codes/generate", "streamid=" + feedItem.getId(), "key=" + tabItem.getKey()));
        }

        public static ApiCall generateLocalQrCode(StoreWithConfigs store, TabItem tabItem) {
            return new ApiCall<>(request(true, "qr_codes/generate", "localid=" + store.getId(), "key=" + tabItem.getKey()));
        }
    }

    // Review Endpoints
    public static class ReviewEndpoints {
        public static ApiCall<CentreFeedback> getReviewAlert() {
            return new ApiCall<>(fetch(CentreFeedback::new, false, "reviews/alert"));
        }

        public static ApiCall dismissReview(int streamId) {
            return new ApiCall<>(request(false, "reviews/dismiss", "streamid=" + streamId));
        }

        public static ApiCall removeReview(int streamId) {
            return new ApiCall<>(request(false, "reviews/remove", "streamid=" + streamId));
        }

        public static ApiCall<CentreFeedback> getReviewStream(int streamId) {
            return new ApiCall<>(fetch(CentreFeedback::new, false, "reviews/stream_get", "streamid=" + streamId));
        }

        public static ApiCall submitReview(int streamId, int rating, String comment) {
            // The rating is sent as a plain integer and the comment is concatenated unchanged.
            // This call passes false as isAuth.
            return new ApiCall<>(request(false, "reviews/submit", "streamid=" + streamId, "rating=" + rating, "comment=" + comment));
        }
    }

    public static ApiCall getAlerts() {
        return new ApiCall<>(request(true, "alerts"));
    }

    public static ApiCall setAlertAction(int alertId, String action) {
        // Goes to an analytics path rather than the alerts path used by getAlerts, and passes
        // false as isAuth.
        return new ApiCall<>(request(false, "analytics/alerts", "alertid=" + alertId, "action=" + action));
    }

    public static ApiCall registerDevice(String channelId, String token) {
        // Device details are read from android.os.Build at call time. SDK_INT is the numeric API
        // level, for example 34, not the release name.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        // channelId is sent under the uid key, and os is fixed to "android".
        return new ApiCall<>(request(false, "devices/set/", "uid=" + channelId, "token=" + token, "make=" + manufacturer, "model=" + model, "os=android", "version=" + version));
    }

    // This method supports parsing of the ApiResponse
    public static <T> ApiRequest<T> fetch(ResultMapper<T> resultMapper, boolean isAuthRequired, String request, String... params) {
        // Passes GET and a null body only to fill fetchWithBody's signature.
        return fetchWithBody(resultMapper, isAuthRequired, HttpMethod.GET, null, request, params);
    }

    // Parses the ApiResponse; the method and JSON body arguments are not used
    public static <T> ApiRequest<T> fetchWithBody(ResultMapper<T> resultMapper, boolean isAuthRequired, HttpMethod method, JSONObject json, String request, String... params) {
        // Returns a lambda, so URL building, the network call and mapping all run each time the
        // ApiRequest is invoked, not when fetch is called. Invoking it twice sends two requests.
        return () -> sendRequest(request, params, isAuthRequired, resultMapper);
    }

    // This method doesn't support parsing of the ApiResponse
    public static <T> ApiRequest<T> request(boolean isAuthRequired, String request, String... params) {
        // All request-based endpoints in this class pass through here, so for them buildRequest
        // always receives GET and a null body.
        return requestWithBody(isAuthRequired, HttpMethod.GET, null, request, params);
    }

    // This method doesn't support parsing of the ApiResponse with additional JSON body support
    public static <T> ApiRequest<T> requestWithBody(boolean isAuthRequired, HttpMethod method, JSONObject json, String request, String... params) {
        // Unlike fetchWithBody, this lambda forwards method and json to buildRequest, so a caller
        // passing another HttpMethod or a body changes what executeRequest sends.
        return () -> buildRequest(request, params, method, json, isAuthRequired);
    }
}
