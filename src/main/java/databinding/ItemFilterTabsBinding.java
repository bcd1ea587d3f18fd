/*
 * Keeps a filter tab bar in step with an AllOption. The inherited apply binds the all tab, which
 * target() finds, and then one inflated button per option is added to the root and bound. Buttons
 * are rebuilt only when the options list instance changes, and the all tab is hidden whenever some
 * option has no filter.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import app.filters.AllOption;
import app.filters.FilterOption;

/**
 * The tab bar of a filter group: the "all" tab (unless an option stands for all), then one tab
 * (item_filter_button) per option.
 */
public class ItemFilterTabsBinding extends ActionItemBinding<AllOption> {
    /**
     * Bindings of the inflated option buttons, kept in the same order as shown, so tabs.get(i) is
     * always bound to shown.get(i).
     */
    private final List<ViewDataBinding> tabs = new ArrayList<>();
    /**
     * The options list the buttons were last built from. It is compared by reference, so a list
     * changed in place does not trigger a rebuild; only a new instance does.
     */
    private List<FilterOption> shown;

    public ItemFilterTabsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AllOption.class);
    }

    @Override
    protected View target() {
        return find(R.id.filter_all);
    }

    @Override
    protected void apply(AllOption item) {
        super.apply(item);
        ViewGroup root = (ViewGroup) getRoot();
        // Because shown starts as null, the first apply always rebuilds. A later apply with the
        // same list instance reuses the existing buttons and only rebinds them.
        if (shown != item.getOptions()) {
            shown = item.getOptions();
            for (ViewDataBinding tab : tabs) {
                root.removeView(tab.getRoot());
            }
            tabs.clear();
            for (int i = 0; i < shown.size(); i++) {
                // Each button is inflated with attachToParent false and then added with addView,
                // so it lands after the root's current children.
                ViewDataBinding tab = DataBindingUtil.inflate(LayoutInflater.from(root.getContext()), R.layout.item_filter_button, root, false);
                root.addView(tab.getRoot());
                tabs.add(tab);
            }
        }
        boolean allOption = false;
        for (int i = 0; i < tabs.size(); i++) {
            bindInclude(tabs.get(i), ID_MAIN, shown.get(i));
            // For example, three options whose second has a null filter leave allOption true, and
            // the all tab is hidden; if all three have filters it stays visible.
            allOption |= shown.get(i).getFilter() == null;
        }
        // An option without a value already stands for "all".
        BindingAdapters.visible(target(), !allOption);
    }
}
