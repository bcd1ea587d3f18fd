/*
 * Selectable award-type row. Taps are broadcast on the default EventBus so that every toggle row
 * for the same host reacts together. The tapped type flips its own selection and sets or clears
 * the host's award type, while each other row deselects, which gives single selection across the
 * list. Each instance registers with EventBus when it is created.
 */
package app.awards2;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.awards.AwardsContext;
import app.recognition.model.KudosType;
import events.AwardToggleEvent;

public class AwardToggleItem extends BaseItem
{
    private final MutableLiveData<Boolean> selected;
    private final KudosType item;

    public AwardToggleItem(AwardsContext host, KudosType awardType, boolean init)
    {
        super(host);
        this.selected = new MutableLiveData<>();
        this.selected.setValue(init);

        this.item = awardType;

        // register for events
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();

        // unregister events
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AwardToggleEvent event)
    {
        // Hosts are compared by reference, so rows that belong to another host ignore the event.
        if (event != null && event.getHost() == host) {
            if (event.getAwardType().equals(item)) {
                // selected is never null here: the constructor sets it, and only true or false are
                // ever posted.
                if (selected.getValue()) {
                    selected.postValue(false);
                    host.setAwardType(null);
                } else {
                    selected.postValue(true);
                    host.setAwardType(item);
                }
            } else {
                // Rows that were not tapped only deselect and leave the host's award type alone.
                // With A selected, tapping B clears A, and B sets the host to B.
                selected.postValue(false);
            }
        }
    }

    @Override
    public int getId()
    {
        return item.getUuid().hashCode();
    }

    public String getAwardId()
    {
        return item.getIcon();
    }

    public MutableLiveData<Boolean> getSelected()
    {
        return selected;
    }

    public String getTitle()
    {
        return item.getDescription();
    }

    public String getSubtitle()
    {
        return item.getName();
    }

    public void onClick(final View unused)
    {
        // Posts an event rather than acting directly, so this row's own onEvent handles its toggle
        // along with the other rows.
        EventBus.getDefault().post(new AwardToggleEvent(host, item));
    }
}
