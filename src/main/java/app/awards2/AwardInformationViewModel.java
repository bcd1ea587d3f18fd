/*
 * Backs the award information dialog: it shows an award's reason, type and giver, and lets the
 * user report the award or withdraw a report. A FlagState LiveData drives the rest. An observer
 * registered in the constructor rewrites the flag label whenever the state changes, and
 * actionVisible hides the action while a request is in flight. Flag and unflag calls both complete
 * in onRevokeResult. That method either applies the returned award, or reloads the award from the
 * host and applies the reload through onReportResult. Because of the LiveData setValue calls,
 * construction and updates must run on the main thread.
 */
package app.awards2;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.awards.AwardsApi;
import app.awards.AwardsContext;
import app.recognition.model.Kudos;
import api.ApiResponse;

import java.util.TimeZone;

public class AwardInformationViewModel extends AwardDialogBase
{
    private final CharSequence title;
    private final MutableLiveData<Boolean> actionVisible;
    private final MutableLiveData<CharSequence> flagLabel;
    private final MutableLiveData<FlagState> flagState;
    /**
     * Not final: onAwardUpdated replaces it when the server returns a newer copy with the same
     * uuid.
     */
    private Kudos award;

    public AwardInformationViewModel(AwardsContext context, Kudos award)
    {
        super(context, R.layout.dialog_awards_award_information);

        this.award = award;
        this.title = award.getType().getName() + " " + MallcommApplication.getStringRes(R.string.awards_award);

        this.actionVisible = new MutableLiveData<>();

        this.flagLabel = new MutableLiveData<>();
        this.flagState = new MutableLiveData<>();

        // Registered before the first setValue, so the initial state already produces a label.
        // observeForever has no lifecycle owner, so the observer stays attached until removed.
        this.flagState.observeForever(this::updateFlagLabel);

        final FlagState flagState = stateOf(award);
        this.flagState.setValue(flagState);
        // Works out to true for Reportable and Revocable, and false for Reviewed.
        this.actionVisible.setValue(flagState != FlagState.Reviewed || flagState == FlagState.Revocable);
    }

    public CharSequence getHeading()
    {
        return award.getReason().getReason();
    }

    public CharSequence getRecipientDescription()
    {
        return award.getType().getDescription();
    }

    public String getRecipientId()
    {
        return award.getType().getIcon();
    }

    public CharSequence getDateText()
    {
        return award.getGiver().getProfile().getFullName();
    }

    public void onActionClick(final View unused)
    {
        // The state is read at tap time, and the tap is ignored when no state is set.
        if (flagState.getValue() != null) {
            switch (flagState.getValue()) {
                case Reportable:
                    actionVisible.setValue(false);
                    // The action stays hidden until an updated award arrives; onAwardUpdated then
                    // makes it visible again.
                    AwardsApi.flagAward(host, award, null).enqueue(this::onRevokeResult);
                    break;
                case Revocable:
                    // Only the revoke button withdraws a report; any other view bound to this
                    // handler does nothing in this state.
                    if (unused.getId() == R.id.award_flag_revoke_button) {
                        actionVisible.setValue(false);
                        AwardsApi.unflagAward(host, award).enqueue(this::onRevokeResult);
                    }
                    break;
                case Reviewed:
                    // postValue defers the update to the main thread instead of applying it at
                    // once.
                    actionVisible.postValue(true);
                    break;
            }
        }
    }

    public CharSequence getFormattedDate()
    {
        return award.getCreatedAt().format(
            TimeZone.getDefault(),
            ApiHelper.getDateFormat()
        );
    }

    private void updateFlagLabel(final FlagState flagState)
    {
        if (flagState != null) {
            switch (flagState) {
                case Reportable:
                    flagLabel.setValue(MallcommApplication.getStringRes(R.string.awards_award_flag_report));
                    break;
                case Reviewed:
                    flagLabel.setValue(MallcommApplication.getStringRes(R.string.awards_award_flag_already_reviewed));
                    break;
                case Revocable:
                    // Only this state appends a " | " separator after the label text.
                    flagLabel.setValue(MallcommApplication.getStringRes(R.string.awards_award_flag_report_submitted) + " | ");
                    break;
            }
        } else {
            // A null state clears the label, which makes hasFlagLabel return false.
            flagLabel.setValue("");
        }
    }

    private void onReportResult(final ApiResponse<Kudos> response)
    {
        final Kudos flagged = response.getData();
        if (flagged != null) {
            onAwardUpdated(flagged);
        }
    }

    private void onRevokeResult(final ApiResponse<Kudos> response)
    {
        final Kudos revoked = response.getData();
        if (revoked != null) {
            onAwardUpdated(revoked);
        } else {
            // When the response has no award, the award is reloaded by uuid and the result goes
            // through onReportResult. A reload with no data leaves the state as it was.
            host.loadAward(true, award.getUuid()).enqueue(this::onReportResult);
        }
    }

    private static FlagState stateOf(Kudos award)
    {
        // Flaggable is checked first, so an award that is both flaggable and flagged counts as
        // Reportable.
        if (award.isFlaggable()) {
            return FlagState.Reportable;
        }
        if (award.isFlagged()) {
            return FlagState.Revocable;
        }
        return FlagState.Reviewed;
    }

    public boolean hasFlagLabel()
    {
        return flagLabel.getValue() != null && flagLabel.getValue().length() > 0;
    }

    private void onAwardUpdated(final Kudos updated)
    {
        // Responses for a different award are ignored. The state change re-runs updateFlagLabel
        // through the observer.
        if (this.award.getUuid().contentEquals(updated.getUuid())) {
            this.award = updated;
            this.flagState.setValue(stateOf(updated));
            this.actionVisible.setValue(true);
        }
    }

    public MutableLiveData<CharSequence> getFlagLabel()
    {
        return flagLabel;
    }

    public MutableLiveData<Boolean> getActionVisible()
    {
        return actionVisible;
    }

    public MutableLiveData<FlagState> getFlagState()
    {
        return flagState;
    }

    public CharSequence getTitle()
    {
        return title;
    }

    public enum FlagState
    {
        Reportable,
        Revocable,
        Reviewed
    }
}
