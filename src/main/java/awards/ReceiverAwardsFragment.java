/*
 * Shows one person's received awards, counted by award type. The receiver's AwardCount travels as
 * JSON under "receiverAwardCount", and loadArguments turns it back into receiverCount. loadData
 * walks a chain of three steps: fetch the context; if there is no receiver, load the viewer's own
 * count; then fetch the per-type counters for the receiver. Each callback stores its result and
 * calls loadData again, so the next branch runs. The page is only built once both model and
 * receiverCount are set.
 */
package awards;

import android.os.Bundle;

import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONException;
import org.json.JSONObject;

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
import app.awards2.AwardRecipientActionItem;
import app.awards2.HeaderItem;
import app.recognition.model.AwardCount;
import app.recognition.model.KudosCounter;

import api.ApiResponse;
import results.ListResult;

/**
 * One person's awards, counted by award type; a type opens the awards of that type. Without a
 * person in the arguments the page shows the viewer's own awards.
 */
public class ReceiverAwardsFragment extends PlainFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    private AwardsContext model;
    /**
     * Null means the viewer's own count is not loaded yet. onCountLoaded fills it, and from then
     * on loadData takes the third branch.
     */
    private AwardCount receiverCount;

    /**
     * count may be null: the viewer's own awards.
     */
    public static ReceiverAwardsFragment newInstance(Category category, AwardCount count) {
        ReceiverAwardsFragment fragment = new ReceiverAwardsFragment();
        Bundle args = BasePageFragment.createArguments(category, null);
        if (count != null) {
            // A Bundle carries the count as a string. The key must match the one read in
            // loadArguments.
            args.putString("receiverAwardCount", count.toJson().toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    public ReceiverAwardsFragment() {
        super(new ListHost(-1), "AWARDS_RECEIVED_PERSON");
    }

    @Override
    public String getScreenName() {
        return "AWARDS_RECEIVED_PERSON/" + getCategory().id;
    }

    @Override
    public void loadArguments(Bundle args) {
        super.loadArguments(args);
        try {
            String json = args.getString("receiverAwardCount");
            if (json != null) {
                // Malformed JSON is reported and leaves receiverCount null, so the page falls back
                // to the viewer's own awards.
                receiverCount = new AwardCount(new JSONObject(json), null);
            }
        } catch (JSONException e) {
            MallcommApplication.reportException(e);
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
        } else if (receiverCount == null) {
            model.loadAwardsFor(isRefreshing()).enqueue(this::onCountLoaded);
        } else {
            AwardsApi.getAwards(model, receiverCount.getReceiver()).enqueue(this::onAwardsLoaded);
        }
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        model = awardsContext;
        loadData();
    }

    private void onCountLoaded(ApiResponse<AwardCount> response) {
        if (response.isSuccess() && response.getData() != null) {
            receiverCount = response.getData();
            loadData();
        } else {
            // Without a count the chain stops here and no list is built.
            finishLoading();
        }
    }

    private void onAwardsLoaded(ApiResponse<ListResult<KudosCounter>> response) {
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, AwardsTextFormatter.receivedHeader(model, receiverCount.getReceiver())
                        + " (" + receiverCount.getCount() + ")"));
        if (response.isSuccess() && response.getData() != null) {
            for (KudosCounter counter : response.getData().getItems()) {
                result.add(new AwardRecipientActionItem(model, counter));
            }
        }
        result.commit();
        finishLoading();
    }
}
