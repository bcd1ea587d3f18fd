/*
 * Base for the awards dialogs: passes the layout id to BaseDialog and keeps the awards host for
 * subclasses to use.
 */
package app.awards2;

import app.awards.AwardsContext;
import dialog.BaseDialog;

public class AwardDialogBase extends BaseDialog
{
    protected AwardsContext host;

    public AwardDialogBase(AwardsContext host, int layoutId)
    {
        super(layoutId);
        this.host = host;
    }
}
