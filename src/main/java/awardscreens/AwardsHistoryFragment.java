/*
 * Shows the thanks page after an award is given. It needs only the shared AwardsContext and makes
 * no request of its own. Once the context is set, loadData builds the header, step indicator,
 * thanks item and two buttons in one pass and ends loading at once.
 */
package awardscreens;

import android.graphics.Color;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.DetailsBuilder;
import app.items.ItemFactory2;
import app.listing.PlainFragment;
import app.model.Category;

import pages.BasePageFragment;
import pages.ListHost;
import pages.PageAdapter;

import uistate.DimensionsState;
import uistate.PaddingItem;

import app.awards.AwardsContext;
import app.awards.AwardsManager;
import app.awards2.ActionButtonItem;
import app.awards2.AwardThanksItem;
import app.awards2.HeaderItem;

/**
 * The thanks page after an award was given: who received it, then the way back to the awards and
 * to the awards sent.
 */
public class AwardsHistoryFragment extends PlainFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Null until AwardsManager answers; onModelLoaded sets it and runs loadData again.
     */
    private AwardsContext model;

    public static AwardsHistoryFragment newInstance(Category category) {
        AwardsHistoryFragment fragment = new AwardsHistoryFragment();
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsHistoryFragment() {
        // The tag uses the same step scheme as step one, which passes "ONE".
        super(new ListHost(-1), AwardsContext.stepTag("THANKS"));
    }

    @Override
    public String getScreenName() {
        return AwardsContext.stepTagFor("THANKS", getCategory());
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
        // The list is rebuilt from the context on each loadData, so a refresh shows whatever the
        // context holds at that moment.
        new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, MallcommApplication.getStringRes(R.string.awards_give_header_text)))
                .add(new DimensionsState(this.pageContext, 4, 4, 6, Color.parseColor("#1CC162")))
                .add(new PaddingItem(getContext(), 40))
                .add(new AwardThanksItem(model))
                .add(new PaddingItem(getContext(), 40))
                .add(new ActionButtonItem(model, ActionButtonItem.ButtonStyle.createPrimary(), ActionButtonItem.ActionType.GoBackToAwards,
                        MallcommApplication.getStringRes(R.string.awards_button_back_to_awards)))
                .add(new ActionButtonItem(model, ActionButtonItem.ButtonStyle.createOutlined(), ActionButtonItem.ActionType.ViewSentHistory,
                        MallcommApplication.getStringRes(R.string.awards_button_view_sent_history)))
                .commit();
        finishLoading();
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;
        loadData();
    }
}
