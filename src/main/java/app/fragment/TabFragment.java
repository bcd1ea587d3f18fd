/*
 * Hosts a stack of MallcommFragments inside one tab through the child fragment manager, pushing
 * each under its screen name as both tag and back-stack name. changeFragment is the entry point.
 * It swaps in an EmptyFragment for most screens when no one is logged in, saves the current
 * screen's state, and posts commitFragment to a Handler. commitFragment replaces the container
 * content, applies the transaction at once and tells MainActivity which fragment is current. Back
 * handling, popToTag and addFragment pop the stack and then work out currentFragment again;
 * getTopFragment finds the top screen by the tag equal to the top entry's name. fragmentManager is
 * set only in onAttach, so these calls depend on the fragment having been attached.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;

import app.menu2.MenuTitle;
import app.menu2.Tab;

import java.util.List;

import app.change.MyProfileFragment;
import app.start.AppFragment;

public class TabFragment extends MallcommFragment {
    /**
     * Also returned as this fragment's screen name.
     */
    private static String TAG = "TabFragment";

    /**
     * The child fragment manager; null until onAttach. Most methods here return early when it is
     * null.
     */
    private FragmentManager fragmentManager;
    /**
     * The screen last pushed or uncovered. Back presses, data-ready events and state saving are
     * forwarded to it.
     */
    private MallcommFragment currentFragment;
    /**
     * Supplies the title and list item; it must be set before onCreate for the action there to
     * run.
     */
    private Tab menuChild;
    /**
     * Passed to the NavigationTarget built in onCreate, so it must also be set before onCreate.
     */
    private int containerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Returns the first MallcommFragment for which isVisible() is true. It falls back to the back-stack
     * top, which may be null.
     */
    private MallcommFragment findActiveFragment() {
        List<Fragment> fragments = fragmentManager.getFragments();
        if ( fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof MallcommFragment) {
                    if (f.isVisible()) {
                        return (MallcommFragment)f;
                    }
                }
            }
        }
        return getTopFragment();
    }

    /**
     * executePendingTransactions applies the replace immediately. That way the back stack already
     * holds the new entry when currentFragment and MainActivity are updated, and getTopFragment
     * sees it.
     */
    private void commitFragment(MallcommFragment mallcommFragment) {
        log("Fragment transaction for: " + mallcommFragment.getScreenName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.home_container, mallcommFragment, mallcommFragment.getScreenName());
        fragmentTransaction.addToBackStack(mallcommFragment.getScreenName());
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
        log("Fragment transaction committed for : " + mallcommFragment.getScreenName());
        currentFragment = mallcommFragment;
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.setCurrentFragment(mallcommFragment);
        }
        log("Change fragment completed for: " + currentFragment.getScreenName());
    }

    /**
     * onSaveInstanceState receives a new empty Bundle that is then dropped. Only the side effects
     * of the call, such as a web helper saving its state, carry over.
     */
    public void saveState() {
        if (currentFragment != null) {
            log("saveState, call onSaveInstanceState() for: " + currentFragment.getScreenName());
            currentFragment.onSaveInstanceState(new Bundle());
        } else {
            log("saveState, currentFragment == null!!!");
        }
    }

    /**
     * A null tab is ignored with a warning, and any earlier tab is kept.
     */
    public void setMenuChild(Tab menuChild) {
        if (menuChild != null) {
            this.menuChild = menuChild;
        } else {
            Logger.warn(TAG, "We have TabFragment without MenuChild!!!");
        }
    }

    @Override
    public MenuTitle getListItem() {
        return menuChild != null ? menuChild.getTitle() : null;
    }

    @Override
    public String getTitle() {
        if (menuChild != null && menuChild.getTitle().hasTitle()) {
            return menuChild.getTitle().getTitle();
        }
        return null;
    }

    /**
     * Delegates to the current screen only while the stack holds at most one entry; with a deeper
     * stack the result is false.
     */
    @Override
    public boolean isBackEnabled() {
        if (currentFragment != null && !hasBackStack()) {
            return currentFragment.isBackEnabled();
        }
        return false;
    }

    /**
     * The current screen gets the first chance to consume the press. After that the stack is
     * popped only when it holds more than one entry, so the root screen is never popped here.
     * Example: 3 entries pop to 2; 2 entries call onBackToRoot and then pop to 1; 1 entry returns
     * false so the caller handles the press. With no manager, getTopFragment gives null and the
     * result is false.
     */
    @Override
    public boolean handleBackPressed() {
        if (currentFragment != null && currentFragment.handleBackPressed()) {
            return true;
        }
        MallcommFragment top = getTopFragment();
        if (top != null) {
            log("BACK before: " + top.getScreenName());
        }
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 1) {
                if (fragmentManager.getBackStackEntryCount() <= 2) {
                    onBackToRoot();
                }
                fragmentManager.popBackStackImmediate();
            } else {
                return false;
            }
        }
        MallcommFragment nextFragment = getTopFragment();
        if (nextFragment != null) {
            currentFragment = nextFragment;
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                mainActivity.setCurrentFragment(currentFragment);
            }
            log("BACK after: " + nextFragment.getScreenName());
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Child manager, so screens live inside this tab rather than in the activity.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("TABS", "onCreate");
        // Runs only when setMenuChild was called before the fragment was created. The target keeps
        // the existing stack.
        if (menuChild != null) {
            Logger.log("TABS", "DO ACTION");
            NavigationTarget target = new NavigationTarget(containerId);
            target.setKeepStack(true);
            menuChild.isVisibleFor(target);
        }
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (currentFragment != null) {
            currentFragment.onDataReady();
        }
    }

    /**
     * The root entry does not count; more than one entry means there is a screen to go back to.
     */
    public boolean hasBackStack() {
        return fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1;
    }

    /**
     * The login gate is checked before the null check. A null fragment while logged out becomes an
     * EmptyFragment, because null fails both instanceof tests. The commit is posted rather than
     * run here, so currentFragment and MainActivity change only after this method returns.
     */
    public synchronized void changeFragment(final MallcommFragment newFragment) {
        log("change fragment to: " + (newFragment == null ? "(null)" : newFragment.getScreenName() ));

        if (fragmentManager == null) {
            log("fragment manager is null");
            return;
        }

        MallcommFragment f;
        if (!SessionManager2.getInstance().isLoggedIn() &&
                !(newFragment instanceof AppFragment) && !(newFragment instanceof MyProfileFragment)) {
            f = new EmptyFragment();
        } else {
            f = newFragment;
        }

        if (f == null) {
            Logger.error(TAG, "Fragment is null");
            return;
        }
        saveState();
        final MallcommFragment mallcommFragment = f;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                commitFragment(mallcommFragment);
            }
        });
    }

    /**
     * Returns null for an empty stack or a missing manager. The cast assumes the tag named by the
     * top entry belongs to a MallcommFragment.
     */
    public MallcommFragment getTopFragment() {
        MallcommFragment newFragment = null;
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
                log("BACK: " + backStackEntryAt.getName());
                Fragment f = fragmentManager.findFragmentByTag(backStackEntryAt.getName());
                newFragment = (MallcommFragment) f;
            }
        } else {
            log("BACK: Manager is null!!!");
        }
        return newFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setContainerId(int id) {
        this.containerId = id;
    }

    public void log(String message) {
        Logger.log(TAG, message);
    }

    /**
     * Scans from the bottom of the stack and pops the first entry whose name starts with the tag,
     * together with every entry above it. For example, with the stack [A, B1, C] and the tag "B",
     * B1 and C are popped and A remains. Nothing happens without a MainActivity instance or a
     * manager.
     */
    public void popToTag(String tag) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null && fragmentManager != null) {
            int size = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < size; i++) {
                FragmentManager.BackStackEntry backStack = fragmentManager.getBackStackEntryAt(i);
                String name = backStack.getName();
                if (name != null && name.startsWith(tag)) {
                    fragmentManager.popBackStackImmediate(backStack.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    currentFragment = findActiveFragment();
                    mainActivity.setCurrentFragment(currentFragment);
                    break;
                }
            }
        }
    }

    /**
     * Pops the entry named by the fragment's tag and everything above it. popBackStack is queued
     * rather than immediate, unlike in popToTag, so findActiveFragment runs before the pop is
     * applied.
     */
    public void addFragment(Fragment fragment) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            fragmentManager.popBackStack(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            currentFragment = findActiveFragment();
            mainActivity.setCurrentFragment(currentFragment);
        }
    }

    @Override
    public boolean canRefreshLong() {
        return false;
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }
}
