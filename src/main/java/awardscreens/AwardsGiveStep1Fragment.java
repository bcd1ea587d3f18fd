/*
 * First step of giving an award. Once the context is loaded, it fetches the profiles and drops
 * each one that model.isCurrentStore accepts. It sorts the rest by full name and builds a header,
 * a step indicator, a title and one button per person. A tap stores that person through
 * model.setStore and then calls model.openHistory. The action menu's Cancel is taken over to call
 * model.openAwardsToast.
 */
package awardscreens;

import android.graphics.Color;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.List;

import app.items.DetailsBuilder;
import app.items.ItemFactory2;
import app.listing.PlainFragment;
import app.model.Category;
import app.model.PersonName;

import pages.BasePageFragment;
import pages.ListHost;
import pages.PageAdapter;

import uistate.DimensionsState;
import uistate.PaddingItem;

import app.awards.AwardsApi;
import app.awards.AwardsContext;
import app.awards.AwardsManager;
import app.awards2.ActionButtonItem;
import app.awards2.HeaderItem;
import app.awards2.TextItem;

import api.ApiResponse;
import results.ListResult;
import text.SortKeys;

/**
 * First step of giving an award: the people of the local, by name, without the giver. Choosing one
 * makes them the award's receiver and goes on to the award type.
 */
public class AwardsGiveStep1Fragment extends PlainFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    private AwardsContext model;

    public static AwardsGiveStep1Fragment newInstance(Category category) {
        AwardsGiveStep1Fragment fragment = new AwardsGiveStep1Fragment();
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsGiveStep1Fragment() {
        // The step tag follows the same scheme as the thanks page, which passes "THANKS".
        super(new ListHost(-1), AwardsContext.stepTag("ONE"));
    }

    @Override
    public String getScreenName() {
        return AwardsContext.stepTagFor("ONE", getCategory());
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
        AwardsApi.fetchProfiles(model).enqueue(this::onProfilesLoaded);
    }

    @Override
    public void handleAction(ActionMenu.ActionType action) {
        // Cancel before the context has loaded does nothing, because there is no model to call.
        if (action == ActionMenu.ActionType.Cancel) {
            if (model != null) {
                model.openAwardsToast();
            }
        } else {
            super.handleAction(action);
        }
    }

    @Override
    public boolean canHandleAction(ActionMenu.ActionType action) {
        // This must agree with handleAction: claiming Cancel here is what routes it to this page's
        // handler.
        return action == ActionMenu.ActionType.Cancel || super.canHandleAction(action);
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;
        loadData();
    }

    private void onProfilesLoaded(ApiResponse<ListResult<PersonName>> response) {
        List<PersonName> people = new ArrayList<>();
        if (response.isSuccess() && response.getData() != null) {
            for (PersonName person : response.getData().getItems()) {
                // A failed response or null data leaves people empty, so only the header,
                // indicator and title are shown.
                if (!model.isCurrentStore(person)) {
                    people.add(person);
                }
            }
        }
        // Sorting comes after filtering and compares full-name strings through SortKeys.COMPARATOR
        // rather than plain string order.
        people.sort((p1, p2) -> SortKeys.COMPARATOR.compare(p1.getFullName(), p2.getFullName()));

        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, MallcommApplication.getStringRes(R.string.awards_give_header_text)))
                .add(new DimensionsState(this.pageContext, 1, 4, 6, Color.parseColor("#1CC162")))
                .add(new PaddingItem(getContext(), 40))
                .add(new TextItem(model, MallcommApplication.getStringRes(R.string.awards_give_step1_title)))
                .add(new PaddingItem(getContext(), 20));

        for (PersonName person : people) {
            // Each loop pass has its own person variable, so each button's lambda passes the
            // person shown on it.
            result.add(new ActionButtonItem(model, ActionButtonItem.ButtonStyle.createSecondary(),
                    ActionButtonItem.ActionType.Continue, person.getFullName(), view -> onPersonChosen(person)));
        }

        result.commit();
        finishLoading();
    }

    private void onPersonChosen(PersonName person) {
        // setStore runs before openHistory so the chosen person is already held in the shared
        // context when the next page opens.
        model.setStore(person);
        model.openHistory();
    }
}
