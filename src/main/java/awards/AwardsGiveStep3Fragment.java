/*
 * Third step of the give-award flow: it shows a prompt, a reason entry row (AwardReasonItem) and a
 * Continue footer button. Loading runs in two phases. loadData first fetches the shared
 * AwardsContext for the category id. onModelLoaded stores it, builds the button and calls loadData
 * again, and that second call builds the rows straight from the model with no network request. The
 * footer binding and the button may arrive in either order, so bindFooter and onModelLoaded both
 * set the button. Cancel is handed to the model.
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
import app.awards2.AwardReasonItem;
import app.awards2.HeaderItem;
import app.awards2.SubtitleItem;
import app.awards2.TextItem;

import app.resources.Toaster;

import databinding.ItemAwardsButtonFooterBinding;

public class AwardsGiveStep3Fragment extends ListDetailsFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Stays null until AwardsManager supplies the context; loadData tests it to choose between
     * waiting and building rows.
     */
    private AwardsContext model;

    private ItemAwardsButtonFooterBinding footerBinding;
    /**
     * Built in onModelLoaded, so bindFooter may receive null if it runs first.
     */
    private ActionButtonItem footerButton;

    public static AwardsGiveStep3Fragment newInstance(Category category) {
        AwardsGiveStep3Fragment fragment = new AwardsGiveStep3Fragment();
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsGiveStep3Fragment() {
        super(new ListHost(-1), AwardsContext.stepTag("THREE"));
    }

    @Override
    public String getScreenName() {
        return AwardsContext.stepTagFor("THREE", getCategory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The inflated footer view reaches bindFooter through this callback.
        inflateFooter(view, R.layout.item_awards_button_footer, this::bindFooter);

        return view;
    }

    private void bindFooter(ViewStub stub, View inflated) {
        // bind returns null for a view with no generated binding, and the footer is then left
        // unset.
        footerBinding = DataBindingUtil.bind(inflated);

        if (footerBinding != null) {
            footerBinding.setLifecycleOwner(this);
            // This may set a null button; onModelLoaded sets the real one later.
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

        if (model == null) {
            AwardsManager.getInstance().withContext(getCategory().id, this::onModelLoaded);
            // Without this return, the rows below would be built with a null model.
            return;
        }

        // All rows come from model state. The TextItem here receives both the step title and the
        // awards_give_step3_optional string.
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model, MallcommApplication.getStringRes(R.string.awards_give_header_text)))
                .add(new DimensionsState(this.pageContext, 3, 4, 6, Color.parseColor("#1CC162")))
                .add(new PaddingItem(getContext(), 40))
                .add(new TextItem(model
                        , MallcommApplication.getStringRes(R.string.awards_give_step3_title)
                        , MallcommApplication.getStringRes(R.string.awards_give_step3_optional)))
                .add(new PaddingItem(getContext(), 12))
                .add(new SubtitleItem(model,
                        MallcommApplication.getStringRes(R.string.awards_give_step3_reason_title)))
                .add(new AwardReasonItem(model));

        // The height observer is added only when a footer binding exists.
        if (footerBinding != null) {
            result.add(new HeightObserver(footerBinding));
        }

        result.commit();
        finishLoading();
    }

    @Override
    public void handleAction(ActionMenu.ActionType action) {
        if (action == ActionMenu.ActionType.Cancel) {
            if (model != null) {
                // Cancel is ignored until the context has loaded.
                model.openAwardsToast();
            }
        } else {
            super.handleAction(action);
        }
    }

    @Override
    public boolean canHandleAction(ActionMenu.ActionType action) {
        // Cancel is always claimed here, pairing with handleAction, which hands it to the model
        // instead of the base class.
        if (action == ActionMenu.ActionType.Cancel) {
            return true;
        } else {
            return super.canHandleAction(action);
        }
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        // model is set before loadData, so the second call builds rows instead of requesting the
        // context again.
        this.model = awardsContext;
        footerButton = new ActionButtonItem(
                awardsContext,
                ActionButtonItem.ActionType.Continue,
                MallcommApplication.getStringRes(R.string.awards_give_button_continue_text),
                this::onContinueClicked
        );

        // Covers the case where the footer was bound before the context arrived.
        if (footerBinding != null) {
            footerBinding.setButton(footerButton);
        }

        loadData();
    }

    private void onContinueClicked(View v) {
        // The team view opens only when the model's isRefreshing returns true; otherwise the
        // reason-error toast is shown and the step stays open.
        if (model.isRefreshing()) {
            model.openMyTeam();
        } else {
            Toaster.makeText(requireContext(),
                    R.string.awards_give_step3_reason_error).show();
        }
    }

}
