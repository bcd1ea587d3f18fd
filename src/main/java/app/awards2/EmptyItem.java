/*
 * Placeholder row with no host and id 0, which only subclasses or this package can construct.
 */
package app.awards2;

public class EmptyItem extends BaseItem
{

    @Override
    public int getId()
    {
        return 0;
    }

    protected EmptyItem()
    {
        super(null);
    }
}
