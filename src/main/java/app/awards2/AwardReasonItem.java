/*
 * Editable reason field for giving an award, bound two ways through the reason LiveData. Each
 * change is pushed into the host and recomputes the character count and whether the text is within
 * KudosDraft's maximum length.
 */
package app.awards2;

import androidx.lifecycle.MutableLiveData;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.awards.AwardsContext;
import app.recognition.model.KudosDraft;

public class AwardReasonItem extends BaseItem
{
    private final MutableLiveData<String> reason;
    private final MutableLiveData<String> reasonLength;
    private final MutableLiveData<Boolean> withinLimit;

    public AwardReasonItem(final AwardsContext host) {
        super(host);
        this.reason = new MutableLiveData<>();
        this.reasonLength = new MutableLiveData<>();
        this.withinLimit = new MutableLiveData<>();

        // Seeded from the host's selected receiver text, which must be non-null because its length
        // is read next.
        final String receiver = host.getSelectedReceiver();
        reason.setValue(receiver);

        final int len = receiver.length();

        reasonLength.setValue(String.valueOf(len));
        // The limit is inclusive: with a maximum of 250, 250 characters is within it and 251 is
        // not.
        withinLimit.setValue(len <= KudosDraft.getMaxLength());

        // observeForever also delivers the value just set, so host.setReceiver runs once with the
        // seeded text.
        reason.observeForever(s -> AwardReasonItem.this.onReasonChanged(host, s));
    }

    private void onReasonChanged(final AwardsContext host, final String newReason)
    {
        host.setReceiver(newReason);
        final int len = newReason.length();
        // postValue applies these later on the main thread, so a read right after a change can
        // still see the old count.
        reasonLength.postValue(String.valueOf(len));
        withinLimit.postValue(len <= KudosDraft.getMaxLength());
    }

    public MutableLiveData<String> getReasonLength()
    {
        return reasonLength;
    }

    public String getCounterSuffix()
    {
        return " / " + KudosDraft.getMaxLength() + " " + MallcommApplication.getStringRes(R.string.awards_give_step3_reason_character_limit_suffix);
    }

    public MutableLiveData<Boolean> getWithinLimit()
    {
        return withinLimit;
    }

    public MutableLiveData<String> getReason()
    {
        return reason;
    }

    @Override
    public int getId()
    {
        return 0;
    }
}
