package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.EmptyStateViewModel;

/**
 * A list page of the pages framework: the list and its empty state (the view model).
 */
public class ItemPageFragmentBinding2 extends RowBinding<EmptyStateViewModel> {
    private final ViewDataBinding empty;

    public ItemPageFragmentBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, EmptyStateViewModel.class);
        empty = include(R.id.page_empty_include);
    }

    public void setViewModel(EmptyStateViewModel viewModel) {
        setItem(viewModel);
    }

    @Override
    protected void apply(EmptyStateViewModel item) {
        bindInclude(empty, ID_MAIN, item);
    }
}
