package handlers;

import android.app.Activity;
import android.content.Context;

import app.awards.AwardsContext;
import app.awards2.AwardReceivedViewModel;
import app.recognition.model.Kudos;

import dialog.DialogController;

/**
 * Opens the newest award the person received in an awards context, in the "you received an
 * award" dialog. Nothing is shown when there is none or the context is not an activity.
 */
public class AwardHandler {
    private final AwardsContext awardsContext;

    public AwardHandler(AwardsContext awardsContext) {
        this.awardsContext = awardsContext;
    }

    public void open(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        awardsContext.loadTeam(true).enqueue(response -> {
            if (response.isSuccess() && response.getData() != null && !response.getData().getItems().isEmpty() && !activity.isFinishing()) {
                Kudos newest = response.getData().getItems().get(0);
                DialogController.create(new AwardReceivedViewModel(awardsContext, newest)).show(activity);
            }
        });
    }
}
