/*
 * Stand-in for the app's server (part of the server stand-in, see StandinServer): the api and sso hosts' endpoints
 * (profiles, devices, centres, stores, categories, content, events, policies, configs, alerts, reviews, QR codes,
 * e-mail verification, magic links, analytics), working on StandinData.
 */
package standin.server;

import static standin.server.StandinData.arr;
import static standin.server.StandinData.find;
import static standin.server.StandinData.obj;
import static standin.server.StandinData.put;
import static standin.server.StandinData.rows;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import standin.server.StandinServer.ApiError;
import standin.server.StandinServer.Call;

final class ApiService {

    private final StandinData d;
    private final Random random = new Random();

    ApiService(StandinData data) {
        this.d = data;
    }

    Object handle(Call c) throws Exception {
        String path = c.path;
        if (path.startsWith("analytics/")) return analytics(c);
        switch (path) {
            case "magic_links": return magicLink(c);
            case "alerts": return alerts(c);
            case "devices/set": return device(c);
            case "app_config/theme": return centre(c).optJSONObject("theme");
            case "app_config/dashboard/get": return d.table("dashboard");
            case "app_config/sidebar/get": return d.table("sidebar");
            case "app_config/bottom_bar/get": return d.object("bottom_bar");
            case "app_config/more_menu/get": return d.object("more_menu");
            case "app_config/my_profile/get": return d.object("my_profile");
            case "app_config/whitelabel": return pick(d.object("whitelabel"), c.str("keys"));
            case "app_profile_configs/get": return profileConfigs(c);
            case "app_profile_configs/set": return setProfileConfig(c);
            case "categories/get": return categoryTree(c, 0);
            case "categories/get_single": return category(c, c.num("categoryid"));
            case "categories/quickshare": return quickshare(c);
            case "centres/app_centres": return centres(null);
            case "centres/search": return centres(c.str("search"));
            case "centres/app_channels": return channels(c);
            case "centres/registration_groups": return registrationGroups(c);
            case "centres/get": return centreJson(centre(c));
            case "centres/registration_alerts": return d.object("registration_alerts");
            case "centres/registration_terms": return d.string("registration_terms");
            case "content/get": return content(c);
            case "content/get_single": return contentSingle(c);
            case "content/search": return search(c);
            case "email_verify/code_available": return obj("code_available", !verified(c.me()));
            case "email_verify/request_code": return requestCode(c);
            case "email_verify/check_code": return checkCode(c);
            case "events/attending": return attending(c);
            case "events/single_attending": return singleAttending(c);
            case "events/rsvp_add": return rsvpAdd(c);
            case "events/rsvp_remove": return rsvpRemove(c);
            case "locals": return locals(c);
            case "locals/single": return storeJson(store(c.num("request_localid")), true);
            case "notifications/schedule": return d.table("schedule");
            case "notifications/portfolio_check": return portfolioCheck(c);
            case "organisations/get": return organisation(c);
            case "organisations/get_filtered_locals": return filteredLocals(c, true);
            case "organisations/get_app_channel_locals": return filteredLocals(c, false);
            case "policies/get": return policy(c);
            case "policies/set": return acceptPolicy(c, c.num("policyid"));
            case "policies/get_multiple_update_status": return policyStatus(c);
            case "policies/get_category_policy": return categoryPolicy(c);
            case "policies/accept_category_policy": return acceptPolicy(c, c.num("policyid"));
            case "profiles/authenticate": return authenticate(c);
            case "profiles/authenticate_sso": return authenticateSso(c);
            case "profiles/sso_check_email": return ssoCheckEmail(c);
            case "profiles/check_email": return obj("found", d.findProfile(c.str("email")) != null);
            case "profiles/setup": return setup(c, false);
            case "profiles/setup_guest": return setup(c, true);
            case "profiles/register_consumer_guest": return registerGuest(c);
            case "profiles/get": return profileJson(c.me());
            case "profiles/reset_password": return resetPassword(c);
            case "profiles/set": return setProfile(c);
            case "profiles/set_primary": return setPrimary(c);
            case "profiles/resend_email": return requestCode(c);
            case "profile/avatar/get": return avatar(c, c.me());
            case "profile/avatar/set": return setAvatar(c);
            case "qr_codes/generate": return qrCode(c);
            case "reviews/alert": return reviewAlert(c);
            case "reviews/stream_get": return review(c, c.me(), c.num("streamid"));
            case "reviews/submit": return reviewSubmit(c);
            case "reviews/dismiss": return reviewState(c, "dismissed");
            case "reviews/remove": return reviewRemove(c);
            default: throw new ApiError(404, "No endpoint " + path);
        }
    }

