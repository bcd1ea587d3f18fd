/*
 * Common base for awards list items: holds the awards host and leaves getId from Identifiable to
 * subclasses.
 */
package app.awards2;

import app.awards.AwardsContext;
import common.Identifiable;

public abstract class BaseItem implements Identifiable
{
    protected final AwardsContext host;

    public BaseItem(AwardsContext host)
    {
        this.host = host;
    }

    public AwardsContext getHost()
    {
        return host;
    }
}
