/*
 * Keeps one in-memory category tree for the current session profile, fetched from the categories
 * endpoint and mirrored into a local ORM database so it can be rebuilt without the network.
 * fetchWith requests the tree, and handleStoreResponse parses it, sets it as root, persists every
 * node with its account link through saveAsync and persistCategories, resets the counts and
 * notifies the caller. When the request fails for a reason other than the network and no tree is
 * loaded yet, the tree is instead rebuilt from the database through fetchCategories and
 * restoreCategories, as ensureLoaded also does on demand. The lookup methods all read rootCategory
 * and give an empty list or null while it is unset.
 */
package com.fenvaza.mallcomm.api.managers;

import android.util.SparseArray;

import com.j256.ormlite.stmt.QueryBuilder;
import com.fenvaza.mallcomm.DataBaseWithORM.DBCategory;
import com.fenvaza.mallcomm.DataBaseWithORM.DBCategoryAccountConnection;
import com.fenvaza.mallcomm.DataBaseWithORM.DataBaseHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import app.api.ApiEndpoints;
import app.model.Category;

import accounts.AccountProfile;

import counts.CountKey;
import counts.CountManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import network.ApiCall;
import network.ApiCallback;
import api.ApiResponse;
import common.Callback;
import network.ResultStatus;

public class CategoryManager extends ApiManager<Category> {
    /**
     * Off by default, so log() discards every message, including the prepared SQL written by
     * restoreCategories.
     */
    private static boolean loggingEnabled = false;
    /**
     * Root of the current tree; it is read and written only through the synchronized getRoot,
     * setRoot and setRootIfAbsent, and null means nothing is loaded.
     */
    private Category rootCategory;

    /**
     * Saves one node and its account link, then hands each child to saveAsync, so a tree is
     * written level by level in separate calls rather than in one pass.
     */
    private ApiResponse persistCategories(Category category, AccountProfile profile) {
        try {
            DBCategory dbCategory = new DBCategory(category);
            dbCategory.save();
            // The link row ties the category to the profile's localId and roleId;
            // restoreCategories only finds categories that have such a row for the current
            // profile.
            DBCategoryAccountConnection dbCategoryAccountConnection = new DBCategoryAccountConnection(category, profile.localId, profile.roleId);
            dbCategoryAccountConnection.save();
            List<Category> children = category.getChildren();
            if (children != null) {
                for (Category child : children) {
                    // Each child's save result is not checked here, so this method's Success
                    // covers only this node's two rows.
                    saveAsync(profile, child);
                }
            }
            return ResultStatus.Success.toResponse();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            return ResultStatus.Unknown.toResponse();
        }
    }

    /**
     * Rebuilds a Category from its stored row plus the account link row, returning null when
     * either is missing.
     */
    private static Category combineCategory(DBCategory dbCategory, DBCategoryAccountConnection dbCAC) {
        if (dbCategory == null || dbCAC == null) {
            return null;
        }

        // A link row for another category, for example category 7 paired with a link for category
        // 9, is rejected rather than mixing two records.
        if (dbCategory.id != dbCAC.categoryId) {
            return null;
        }

        Category category = new Category();
        category.id = dbCategory.id;
        category.parentId = dbCategory.parent_categoryid;
        category.policyId = dbCategory.policy_id;
        category.name = dbCategory.name;
        category.setTypeName(dbCategory.type);
        category.icon = dbCategory.icon;
        category.colour = dbCategory.colour;
        category.orderBy = dbCategory.orderby;
        category.url = dbCategory.url;
        category.dataJson = dbCategory.data_json;
        category.alertTitle = dbCategory.alert_title;
        category.alertMessage = dbCategory.alert_message;
        // Stored flags are ints: only 1 reads as true, so 0 or any other value reads as false.
        category.approvedUsersOnly = dbCategory.approved_users_only == 1;
        category.approved2UsersOnly = dbCategory.approved2_users_only == 1;
        category.hidden = dbCategory.hidden == 1;
        category.showItemAge = dbCategory.show_item_age == 1;

        // depth takes the link's categoryOrder, the same column restoreCategories sorts the link
        // query by.
        category.depth = dbCAC.categoryOrder;
        category.permissionToView = dbCAC.permission_to_view == 1;

        category.setConfigFromJson(dbCategory.getConfigJson());
        return category;
    }

    /**
     * Wraps the database restore in an ApiCall and passes the restored root, which may be null, to
     * the callback; the caller chooses whether to enqueue or execute it.
     */
    private synchronized ApiCall<Category> fetchCategories(AccountProfile account, Callback<Category> callback) {
        ApiCall<Category> call = new ApiCall<>(() -> {
            return restoreCategories(account);
        });
        return call.then(response -> {
            notifyCallback(callback, response);
        });
    }

