/*
 * Shows the awards one recipient has received for a single counter entry, newest first, under a
 * header naming that recipient, with a footer button back to the awards overview. The KudosCounter
 * travels as JSON in the arguments and is parsed in loadArguments. loadData first fetches the
 * shared AwardsContext, and its second call requests the recipient's awards, which onAwardsLoaded
 * turns into rows. An EventBus subscription reloads the list whenever an AwardEvent is posted
 * between onStart and onDestroy.
 */
package awards;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.NavigationManager;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.ItemFactory2;
import app.items.DetailsBuilder;

import app.listing.PlainFragment;

import app.model.Category;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.ListHost;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import uistate.HeightObserver;

import app.awards.AwardsApi;
import app.awards.AwardsContext;
import app.awards.AwardsManager;

import app.awards2.ActionButtonItem;
import app.awards2.AwardDetailItem;
import app.awards2.AwardRecipientItem;
import app.awards2.HeaderItem;

import app.recognition.model.Kudos;
import app.recognition.model.KudosCounter;

import api.ApiResponse;
import results.ListResult;

import events.AwardEvent;

import databinding.ItemAwardsButtonFooterBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AwardsReceivedAwardsFragment extends PlainFragment {
    /**
     * Parsed from the arguments; it stays null when the JSON key is absent or parsing fails.
     */
    private KudosCounter receiverAwardsType;
    private final ItemFactory2 adapter = new ItemFactory2();

    private AwardsContext model;

    private ActionButtonItem overviewButton;
    private ItemAwardsButtonFooterBinding footerBinding;

    public static AwardsReceivedAwardsFragment newInstance(Category category, KudosCounter receiverAwardsType) {
        AwardsReceivedAwardsFragment fragment = new AwardsReceivedAwardsFragment();
        Bundle args = BasePageFragment.createArguments(category, null);
        // The counter travels as JSON text in the argument Bundle, and loadArguments parses it
        // back.
        args.putString("receiverAwardsTypeCount", receiverAwardsType.toJson().toString());
        fragment.setArguments(args);
        return fragment;
    }

    public AwardsReceivedAwardsFragment() {
        super(new ListHost(-1), "AWARDS_RECEIVED_AWARDS");
    }

    @Override
    public String getScreenName() {
        // Example: a counter with uuid "u1" gives "AWARDS_RECEIVED_AWARDS/u1"; with no counter the
        // name ends at the slash.
        String receiverAwardsTypeName = receiverAwardsType != null ? receiverAwardsType.getUuid() : "";

        return "AWARDS_RECEIVED_AWARDS/" + receiverAwardsTypeName;
    }

    @Override
    public void loadArguments(Bundle args) {
        super.loadArguments(args);

        try {
            // A missing key skips parsing and leaves the field unset without reporting anything.
            String json = args.getString("receiverAwardsTypeCount");
            if (json != null) {
                // A parse failure is reported and leaves receiverAwardsType null. loadData then
                // returns without requesting awards.
                receiverAwardsType = new KudosCounter(new JSONObject(json), null);
            }
        } catch (JSONException e) {
            // The exception is reported instead of rethrown, so the fragment still starts.
            MallcommApplication.reportException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inflateFooter(view, R.layout.item_awards_button_footer, this::bindFooter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, and greenrobot EventBus throws when
        // an already-registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Because unregistering waits for onDestroy rather than onStop, AwardEvent reloads keep
        // arriving while the fragment is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void bindFooter(ViewStub stub, View inflated) {
        footerBinding = DataBindingUtil.bind(inflated);

        if (footerBinding != null) {
            footerBinding.setLifecycleOwner(this);
            // overviewButton is null if the context has not arrived; onModelLoaded sets it later.
            footerBinding.setButton(overviewButton);
        }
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

        // Without a parsed counter there is no receiver to query, so no request is sent.
        if (receiverAwardsType == null) {
            return;
        }

        // The request is scoped by both the receiver profile and the counter.
        AwardsApi.getAwardsForType(model, receiverAwardsType.getReceiverProfile(), receiverAwardsType).enqueue(this::onAwardsLoaded);
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;
        // The button's click handler is static and only posts a title update.
        overviewButton = new ActionButtonItem(
                awardsContext,
                ActionButtonItem.ActionType.GoBackToAwards,
                MallcommApplication.getStringRes(R.string.awards_received_button_overview),
                AwardsReceivedAwardsFragment::onOverviewClicked
        );

        if (footerBinding != null) {
            footerBinding.setButton(overviewButton);
        }

        loadData();
    }

    private void onAwardsLoaded(ApiResponse response) {
        ListResult<Kudos> items;

        // A failed request or missing data becomes an empty list, which leaves only the header,
        // the recipient row and the footer spacer.
        if (!response.isSuccess() || response.getData() == null) {
            items = new ListResult<>();
        } else {
            items = (ListResult<Kudos>) response.getData();
        }

        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, AwardsTextFormatter.receivedHeader(model, receiverAwardsType.getReceiverProfile())));

        if (receiverAwardsType != null) {
            result.add(new AwardRecipientItem(model, receiverAwardsType));
        }

        // Sorting happens on the client because rows are added in list order.
        items.sort((u1, u2) -> compareByDate(u1, u2));

        for (Kudos kudos : items.getItems()) {
            result.add(new AwardDetailItem(model, kudos));
        }

        if (footerBinding != null) {
            result.add(new HeightObserver(footerBinding));
        }

        result.commit();
        finishLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AwardEvent event) {
        if (event != null) {
            loadData();
        }
    }

    private static void trackScreen() {
        NavigationManager.getInstance().updateTitle("AWARDS_RECEIVED");
    }

    private static void onOverviewClicked(View v) {
        // Posting to the main looper runs the title update after the current click dispatch has
        // finished.
        new Handler(Looper.getMainLooper())
                .post(AwardsReceivedAwardsFragment::trackScreen);
    }

    // Newest first
    private static int compareByDate(Kudos b1, Kudos b2) {
        // The arguments are reversed so that later dates sort first. Example: b1 created at 100
        // and b2 at 200 compare as positive, so b2 comes before b1.
        return Long.compare(b2.getCreatedAt().getTime(), b1.getCreatedAt().getTime());
    }

}
