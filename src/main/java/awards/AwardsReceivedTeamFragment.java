/*
 * Lists team members with their received-award counts, sorted by name. When the list is empty it
 * shows an empty state with give-award and invite-team buttons instead. loadData first fetches the
 * shared AwardsContext for the category id, then onModelLoaded stores it and calls loadData again,
 * which requests the team. onTeamLoaded rebuilds all rows from the response. AwardEvent posts
 * reload the list while the fragment is registered, from onStart to onDestroy.
 */
package awards;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.ItemFactory2;
import app.items.DetailsBuilder;

import app.listing.PlainFragment;

import app.model.Category;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.ListHost;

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

import common.Identifiable;

import text.SortKeys;

import api.ApiResponse;
import results.ListResult;

import events.AwardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AwardsReceivedTeamFragment extends PlainFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Stays null until AwardsManager supplies the context; loadData waits for it before requesting
     * the team.
     */
    private AwardsContext model;

    public static AwardsReceivedTeamFragment newInstance(Category category) {
        AwardsReceivedTeamFragment fragment = new AwardsReceivedTeamFragment();
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsReceivedTeamFragment() {
        super(new ListHost(-1), "AWARDS_RECEIVED_TEAM");
    }

    @Override
    public String getScreenName() {
        // Example: category id 7 gives "AWARDS_RECEIVED_TEAM/7".
        return "AWARDS_RECEIVED_TEAM/" + getCategory().id;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration, which greenrobot EventBus rejects, when
        // onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering waits for onDestroy, so events still trigger reloads while the fragment is
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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

        // onTeamLoaded receives the response and rebuilds the list.
        AwardsApi.getTeam(model).enqueue(this::onTeamLoaded);
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        // Assigned before loadData, so the second call requests the team instead of the context.
        model = awardsContext;

        loadData();
    }

    private void onTeamLoaded(ApiResponse response) {
        ListResult<AwardCount> items;

        // A failure or missing data becomes an empty list and falls into the empty-state branch.
        if (!response.isSuccess() || response.getData() == null) {
            items = new ListResult<>();
        } else {
            items = (ListResult<AwardCount>) response.getData();
        }

        // Built once and placed either inside the empty state or as the first row.
        HeaderItem header = new HeaderItem(model,
                MallcommApplication.getStringRes(R.string.awards_received_team_header_text));
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin();

        if(items.size() == 0) {
            List<Identifiable> buttons = new ArrayList<>();

            // The two buttons get only a style, an action type and a label, and they are passed to
            // the empty state rather than added as rows.
            buttons.add(new ActionButtonItem(model,
                    ActionButtonItem.ButtonStyle.createPrimary().clearPadding(),
                    ActionButtonItem.ActionType.GiveAnAward,
                    MallcommApplication.getStringRes(R.string.awards_give_button_text)));

            buttons.add(new PaddingItem(getContext(), 14));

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
            // With data present, the header is a row of its own above the members.
            result.add(header);

            // Ordered by receiver name through SortKeys.COMPARATOR.
            items.sort((u1, u2) -> compareByName(u1, u2));

            for (AwardCount awards : items.getItems()) {
                // One AwardNomineeItem row per member, in sorted order.
                result.add(new AwardNomineeItem(model, awards));
            }
        }

        result.commit();
        finishLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AwardEvent event) {
        // Any non-null AwardEvent reloads the team list on the main thread.
        if (event != null) {
            loadData();
        }
    }

    private static int compareByName(AwardCount p1, AwardCount p2) {
        // Each member's receiver is read directly to get the full name compared here.
        return SortKeys.COMPARATOR.compare(
                p1.getReceiver().getFullName(),
                p2.getReceiver().getFullName()
        );
    }

}
