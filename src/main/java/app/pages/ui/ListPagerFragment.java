/*
 * Hosts a ViewPager of page fragments supplied by a PageSource, and forwards list state, short
 * refresh, root-screen checks and action handling to the page that is currently primary. The
 * source moves through the static pendingSource: newInstance sets it and onCreateView copies it
 * into the instance, so newInstance must run before the view is created. The adapter tracks the
 * primary page and sends onPageHidden and onPageShown as the pager switches between pages.
 */
package app.pages.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mallcommapp.savills.brightonmarina.R;

import app.fragment.EmptyFragment;
import app.fragment.MallcommFragment;
import app.model.Category;

import com.fenvaza.mallcomm.ActionMenu.ActionType;

import pages.BasePageFragment;
import pages.ListItem;
import common.PageListState;

import databinding.ItemListPagerFragmentBinding2;

import common.Callback;

public class ListPagerFragment extends BasePageFragment {
    /**
     * Supplies the page count, the fragment for each position and the index the pager opens on.
     */
    public interface PageSource {
        int getCount();
        BasePageFragment getFragment(int position);
        int getCurrentIndex();
    }

    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * Shared by every instance; it holds the source from newInstance until onCreateView copies it.
     */
    static PageSource pendingSource;
    /**
     * Once set it is kept, because onCreateView only fills it while it is still null.
     */
    PageSource pageSource;

    private class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The primary page as last reported by setPrimaryItem; null before the first report, or
         * when the primary object is not a BasePageFragment.
         */
        BasePageFragment currentFragment;
        /* package*/ PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls setPrimaryItem repeatedly with the same object, so the identity
            // check fires the callbacks only on a real change, hiding the old page before showing
            // the new one.
            if (currentFragment != object) {
                if (currentFragment != null)
                    currentFragment.onPageHidden();
                if (object instanceof BasePageFragment)
                    (currentFragment = (BasePageFragment)object).onPageShown();
                else
                    currentFragment = null;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            if (pageSource != null)
            {
                BasePageFragment frag = pageSource.getFragment(position);
                // Each page gets this pager as its host before the adapter receives it.
                frag.setHostFragment(ListPagerFragment.this);
                return frag;
            }

            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            // Without a source the pager has zero pages.
            return pageSource != null ? pageSource.getCount() : 0;
        }
        /* package*/ PageListState getCurrentState() {
            return currentFragment != null ? currentFragment.getListState() : null;
        }
    }

    public static ListPagerFragment newInstance(Category category, String action, PageSource pageSource)
    {
        ListPagerFragment pageFragment = new ListPagerFragment();
        Bundle args = BasePageFragment.createArguments(category, action);
        // A second call before the first fragment builds its view replaces the source that
        // fragment will pick up.
        pendingSource = pageSource;
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    protected String makeTag() {
        // The tag differs per category id.
        return "LIST_PAGER_" + getCategory().getId();
    }

    @Override
    public boolean isRootScreen() {
        // The cast expects the primary page to be a MallcommFragment; the result is false until a
        // page has become primary.
        MallcommFragment mf = pagerAdapter != null ? (MallcommFragment)pagerAdapter.currentFragment : null;
        return mf != null && mf.isRootScreen();
    }

    @Override
    public boolean canRefreshShort() {
        return pagerAdapter != null && pagerAdapter.currentFragment != null && pagerAdapter.currentFragment.canRefreshShort();
    }

    @Override
    public PageListState getListState() {
        return pagerAdapter != null ? pagerAdapter.getCurrentState() : null;
    }

    @Override
    public boolean canHandleAction(ActionType action) {
        MallcommFragment mf = pagerAdapter != null ? (MallcommFragment)pagerAdapter.currentFragment : null;
        return mf != null && mf.canHandleAction(action);
    }

    @Override
    public void forEachItem(Callback<ListItem> callback) {
        super.forEachItem(callback);
    }

    @Override
    public void handleAction(ActionType action) {
        MallcommFragment mf = pagerAdapter != null ? (MallcommFragment)pagerAdapter.currentFragment : null;
        if (mf != null)
            mf.handleAction(action);
    }

    public BasePageFragment getCurrentFragment() {
        return pagerAdapter != null ? pagerAdapter.currentFragment : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ItemListPagerFragmentBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.item_list_pager_fragment, container, false);
        View view = binding.getRoot();
        binding.setLifecycleOwner(getViewLifecycleOwner());

        if (pageSource == null)
            pageSource = pendingSource;

        // The child fragment manager makes the pages children of this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());

        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the source's own index, set after the adapter has been attached.
        if (pageSource != null)
            viewPager.setCurrentItem(pageSource.getCurrentIndex());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still holds this fragment's source, so a source stored
        // by a later newInstance is kept.
        if (pageSource == pendingSource)
            pendingSource = null;
    }
}
