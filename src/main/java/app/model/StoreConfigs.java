/*
 * Collects a store's display extras: action items, opening hours, address lines, featured image,
 * description, subtitle and two Stripe connected ids. parse reads most of these from the configs
 * object but takes the address lines from the store object itself. When configs is null or has no
 * keys, parse returns one shared empty instance instead of building a new one.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.menu2.HoursRow;
import app.menu2.ImageInfo;
import app.menu2.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreConfigs {
    public List<TabItem> actionItems = Collections.emptyList();
    public List<HoursRow> openingTimes = Collections.emptyList();
    public List<String> addressLines = new ArrayList<>();
    public ImageInfo featuredImage = ImageInfo.EMPTY;
    public String description = "";
    public String subtitle = "";

    /**
     * This is the single instance returned by empty(); its fields are public and mutable, so a
     * change made through one holder is visible to all of them.
     */
    private static final StoreConfigs EMPTY = new StoreConfigs();
    private String iapStripeExpressConnectedId;
    private String iapStripeTestExpressConnectedId;

    /**
     * Trims each line and skips nulls and lines that are blank after trimming, keeping the order
     * the lines were given in.
     */
    private void addAddressLines(String... lines) {
        if (lines != null) {
            for (String line : lines) {
                if (line != null) {
                    line = line.trim();
                    if (line.length() > 0) {
                        this.addressLines.add(line);
                    }
                }
            }
        }
    }

    public static StoreConfigs parse(JSONObject store, JSONObject configs) {
        if (configs != null && configs.length() > 0) {
            StoreConfigs self = new StoreConfigs();
            if (configs.has("action_items")) {
                self.actionItems = TabItem.parseList(JsonHelper.getArray(configs, "action_items"));
            }
            JSONObject times = JsonHelper.getObject(configs, "open_closing_times");
            if (times != null) {
                JSONArray days = JsonHelper.getArray(times, "day");
                JSONArray hours = JsonHelper.getArray(times, "time");
                if (days != null && hours != null) {
                    self.openingTimes = new ArrayList<>();
                    // Pairs days and times by index up to the shorter array, so seven days and
                    // five times give at most five rows.
                    int min = days.length(), max = hours.length(), len = min > max ? max : min;
                    for (int i = 0; i < len; ++i) {
                        // A row that fails to read is logged and skipped, so one bad entry does
                        // not drop the rest of the week.
                        try {
                            HoursRow row = new HoursRow(days.getString(i), hours.getString(i));
                            if (row.hasContent()) {
                                self.openingTimes.add(row);
                            }
                        }
                        catch (Exception e) { e.printStackTrace(); }
                    }
                }
            }
            // Address lines are filled only when configs is non-empty; with empty configs the
            // store's address is not read at all.
            self.addAddressLines(
                JsonHelper.getStringOrNull(store, "address1"),
                JsonHelper.getStringOrNull(store, "address2"),
                JsonHelper.getStringOrNull(store, "address3"),
                JsonHelper.getStringOrNull(store, "address4"),
                JsonHelper.getStringOrNull(store, "postcode")
            );
            self.featuredImage = new ImageInfo(JsonHelper.getObject(configs, "featured_image"));
            String description = JsonHelper.getStringOrNull(configs, "description");
            if (description != null) {
                self.description = description;
            }
            String subtitle = JsonHelper.getStringOrNull(configs, "subtitle");
            if (subtitle != null) {
                self.subtitle = subtitle;
            }
            // Both Stripe ids stay null unless their key is present in configs.
            if (configs.has("iap_stripe_express_connected_id")) {
                self.iapStripeExpressConnectedId = JsonHelper.getStringOrNull(configs, "iap_stripe_express_connected_id");
            }
            if (configs.has("iap_stripe_test_express_connected_id")) {
                self.iapStripeTestExpressConnectedId = JsonHelper.getStringOrNull(configs, "iap_stripe_test_express_connected_id");
            }
            return self;
        }
        return StoreConfigs.empty();
    }

    public static StoreConfigs empty() { return StoreConfigs.EMPTY; }
    public String getIapStripeExpressConnectedId() { return this.iapStripeExpressConnectedId; }
    public String getIapStripeTestExpressConnectedId() { return this.iapStripeTestExpressConnectedId; }
}
