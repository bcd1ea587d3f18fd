/*
 * Holds one node of a category tree parsed from server JSON, with its display settings, access
 * flags and child nodes. The JSON constructor reads scalar fields, then a ListConfig whose feed
 * may replace the node's type, then builds children through fromJsonIfValid, which drops nodes
 * failing isValid. The type is kept as a name plus a lazily resolved SegueKey, and setType and
 * setTypeName keep the two consistent. findFirst and findAll walk the tree depth-first, visiting a
 * node before its children.
 */
package app.model;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fragment.MallcommFragment;
import text.SortKeys;
import api.ApiResponse;
import common.Identifiable;

// An ID can be positive or negative
// A negative ID is only valid when its type allows it

public class Category implements Identifiable {

    public interface CategoryFilter {
        boolean matches(@NonNull Category category);
    }

    public interface ListSettings {
        @NonNull List<String> getListCategories();
        @Nullable String getLoyaltyCentre();
        boolean isDetailsPageSwiping();
        @NonNull String getJson();
        boolean isRefinePopupMenu();
        @Nullable Feed getFeed();
        int getListLimit();
        @Nullable String getQrCodePng();
    }

    public Category() {}

    public Category(int id) {
        this.id = id;
    }

    public Category(JSONObject json) {
        if (json != null) {
            this.id = JsonHelper.getInt(json, "id", 0);
            // Fallback keys: "parent_category_id" wins, then "parent_categoryid", then 0; the
            // policy prefers "policyid" over "policy_id".
            this.parentId = JsonHelper.getInt(json, "parent_category_id", JsonHelper.getInt(json, "parent_categoryid", 0));
            this.policyId = JsonHelper.getInt(json, "policyid", JsonHelper.getInt(json, "policy_id", 0));

            this.name = JsonHelper.getString(json, "name");
            this.typeName = JsonHelper.getString(json, "type");
            this.icon = JsonHelper.getString(json, "icon");
            this.colour = JsonHelper.getColour(json, "colour", Color.BLACK);
            this.orderBy = JsonHelper.getString(json, "orderby");
            this.url = JsonHelper.getString(json, "url");
            this.dataJson = JsonHelper.getString(json, "data_json");
            this.alertTitle = JsonHelper.getString(json, "alert_title");
            this.alertMessage = JsonHelper.getString(json, "alert_message");

            permissionToView = JsonHelper.getBoolean(json, "permission_to_view");
            approvedUsersOnly = JsonHelper.getBoolean(json, "approved_users_only");
            approved2UsersOnly = JsonHelper.getBoolean(json, "approved2_users_only");
            hidden = JsonHelper.getBoolean(json, "hidden");
            showItemAge = JsonHelper.getBoolean(json, "show_item_age");

            // Get Config
            config = ListConfig.fromJson(JsonHelper.getObject(json,"config"));

            // Feeds - Overwrite type with the feed's display type when the type allows it
            if (getType().allowsFeed()) {
                // The config must already be read here because the feed comes from it; getFeedType
                // returns null without a usable feed, and the type read from JSON is then kept.
                SegueKey feedKey = config.getFeedType();
                if (feedKey != null)
                    setType(feedKey);
            }

            if (JsonHelper.getObject(json,"theme") != null) {
                theme = new DashboardButton(this, JsonHelper.getObject(json, "theme"));
            }

            JSONArray quickShareArray = JsonHelper.getArray(json, "quickshare_config");

            if (quickShareArray != null)
                quickShare = new QuickShareConfig(quickShareArray);

            // Runs inside the constructor while this node's depth is still 0, so these children
            // are numbered from 0 however deep this node ends up.
            buildChildren(JsonHelper.getArray(json, "children"));
        }
    }

    private void buildChildren(@Nullable JSONArray array) {
        if (array == null)
            return;

        final var size = array.length();
        children = new ArrayList<>(size);
        // Each accepted child gets this node's depth plus its position among accepted children;
        // skipped or failing entries use no number, e.g. depth 0 with entries valid, invalid,
        // valid gives 0 and 1.
        var index = depth;

        for (var i = 0; i < size; i++) {
            try {
                final var child = Category.fromJsonIfValid(array.getJSONObject(i));

                if (child == null)
                    continue;

                child.parent = this;
                child.depth = index++;
                children.add(child);
            } catch (Exception e) {
                // A failing entry is reported and skipped so one bad child does not stop the rest
                // from loading.
                MallcommApplication.reportException(e);
            }
        }
    }

    public Category(ApiResponse<Category> response) {
        // An unsuccessful response passes null, giving a node with id 0 and an empty name, which
        // isValid rejects.
        this(response.isSuccess() ? response.getObject() : null);
    }

    @NonNull
    public static Category parseTree(@Nullable JSONArray array) {
        // The root is an unnamed id-0 container that is not itself valid; only its children carry
        // data.
        final var category = new Category();
        category.buildChildren(array);
        return category;
    }

    @Nullable
    public static Category fromJsonIfValid(@Nullable JSONObject json) {
        // Entries without an "id" key are rejected before any parsing.
        if (json != null && json.has("id")) {
            final var category = new Category(json);
            return category.isValid() ? category : null;
        }

        return null;
    }

    @NonNull
    private ListConfig config = ListConfig.getDefault();

    @NonNull
    public ListConfig getConfig() {
        // Reference comparison with the shared default: callers that change the returned config
        // get their own instance, leaving ListConfig.getDefault() untouched for other categories.
        if (config == ListConfig.getDefault())
            config = new ListConfig();

        return config;
    }

    public int id = 0;
    public int parentId = 0;
    public int policyId = 0;
    public Category parent;

