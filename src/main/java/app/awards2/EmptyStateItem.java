package app.awards2;

import androidx.annotation.DrawableRes;
import androidx.core.util.ObjectsCompat;

import java.util.List;

import common.Identifiable;

/**
 * Empty list state: the page header, an image, a title, a message and the rows of buttons under
 * them. It takes the host of its header.
 */
public class EmptyStateItem extends BaseItem
{
    private final HeaderItem header;
    private final String title;
    private final String message;
    @DrawableRes
    private final int image;
    private final List<Identifiable> buttons;

    public EmptyStateItem(HeaderItem header, String title, String message, @DrawableRes int image, List<Identifiable> buttons)
    {
        super(header.getHost());
        this.header = header;
        this.title = title;
        this.message = message;
        this.image = image;
        this.buttons = buttons;
    }

    @Override
    public int getId()
    {
        return ObjectsCompat.hash("ItemAwardsEmptyList", title, message);
    }

    public HeaderItem getHeader()
    {
        return header;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    @DrawableRes
    public int getImage()
    {
        return image;
    }

    public List<Identifiable> getButtons()
    {
        return buttons;
    }
}
