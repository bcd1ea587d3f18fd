/*
 * Lists the awards the viewer has sent. After the context is loaded, it fetches the history
 * through AwardsApi.getHistory, then sorts it by creation time with the newest first. Each award
 * becomes an AwardDetailItem whose title and action come from the receiver rather than the giver.
 * A failed, null or empty result shows a single give-an-award button instead.
 */
package awardscreens;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.DetailsBuilder;
import app.items.ItemFactory2;
import app.listing.PlainFragment;
import app.model.Category;

import pages.BasePageFragment;
import pages.ListHost;
import pages.PageAdapter;

import app.awards.AwardsApi;
import app.awards.AwardsContext;
import app.awards.AwardsManager;
import app.awards2.ActionButtonItem;
import app.awards2.AwardDetailItem;
import app.awards2.HeaderItem;
import app.menu2.ProfileInfo2;
import app.recognition.model.Kudos;

import api.ApiResponse;
import results.ListResult;

/**
 * The awards the person gave, newest first, each under its receiver; with none, the button that gives one.
 */
public class AwardsSentHistoryFragment extends PlainFragment {
    /**
     * Returned by createAdapter and filled by each DetailsBuilder pass.
     */
    private final ItemFactory2 adapter = new ItemFactory2();

    private AwardsContext model;

    public static AwardsSentHistoryFragment newInstance(Category category) {
        AwardsSentHistoryFragment fragment = new AwardsSentHistoryFragment();
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsSentHistoryFragment() {
        super(new ListHost(-1), "AWARDS_SENT_HISTORY");
    }

    @Override
    public String getScreenName() {
        return "AWARDS_SENT_HISTORY/" + getCategory().id;
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void loadData() {
        startLoading();
        if (model == null) {
            AwardsManager.getInstance().withContext(getCategory().id, this::onModelLoaded);
            return;
        }
        AwardsApi.getHistory(model).enqueue(this::onHistoryLoaded);
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;
        loadData();
    }

    private void onHistoryLoaded(ApiResponse<ListResult<Kudos>> response) {
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, MallcommApplication.getStringRes(R.string.awards_button_view_sent_history)));
        // A failed response is treated the same as having no data.
        ListResult<Kudos> awards = response.isSuccess() ? response.getData() : null;
        if (awards != null && awards.size() > 0) {
            // The newer award sorts first. With a1 made Monday and a2 Tuesday, a2.isAfter(a1)
            // gives 1, so a1 goes after a2. Equal times give 0 and keep their relative order.
            awards.sort((a1, a2) -> a2.getCreatedAt().isAfter(a1.getCreatedAt()) ? 1 : a1.getCreatedAt().isAfter(a2.getCreatedAt()) ? -1 : 0);
            for (Kudos award : awards.getItems()) {
                // The received-award row, under the person who received the award rather than its giver.
                result.add(new AwardDetailItem(model, award) {
                    @Override
                    public ProfileInfo2 getAction() {
                        // The receiver's initials are passed to getStepContext. There is no null
                        // check, so every award is expected to carry a receiver with a profile.
                        return model.getStepContext(award.getReceiver().getProfile().initials());
                    }

                    @Override
                    public String getTitle() {
                        return award.getReceiver().getProfile().getFullName();
                    }
                });
            }
        } else {
            // Reached on failure, on null data and on an empty list alike.
            result.add(new ActionButtonItem(model, ActionButtonItem.ButtonStyle.createPrimary(), ActionButtonItem.ActionType.GiveAnAward,
                    MallcommApplication.getStringRes(R.string.awards_give_button_text)));
        }
        result.commit();
        finishLoading();
    }
}