    // ---- shaping ----

    JSONObject profileJson(JSONObject profile) {
        JSONArray accounts = new JSONArray();
        for (JSONObject account : rows(profile.optJSONArray("accounts"))) accounts.put(accountJson(profile, account));
        return obj("id", profile.optInt("id"), "uuid", profile.optString("uuid"), "email", profile.optString("email"),
                "firstname", profile.optString("firstname"), "lastname", profile.optString("lastname"), "phone", profile.optString("phone"),
                "security_phone", profile.optString("security_phone"), "guest", profile.optBoolean("guest"),
                "primary_localid", profile.optInt("primary_localid"), "accounts", accounts);
    }

    JSONObject accountJson(JSONObject profile, JSONObject account) {
        JSONObject store = d.findStore(account.optInt("localid"));
        JSONObject centre = find(d.table("centres"), "id", store.optInt("centreid"));
        JSONObject role = find(d.table("roles"), "id", account.optInt("roleid"));
        JSONObject local = obj("id", store.optInt("localid"), "name", store.optString("store_name"), "label", store.optString("store_label"),
                "app_channel", store.optString("app_channel"), "registration_group", group(store.optInt("registration_group")));
        JSONObject info = new JSONObject();
        JSONObject profileInfo = profile.optJSONObject("info");
        for (String key : Arrays.asList("gender", "dob", "age_range", "postcode", "activity", "question_yes_no", "marketing", "last_login")) {
            put(info, key, profileInfo != null ? profileInfo.opt(key) : null);
        }
        return obj("local", local, "role", obj("id", role.optInt("id"), "name", role.optString("name")),
                "centre", obj("id", centre.optInt("id"), "name", centre.optString("name"), "logo", centre.optString("logo")),
                "security", obj("email_verified", account.optInt("email_verified"), "approved", account.optInt("approved"),
                        "blocked", account.optInt("blocked"), "setuptime", account.optLong("setuptime")),
                "info", info, "primary", account.optInt("localid") == profile.optInt("primary_localid"));
    }

    private JSONObject group(int id) {
        JSONObject group = find(d.table("registration_groups"), "id", id);
        return group == null ? new JSONObject() : obj("id", id, "name", group.optString("name"), "app_channel", group.optString("app_channel"));
    }

    JSONObject storeJson(JSONObject store, boolean withConfigs) {
        JSONObject out = new JSONObject();
        for (String key : Arrays.asList("localid", "centreid", "store_name", "store_label", "brand_name", "subtitle", "store_domains", "tags",
                "logo", "logo_thumb", "createddate", "modifieddate", "app_channel")) {
            put(out, key, store.opt(key));
        }
        put(out, "id", store.optInt("localid"));
        put(out, "registration_group", group(store.optInt("registration_group")));
        if (withConfigs) {
            for (String key : Arrays.asList("configs", "address1", "address2", "address3", "address4", "postcode")) put(out, key, store.opt(key));
        }
        return out;
    }

    JSONObject itemJson(JSONObject item) {
        JSONObject out = StandinData.copy(item);
        out.remove("rsvp_limit");
        out.remove("review");
        JSONObject category = d.findCategory(item.optInt("categoryid"));
        put(out, "category_id", item.optInt("categoryid"));
        put(out, "category_type", category != null ? category.optString("type") : "");
        put(out, "number_of_views", rows(d.table("views")).stream().filter(v -> v.optInt("streamid") == item.optInt("id")).count());
        return out;
    }

    private JSONObject categoryJson(Call c, JSONObject category) {
        JSONObject out = StandinData.copy(category);
        JSONObject me = c.meOrNull();
        JSONObject account = me != null ? currentAccount(c, me) : null;
        boolean allowed = category.optInt("approved_users_only") == 0 || (account != null && account.optInt("approved") == 1);
        put(out, "permission_to_view", allowed ? 1 : 0);
        if (category.optString("type").equals("segue_staff_card") && account != null) {
            // The person's staff card code for this store, drawn by the cms as a picture.
            JSONObject config = out.optJSONObject("config") != null ? StandinData.copy(out.optJSONObject("config")) : new JSONObject();
            put(config, "qr_code", "{host}/" + c.region + "/cms/img/staff-card-" + me.optString("uuid") + "-" + account.optInt("localid") + ".png");
            put(out, "config", config);
        }
        put(out, "children", categoryTree(c, category.optInt("id")));
        return out;
    }

