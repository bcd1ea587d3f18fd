/*
 * Copies the draft's receiver name, award type and reason, and the host's step context, into final
 * fields when the item is built, and hands them to the summary row through getters. getId mixes a
 * fixed tag with the name, type name and reason, so the row counts as a new item when any of those
 * changes.
 */
package app.awards2;

import androidx.core.util.ObjectsCompat;

import app.awards.AwardsContext;
import app.menu2.ProfileInfo2;
import app.model.PersonName;
import app.recognition.model.KudosDraft;

/**
 * Summary of the award being drafted, shown before it is submitted: the receiver, the award type
 * and the reason. The values are read from the draft when the row is built.
 */
public class ConfirmSummaryItem extends BaseItem
{
    private final String receiverName;
    private final ProfileInfo2 action;
    private final String typeName;
    private final String typeDescription;
    private final String typeIcon;
    private final String reason;

    public ConfirmSummaryItem(AwardsContext host)
    {
        super(host);
        KudosDraft draft = host.getAwardsState();
        PersonName receiver = draft.getProfile();
        this.receiverName = draft.getProfileName();
        // A draft without a receiver passes an empty string instead of initials.
        this.action = host.getStepContext(receiver != null ? receiver.initials() : "");
        this.typeName = draft.getTypeName();
        this.typeDescription = draft.getTypeDescription();
        // The icon stays null when no type is chosen, so getType() is never called without one.
        this.typeIcon = draft.hasType() ? draft.getType().getIcon() : null;
        this.reason = host.getSelectedReceiver();
    }

    @Override
    public int getId()
    {
        // Description and icon are left out, so two summaries differing only in those share an id.
        return ObjectsCompat.hash("ItemAwardsSubmitted", receiverName, typeName, reason);
    }

    public ProfileInfo2 getAction()
    {
        return action;
    }

    public String getReceiverName()
    {
        return receiverName;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getTypeDescription()
    {
        return typeDescription;
    }

    public String getTypeIcon()
    {
        return typeIcon;
    }

    public String getReason()
    {
        return reason;
    }
}
