/*
 * Holds per-centre state for the awards screens: a one-time setup load of profile data, the award
 * draft being composed, and caches of awards, award types, the store's award count and recent
 * awards. ensureSetup guards setup with a one-permit semaphore and a setupDone flag, so the load
 * runs on a background thread while other callers wait for the permit. Navigation methods resolve
 * the current store from the centre id and show nothing when it is missing. The load methods
 * return ApiCalls whose resolve methods refresh a cache field when it is empty or forced, and keep
 * the cached value when a refresh fails.
 */
package app.awards;

import android.os.Handler;
import android.os.Looper;

import app.awards2.ActionButtonItem;
import app.api.ApiEndpoints;
import app.menu2.ProfileInfo2;
import app.menu2.TabActionType;
import app.model.Category;
import app.model.PersonName;
import app.recognition.model.AwardCount;
import app.recognition.model.Kudos;
import app.recognition.model.KudosDraft;
import app.recognition.model.KudosType;

import awards.ReceiverAwardsFragment;
import awardscreens.AwardsGiveStep1Fragment;
import awards.AwardsGiveStep2Fragment;
import awards.AwardsGiveStep3Fragment;
import awards.AwardsGiveStep4Fragment;
import awardscreens.AwardsHistoryFragment;
import awards.AwardsReceivedTeamFragment;
import awardscreens.AwardsSentHistoryFragment;

import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationManager;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

import network.ApiCall;
import api.ApiResponse;
import network.ResultStatus;

import results.ListResult;

import common.Callback;

public class AwardsContext {

    /**
     * Used as the screen title and as the prefix of step tags; for example, stepTag("1") gives
     * "AWARDS_GIVE_STEP_1_FRAGMENT".
     */
    public static String baseTag = "AWARDS_GIVE";

    /**
     * Fixed at construction and sent as the centre parameter of every AwardsApi call made with
     * this context.
     */
    private final int centreId;

    /**
     * One permit, held either by the thread running setup or by one waiting caller, and released
     * only after that holder has posted its callback.
     */
    private final Semaphore loadLock = new Semaphore(1);
    /**
     * Set only at the end of loadSetupData, even when the avatar request fails; if that load
     * throws first, it stays false and the next caller to get the permit loads again.
     */
    private boolean setupDone = false;
    /**
     * Filled from the setup response when it succeeds; getStepContext builds per-step profiles
     * from it.
     */
    private final ProfileInfo2 awardsCache = new ProfileInfo2();
    /**
     * Read once from the session at construction; it is the receiver for count and recent-award
     * requests and the reference in isCurrentStore.
     */
    private final PersonName awardsConfig;
    /**
     * Keyed by award uuid; within this class entries are only added or replaced, never removed.
     */
    private final Map<String, Kudos> awardsByKey = new HashMap<>();

    private ListResult<KudosType> awardTypes;
    /**
     * Replaced with a fresh draft by openGiveAward; the setters and getters that touch it
     * synchronize on this context.
     */
    private KudosDraft awardsState = new KudosDraft();

    /**
     * Null until the first successful count request, then kept until a forced refresh succeeds.
     */
    private AwardCount awardsStore;
    private ListResult<Kudos> recentAwards;

    /**
     * The profile summary is read only here, so later session changes do not reach an existing
     * context.
     */
    public AwardsContext(int centreId) {
        this.centreId = centreId;
        this.awardsConfig = SessionManager2.getInstance().getProfileSummary();
    }

