/*
 * Models a store parsed from a JSON object, with its identity, names, logos, domains, tags,
 * timestamps, channel details and registration group, and supports filtering lists by tag and by
 * free text. parseList turns a JSON array into an unmodifiable list that holds only the entries
 * passing isValid. Several alternative key spellings are accepted for the id, the centre id and
 * the name.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.registration.RegistrationGroup;
import text.SortKeys;
import common.Identifiable;
import listing.Searchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store implements Identifiable, Searchable {
    public final int localId;
    public final int centreId;
    public final String name;
    public final String brandName;
    public final String label;
    public final String subtitle;
    public final String logo;
    public final String logoThumb;
    public final List<String> storeDomains;
    public final List<String> tags;
    public final long createdDate;
    public final long modifiedDate;
    public final AppChannel details;
    public final RegistrationGroup registrationGroup;

    public Store(JSONObject json) {
        this.localId = JsonHelper.getFirstInt(json, new String[]{ "localid", "local_id", "id" });
        this.centreId = JsonHelper.getFirstInt(json, new String[]{ "centreid", "centre_id" });
        this.name = JsonHelper.getFirstString(json, new String[]{ "store_name", "name" });
        this.label = SortKeys.orDefault(JsonHelper.getString(json, "store_label", ""), this.name);
        this.brandName = JsonHelper.getString(json, "brand_name", "");
        this.subtitle = JsonHelper.getString(json, "subtitle", "");
        this.storeDomains = JsonHelper.getStringList(json, "store_domains", Collections.emptyList());
        this.tags = JsonHelper.getStringList(json, "tags", Collections.emptyList());
        this.logo = JsonHelper.getString(json, "logo", "");
        this.logoThumb = JsonHelper.getString(json, "logo_thumb", "");
        this.createdDate = JsonHelper.getLong(json, "createddate");
        this.modifiedDate = JsonHelper.getLong(json, "modifieddate");
        this.details = AppChannel.fromJson(json);
        this.registrationGroup = new RegistrationGroup(JsonHelper.getObject(json, "registration_group"));
    }

    public static List<Store> parseList(JSONArray json) {
        // A null or empty array gives an empty list, and so does an array whose entries are all
        // null or invalid.
        if (json != null && json.length() > 0) {
            List<Store> list = new ArrayList<>();
            for (int i = 0; i < json.length(); ++i) {
                JSONObject store = JsonHelper.getObjectAt(json, i);
                if (store != null) {
                    Store newStore = new Store(store);
                    if (newStore.isValid()) list.add(newStore);
                }
            }
            return Collections.unmodifiableList(list);
        }
        return Collections.emptyList();
    }

    @Override
    public boolean hasTag(String tag) {
        // A null tag acts as no filter and matches every store; otherwise the comparison ignores
        // case, so "Food" matches a tag "food".
        if (tag == null) return true;
        for (String t : this.tags) {
            if (tag.equalsIgnoreCase(t)) return true;
        }
        return false;
    }

    @Override
    public boolean matches(String text) {
        // Null text matches everything; otherwise the label, subtitle, brand name and then the
        // tags are tried in turn, stopping at the first hit.
        if (text == null) return true;
        if (SortKeys.matches(this.getLabel(), text)) return true;
        else if (SortKeys.matches(this.subtitle, text)) return true;
        else if (SortKeys.matches(this.brandName, text)) return true;
        else if (this.hasTag(text)) return true;
        else return false;
    }

    /**
     * An empty list gives false, while a null entry makes the result true because hasTag treats
     * null as a match.
     */
    public boolean hasAnyTag(List<String> tags) {
        for (String tag : tags) if (this.hasTag(tag)) return true;
        return false;
    }

    @Override
    public int getId() { return this.localId; }

    public int getCentreId() { return this.centreId; }

    public String getLabel() { return this.label; }

    public boolean isValid() {
        // A store needs a positive local id, a positive centre id and a non-empty name to be kept
        // by parseList.
        return this.localId > 0 && this.centreId > 0 && this.name.length() > 0;
    }
}
