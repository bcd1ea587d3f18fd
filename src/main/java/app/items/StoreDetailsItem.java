/*
 * Store favourite item that also builds HTML details and action rows from the store's configs. The
 * constructor renders opening times, address and description once into infoLiveData, and nothing
 * in this class renders it again. createChildItems pairs the action tabs two per row, ending with
 * a single presenter when the count is odd.
 */
package app.items;

import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import common.Identifiable;

import app.menu2.HoursRow;

import app.model.Category;
import app.model.StoreWithConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreDetailsItem
        extends FavouriteStoreItem {

    public final MutableLiveData<String> infoLiveData;
    public StoreWithConfigs store;

    public StoreDetailsItem(int position, Category category, StoreWithConfigs detail) {
        super(position, category, detail);
        // store is the same object as the superclass source, kept with its config-bearing type; it
        // must be assigned before the HTML is built, which reads it.
        this.store = detail;
        this.infoLiveData = new MutableLiveData<>();
        this.infoLiveData.setValue(buildOpeningTimesHtml());
    }

    private String buildOpeningTimesHtml() {
        StringBuilder builder = new StringBuilder();

        // With no opening times the whole paragraph, title included, is left out.
        if (store.configs.openingTimes.size() > 0) {
            builder.append("<p>");

            if (MallcommApplication.getBooleanRes(R.bool.store_details_opening_times_title)) {
                builder.append("<b><x-title>");
                builder.append(MallcommApplication.getStringRes(R.string.opening_closing_times));
                builder.append("</x-title></b><br>");
            }

            if (store.configs.openingTimes.size() > 0) {
                boolean useTable =
                        MallcommApplication.getBooleanRes(R.bool.store_details_opening_times_use_table);

                if (useTable) {
                    // Table markup wraps the rows only when the resource flag asks for it, and the
                    // same flag is passed to each row's HTML method.
                    builder.append("<table style=\"min-width:60%; max-width:100%; white-space:nowrap;\">");
                }

                int dayOfWeekNormal = MallcommApplication.getColorRes(R.color.dayOfWeekNormalColour);

                for (HoursRow hours : store.configs.openingTimes) {
                    if (hours.isToday()) {
                        int colour = MallcommApplication.getColorRes(R.color.dayOfWeekTodayColour);
                        builder.append(hours.toHtmlWithColour(useTable, colour));
                    } else {
                        // A normal colour with zero alpha means no custom colour, so plain rows
                        // use HoursRow's own HTML, while today's row is always drawn in the today
                        // colour.
                        if (Color.alpha(dayOfWeekNormal) == 0) {//alpha == 0, use default color
                            builder.append(hours.toHtml(useTable));
                        } else {//use custom color
                            builder.append(hours.toHtmlWithColour(useTable, dayOfWeekNormal));
                        }
                    }
                }

                if (useTable) {
                    builder.append("</table>");
                }
            }

            builder.append("</p>");
        }

        // The address paragraph needs both address lines and the resource flag that enables it.
        if (store.configs.addressLines.size() > 0
                && MallcommApplication.getBooleanRes(R.bool.store_details_address)) {
            builder.append("<p>");

            for (String line : store.configs.addressLines) {
                builder.append(line);
                builder.append("<br>");
            }

            builder.append("</p>");
        }

        builder.append(store.configs.description);

        return builder.toString();
    }

    public List<Identifiable> createChildItems() {
        int count =
                store.configs.actionItems.size();

        if (count > 0) {
            List<Identifiable> items =
                    new ArrayList<>();

            // Five tabs give rows for tabs 0 and 1, tabs 2 and 3, and a lone presenter for tab 4;
            // no tabs give the immutable empty list below.
            for (int i = 0; i < count; i += 2) {
                if ((i + 1) < count) {
                    items.add(new SegueItemPair(store, store.configs.actionItems.get(i), store.configs.actionItems.get(i + 1)));
                }
                else {
                    items.add(new SegueItemPresenter(store, store.configs.actionItems.get(i)));
                }
            }

            return items;
        } else {
            return Collections.emptyList();
        }
    }

    public MutableLiveData<String> getInfoLiveData() {
        return infoLiveData;
    }
}