    /**
     * The title is updated even when no store is found and no fragment is shown.
     */
    private void showGiveAward() {
        NavigationManager.getInstance().updateTitle("AWARDS_GIVE");
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsGiveStep1Fragment.newInstance(store));
        }
    }

    private void showAwardsCount() {
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(ReceiverAwardsFragment.newInstance(store, null));
        }
    }

    private void showHistory() {
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsGiveStep2Fragment.newInstance(store));
        }
    }

    private void showSentAwards() {
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsGiveStep3Fragment.newInstance(store));
        }
    }

    private void showTeamAwards() {
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsGiveStep4Fragment.newInstance(store));
        }
    }

    private void showViewAll() {
        NavigationManager.getInstance().updateTitle("AWARDS_GIVE");
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsHistoryFragment.newInstance(store));
        }
    }

    private static void showAwardsToast() {
        NavigationManager.getInstance().updateTitle(AwardsContext.baseTag);
    }

    private void runAfterSetup(Callback<AwardsContext> callback) {
        callback.onResult(this);
    }

    private void runAfterLock(Callback<AwardsContext> callback) {
        callback.onResult(this);
    }

    /**
     * Runs on the worker thread started by ensureSetup, which still holds the permit. An exception
     * from the load is reported and swallowed, so the callback is still posted and the permit
     * still released.
     */
    private void setupThenRun(Callback<AwardsContext> callback) {
        try {
            loadSetupData();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }

        // Posting before release means any waiter can post its callback only after this one is
        // queued, so the first caller's callback reaches the main thread first.
        new Handler(Looper.getMainLooper()).post(() -> runAfterSetup(callback));
        loadLock.release();
    }

    /**
     * Blocks a worker thread until the permit is free. If setup failed, it only logs a warning and
     * still delivers the callback.
     */
    private void waitThenRun(Callback<AwardsContext> callback) {
        loadLock.acquireUninterruptibly();
        if (!setupDone) {
            Logger.warn("AwardsContext", "AwardsContext is not setup");
        }

        new Handler(Looper.getMainLooper()).post(() -> runAfterLock(callback));
        loadLock.release();
    }

    private void loadSetupData() {
        // execute runs synchronously, which is why this is only called from the setup worker
        // thread.
        ApiResponse obj = ApiEndpoints.ProfileAvatarEndpoints.getAvatar(0L).execute();
        if (obj.isSuccess()) {
            JSONObject json = obj.getObject();
            // On failure awardsCache keeps its previous contents, but setupDone is still set
            // below.
            awardsCache.parseJson(json);
        }

        setupDone = true;
    }

    /**
     * GoBackToAwards and GiveAnAward post to the main looper. ViewSentHistory and ViewMyTeamAwards
     * navigate on the calling thread; ViewAllMyAwards loads on a worker thread and shows on the main
     * thread. Actions without a case are ignored.
     */
    public void handleAction(ActionButtonItem.ActionType action) {
        // Only these cases act; the switch has no default.
        switch (action) {
            case InviteTeam: {
                TabActionType.INVITE_BY_CONTACTS.navigate(
                    NavigationManager.getInstance().getCurrentTabNavigation(),
                    null,
                    0,
                    0);
            } break;

            case GoBackToAwards:
                openAwardsToast();
                break;

            case KnowledgeBase:
                AwardsManager.openAwardsKnowledgeBase();
                break;

            case KnowledgeBaseCrossStore:
                AwardsManager.openCrossStoreKnowledgeBase();
                break;

            case GiveAnAward:
                openGiveAward();
                break;

            case ViewSentHistory:
                openSentAwards();
                break;

            case ViewMyTeamAwards:
                openTeamAwards();
                break;

            case ViewAllMyAwards:
                openViewAll();
                break;
        }
    }

    /**
     * Synchronized with the getters, so a draft update never interleaves with a read on another
     * thread.
     */
    public synchronized void setAwardType(KudosType type) {
        awardsState.setType(type);
    }

    public synchronized void setReceiver(String uuid) {
        awardsState.setMessage(uuid);
    }

    public synchronized void setStore(PersonName store) {
        awardsState.setProfile(store);
    }

    public void ensureSetup(Callback<AwardsContext> callback) {
        // The first caller loads the setup data on a background thread; later callers wait for it.
        if (loadLock.tryAcquire()) {
            // When setup is already done, the callback runs synchronously on the calling thread
            // instead of being posted to the main looper.
            if (setupDone) {
                callback.onResult(this);
                loadLock.release();
            } else {
                // The permit acquired above stays held until setupThenRun releases it, so
                // concurrent callers go to waitThenRun.
                new Thread(() -> setupThenRun(callback)).start();
            }
        } else {
            // tryAcquire fails while setup or another waiter holds the permit; this caller waits
            // on its own thread and does not block the caller's thread.
            new Thread(() -> waitThenRun(callback)).start();
        }
    }

    public synchronized void openGiveAward() {
        // Starting step 1 discards any earlier selections by replacing the draft before the
        // fragment is shown.
        awardsState = new KudosDraft();

        new Handler(Looper.getMainLooper()).post(this::showGiveAward);
    }

    public void refreshAwardsCount() {
        new Handler(Looper.getMainLooper()).post(this::showAwardsCount);
    }

    public synchronized void openHistory() {
        new Handler(Looper.getMainLooper()).post(this::showHistory);
    }

    public synchronized void openSentView() {
        new Handler(Looper.getMainLooper()).post(this::showSentAwards);
    }

    public synchronized void openMyTeam() {
        new Handler(Looper.getMainLooper()).post(this::showTeamAwards);
    }

    public synchronized void openSentHistory() {
        new Handler(Looper.getMainLooper()).post(this::showViewAll);
    }

    public synchronized void openAwardsToast() {
        new Handler(Looper.getMainLooper()).post(AwardsContext::showAwardsToast);
    }

    public synchronized void openViewAll() {
        // The store is looked up now, on the calling thread, and captured for the callback that
        // runs later.
        Category store = getCurrentStore();
        // Loads on a worker thread and answers on the main thread. Without force, a cached count is
        // reused if one exists.
        loadAwardsFor(false).enqueue(resp -> {
            AwardCount count = resp.getData();

            // No screen is shown when the store is missing or the response carried no count, for
            // example after a failed request with nothing cached.
            if (store != null && count != null) {
                NavigationManager.getInstance().getCurrentTabNavigation().showFragment(ReceiverAwardsFragment.newInstance(store, count));
            }
        });
    }

    public synchronized void openTeamAwards() {
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsReceivedTeamFragment.newInstance(store));
        }
    }

    public synchronized void openSentAwards() {
        Category store = getCurrentStore();
        if (store != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsSentHistoryFragment.newInstance(store));
        }
    }

    /**
     * setDisplayName is called on the new ProfileInfo2 built from awardsCache, not on awardsCache
     * itself.
     */
    public ProfileInfo2 getStepContext(String description) {
        ProfileInfo2 profile = new ProfileInfo2(awardsCache);
        profile.setDisplayName(description);
        return profile;
    }

    public ApiCall<Kudos> loadAward(boolean force, String uuid) {
        return new ApiCall<>(() -> resolveAward(uuid, force));
    }

    public synchronized KudosDraft getAwardsState() {
        return awardsState;
    }

    public synchronized KudosType getSelectedAwardType() {
        return awardsState.getType();
    }

    public synchronized String getSelectedReceiver() {
        return awardsState.getMessage();
    }

    public synchronized PersonName getSelectedStore() {
        return awardsState.getProfile();
    }

    public ApiCall<ListResult<KudosType>> loadAwardTypes(boolean force) {
        return new ApiCall<>(() -> resolveAwardTypes(force));
    }

    public Category getCurrentStore() {
        return CategoryManager.getInstance().getCategoryById(getCentreId());
    }

    public int getCentreId() {
        return centreId;
    }

    public static String stepTag(String arg) {
        return baseTag + "_STEP_" + arg + "_FRAGMENT";
    }

    /**
     * Adds the store id to the step tag; for example, mainTitle "2" and a store with id 7 give
     * "AWARDS_GIVE_STEP_2_FRAGMENT/7".
     */
    public static String stepTagFor(String mainTitle, Category store) {
        return baseTag + "_STEP_" + mainTitle + "_FRAGMENT/" + store.getId();
    }

    public PersonName getConfig() {
        return awardsConfig;
    }

    public ApiCall<AwardCount> loadAwardsFor(boolean force) {
        return new ApiCall<>(() -> resolveAwardsStore(force));
    }

    /**
     * Loads the recent awards cache, which resolveRecentAwards requests with a limit of 10.
     */
    public ApiCall<ListResult<Kudos>> loadTeam(boolean force) {
        return new ApiCall<>(() -> resolveRecentAwards(force));
    }

    public synchronized boolean hasAwardType() {
        return awardsState.hasType();
    }

    public synchronized boolean hasMore() {
        return awardsState.hasProfile();
    }

    public synchronized boolean isRefreshing() {
        return awardsState.isMessageWithinLimit();
    }

    /**
     * store must not be null, and the uuids are compared with equals, so the config's uuid must
     * not be null either.
     */
    public boolean isCurrentStore(PersonName store) {
        return awardsConfig.getUuid().equals(store.getUuid());
    }

    public ApiCall<Kudos> loadAwardsPage() {
        // createAward reads the draft's fields while building its params, so the values sent are
        // those present now, not when the call executes.
        return AwardsApi.createAward(this, awardsState);
    }

    // A cached value is returned when a refresh fails.
    private ApiResponse resolveAward(String uuid, boolean force) {
        // If the award is cached and not forced, it is returned without a request. If forced, the
        // cache is refreshed on success and the old value is kept on failure. With nothing cached,
        // a failure returns the error.
        Kudos result = awardsByKey.get(uuid);

        if (result == null || force) {
            ApiResponse<Kudos> resp = AwardsApi.getAward(this, uuid).execute();
            if (resp.isSuccess()) {
                result = resp.getData();
                awardsByKey.put(uuid, result);
            } else if (result == null) {
                return ApiResponse.error(resp.getError());
            }
        }

        if (result != null) {
            return ResultStatus.Success.toResponse().withData(result);
        } else {
            // Reached only when a request succeeded but carried null data, because a failure with
            // nothing cached has already returned the error.
            return ResultStatus.Unknown.toResponse();
        }
    }

    private ApiResponse resolveAwardTypes(boolean force) {
        // Follows the same pattern as resolveAward, applied to the single award-types list instead
        // of per-uuid entries.
        if (awardTypes == null || force) {
            ApiResponse<ListResult<KudosType>> resp = AwardsApi.getAwardTypes(this).execute();
            if (resp.isSuccess()) {
                awardTypes = resp.getData();
            } else if (awardTypes == null) {
                return ApiResponse.error(resp.getError());
            }
        }

        if (awardTypes != null) {
            return ResultStatus.Success.toResponse().withData(awardTypes);
        } else {
            return ResultStatus.Unknown.toResponse();
        }
    }

    private ApiResponse resolveAwardsStore(boolean force) {
        if (awardsStore == null || force) {
            // The count is always for the context's own config profile, not for a chosen store.
            ApiResponse<AwardCount> resp = AwardsApi.getAwardCountForStore(this).execute();
            if (resp.isSuccess()) {
                awardsStore = resp.getData();
            } else if (awardsStore == null) {
                return ApiResponse.error(resp.getError());
            }
        }

        if (awardsStore != null) {
            return ResultStatus.Success.toResponse().withData(awardsStore);
        } else {
            return ResultStatus.Unknown.toResponse();
        }
    }

    private ApiResponse resolveRecentAwards(boolean force) {
        if (recentAwards == null || force) {
            // Fetches at most 10 recent awards for the config profile; the limit is fixed here,
            // not taken from the caller.
            ApiResponse<ListResult<Kudos>> resp = AwardsApi.getRecentAwards(this, 10).execute();
            if (resp.isSuccess()) {
                recentAwards = resp.getData();
            } else if (recentAwards == null) {
                return ApiResponse.error(resp.getError());
            }
        }

        if (recentAwards != null) {
            return ResultStatus.Success.toResponse().withData(recentAwards);
        } else {
            return ResultStatus.Unknown.toResponse();
        }
    }
}
