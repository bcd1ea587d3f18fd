/*
 * An abstract list page that inflates item_list_details_fragment, binds the lifecycle owner and
 * list host, sets up its recyclers, turns off scroll-view wrapping in both constructors and shows
 * no page header.
 */
package app.listing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;

import databinding.ItemListDetailsFragmentBinding;

import common.Identifiable;
import util.IntArrays;

import events.ItemEvent;

import pages.ListHost;

public abstract class ListDetailsFragment extends ListFragment {
    public ListDetailsFragment() {
        this.wrapInScrollView = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike ListFragment.onCreateView, this binding is given neither the search state nor the
        // list options.
        ItemListDetailsFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_list_details_fragment, container, false);
        View view = binding.getRoot();
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setListHost(this.listHost);
        setupRecycler(view);
        return view;
    }

    public ListDetailsFragment(ListHost host, String title) {
        super(host, title);
        this.wrapInScrollView = false;
    }

    /**
     * Posts an ItemEvent on the default EventBus; a null item is replaced by the value of
     * IntArrays.empty() before posting.
     */
    public void postEvent(Identifiable item) {
        if (item == null) {
            item = IntArrays.empty();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemEvent(item));
    }

    @Override
    public boolean showsPageHeader() {
        return false;
    }
}
