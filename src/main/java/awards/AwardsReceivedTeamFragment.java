package awards;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.ItemFactory2;
import app.items.ItemListBuilder;

import app.listing.PlainFragment;

import app.model.Category;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.PageParams;

import java.util.ArrayList;
import java.util.List;

import uistate.PaddingItem;

import org.greenrobot.eventbus.ThreadMode;

import app.awards.AwardsApi;
import app.awards.AwardsContext;
import app.awards.AwardsManager;

import app.awards2.ActionButtonItem;
import app.awards2.AwardNomineeItem;
import app.awards2.EmptyStateItem;
import app.awards2.HeaderItem;

import app.recognition.model.AwardCount;

import listitems.Identifiable;

import sorting.SortKeys;

import api.ApiResponse;
import lists.ItemList;

import events.AwardEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

/**
 * Lists team members with their award counts, sorted by receiver name. When the list is empty it
 * shows an empty state with give-award and invite buttons instead. Rebuilds on any AwardEvent.
 */
public class AwardsReceivedTeamFragment extends PlainFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    private AwardsContext model;

    public static AwardsReceivedTeamFragment newInstance(Category category) {
        AwardsReceivedTeamFragment fragment = new AwardsReceivedTeamFragment();
        fragment.A1(BasePageFragment.buildArgs(category, null));
        return fragment;
    }

    public AwardsReceivedTeamFragment() {
        super(new PageParams(-1), "AWARDS_RECEIVED_TEAM");
    }

    @Override
    public String getScreenName() {
        return "AWARDS_RECEIVED_TEAM/" + getPageParams().key;
    }

    /**
     * The guard keeps a single registration even if Q0 repeats without y0 in between.
     */
    @Override
    public void Q0() {
        super.Q0();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void y0() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.y0();
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void reload() {
        showLoading();

        if (model == null) {
            AwardsManager.getInstance().onReady(getPageParams().key, this::onModelLoaded);
            return;
        }

        AwardsApi.getTeam(model).then(this::onTeamLoaded);
    }

    /**
     * This page has no footer, so the model only needs storing before the rebuild.
     */
    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;

        reload();
    }

    private void onTeamLoaded(ApiResponse response) {
        ItemList<AwardCount> items;

        // A failure and null data both lead to the empty state below.
        if (!response.isSuccess() || response.getData() == null) {
            items = new ItemList<>();
        } else {
            items = (ItemList<AwardCount>) response.getData();
        }

        HeaderItem header = new HeaderItem(model,
                MallcommApplication.getStringRes(R.string.awards_received_team_header_text));
        ItemListBuilder result = new ItemListBuilder(this, adapter).begin();

        // The header is handed to the empty-state row instead of being appended. It therefore
        // appears exactly once in either branch.
        if(items.size() == 0) {
            List<Identifiable> buttons = new ArrayList<>();

            // These buttons are built with an action type and style only, without a click handler.
            buttons.add(new ActionButtonItem(model,
                    ActionButtonItem.ButtonStyle.createPrimary().clearPadding(),
                    ActionButtonItem.ActionType.GiveAnAward,
                    MallcommApplication.getStringRes(R.string.awards_give_button_text)));

            buttons.add(new PaddingItem(w(), 14));

            buttons.add(new ActionButtonItem(model,
                    ActionButtonItem.ButtonStyle.createOutlined().clearPadding(),
                    ActionButtonItem.ActionType.InviteTeam,
                    MallcommApplication.getAppStringRes(R.string.awards_received_team_button_invite_team)));

            result.add(new EmptyStateItem(
                    header,
                    MallcommApplication.getStringRes(R.string.awards_received_team_empty_title),
                    MallcommApplication.getStringRes(R.string.awards_received_team_empty_message),
                    R.drawable.awards_empty_team_list,
                    buttons));
        } else {
            result.append(header);

            // Ordered by receiver name through SortKeys.byName.
            items.sort((u1, u2) -> compareByName(u1, u2));

            for (AwardCount awards : items.getItems()) {
                result.add(new AwardNomineeItem(model, awards));
            }
        }

        result.commit();
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AwardEvent event) {
        if (event != null) {
            reload();
        }
    }

    private static int compareByName(AwardCount p1, AwardCount p2) {
        return SortKeys.byName.compare(
                p1.getReceiver().getName(),
                p2.getReceiver().getName()
        );
    }

}
