package com.fenvaza.mallcomm.LoginActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter for the Recycler View that lists the API items,
 * marking the currently selected one with an icon
 *
 */
public class ApiLogAdapter extends RecyclerView.Adapter<ApiLogAdapter.ApiItemHolder>  {

    /**
     * Kept as a list, so positions are stable indexes and addItem can add a value that is already
     * present.
     */
    public List<String> items;
    public LayoutInflater inflater;
    public ApiItemListener listener;
    public String selectedItem; // needed to show the icon in the view next to the currently selected item

    /**
     * Constructor for the adapter
     * @param context to be used with the layout inflater
     * @param jsonData to be used to first populate the data source of this adapter
     */
    ApiLogAdapter(Context context, Set<String> jsonData) {
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();

        // Copies the set, so row order follows the set's iteration order. Later changes to the set
        // do not reach the adapter.
        for(String item : jsonData) {
            items.add(item);
        }
    }

    /** Add a new single item to the data source and inform the Recycler View
     * that a row has been inserted at the end of the list
     * @param newItem to add to this data sources items
     */
    public void addItem(String newItem) {
        items.add(newItem);
        // After the add, the new row sits at size - 1. For example, a fourth item gets position 3.
        this.notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes an item from the data source of this adapter.
     * If the item to remove was the selected item,
     * the first item is then selected.
     *
     * @param itemToRemove the item to remove
     * @param list_position The position in the list of the item (for display update)
     *
     */
    public void removeItem(String itemToRemove, int list_position) {
        // remove(Object) drops the first equal entry. list_position must be that entry's index, or
        // the rows shown fall out of step with items.
        items.remove(itemToRemove);
        this.notifyItemRemoved(list_position);
        // if the item removed was the currently selected item,
        // need to select another one now
        if( (selectedItem != null) && (selectedItem.equals(itemToRemove)) ) {
            // Selecting the new first item is left to the listener; nothing is selected when no
            // listener is set.
            if(listener != null && !items.isEmpty())
               listener.onItemClick(items.get(0));
        }
    }

    /**
     * For a newly recycled view, set the data for a given item
     * in the recycled view
     *
     * @param holder The holder containing the recycled view items
     * @param position The position in the list of recycled view
     */
    @Override
    public void onBindViewHolder(ApiItemHolder holder, int position) {
        String data = items.get(position);
        holder.apiItemText.setText(data);
        // With no selection (null), every row hides its icon.
        if(data.equals(selectedItem)) {
           holder.iconView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned.
            holder.iconView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Creates a new view using dev_mode_recycler_view_row layout file and a recycled view holder
     * if one is needed
     *
     * @param parent The recycled view parent
     * @param viewType The type of view the recycled View holder is for
     *
     * @return The ApiItemHolder that will hold the new Recycled View item
     */
    @Override
    public ApiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dev_mode_recycler_view_row, parent, false);
        ApiItemHolder holder = new ApiItemHolder(view);
        return holder;
    }

    /**
     * Set the currently selected item that will hold an icon in
     * the recycled view
     *
     * @param selectedItem the item that was last selected
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        // A full refresh redraws both the previously selected row and the newly selected one.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    String getItem(int id) {
        return items.get(id);
    }

    void setListener(ApiItemListener listener) {
        this.listener = listener;
    }

    /**
     * feedback for longer clicks
     * click to select current API for debug / test
     */
    public interface ApiItemListener {
        void onItemLongClick(String item, int pos);
        void onItemClick(String item);
    }

    public class ApiItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView apiItemText;
        AppCompatImageView iconView;

        ApiItemHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(this);
            apiItemText = (TextView) itemView.findViewById(R.id.apiItems);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.iconImageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                // The listener is read at click time, so setListener can be called after the rows
                // exist. Returning true consumes the long press.
                listener.onItemLongClick(getItem(getAdapterPosition()), getAdapterPosition());
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(getItem(getAdapterPosition()));
            }
        }
    }
}
