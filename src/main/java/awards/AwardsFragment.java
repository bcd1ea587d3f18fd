/*
 * Builds the awards home list for a category. The first loadData call has no context yet, so it
 * asks AwardsManager for the AwardsContext; onModelLoaded stores it in model and calls loadData
 * again, which then loads the team's awards. onAwardsLoaded rebuilds the whole adapter in one
 * pass: a header, one summary row per award, padding, four action buttons, padding and a dismiss
 * row. Every item receives the shared model, so items are only built after the context is set.
 */
package awards;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.DetailsBuilder;
import app.items.ItemFactory2;
import app.listing.PlainFragment;
import app.model.Category;

import pages.BasePageFragment;
import pages.ListHost;
import pages.PageAdapter;

import uistate.PaddingItem;

import app.awards.AwardsContext;
import app.awards.AwardsManager;
import app.awards2.ActionButtonItem;
import app.awards2.AwardSummaryItem;
import app.awards2.DismissItem;
import app.awards2.HeaderItem;
import app.recognition.model.Kudos;

import api.ApiResponse;
import results.ListResult;

/**
 * The awards home of a category: the person's recent awards, then the buttons that give an award
 * and open the award lists, and the knowledge-base link.
 */
public class AwardsFragment extends PlainFragment {
    /**
     * The same instance is returned by createAdapter and filled by each DetailsBuilder, so each
     * load replaces what the page shows.
     */
    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Null until AwardsManager answers. Once set, later loads, such as a refresh, skip the context
     * fetch.
     */
    private AwardsContext model;

    public static AwardsFragment newInstance(Category category, String title) {
        AwardsFragment fragment = new AwardsFragment();
        fragment.setArguments(BasePageFragment.createArguments(category, title));
        return fragment;
    }

    public AwardsFragment() {
        super(new ListHost(-1), "AWARDS_HOME");
    }

    @Override
    public String getScreenName() {
        // The category id keeps screen names apart per category; category 12 gives
        // "AWARDS_HOME/12".
        return "AWARDS_HOME/" + getCategory().id;
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void loadData() {
        // Loading only ends in onAwardsLoaded, so on a first load it spans both the context fetch
        // and the awards fetch.
        startLoading();
        if (model == null) {
            AwardsManager.getInstance().withContext(getCategory().id, this::onModelLoaded);
            return;
        }
        // The refresh flag is passed through so a pull-to-refresh asks loadTeam for a reload
        // rather than the first load.
        model.loadTeam(isRefreshing()).enqueue(this::onAwardsLoaded);
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;
        loadData();
    }

    /**
     * A failed response or null data skips only the award rows. The header, buttons and dismiss
     * row are still built, so the page is never left blank.
     */
    private void onAwardsLoaded(ApiResponse<ListResult<Kudos>> response) {
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, getTitle()));

        if (response.isSuccess() && response.getData() != null) {
            for (Kudos award : response.getData().getItems()) {
                result.add(new AwardSummaryItem(model, award));
            }
        }

        result.add(new PaddingItem(getContext(), 20))
                .add(button(ActionButtonItem.ButtonStyle.createPrimary(), ActionButtonItem.ActionType.GiveAnAward,
                        R.string.awards_give_button_text))
                .add(button(ActionButtonItem.ButtonStyle.createOutlined(), ActionButtonItem.ActionType.ViewAllMyAwards,
                        R.string.awards_received_button_overview))
                .add(button(ActionButtonItem.ButtonStyle.createOutlined(), ActionButtonItem.ActionType.ViewMyTeamAwards,
                        R.string.awards_received_team_header_text))
                .add(button(ActionButtonItem.ButtonStyle.createOutlined(), ActionButtonItem.ActionType.ViewSentHistory,
                        R.string.awards_button_view_sent_history))
                .add(new PaddingItem(getContext(), 20))
                .add(new DismissItem())
                .commit();
        finishLoading();
    }

    private ActionButtonItem button(ActionButtonItem.ButtonStyle style, ActionButtonItem.ActionType action, int label) {
        // label is a string resource id; it is resolved to text here, when the item is built.
        return new ActionButtonItem(model, style, action, MallcommApplication.getStringRes(label));
    }
}
