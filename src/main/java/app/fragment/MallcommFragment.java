/*
 * Base fragment for the app's screens, handling lifecycle logging, action bar sync,
 * pull-to-refresh routing and refresh indicators. Subclasses answer isListEmpty and
 * canRefreshLong, which decide whether a swipe calls onRefresh, onShortRefresh or just hides the
 * spinner, and whether the Refresh action is offered. initList wires up the swipe layout found in
 * the view and turns it off while the list scrolls. The action bar is synced when the fragment
 * becomes visible or its activity is created, using getTitle unless it is a root screen or the
 * main activity shows a banner for the attached navigation target.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import counts.CountManager;
import app.menu2.MenuTitle;
import app.resources2.BaseActivity;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.views.LongSwipeRefreshLayout;

public abstract class MallcommFragment extends androidx.fragment.app.Fragment
{
    @Override
    public void onPause()
    {
        super.onPause();
        Logger.log("MallcommFragment", logTag + ".onPause()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible syncs the bar; being hidden changes nothing here.
        if (isVisibleToUser)
            syncActionBar();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.log("MallcommFragment", logTag + ".onResume()");

        // Only a BaseActivity host gets the soft input mode; any other activity keeps its own.
        Activity host = getHostActivity();
        if (host != null)
            host.getWindow().setSoftInputMode(getSoftInputMode());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Logger.log("MallcommFragment", logTag + ".onSaveInstanceState()");
    }

    public void setRefreshEnabled(boolean isEnabled)
    {
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(isEnabled);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Logger.log("MallcommFragment", logTag + ".onStart()");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.log("MallcommFragment", logTag + ".onStop()");
    }

    public BaseActivity getHostActivity()
    {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity)
            return (BaseActivity)activity;

        return null;
    }

    /**
     * Empty until setLogTag runs, so lifecycle log lines read just ".onPause()" and the like until
     * then.
     */
    private String logTag = "";

    private NavigationTarget listData;
    private String title;
    public LongSwipeRefreshLayout swipeRefresh = null;

    public void initSwipeRefresh(View view)
    {
        this.swipeRefresh = (LongSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        if (this.swipeRefresh != null)
        {
            // Evaluated once here; if isListEmpty or canRefreshLong change later, the long refresh
            // option keeps this first answer.
            swipeRefresh.setIsLongRefreshAvailable(isListEmpty() && canRefreshLong());
            swipeRefresh.setOnRefreshListener(new LongSwipeRefreshLayout.RefreshListener()
            {
                @Override
                public void onRefreshTriggered()
                {
                    // A completed swipe runs the full refresh when isListEmpty is true. Otherwise
                    // it falls back to the short refresh when long refresh is allowed, and failing
                    // that it stops the spinner so it does not keep spinning.
                    if (isListEmpty())
                    {
                        onRefresh();
                    } else
                    {
                        Logger.warn("MallcommFragment", "Someone is trying to use pull down refresh (SHORT) on not refreshable list!");

                        if (canRefreshLong())
                            onShortRefresh();
                        else
                        {
                            Logger.error("MallcommFragment", "Someone is trying to use pull down refresh (LONG) on not refreshable list!");
                            hideRefreshing();
                        }
                    }
                }

                @Override
                public void onPullRefresh()
                {
                    if (canRefreshLong())
                    {
                        onShortRefresh();
                    } else
                    {
                        Logger.error("MallcommFragment", "Someone is trying to use pull down refresh on not refreshable list!");
                        hideRefreshing();
                    }
                }
            });
        }
    }

    public void initList(View view, RecyclerView list)
    {
        initSwipeRefresh(view);

        if (swipeRefresh != null)
        {
            // Swipe-to-refresh is only allowed while the list is not scrolling
            list.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);

                    // State 0 is the idle scroll state; any dragging or settling state turns swipe
                    // off, so a fling that reaches the top does not start a refresh.
                    if (newState != 0)
                        setSwipeEnabled(false);
                    else
                        setSwipeEnabled(true);
                }
            });
        }
    }

    abstract public String getScreenName();

    public boolean usesCustomToolbar()
    {
        return false;
    }

    public boolean canRefreshShort()
    {
        return true;
    }

    public abstract boolean canRefreshLong();

    public void onShortRefresh()
    {
    }

    public void onRefresh()
    {
    }

    public abstract boolean isListEmpty();

    public boolean isRootScreen()
    {
        return false;
    }

    public void syncActionBar()
    {
        MainActivity activity = MainActivity.getInstance();
        // When showBanner reports true for this screen's menu entry, the action bar is left
        // untouched.
        if (activity != null && !activity.showBanner(getListItem()))
        {
            String title = null;
            if (isRootScreen())
                activity.clearActionBar();
            else
                title = getTitle();

            // A null title, including every root screen, leaves the current action bar title as it
            // was.
            if (title != null)
                activity.setActionBarTitle(title);
        }
    }

    public void onDataReady()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void handleAction(ActionMenu.ActionType type)
    {
        switch (type)
        {
        case Refresh:
            onRefresh();
            break;
        }
    }

    public boolean canHandleAction(ActionMenu.ActionType type)
    {
        // Refresh is offered only when isListEmpty is true; every other action type is refused.
        switch (type)
        {
        case Refresh:
            return isListEmpty();
        }

        return false;
    }

    public void refreshWhenReady()
    {
        // Counts are fetched only with a network, visible content and an attached activity;
        // onDataReady is passed as the completion callback.
        if (MallcommApplication.isNetworkAvailable() && LoginHelper.getInstance().isContentShown() && getActivity() != null)
        {
            CountManager.refreshCount(getActivity(), this::onDataReady);
        }
    }

    public void setSwipeEnabled(boolean enabled)
    {
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(enabled);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint())
            syncActionBar();
    }

    public boolean isBackEnabled()
    {
        return false;
    }

    /**
     * Back goes to the screen first; true when it handled back itself.
     */
    public boolean handleBackPressed()
    {
        return false;
    }

    /**
     * Called before a tab's stack is popped back to its first screen.
     */
    public void onBackToRoot()
    {
    }

    /**
     * A full-screen screen hides the main screen's action bar and tab bar.
     */
    public boolean isFullScreen()
    {
        return false;
    }

    /**
     * Applied on each resume through the host's window; a subclass returns another WindowManager
     * mode to change it.
     */
    public int getSoftInputMode()
    {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    public void showRefreshing()
    {
        Logger.log("MallcommFragment", "startRefreshing");

        // Uses the screen's own swipe layout when present, otherwise the main activity's
        // indicator.
        if (swipeRefresh != null)
            swipeRefresh.startRefreshing();
        else
        {
            MainActivity activity = MainActivity.getInstance();
            if (activity != null)
            {
                activity.startRefreshing();
            }
        }
    }

    public void hideRefreshing()
    {
        Logger.log("MallcommFragment", "stopRefreshing");

        // Unlike showRefreshing, both indicators are stopped, so a spinner started on either side
        // is cleared.
        if (swipeRefresh != null)
            swipeRefresh.stopRefreshing();

        MainActivity activity = MainActivity.getInstance();
        if (activity != null)
        {
            activity.stopRefreshing();
        }
    }

    public String getLogTag()
    {
        return logTag;
    }

    public NavigationTarget getListData()
    {
        return listData;
    }

    public String getTitle()
    {
        return title;
    }

    public MenuTitle getListItem()
    {
        // Null when no navigation target has been set.
        return listData == null ? null : listData.getScreen();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setLogTag(String logTag)
    {
        this.logTag = logTag;
    }

    public void setListData(NavigationTarget listData)
    {
        this.listData = listData;
    }
}
