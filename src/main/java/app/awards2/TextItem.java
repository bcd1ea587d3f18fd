/*
 * Row with a title and an optional subtitle. The id is the title's hash, so the title must be
 * non-null.
 */
package app.awards2;

import app.awards.AwardsContext;

public class TextItem extends BaseItem
{

    private final String subtitle;
    private final String title;

    public TextItem(AwardsContext host, String title)
    {
        super(host);
        this.title = title;
        this.subtitle = null;
    }

    public TextItem(AwardsContext host, String title, final String subtitle)
    {
        super(host);
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getId()
    {
        return title.hashCode();
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public boolean hasSubtitle()
    {
        // A null subtitle and an empty one both count as absent.
        return subtitle != null && subtitle.length() > 0;
    }
}