    /**
     * Builds the log text before replacing the root, so a message such as "SET ROOT [ 12 CHILDREN
     * ]" describes the incoming tree.
     */
    private synchronized void setRoot(Category root) {
        StringBuilder message = new StringBuilder("SET ROOT ");

        if (root != null) {
            if (root.getChildren() != null) {
                message.append("[ ").append(root.getChildren().size()).append(" CHILDREN ]");
            } else {
                message.append("").append("[NULL CHILDREN]");
            }
        } else {
            message.append("[ Null Root ]");
        }
        log(message.toString());

        rootCategory = root;
    }

    /**
     * Used by ensureLoaded so a database restore that finishes after a network result has set the
     * root does not overwrite it.
     */
    private synchronized void setRootIfAbsent(Category root) {
        if (rootCategory == null) {
            rootCategory = root;
        }
    }

    /**
     * Runs persistCategories in its own ApiCall with no callback, so nothing is told when the
     * write ends or fails.
     */
    private synchronized void saveAsync(AccountProfile profile, Category category) {
        new ApiCall<ApiResponse>(() -> {
            return persistCategories(category, profile);
        }).enqueue(null);
    }

    private static void log(String message) {
        if (loggingEnabled) {
            Logger.log("CategoryManager", message);
        }
    }

    /**
     * Clears all counts, then increments the two keys built from false and true.
     */
    private static void resetCaches() {
        CountManager.getInstance().clear();
        CountManager.getInstance().increment(CountKey.of(false));
        CountManager.getInstance().increment(CountKey.of(true));
    }

    /**
     * The callback is notified once per path: directly at the end, or only from the restore
     * callback when the database gives a non-null root.
     */
    private void handleStoreResponse(ApiCallback<Category> callback, ApiResponse response) {
        boolean resetAllCounts = true;
        if (response.isSuccess()) {
            JSONArray jsonCategories = response.getArray();
            if (jsonCategories != null) {
                Category root = Category.parseTree(jsonCategories);
                AccountProfile profile = SessionManager2.getInstance().getProfileAccount();

                log("Store Categories - " + profile.toString());
                // The parsed tree is persisted before setRoot, and the in-memory root does not
                // wait for the write to finish.
                saveAsync(profile, root);
                setRoot(root);
            }
        } else {
            // A network error, or a tree already in memory, skips the database restore and falls
            // through to the count reset and callback below.
            if (!response.isNetworkError() && getRoot() == null) {
                fetchCategories(SessionManager2.getInstance().getProfileAccount(), new Callback<Category>() {
                    @Override
                    public void onResult(Category result) {
                        if (result != null) {
                            setRoot(result);
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                        }
                    }
                }).enqueue(null);
                // The restore path resets no counts, and its callback receives the original failed
                // response once a root is restored; if the restore yields null, the caller is
                // never called.
                resetAllCounts = false;
            }
        }

        // Also reached on success with a null array, which leaves the previous root in place.
        if (resetAllCounts) {
            CountManager.postCount(MallcommApplication.getInstance(), () -> {
                resetCaches();
            });
            if (callback != null) {
                callback.onResponse(response);
            }
        }
    }

    /**
     * Rebuilds the tree for one account from the database and puts the category with id 0 in the
     * response data, or null when that row is absent.
     */
    private static ApiResponse restoreCategories(AccountProfile account) {
        DataBaseHelper helper = DataBaseHelper.getInstance();

        try {
            log("Restore Categories - " + account.toString());

            // Subquery choosing the category ids linked to this profile's localId and roleId; only
            // categoryId is selected so it can feed the IN clause below.
            QueryBuilder<DBCategoryAccountConnection, Integer> connQuery = helper.getAccountConnectionDao().queryBuilder();
            connQuery
                    .where()
                    .eq("localId", account.localId)
                    .and()
                    .eq("roleId", account.roleId);

            connQuery.orderBy("categoryOrder", true);
            connQuery.selectColumns("categoryId");

            QueryBuilder<DBCategory, Integer> catQuery = helper.getCategoryDao().queryBuilder();
            // The IN filter limits the category rows to those linked to the account; the
            // categoryOrder ordering of the subquery does not decide the order of the rows
            // returned.
            catQuery
                    .where()
                    .in("id", connQuery);

            log(catQuery.prepareStatementString());

            //fetch all categories
            log("Fetch DBCategory objects");
            List<DBCategory> dbCategories = catQuery.query();
            log("Fetched " + dbCategories.size() + " categories");

            //convert to Category
            log("Create Category instances");
            SparseArray<Category> categoryMap = new SparseArray<>();
            for (DBCategory dbCategory : dbCategories) {
                // A separate lookup per category fetches the link's depth and permission, and rows
                // whose link is missing or mismatched are left out of the map.
                DBCategoryAccountConnection categoryAccountConnection = DBCategoryAccountConnection.find(dbCategory.id, account.localId, account.roleId);
                if (categoryAccountConnection != null) {
                    Category category = combineCategory(dbCategory, categoryAccountConnection);
                    if (category != null) {
                        // The SparseArray is keyed by category id, so the linking loop can resolve
                        // child ids in constant-time lookups.
                        categoryMap.append(category.id, category);
                    } else {
                        log("Category recombine failed " + dbCategory.id);
                    }
                } else {
                    log("Category connection not found " + dbCategory.id);
                }
            }

            //turn flat structure into connected tree
            log("Link children");
            Category parent;
            // Second pass, after every node exists in the map, so a child listed before its parent
            // still gets linked; child ids absent from the map are skipped.
            for (DBCategory dbCategory : dbCategories) {
                parent = categoryMap.get(dbCategory.id);
                if (parent != null) {
                    List<Integer> children = dbCategory.getChildIds();
                    if (children.size() > 0) {
                        parent.reserveChildren(children.size());
                        Category child;
                        for (Integer childId : children) {
                            child = categoryMap.get(childId);
                            if (child != null) {
                                parent.addChild(child);
                            }
                        }
                    }
                }
            }

            ApiResponse response = ResultStatus.Success.toResponse();
            response.setData(categoryMap.get(0)); //fetch root category for current account
            return response;
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
            return ResultStatus.Unknown.toResponse();
        } finally {
            // Runs on both the success and failure paths, after the response is built.
            DataBaseHelper.unlock();
        }
    }

