/*
 * Presents a ColorItem as a searchable row with a palette color. colorFor stores the row's palette
 * index on the item and getColor reads it back, so getColor reflects the row's position only after
 * colorFor has run. Search tries the item's name, then matchesExtra, then its description.
 */
package app.ordering.viewmodel;

import android.graphics.Color;

import b9.Entry;
import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import text.SortKeys;
import app.cart.CartHost;
import xa.Refreshable;
import y8.ColorItem;

public class ProductColorViewModel extends BaseViewModel implements Refreshable {

    /**
     * Ten fixed colors; positions wrap, so index 12 gives 12 % 10 = 2, the third color.
     */
    private static final int[] palette = {
            Color.parseColor("#40407a"),
            Color.parseColor("#34ace0"),
            Color.parseColor("#ff793f"),
            Color.parseColor("#33d9b2"),
            Color.parseColor("#227093"),
            Color.parseColor("#b33939"),
            Color.parseColor("#ff5252"),
            Color.parseColor("#ffb142"),
            Color.parseColor("#cc8e35"),
            Color.parseColor("#84817a"),
    };

    private final ColorItem item;

    public ProductColorViewModel(CartHost host, ColorItem item) {
        super(host);
        this.item = item;
    }

    @Override
    public boolean matchesQuery(String str) {
        if (str == null) {
            // A null query matches every row.
            return true;
        }

        if (SortKeys.matches(item.getName(), str)) {
            return true;
        }

        if (matchesExtra(str)) {
            return true;
        }

        if (SortKeys.matches(item.getDescription(), str)) {
            return true;
        }

        return false;
    }

    public int colorFor(int index) {
        item.setIndex(index);
        return palette[index % palette.length];
    }

    public String getDisplayName() {
        String value = item.getTitle();
        // An empty title falls back to the name of the first default option; if no option is
        // default, the empty title is returned.
        if (value.isEmpty()) {
            // Fall back to the name of the default entry
            Entry defaultOption = CollectionUtils.findFirst(item.getOptions(), Entry::isDefault);
            if (defaultOption != null) {
                value = defaultOption.getName();
            }
        }
        return value;
    }

    @Override
    public boolean matchesExtra(String queryText) {
        return false;
    }

    public int getColor() {
        return palette[item.getIndex() % palette.length];
    }

    @Override
    public int getId() {
        return item.getId();
    }

    public String getTitle() {
        return item.getDescription();
    }

    public String getDescription() {
        return item.getName();
    }

    /**
     * True when the item's description is non-empty, since getTitle returns the description.
     */
    public boolean hasTitle() {
        return !getTitle().isEmpty();
    }

    public void openDetail() {
        getHost().openColorDetail(item);
    }

}