    private JSONArray categoryTree(Call c, int parent) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject category : rows(d.table("categories"))) {
            if (category.optInt("parent_category_id") == parent) list.add(category);
        }
        list.sort(Comparator.comparingInt(o -> o.optInt("orderby")));
        JSONArray out = new JSONArray();
        for (JSONObject category : list) out.put(categoryJson(c, category));
        return out;
    }

    private JSONObject category(Call c, int id) {
        JSONObject category = d.findCategory(id);
        if (category == null) throw new ApiError(404, "No category " + id);
        return categoryJson(c, category);
    }

    static JSONObject dataJson(JSONObject category) {
        try {
            return new JSONObject(category.optString("data_json", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject pick(JSONObject source, String keys) {
        if (keys.isEmpty()) return source;
        JSONObject out = new JSONObject();
        for (String key : keys.split(",")) {
            if (source.has(key.trim())) put(out, key.trim(), source.opt(key.trim()));
        }
        return out;
    }

    // ---- session helpers ----

    /** The account the request is made for (its localid), else the profile's primary one. */
    static JSONObject currentAccount(Call c, JSONObject me) {
        JSONObject account = find(me.optJSONArray("accounts"), "localid", c.num("localid"));
        return account != null ? account : find(me.optJSONArray("accounts"), "localid", me.optInt("primary_localid"));
    }

    private JSONObject centre(Call c) {
        JSONObject centre = find(d.table("centres"), "id", c.num("centreid"));
        if (centre == null) throw new ApiError(404, "No centre " + c.num("centreid"));
        return centre;
    }

    private JSONObject store(int localId) {
        JSONObject store = d.findStore(localId);
        if (store == null) throw new ApiError(404, "No store " + localId);
        return store;
    }

    private boolean verified(JSONObject profile) {
        for (JSONObject account : rows(profile.optJSONArray("accounts"))) {
            if (account.optInt("email_verified") == 1) return true;
        }
        return false;
    }

    private static JSONObject info(JSONObject profile) {
        if (profile.optJSONObject("info") == null) put(profile, "info", new JSONObject());
        return profile.optJSONObject("info");
    }

    /** Keeps the request's optional profile details in the profile's info. */
    private static void keepDetails(Call c, JSONObject profile) {
        for (String key : Arrays.asList("gender", "dob", "age_range", "postcode", "activity", "question_yes_no")) {
            if (c.p.containsKey(key)) put(info(profile), key, c.str(key));
        }
    }

    private static boolean passwordMatches(JSONObject profile, Call c) {
        String md5 = c.str("password");
        String sha = c.str("password_sha");
        return (!md5.isEmpty() && md5.equalsIgnoreCase(profile.optString("password_md5")))
                || (!sha.isEmpty() && sha.equals(profile.optString("password_sha")));
    }

    // ---- profiles ----

    private Object authenticate(Call c) {
        JSONObject profile = d.findProfile(c.str("email"));
        if (profile == null || !passwordMatches(profile, c)) throw new ApiError(401, "Invalid e-mail or password");
        put(info(profile), "last_login", StandinData.now());
        return profileJson(profile);
    }

    private Object authenticateSso(Call c) {
        JSONObject profile = d.findProfile(c.str("email"));
        if (profile == null || profile.optString("sso_token").isEmpty() || !profile.optString("sso_token").equals(c.str("token"))) {
            throw new ApiError(401, "Single sign-on failed");
        }
        return profileJson(profile);
    }

    private Object ssoCheckEmail(Call c) {
        JSONObject profile = d.findProfile(c.str("email"));
        return obj("found", profile != null, "sso", profile != null && !profile.optString("sso_token").isEmpty());
    }

    /** profiles/setup (a registration or another store for a known profile) and profiles/setup_guest. */
    private Object setup(Call c, boolean guest) {
        JSONObject store = store(c.num("localid"));
        if (store.optInt("centreid") != c.num("centreid")) throw new ApiError(400, "The store is not in that centre");
        JSONObject profile = c.meOrNull();
        if (profile == null && !guest) {
            profile = d.findProfile(c.str("email"));
            if (profile != null && !passwordMatches(profile, c)) throw new ApiError(401, "This e-mail is registered with another password");
        }
        if (profile == null) {
            int id = d.nextId("profiles", "id");
            if (!guest && (c.str("email").isEmpty() || c.str("password").isEmpty())) throw new ApiError(400, "E-mail and password are required");
            profile = obj("id", id, "uuid", StandinData.uuid(), "email", guest ? "guest-" + id + "@guest.invalid" : c.str("email").trim(),
                    "firstname", guest ? "Guest" : c.str("firstname"), "lastname", c.str("lastname"), "phone", c.str("phone"), "security_phone", "",
                    "password_md5", c.str("password"), "password_sha", c.str("password_sha"), "guest", guest,
                    "avatar_colour", "#0B3954", "avatar_text_colour", "#FFFFFF", "info", obj("marketing", c.num("marketing")), "accounts", new JSONArray());
            keepDetails(c, profile);
            d.table("profiles").put(profile);
        }
        addAccount(c, profile, store);
        return profileJson(profile);
    }

    private void addAccount(Call c, JSONObject profile, JSONObject store) {
        JSONArray accounts = profile.optJSONArray("accounts");
        if (find(accounts, "localid", store.optInt("localid")) == null) {
            boolean verified = verified(profile) || profile.optBoolean("guest");
            accounts.put(obj("localid", store.optInt("localid"), "roleid", store.optInt("default_roleid"), "approved", store.optInt("auto_approve"),
                    "blocked", 0, "email_verified", verified ? 1 : 0, "setuptime", StandinData.nowSeconds()));
            if (!verified) issueCode(profile);
        }
        put(profile, "primary_localid", store.optInt("localid"));
    }

    private Object registerGuest(Call c) {
        JSONObject profile = c.me();
        if (!profile.optBoolean("guest")) throw new ApiError(400, "Only a guest can register this way");
        if (c.str("email").isEmpty() || c.str("password").isEmpty()) throw new ApiError(400, "E-mail and password are required");
        if (d.findProfile(c.str("email")) != null) throw new ApiError(400, "This e-mail is already registered");
        for (String key : Arrays.asList("email", "firstname", "lastname", "phone")) {
            if (c.p.containsKey(key)) put(profile, key, c.str(key));
        }
        put(profile, "password_md5", c.str("password"));
        put(profile, "password_sha", c.str("password_sha"));
        put(profile, "guest", false);
        addAccount(c, profile, store(c.num("register_localid")));
        return profileJson(profile);
    }

    private Object resetPassword(Call c) {
        JSONObject profile = d.findProfile(c.str("email"));
        if (profile != null) put(profile, "password_reset_requested", StandinData.now());
        return obj("email", c.str("email"), "requested", true);
    }

    private Object setProfile(Call c) {
        JSONObject me = c.me();
        if (c.p.containsKey("old_email") && !c.str("old_email").equalsIgnoreCase(me.optString("email"))) throw new ApiError(400, "The current e-mail does not match");
        String email = c.str("email").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(me.optString("email"))) {
            if (d.findProfile(email) != null) throw new ApiError(400, "This e-mail is already registered");
            put(me, "email", email);
            for (JSONObject account : rows(me.optJSONArray("accounts"))) put(account, "email_verified", 0);
            issueCode(me);
        }
        for (String key : Arrays.asList("firstname", "lastname", "phone", "security_phone")) {
            if (c.p.containsKey(key)) put(me, key, c.str(key));
        }
        if (!c.str("password").isEmpty()) {
            if (c.p.containsKey("old_password") && !c.str("old_password").equalsIgnoreCase(me.optString("password_md5"))) throw new ApiError(400, "The current password is wrong");
            put(me, "password_md5", c.str("password"));
            put(me, "password_sha", c.str("password_sha"));
        }
        if (c.p.containsKey("marketing")) put(info(me), "marketing", c.num("marketing"));
        keepDetails(c, me);
        return profileJson(me);
    }

    private Object setPrimary(Call c) {
        JSONObject me = c.me();
        JSONObject account = find(me.optJSONArray("accounts"), "localid", c.num("localid"));
        if (account == null || account.optInt("blocked") != 0) throw new ApiError(403, "That account cannot be used");
        put(me, "primary_localid", account.optInt("localid"));
        return true;
    }

    private void issueCode(JSONObject profile) {
        put(profile, "email_code", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
    }

    private Object requestCode(Call c) {
        JSONObject me = c.me();
        issueCode(me);
        return obj("sent", true, "email", me.optString("email"), "message", "We have sent a code to " + me.optString("email") + ".");
    }

    private Object checkCode(Call c) {
        JSONObject me = c.me();
        // The app sends the code as a number, so a code with leading zeros arrives without them.
        if (me.optString("email_code").isEmpty() || me.optInt("email_code") != c.num("code")) throw new ApiError(400, "Wrong code");
        for (JSONObject account : rows(me.optJSONArray("accounts"))) put(account, "email_verified", 1);
        me.remove("email_code");
        return obj("verified", true, "message", "Your e-mail address is verified.");
    }

    private Object avatar(Call c, JSONObject me) {
        boolean has = !me.optString("avatar_png").isEmpty();
        return obj("timestamp", me.optLong("avatar_timestamp"), "avatar_colour", me.optString("avatar_colour"),
                "avatar_text_colour", me.optString("avatar_text_colour"),
                "profile_url", has ? "{host}/" + c.region + "/cms/avatar/" + me.optString("uuid") + ".png?t=" + me.optLong("avatar_timestamp") : "",
                "firstname", me.optString("firstname"), "lastname", me.optString("lastname"));
    }

    private Object setAvatar(Call c) {
        JSONObject me = c.me();
        String image = c.str("image_base64");
        if (image.contains(",")) image = image.substring(image.indexOf(',') + 1);
        if (image.isEmpty()) {
            me.remove("avatar_png");
        } else {
            java.util.Base64.getMimeDecoder().decode(image);
            put(me, "avatar_png", image);
        }
        put(me, "avatar_timestamp", System.currentTimeMillis());
        return avatar(c, me);
    }

    private Object magicLink(Call c) {
        JSONObject link = find(d.table("magic_links"), "id", c.str("id"));
        if (link == null) throw new ApiError(404, "Unknown link");
        if (!link.optString("token").equals(c.str("token"))) throw new ApiError(403, "The link has expired");
        JSONObject profile = d.findProfile(link.optInt("profileid"));
        JSONObject account = find(profile.optJSONArray("accounts"), "localid", link.optInt("localid"));
        JSONObject out = profileJson(profile);
        put(out, "profileid", profile.optInt("id"));
        put(out, "accountid", link.optInt("localid"));
        put(out, "localid", link.optInt("localid"));
        put(out, "roleid", account != null ? account.optInt("roleid") : 0);
        put(out, "centreid", d.findStore(link.optInt("localid")).optInt("centreid"));
        return out;
    }

    private Object device(Call c) {
        JSONObject device = find(d.table("devices"), "uid", c.str("uid"));
        if (device == null) {
            device = obj("id", d.nextId("devices", "id"), "uid", c.str("uid"));
            d.table("devices").put(device);
        }
        for (String key : Arrays.asList("token", "make", "model", "os", "version")) put(device, key, c.str(key));
        put(device, "profileid", c.num("profileid"));
        return new JSONArray().put(obj("id", device.optInt("id"), "uid", device.optString("uid")));
    }

    private Object profileConfigs(Call c) {
        JSONObject me = c.me();
        JSONObject own = me.optJSONObject("configs");
        JSONObject out = new JSONObject();
        JSONObject defaults = d.object("profile_configs");
        for (String key : c.str("keys").isEmpty() ? StandinData.keys(defaults).toArray(new String[0]) : c.str("keys").split(",")) {
            put(out, key, own != null && own.has(key) ? own.opt(key) : defaults.opt(key));
        }
        return out;
    }

    private Object setProfileConfig(Call c) {
        JSONObject me = c.me();
        if (me.optJSONObject("configs") == null) put(me, "configs", new JSONObject());
        put(me.optJSONObject("configs"), c.str("config_key"), c.flag("config_value"));
        return profileConfigs(c);
    }

    // ---- centres and stores ----

    private JSONObject centreJson(JSONObject centre) {
        return obj("id", centre.optInt("id"), "centreid", centre.optInt("id"), "name", centre.optString("name"), "logo", centre.optString("logo"),
                "config", centre.optJSONObject("config"));
    }

    private Object centres(String term) {
        JSONArray out = new JSONArray();
        for (JSONObject centre : rows(d.table("centres"))) {
            if (term == null || centre.optString("name").toLowerCase(Locale.ROOT).contains(term.trim().toLowerCase(Locale.ROOT))) out.put(centreJson(centre));
        }
        return out;
    }

    private Object channels(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject channel : rows(d.table("channels"))) {
            if (channel.optInt("centreid") == c.num("centreid")) out.put(channel);
        }
        return out;
    }

    private Object registrationGroups(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject group : rows(d.table("registration_groups"))) {
            if (group.optInt("centreid") == c.num("centreid") && (c.str("app_channel").isEmpty() || c.str("app_channel").equals(group.optString("app_channel")))) {
                out.put(group(group.optInt("id")));
            }
        }
        return out;
    }

    private List<JSONObject> centreStores(int centreId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject store : rows(d.table("stores"))) {
            if (store.optInt("centreid") == centreId) list.add(store);
        }
        return list;
    }

    private Object locals(Call c) {
        List<String> tags = c.str("tags").isEmpty() ? null : Arrays.asList(c.str("tags").split(","));
        JSONArray out = new JSONArray();
        for (JSONObject store : centreStores(c.num("centreid"))) {
            if (store.optInt("hidden") == 1) continue;
            boolean match = tags == null;
            for (Object tag : toList(store.optJSONArray("tags"))) match |= tags != null && tags.contains(String.valueOf(tag));
            if (match) out.put(storeJson(store, false));
        }
        return out;
    }

    private Object organisation(Call c) {
        JSONArray stores = new JSONArray();
        for (JSONObject store : centreStores(c.num("centreid"))) {
            if (store.optInt("hidden") != 1) stores.put(storeJson(store, false));
        }
        return obj("centre_id", c.num("centreid"), "stores", stores);
    }

    private Object filteredLocals(Call c, boolean byGroup) {
        JSONArray out = new JSONArray();
        for (JSONObject store : centreStores(c.num("centreid"))) {
            if (!c.str("app_channel").isEmpty() && !c.str("app_channel").equals(store.optString("app_channel"))) continue;
            if (byGroup && !c.str("registration_group").isEmpty()
                    && !c.str("registration_group").equals(group(store.optInt("registration_group")).optString("name"))) continue;
            out.put(storeJson(store, false));
        }
        return out;
    }

    // ---- categories and content ----

    private Object quickshare(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject category : rows(d.table("categories"))) {
            if (category.has("quickshare_config")) out.put(categoryJson(c, category));
        }
        return out;
    }

    private static long seconds(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(date).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private Object content(Call c) {
        int categoryId = c.num("categoryid");
        long since = c.p.containsKey("since") ? Long.parseLong("0" + c.str("since").replaceAll("\\D", "")) : 0;
        List<JSONObject> items = new ArrayList<>();
        JSONArray deleted = new JSONArray();
        for (JSONObject item : rows(d.table("items"))) {
            if (categoryId > 0 && item.optInt("categoryid") != categoryId) continue;
            if (seconds(item.optString("modifieddate")) < since) continue;
            if (item.optInt("deleted") == 1) deleted.put(item.optInt("id"));
            else items.add(item);
        }
        items.sort((a, b) -> b.optString("publishdate").compareTo(a.optString("publishdate")));
        if (c.num("limit") > 0 && items.size() > c.num("limit")) items = items.subList(0, c.num("limit"));
        JSONArray fresh = new JSONArray();
        for (JSONObject item : items) fresh.put(itemJson(item));
        return obj("timestamp", StandinData.nowSeconds(), "new", fresh, "deleted", c.num("deleted") == 0 && c.p.containsKey("deleted") ? new JSONArray() : deleted);
    }

    private Object contentSingle(Call c) {
        JSONObject item = d.findItem(c.num("itemid") > 0 ? c.num("itemid") : c.num("streamid"));
        if (item == null || item.optInt("deleted") == 1) throw new ApiError(404, "No such item");
        JSONObject me = c.meOrNull();
        if (me != null) d.table("views").put(obj("profileid", me.optInt("id"), "streamid", item.optInt("id"), "time", StandinData.now()));
        return itemJson(item);
    }

    private Object search(Call c) {
        String term = c.str("search_term").trim().toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        for (JSONObject item : rows(d.table("items"))) {
            String text = (item.optString("title") + " " + item.optString("subtitle") + " " + item.optString("content").replaceAll("<[^>]*>", " ")
                    + " " + toList(item.optJSONArray("tags"))).toLowerCase(Locale.ROOT);
            if (!term.isEmpty() && item.optInt("deleted") != 1 && text.contains(term)) found.put(itemJson(item));
        }
        return obj("timestamp", StandinData.nowSeconds(), "new", found, "deleted", new JSONArray());
    }

    private static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.opt(i));
        return list;
    }

    // ---- events ----

    static JSONObject rsvpOf(StandinData d, int profileId, int streamId) {
        for (JSONObject rsvp : rows(d.table("rsvps"))) {
            if (rsvp.optInt("profileid") == profileId && rsvp.optInt("streamid") == streamId) return rsvp;
        }
        return null;
    }

    private JSONObject event(Call c) {
        JSONObject item = d.findItem(c.num("streamid"));
        if (item == null || !item.optString("stream_type").equals("events")) throw new ApiError(404, "No such event");
        return item;
    }

    private boolean limitReached(JSONObject item) {
        int limit = item.optInt("rsvp_limit");
        return limit > 0 && rows(d.table("rsvps")).stream().filter(r -> r.optInt("streamid") == item.optInt("id")).count() >= limit;
    }

    private Object attending(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject rsvp : rows(d.table("rsvps"))) {
            if (rsvp.optInt("profileid") == c.me().optInt("id")) out.put(itemJson(d.findItem(rsvp.optInt("streamid"))));
        }
        return out;
    }

    private Object singleAttending(Call c) {
        JSONObject item = event(c);
        JSONObject rsvp = rsvpOf(d, c.me().optInt("id"), item.optInt("id"));
        return obj("attending", rsvp != null, "comment", rsvp != null ? rsvp.optString("comment") : "", "limit_reached", rsvp == null && limitReached(item));
    }

    private Object rsvpAdd(Call c) {
        JSONObject item = event(c);
        JSONObject rsvp = rsvpOf(d, c.me().optInt("id"), item.optInt("id"));
        if (rsvp == null) {
            if (limitReached(item)) throw new ApiError(400, "Sorry, this event is full");
            rsvp = obj("profileid", c.me().optInt("id"), "streamid", item.optInt("id"));
            d.table("rsvps").put(rsvp);
        }
        put(rsvp, "comment", c.str("comment"));
        return singleAttending(c);
    }

    private Object rsvpRemove(Call c) {
        JSONObject rsvp = rsvpOf(d, c.me().optInt("id"), event(c).optInt("id"));
        if (rsvp != null) StandinData.remove(d.table("rsvps"), rsvp);
        return singleAttending(c);
    }

    // ---- policies ----

    private boolean accepted(int profileId, int policyId) {
        for (JSONObject a : rows(d.table("acceptances"))) {
            if (a.optInt("profileid") == profileId && a.optInt("policyid") == policyId) return true;
        }
        return false;
    }

    private JSONObject policyOf(int centreId, int typeId) {
        for (JSONObject policy : rows(d.table("policies"))) {
            if (policy.optInt("centreid") == centreId && policy.optInt("typeid") == typeId) return policy;
        }
        return null;
    }

    private Object policy(Call c) {
        JSONObject policy = policyOf(c.num("centreid"), c.num("typeid"));
        if (policy == null) throw new ApiError(404, "No such policy");
        JSONObject me = c.meOrNull();
        JSONObject out = StandinData.copy(policy);
        put(out, "accepted", me != null && accepted(me.optInt("id"), policy.optInt("id")));
        return out;
    }

    private Object acceptPolicy(Call c, int policyId) {
        JSONObject me = c.me();
        if (find(d.table("policies"), "id", policyId) == null) throw new ApiError(404, "No such policy");
        if (!accepted(me.optInt("id"), policyId)) d.table("acceptances").put(obj("profileid", me.optInt("id"), "policyid", policyId, "time", StandinData.now()));
        return obj("policyid", policyId, "accepted", true);
    }

    private Object policyStatus(Call c) {
        JSONObject me = c.me();
        JSONObject out = new JSONObject();
        for (String type : c.str("typeids").split(",")) {
            JSONObject policy = type.trim().isEmpty() ? null : policyOf(c.num("centreid"), Integer.parseInt(type.trim()));
            if (policy == null) continue;
            boolean accepted = accepted(me.optInt("id"), policy.optInt("id"));
            put(out, type.trim(), obj("id", policy.optInt("id"), "typeid", policy.optInt("typeid"), "accepted", accepted, "needs_acceptance", !accepted,
                    "text", policy.optString("update_text")));
        }
        return out;
    }

    private Object categoryPolicy(Call c) {
        JSONObject policy = find(d.table("policies"), "id", c.num("policyid"));
        JSONObject category = d.findCategory(c.num("categoryid"));
        if (policy == null || category == null || category.optInt("policyid") != policy.optInt("id")) throw new ApiError(404, "No such policy");
        JSONObject me = c.meOrNull();
        return obj("id", policy.optInt("id"), "title", policy.optString("title"), "policy", policy.optString("policy"),
                "accepted", me != null && accepted(me.optInt("id"), policy.optInt("id")));
    }

    // ---- alerts, notifications, reviews, QR codes, analytics ----

    private Object alerts(Call c) {
        JSONObject me = c.me();
        JSONArray out = new JSONArray();
        for (JSONObject alert : rows(d.table("alerts"))) {
            boolean seen = false;
            for (JSONObject action : rows(d.table("alert_actions"))) {
                seen |= action.optInt("profileid") == me.optInt("id") && action.optInt("alertid") == alert.optInt("id");
            }
            if (seen) continue;
            // The alert carries the category and the item it opens, as the app reads them.
            JSONObject shown = StandinData.copy(alert);
            JSONObject category = d.findCategory(alert.optInt("category"));
            JSONObject item = d.findItem(alert.optInt("stream"));
            put(shown, "category", category != null ? categoryJson(c, category) : null);
            put(shown, "stream", item != null ? itemJson(item) : null);
            out.put(shown);
        }
        return out;
    }

    private Object analytics(Call c) {
        JSONObject me = c.meOrNull();
        JSONObject row = obj("path", c.path, "profileid", me != null ? me.optInt("id") : 0, "time", StandinData.now());
        for (String key : Arrays.asList("alertid", "action", "analyticsid", "button", "statusid", "categoryid", "streamid")) {
            if (c.p.containsKey(key)) put(row, key, c.str(key));
        }
        d.table("analytics").put(row);
        if (c.path.equals("analytics/alerts") && me != null) {
            d.table("alert_actions").put(obj("profileid", me.optInt("id"), "alertid", c.num("alertid"), "action", c.str("action")));
        }
        return true;
    }

    private Object portfolioCheck(Call c) {
        JSONObject me = c.me();
        JSONObject category = d.findCategory(c.num("categoryid"));
        JSONObject pushData;
        try {
            pushData = new JSONObject(c.str("push_data").isEmpty() ? "{}" : c.str("push_data"));
        } catch (Exception e) {
            pushData = new JSONObject();
        }
        // The accounts the push is for: the store it names, else every account that may see its category.
        JSONArray options = new JSONArray();
        for (JSONObject account : rows(me.optJSONArray("accounts"))) {
            boolean fits = pushData.optInt("localid") > 0 ? account.optInt("localid") == pushData.optInt("localid")
                    : category != null && (category.optInt("approved_users_only") == 0 || account.optInt("approved") == 1);
            if (fits && account.optInt("blocked") == 0) {
                options.put(obj("localid", account.optInt("localid"), "category_id", c.num("categoryid"), "stream_id", pushData.optInt("streamid"), "push_data", pushData));
            }
        }
        return obj("action", "", "switch_options", options);
    }

    private JSONObject review(Call c, JSONObject me, int streamId) {
        JSONObject item = d.findItem(streamId);
        if (item == null) throw new ApiError(404, "No such item");
        JSONObject review = null;
        for (JSONObject r : rows(d.table("reviews"))) {
            if (r.optInt("profileid") == me.optInt("id") && r.optInt("streamid") == streamId) review = r;
        }
        JSONObject store = d.findStore(c.num("localid"));
        return obj("centreid", store != null ? store.optInt("centreid") : c.num("centreid"), "streamid", streamId,
                "rating", review != null ? review.optInt("rating") : 0, "comment", review != null ? review.optString("comment") : "",
                "state", review != null ? review.optString("state") : "new", "config", d.object("review_config"));
    }

    private Object reviewAlert(Call c) {
        JSONObject me = c.me();
        for (JSONObject item : rows(d.table("items"))) {
            if (item.optInt("review") == 1 && review(c, me, item.optInt("id")).optString("state").equals("new")) return review(c, me, item.optInt("id"));
        }
        return new JSONObject();
    }

    private JSONObject reviewRow(Call c) {
        JSONObject me = c.me();
        review(c, me, c.num("streamid"));
        for (JSONObject r : rows(d.table("reviews"))) {
            if (r.optInt("profileid") == me.optInt("id") && r.optInt("streamid") == c.num("streamid")) return r;
        }
        JSONObject r = obj("profileid", me.optInt("id"), "streamid", c.num("streamid"));
        d.table("reviews").put(r);
        return r;
    }

    private Object reviewSubmit(Call c) {
        if (c.num("rating") < 1 || c.num("rating") > 5) throw new ApiError(400, "A rating is 1 to 5");
        JSONObject r = reviewRow(c);
        put(r, "rating", c.num("rating"));
        put(r, "comment", c.str("comment"));
        put(r, "state", "submitted");
        return review(c, c.me(), c.num("streamid"));
    }

    private Object reviewState(Call c, String state) {
        put(reviewRow(c), "state", state);
        return review(c, c.me(), c.num("streamid"));
    }

    private Object reviewRemove(Call c) {
        StandinData.remove(d.table("reviews"), reviewRow(c));
        return review(c, c.me(), c.num("streamid"));
    }

    private Object qrCode(Call c) {
        JSONObject me = c.me();
        if (c.num("streamid") > 0 ? d.findItem(c.num("streamid")) == null : d.findStore(c.num("localid")) == null) throw new ApiError(404, "Nothing to make a code for");
        String code = "SQR-" + Integer.toHexString(0x10000000 + random.nextInt(0x6fffffff)).toUpperCase(Locale.ROOT);
        d.table("qr_codes").put(obj("qr_code", code, "profileid", me.optInt("id"), "streamid", c.num("streamid"), "localid",
                c.num("streamid") > 0 ? 0 : c.num("localid"), "key", c.str("key"), "time", StandinData.now()));
        return obj("qr_code", code);
    }
}
