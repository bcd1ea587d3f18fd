/*
 * Keeps ListItem rows that can be filtered, sorted and collapsed, and reports each change to the
 * ItemListBuilder given to the constructor. allItems holds every added row, filteredItems holds
 * the last filter result, and visibleItems always points at one of the two, so getCount, getItem,
 * forEachItem, sort and showPopup all read the current selection. showPopup lists the visible rows
 * other than the selected one in a drop-down that grows open.
 */
package app.listing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwner;

import com.fenvaza.mallcomm.Helpers.CollectionUtils;

import databinding.ItemListPopupBinding;

import common.Callback;
import common.ItemSource;

import filters.ItemFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import pages.ListItem;
import pages.PageAdapter;

public class ItemList implements ItemSource<ListItem> {
    /**
     * add appends here only, so while a filter is active a new row stays hidden until applyFilter
     * runs again.
     */
    private List<ListItem> allItems;
    private boolean expanded = true;
    private List<ListItem> filteredItems;
    private ItemListBuilder listener;
    private List<ListItem> visibleItems;

    ItemList(ItemListBuilder builder) {
        this.listener = builder;
        this.allItems = new ArrayList();
        this.filteredItems = new ArrayList();
        this.visibleItems = this.allItems;
    }

    private static void animateHeight(View container, int maxHeight) {
        // Animates the height from 1 up to maxHeight over 250 ms, setting it again on each frame.
        ValueAnimator va = ValueAnimator.ofInt(new int[]{1, maxHeight});
        va.addUpdateListener(animation -> setHeight(container, animation));
        va.setDuration(250);
        va.start();
    }

    private static void setHeight(View container, ValueAnimator valueAnimator) {
        // Layout params are read on every frame, so showPopup starts the animation only after
        // showAsDropDown has attached the view.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
        container.requestLayout();
    }

    public ItemList collapseIfExpanded() {
        if (isExpanded()) {
            toggle();
        }
        return this;
    }

    // a collapsed list shows at most one row
    public int getCount() {
        return this.expanded ? this.visibleItems.size() : this.visibleItems.size() > 0 ? 1 : 0;
    }

    public ListItem getItem(int i) {
        return this.visibleItems.get(i);
    }

    /**
     * filteredItems is rebuilt from allItems and is a subset of it, so equal sizes mean every row
     * matched and allItems is shown instead: of 5 rows, 3 matches show the filtered 3 and 5
     * matches show allItems. The listener is told in every case, even for a null filter.
     */
    public void applyFilter(ItemFilter filter) {
        if (filter == null) {
            this.visibleItems = this.allItems;
        } else {
            this.filteredItems.clear();
            for (ListItem item : this.allItems) {
                if (filter.matches(item)) {
                    this.filteredItems.add(item);
                }
            }
            if (this.filteredItems.size() != this.allItems.size()) {
                this.visibleItems = this.filteredItems;
            } else {
                this.visibleItems = this.allItems;
            }
        }
        this.listener.onFiltered(this, filter);
    }

    /**
     * Narrows filteredItems in place rather than starting again from allItems; a null filter
     * changes nothing and notifies nobody.
     */
    public void refineFilter(ItemFilter filter) {
        if (filter != null) {
            Iterator<ListItem> iter = this.filteredItems.iterator();
            while (iter.hasNext()) {
                if (!filter.matches(iter.next())) {
                    iter.remove();
                }
            }
            if (this.filteredItems.size() != this.allItems.size()) {
                this.visibleItems = this.filteredItems;
            } else {
                this.visibleItems = this.allItems;
            }
            this.listener.onFiltered(this, filter);
        }
    }

    @Override
    public void forEachItem(Callback<ListItem> handler) {
        for (ListItem item : this.visibleItems) {
            handler.onResult(item);
        }
    }

    /**
     * The popup is as wide as the anchor and two thirds of that width tall by integer division, so
     * a 301-pixel anchor gives 301 by 200. closeHandler receives true as soon as the popup is
     * shown and false when it is dismissed.
     */
    void showPopup(LayoutInflater inflater, LifecycleOwner lifecycleOwner, PageAdapter adapter, ListItem selected, View anchor, Callback<Boolean> closeHandler) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ItemListPopupBinding binding = ItemListPopupBinding.inflate(inflater, root, true);
        binding.setLifecycleOwner(lifecycleOwner);
        binding.setAdapter(adapter);
        binding.setItems(CollectionUtils.mapFilter(this.visibleItems, ListItem::getKey, key -> isOtherItem(selected, key)));
        int width = anchor.getWidth();
        int maxHeight = (anchor.getWidth() * 2) / 3;
        PopupWindow popupWindow = new PopupWindow(root, width, maxHeight, true);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(() -> notifyFalse(closeHandler));
        closeHandler.onResult(Boolean.TRUE);
        animateHeight(root, maxHeight);
    }

    /**
     * Both lists are sorted so the order survives clearing the filter; when visibleItems is
     * allItems the same list is sorted twice.
     */
    public void sort(Comparator<ListItem> sorter) {
        Collections.sort(this.visibleItems, sorter);
        Collections.sort(this.allItems, sorter);
        this.listener.onSorted(this, sorter);
    }

    public boolean toggle() {
        this.expanded = !this.expanded;
        this.listener.onExpandedChanged(this, this.expanded);
        return this.expanded;
    }

    private static boolean isOtherItem(ListItem selected, Object obj) {
        return obj != selected.getKey();
    }

    private static void notifyFalse(Callback<Boolean> closeHandler) {
        closeHandler.onResult(false);
    }

    public ItemList add(ListItem entry) {
        this.allItems.add(entry);
        return this;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
}
