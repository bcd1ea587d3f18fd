package app.awards2;

import androidx.lifecycle.s_2;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.awards.AwardsContext;
import app.recognition.model.KudosDraft;

/**
 * Form item for the award reason text, with a live character count and a within-limit flag.
 */
public class AwardReasonItem extends BaseItem
{
    private final s_2<String> reason;
    private final s_2<String> reasonLength;
    private final s_2<Boolean> withinLimit;

    public AwardReasonItem(final AwardsContext host) {
        super(host);
        this.reason = new s_2<>();
        this.reasonLength = new s_2<>();
        this.withinLimit = new s_2<>();

        // Seeded from host.getSelectedReceiver(), which must not be null or length() throws.
        final String receiver = host.getSelectedReceiver();
        reason.o(receiver);

        final int len = receiver.length();

        reasonLength.o(String.valueOf(len));
        // The limit is inclusive: text of exactly getMaxLength() characters still counts as within
        // it.
        withinLimit.o(len <= KudosDraft.getMaxLength());

        reason.i(s -> AwardReasonItem.this.onReasonChanged(host, s));
    }

    private void onReasonChanged(final AwardsContext host, final String newReason)
    {
        // Each edit is written back to the host before the count and the flag are recomputed.
        host.setReceiver(newReason);
        final int len = newReason.length();
        reasonLength.l(String.valueOf(len));
        withinLimit.l(len <= KudosDraft.getMaxLength());
    }

    public s_2<String> getReasonLength()
    {
        return reasonLength;
    }

    public String getCounterSuffix()
    {
        return " / " + KudosDraft.getMaxLength() + " " + MallcommApplication.getStringRes(R.string.awards_give_step3_reason_character_limit_suffix);
    }

    public s_2<Boolean> getWithinLimit()
    {
        return withinLimit;
    }

    public s_2<String> getReason()
    {
        return reason;
    }

    @Override
    public int getId()
    {
        return 0;
    }
}
