/*
 * Row holding a title string with a fixed id of 0, so changing the title does not change its id.
 */
package app.awards2;

import app.awards.AwardsContext;

public class TitleItem extends BaseItem
{

    private final String title;

    public TitleItem(AwardsContext awardsContext, String title)
    {
        super(awardsContext);
        this.title = title;
    }

    @Override
    public int getId()
    {
        return 0;
    }

    public String getTitle()
    {
        return title;
    }
}
