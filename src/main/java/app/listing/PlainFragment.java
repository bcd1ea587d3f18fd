/*
 * Variant of ListFragment that turns off scroll-view wrapping in both constructors and shows no
 * page header.
 */
package app.listing;

import pages.ListHost;

public abstract class PlainFragment extends ListFragment {
    public PlainFragment() {
        this.wrapInScrollView = false;
    }

    public PlainFragment(ListHost host, String title) {
        super(host, title);
        this.wrapInScrollView = false;
    }

    @Override
    public boolean showsPageHeader() {
        return false;
    }
}
