/*
 * Plain RecyclerView holder that only keeps the inflated button view.
 */
package search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SearchButtonViewHolder extends RecyclerView.ViewHolder {
    public SearchButtonViewHolder(View view) {
        super(view);
    }
}