    public int depth;

    @NonNull
    public String name = "";

    @Nullable
    private String typeName;

    @Nullable
    private List<Category> children = null;

    /**
     * Sets both the cached key and the name, so getType needs no lookup and isValid sees a
     * non-empty type name.
     */
    public void setType(@NonNull SegueKey _type) {
        resolvedType = _type;
        typeName = _type.toString();
    }

    private SegueKey resolvedType;

    /**
     * Clearing the cached key makes the next getType resolve the new name.
     */
    public void setTypeName(@Nullable String _typeName) {
        typeName = _typeName;
        resolvedType = null;
    }

    @Nullable
    public String icon;

    public int colour;
    public String orderBy;
    public String url;
    public String dataJson;

    public String alertTitle;
    public String alertMessage;

    public boolean permissionToView;
    public boolean approvedUsersOnly;
    public boolean approved2UsersOnly;
    public boolean hidden;
    public boolean showItemAge;

    @Nullable
    public DashboardButton theme;

    @Nullable
    public QuickShareConfig quickShare;

    @NonNull
    public ListConfig setConfigFromJson(@Nullable JSONObject json) {
        config = ListConfig.fromJson(json);
        return config;
    }

    /**
     * Unlike buildChildren, this does not assign the child's depth.
     */
    public void addChild(@NonNull Category child) {
        if (children == null)
            children = new ArrayList<>();

        children.add(child);
        child.parent = this;
    }

    /**
     * Only pre-sizes when no list exists yet; an existing list is left as it is.
     */
    public void reserveChildren(int size) {
        if (children == null)
            children = new ArrayList<>(size);
    }

    /**
     * Pre-order search: this node is tested before its children, and the first match in child
     * order is returned, or null.
     */
    @Nullable
    public Category findFirst(@NonNull CategoryFilter filter) {
        if (filter.matches(this))
            return this;

        if (children != null) {

            for (Category child : children) {
                Category result = child.findFirst(filter);

                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Collects matches in pre-order into a new list, including this node first if it matches.
     */
    @NonNull
    public List<Category> findAll(@NonNull CategoryFilter filter) {
        List<Category> result = new ArrayList<>();

        if (filter.matches(this))
            result.add(this);

        if (children != null) {

            for (Category child : children) {
                result.addAll(child.findAll(filter));
            }
        }

        return result;
    }

    private static boolean nameMatches(@Nullable String name, @NonNull Category category) {
        return SortKeys.areEqual(category.name, name);
    }

    private static boolean idMatches(int id, @NonNull Category category) {
        return category.id == id;
    }

    @NonNull
    public List<Category> findByName(@Nullable String name) {
        return findAll(category -> nameMatches(name, category));
    }

    @Nullable
    public Category findById(int id) {
        return findFirst(category -> idMatches(id, category));
    }

    public boolean isRss() {
        return getType() == SegueKey.segue_rss;
    }

    /**
     * Resolved from typeName on first use, then cached until setTypeName clears it.
     */
    public SegueKey getType() {
        if (resolvedType == null)
            resolvedType = SegueKey.fromName(typeName);

        return resolvedType;
    }

    /**
     * Returns a new list of non-hidden children, or of all children when showAll is true; with no
     * children it returns the shared immutable empty list, so callers must not add to it.
     */
    @NonNull
    public List<Category> getVisibleChildren(boolean showAll) {
        if (children == null || children.size() <= 0)
            return Collections.emptyList();

        ArrayList<Category> result = new ArrayList<>(children.size());

        for (Category category : children) {
            if (!category.hidden || showAll)
                result.add(category);
        }

        return result;
    }

    public List<Integer> getChildIds() {
        if (children == null || children.size() <= 0)
            return Collections.emptyList();

        ArrayList<Integer> result = new ArrayList<>(children.size());

        for (Category category : children) {
                result.add(category.id);
        }

        return result;
    }

    public String getValidName() {
        return isValid() ? name : null;
    }

    public String getDisplayTitle(MallcommFragment fragment) {

        if (isValid()) {
            // For a valid node whose type supports a logo and whose fragment's list data is
            // enabled, this returns the literal "$LOGO$" instead of the name; an invalid node
            // gives null.
            return getType().supportsLogo() && fragment.getListData().isEnabled() ? "$LOGO$" : name;
        }

        return null;
    }

    public String getTitleOrDefault(@NonNull FeedItem defaultItem) {

        if (isValid()) {
            return name;
        }

        return defaultItem.getDisplayTitle();
    }

    public boolean isValid() {
        // A node needs a non-empty name and type name, plus a positive id, or a negative id only
        // when its type is standalone; id 0 is never valid, and id -3 with a non-standalone type
        // fails.
        if (!SortKeys.isNotEmpty(name) || !SortKeys.isNotEmpty(typeName)) {
            return false;
        }

        if (id > 0 || (id < 0 && getType().isStandalone())) {
            return true;
        }

        return false;
    }

    @Override
    public int getId() {
        return id;
    }

    @Nullable
    public List<Category> getChildren() {
        return children;
    }

    @NonNull
    public ListSettings getSettings() {
        // Returns the config as held, which may be the shared default instance; getConfig is the
        // accessor that swaps in a separate instance.
        return config;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getPolicyId() {
        return policyId;
    }

    @Nullable
    public QuickShareConfig getQuickShare() {
        return quickShare;
    }

    @Nullable
    public String getTypeName() {
        return typeName;
    }

    public boolean hasName() {
        return name.length() > 0;
    }

    public boolean hasPolicy() {
        return policyId > 0;
    }
}
