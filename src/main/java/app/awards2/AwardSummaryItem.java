/*
 * Compact summary cell for one award, showing its type name, icon and date. Tapping it opens the
 * award information dialog while MainActivity is available and not finishing.
 */
package app.awards2;

import android.view.View;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.MainActivity;

import app.awards.AwardsContext;
import app.recognition.model.Kudos;
import dialog.DialogController;

public class AwardSummaryItem extends BaseItem
{
    private final Kudos award;

    public AwardSummaryItem(final AwardsContext host, final Kudos award)
    {
        super(host);
        this.award = award;
    }

    @Override
    public int getId()
    {
        // Mixes a fixed tag into the hash with the uuid, so the id is not the bare uuid hash that
        // other rows for the same award use.
        return ObjectsCompat.hash("ItemAwardsSmallAwardSummaryIcon", award.getUuid());
    }

    public String getSummary()
    {
        // The date is formatted by AwardDateFormatter with false as its second argument.
        return AwardDateFormatter.format(award.getCreatedAt(), false);
    }

    public String getRecipientName()
    {
        return award.getType().getIcon();
    }

    public String getRecipientTitle()
    {
        return award.getType().getName();
    }

    public void onClick(final View unused)
    {
        final MainActivity context = MainActivity.getInstance();
        if (context != null && !context.isFinishing()) {
            DialogController.create(new AwardInformationViewModel(host, award)).show(context);
        }
    }
}
