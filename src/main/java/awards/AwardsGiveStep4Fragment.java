/*
 * Final confirm step of the give-award flow: it shows an info bar and a summary row built from the
 * shared AwardsContext, plus a Submit footer button. The context is fetched in the same two phases
 * as the earlier steps: loadData requests it, onModelLoaded stores it, builds the button and calls
 * loadData again. Submitting starts the loading state and enqueues the request from
 * loadAwardsPage. onSubmitLoaded then ends loading and either opens the sent history or shows the
 * response's error.
 */
package awards;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.ItemFactory2;
import app.items.DetailsBuilder;

import app.listing.ListDetailsFragment;

import app.model.Category;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.ListHost;

import uistate.DimensionsState;
import uistate.HeightObserver;
import uistate.PaddingItem;

import app.awards.AwardsContext;
import app.awards.AwardsManager;

import app.awards2.ActionButtonItem;
import app.awards2.HeaderItem;
import app.awards2.InfoBarItem;
import app.awards2.ConfirmSummaryItem;

import api.ApiResponse;

import databinding.ItemAwardsButtonFooterBinding;

public class AwardsGiveStep4Fragment extends ListDetailsFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Stays null until AwardsManager delivers the context. The submit handlers run only after
     * onModelLoaded has set it, because the button is created there.
     */
    private AwardsContext model;

    private ItemAwardsButtonFooterBinding footerBinding;
    /**
     * Uses the Submit action type, unlike the Continue buttons of the earlier steps.
     */
    private ActionButtonItem footerButton;

    public static AwardsGiveStep4Fragment newInstance(Category category) {
        AwardsGiveStep4Fragment fragment = new AwardsGiveStep4Fragment();
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsGiveStep4Fragment() {
        super(new ListHost(-1), AwardsContext.stepTag("FOUR"));
    }

    @Override
    public String getScreenName() {
        return AwardsContext.stepTagFor("FOUR", getCategory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // bindFooter receives the view inflated from the footer stub.
        inflateFooter(view, R.layout.item_awards_button_footer, this::bindFooter);

        return view;
    }

    private void bindFooter(ViewStub stub, View inflated) {
        footerBinding = DataBindingUtil.bind(inflated);

        if (footerBinding != null) {
            footerBinding.setLifecycleOwner(this);
            // footerButton is still null if the context has not arrived yet; onModelLoaded fills
            // it in.
            footerBinding.setButton(footerButton);
        }
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void loadData() {
        startLoading();

        // Two-phase load: wait for the shared context, then onModelLoaded calls loadData again. The
        // summary rows come only from model state.
        if (model == null) {
            AwardsManager.getInstance().withContext(getCategory().id, this::onModelLoaded);
            return;
        }

        // The confirm page makes no request of its own; every row reads from the model.
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, MallcommApplication.getStringRes(R.string.awards_give_header_text)))
                .add(new DimensionsState(this.pageContext, 4, 4, 6, Color.parseColor("#1CC162")))
                .add(new InfoBarItem(model
                        , MallcommApplication.getStringRes(R.string.awards_give_step4_confirm_info_bar_title)
                        , MallcommApplication.getStringRes(R.string.awards_give_step4_confirm_info_bar_subtitle)))
                .add(new PaddingItem(getContext(), 5))
                .add(new ConfirmSummaryItem(model));

        // The height observer is added only once the footer has a binding.
        if (footerBinding != null) {
            result.add(new HeightObserver(footerBinding));
        }

        result.commit();
        finishLoading();
    }

    @Override
    public void handleAction(ActionMenu.ActionType action) {
        if (action == ActionMenu.ActionType.Cancel) {
            // Cancel is dropped while the context is still missing.
            if (model != null) {
                model.openAwardsToast();
            }
        } else {
            super.handleAction(action);
        }
    }

    @Override
    public boolean canHandleAction(ActionMenu.ActionType action) {
        // Cancel is always claimed here, pairing with handleAction, which hands it to the model.
        if (action == ActionMenu.ActionType.Cancel) {
            return true;
        } else {
            return super.canHandleAction(action);
        }
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        // Assigned first so that the loadData call at the end builds rows instead of requesting
        // the context again.
        model = awardsContext;
        footerButton = new ActionButtonItem(
                awardsContext,
                ActionButtonItem.ActionType.Submit,
                MallcommApplication.getStringRes(R.string.awards_give_step4_confirm_submit_button_text),
                this::onSubmitClicked
        );

        // Replaces the null button a footer bound earlier would hold.
        if (footerBinding != null) {
            footerBinding.setButton(footerButton);
        }

        loadData();
    }

    private void onSubmitClicked(View v) {
        // The loading state covers the whole submit round trip and is ended in onSubmitLoaded.
        startLoading();

        model.loadAwardsPage().enqueue(this::onSubmitLoaded);
    }

    private void onSubmitLoaded(ApiResponse result) {
        finishLoading();

        // On success the flow moves to the sent history; on failure the response shows its own
        // error and the user stays here to retry.
        if (result.isSuccess()) {
            model.openSentHistory();
        } else {
            result.showError(requireContext());
        }
    }

}
