/*
 * Holds a title and subtitle for an information bar row. getId hashes a fixed tag with both, so
 * rows with the same text share an id.
 */
package app.awards2;

import androidx.core.util.ObjectsCompat;

import app.awards.AwardsContext;

/**
 * Information bar row with a title and a subtitle line.
 */
public class InfoBarItem extends BaseItem
{
    private final String title;
    private final String subtitle;

    public InfoBarItem(AwardsContext host, String title, String subtitle)
    {
        super(host);
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getId()
    {
        // Null title or subtitle still hashes.
        return ObjectsCompat.hash("ItemAwardsInformationBar", title, subtitle);
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }
}
