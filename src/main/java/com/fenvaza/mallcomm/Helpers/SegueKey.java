package com.fenvaza.mallcomm.Helpers;

import android.content.Context;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.menu2.TabActionType;
import app.model.Category;

/**
 * A category's type: the server's "type" name is the constant's name. The declaration order is
 * the ordinal that ApiHelper.showCategory switches on, so it must not change: 3 food order
 * history, 4 sub-dashboard
 * (the home), 5-9 and 12-17 item lists, 10 listing, 11 carousel, 18 my events, 19 store list, 21
 * link, 23 external browser, 27 full-screen web page, 31 QR scanner, 32 single item, 33 the
 * "award received" dialog, 34 awards, 35 staff card; every other type opens as web content (a
 * document or a web page).
 */
public enum SegueKey {
    app_favourites(R.string.action_favourites, Flag.STANDALONE | Flag.LOGIN),
    app_notifications(R.string.notifications, Flag.STANDALONE | Flag.LOGIN),
    app_search(R.string.content_type_title_items, Flag.STANDALONE),
    app_ordering(R.string.content_type_title_items, Flag.STANDALONE),
    segue_sub(R.string.content_type_title_items, Flag.HOME | Flag.LOGO),
    segue_home_list(R.string.content_type_title_items, Flag.APP_ALERTS),
    segue_offers(R.string.content_type_title_offers, Flag.ROW_COLOUR),
    segue_events(R.string.content_type_title_events, 0),
    segue_jobs(R.string.content_type_title_jobs, 0),
    segue_news(R.string.content_type_title_news, 0),
    segue_listing(R.string.content_type_title_items, 0),
    segue_carousel(R.string.content_type_title_items, Flag.APP_ALERTS),
    segue_rss(R.string.content_type_title_items, 0),
    segue_standard_categorised(R.string.content_type_title_items, Flag.CATEGORISED),
    segue_offers_categorised(R.string.content_type_title_offers, Flag.CATEGORISED | Flag.ROW_COLOUR),
    segue_events_categorised(R.string.content_type_title_events, Flag.CATEGORISED),
    segue_jobs_categorised(R.string.content_type_title_jobs, Flag.CATEGORISED),
    segue_news_categorised(R.string.content_type_title_news, Flag.CATEGORISED),
    segue_my_events(R.string.content_type_title_events, Flag.LOGIN),
    segue_store_list(R.string.content_type_title_stores, Flag.CATEGORISED),
    segue_web(R.string.content_type_title_items, Flag.LOCATION),
    segue_link(R.string.content_type_title_items, 0),
    segue_web_list(R.string.content_type_title_items, 0),
    segue_browser(R.string.content_type_title_items, 0),
    segue_plugin(R.string.content_type_title_items, Flag.PLUGIN | Flag.LOCATION),
    segue_plugin_event_list(R.string.content_type_title_events, Flag.PLUGIN | Flag.LOCATION),
    segue_plugin_panic_button(R.string.content_type_title_items, Flag.PLUGIN | Flag.LOCATION),
    segue_web_activity(R.string.content_type_title_items, Flag.LOCATION),
    segue2(R.string.content_type_title_items, 0),
    segue_feed(R.string.content_type_title_items, Flag.FEED),
    segue_unknown(R.string.content_type_title_items, 0),
    segue_qr_scanner(R.string.content_type_title_items, 0),
    segue_item_detail(R.string.content_type_title_items, 0),
    segue_awards_received(R.string.content_type_title_items, Flag.LOGIN),
    segue_awards(R.string.content_type_title_items, Flag.LOGIN),
    segue_staff_card(R.string.content_type_title_items, Flag.LOGIN);

    private static class Flag {
        static final int STANDALONE = 1;
        static final int LOGIN = 2;
        static final int LOGO = 4;
        static final int ROW_COLOUR = 8;
        static final int HOME = 16;
        static final int APP_ALERTS = 32;
        static final int CATEGORISED = 64;
        static final int LOCATION = 128;
        static final int PLUGIN = 256;
        static final int FEED = 512;
    }

    private final int displayNameRes;
    private final int flags;

    SegueKey(int displayNameRes, int flags) {
        this.displayNameRes = displayNameRes;
        this.flags = flags;
    }

    /**
     * The constant named name; segue_unknown for null or an unknown name.
     */
    public static SegueKey fromName(String name) {
        for (SegueKey key : values()) {
            if (key.name().equals(name)) return key;
        }
        return segue_unknown;
    }

    private boolean has(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Types of the app's own screens, which may have a negative category id.
     */
    public boolean isStandalone() {
        return has(Flag.STANDALONE);
    }

    public boolean requiresLogin() {
        return has(Flag.LOGIN);
    }

    /**
     * The centre logo may stand in for the title.
     */
    public boolean supportsLogo() {
        return has(Flag.LOGO);
    }

    public boolean usesRowColour() {
        return has(Flag.ROW_COLOUR);
    }

    public boolean isHome() {
        return has(Flag.HOME);
    }

    public boolean usesAppAlerts() {
        return has(Flag.APP_ALERTS);
    }

    /**
     * Lists with tag filters.
     */
    public boolean isCategorised() {
        return has(Flag.CATEGORISED);
    }

    /**
     * Web pages that may ask for the device's location.
     */
    public boolean allowsLocation() {
        return has(Flag.LOCATION);
    }

    public boolean isPlugin() {
        return has(Flag.PLUGIN);
    }

    /**
     * The type a category's feed config replaces with the feed's display type.
     */
    public boolean allowsFeed() {
        return has(Flag.FEED);
    }

    /**
     * What the type lists, e.g. "Offers".
     */
    public String getDisplayName() {
        return MallcommApplication.getStringRes(displayNameRes);
    }

    /**
     * A category of this type for the app's own screen: its id is negative and its name the
     * display name. The context may be null.
     */
    public Category toCategory(Context context) {
        Category category = new Category();
        category.id = -(ordinal() + 1);
        category.name = getDisplayName();
        category.setType(this);
        return category;
    }

    /**
     * Where the type's own screen opens: its tab for search, notifications and favourites, else the
     * current tab.
     */
    public NavigationTarget toTarget(Context context) {
        switch (this) {
            case app_search:
                return new NavigationTarget(TabActionType.SEARCH);
            case app_notifications:
                return new NavigationTarget(TabActionType.NOTIFICATIONS);
            case app_favourites:
                return new NavigationTarget(TabActionType.FAVOURITES);
            default:
                return new NavigationTarget();
        }
    }
}
