package app.awards2;

import app.awards.AwardsContext;

/**
 * Header row at the top of an awards page, showing the page heading text.
 */
public class HeaderItem extends BaseItem
{
    private final String title;

    public HeaderItem(AwardsContext host, String title)
    {
        super(host);
        this.title = title;
    }

    @Override
    public int getId()
    {
        return title != null ? title.hashCode() : 0;
    }

    public String getTitle()
    {
        return title;
    }
}
