package app.awards2;

import app.awards.AwardsContext;

/**
 * Action button with the primary style and no listener, so taps reach the host's handleAction. Its
 * id is fixed at 0.
 */
public class DefaultActionButtonItem extends ActionButtonItem
{

    public DefaultActionButtonItem(AwardsContext host, ActionType actionType, String label)
    {
        super(host, actionType, label);
    }

    @Override
    public int getId()
    {
        return 0;
    }
}
