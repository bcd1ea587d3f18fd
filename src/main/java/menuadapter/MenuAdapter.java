/*
 * Flattens a MenuConfig's sections and their items into one list of MenuEntry rows, all drawn with
 * one data-bound layout and one view type. applyData fills or replaces the rows. Only item rows
 * react to taps, through the NavigationTarget given at construction.
 */
package menuadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.menu2.MenuConfig;
import app.menu2.MenuEntry;
import app.menu2.MenuItem2;
import app.menu2.MenuSection;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the more menu: each section's title row followed by its items. Tapping an item
 * opens it in the menu's tab.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.EntryHolder> {
    private final NavigationTarget target;
    private final List<MenuEntry> rows = new ArrayList<>();

    public MenuAdapter(NavigationTarget target) {
        this.target = target;
    }

    public void applyData(MenuConfig config) {
        // The rows are rebuilt from scratch on each call, so the change is announced for the whole
        // list.
        rows.clear();
        for (MenuSection section : config.sections) {
            rows.add(section);
            for (int i = 0; i < section.getItemCount(); i++) {
                rows.add(section.getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.drawer_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        MenuEntry entry = rows.get(position);
        // Each entry, section or item, is bound as variable 8 of the same layout. Running pending
        // bindings at once keeps a recycled row from briefly showing its old entry.
        holder.binding.setVariable(8, entry);
        holder.binding.executePendingBindings();
        if (entry instanceof MenuSection) {
            // Holders are recycled, so a section row must drop any listener a previous item row
            // left behind.
            holder.itemView.setOnClickListener(null);
        } else {
            // The tap calls the item's isVisible with the menu's target; its result is not used.
            holder.itemView.setOnClickListener(view -> ((MenuItem2) entry).isVisible(target));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        EntryHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