    /**
     * Casts the response data to Category, so a failed restore reaches the callback as null.
     */
    private static void notifyCallback(Callback<Category> callback, ApiResponse response) {
        Category result = (Category) response.getData();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * The holder class makes the single instance on first use of getInstance.
     */
    private static class InstanceHolder {
        private static final CategoryManager instance = new CategoryManager();
    }

    private CategoryManager() {

    }

    public static CategoryManager getInstance() {
        return InstanceHolder.instance;
    }

    private synchronized Category getRoot() {
        return rootCategory;
    }

    public synchronized void clear() {
        setRoot(null);
    }

    public synchronized List<Category> search(String name) {
        Category root = getRoot();
        return root != null ? root.findByName(name) : Collections.emptyList();
    }

    /**
     * Only starts a restore when no root is set; the database result is applied through
     * setRootIfAbsent.
     */
    public synchronized void ensureLoaded() {
        if (getRoot() == null) {
            AccountProfile profile = SessionManager2.getInstance().getProfileAccount();
            log("Ensure Loaded - " + profile.toString());
            fetchCategories(profile, new Callback<Category>() {
                @Override
                public void onResult(Category value) {
                    setRootIfAbsent(value);
                }
            }).execute();
        }
    }

    public synchronized Category findCategory(Category.CategoryFilter filter) {
        Category root = getRoot();
        return root != null ? root.findFirst(filter) : null;
    }

    public synchronized List<Category> findCategories(Category.CategoryFilter filter) {
        Category root = getRoot();
        return root != null ? root.findAll(filter) : Collections.emptyList();
    }

    /**
     * Both getAllCategories and getVisibleCategories call getVisibleChildren on the root, with
     * true and false respectively.
     */
    public synchronized List<Category> getAllCategories() {
        Category root = getRoot();
        return root != null ? root.getVisibleChildren(true) : Collections.emptyList();
    }

    /**
     * Id 0 returns null without a search, so the root restored under id 0 is never returned here.
     */
    public synchronized Category getCategoryById(int id) {
        Category root = getRoot();
        return root != null && id != 0 ? root.findById(id) : null;
    }

    public synchronized List<Category> getVisibleCategories() {
        Category root = getRoot();
        return root != null ? root.getVisibleChildren(false) : Collections.emptyList();
    }

    private static void consume(ApiResponse response) {
        Category result = (Category) response.getData();
    }

    /**
     * The response handler only reads the data into a local, so the fetched category is neither
     * stored nor merged into the tree.
     */
    public synchronized ApiCall<Category> fetchById(int id) {
        return ApiEndpoints.CategoryEndpoints.getCategory(id).then(response -> {
            consume(response);
        });
    }

    public synchronized ApiCall<Category> fetchCategory(Category category) {
        return fetchById(category.getId());
    }

    /**
     * Entry point for a network refresh; the response goes through handleStoreResponse, which
     * decides between storing the new tree and restoring from the database.
     */
    @Override
    public synchronized ApiCall fetchWith(ApiCallback<Category> callback) {
        return ApiEndpoints.CategoryEndpoints.getCategories().enqueue(response -> {
            handleStoreResponse(callback, response);
        });
    }
}
