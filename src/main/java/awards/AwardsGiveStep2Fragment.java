/*
 * Second step of the give-award flow: it lists the available award types as toggle rows, and the
 * user must pick one before continuing. Loading runs in two phases. loadData first asks
 * AwardsManager for the shared AwardsContext keyed by the category id. onModelLoaded stores that
 * context and builds the Continue footer button. The next loadData call requests the award types,
 * and onAwardsLoaded rebuilds the whole list from them. The footer binding and the button can
 * arrive in either order, so bindFooter and onModelLoaded both set the button, and Cancel is
 * routed to the model rather than the base class.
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

import app.listing.PlainFragment;

import app.model.Category;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.ListHost;

import uistate.DimensionsState;
import uistate.HeightObserver;
import uistate.MarginItem;
import uistate.PaddingItem;

import app.awards.AwardsContext;
import app.awards.AwardsManager;

import app.awards2.ActionButtonItem;
import app.awards2.AwardToggleItem;
import app.awards2.HeaderItem;
import app.awards2.SubtitleItem;
import app.awards2.TextItem;
import app.awards2.TitleItem;

import app.recognition.model.KudosType;

import app.resources.Toaster;

import api.ApiResponse;
import results.ListResult;

import databinding.ItemAwardsButtonFooterBinding;

public class AwardsGiveStep2Fragment extends PlainFragment {
    /**
     * A single adapter per fragment: createAdapter hands it to the base class, and each
     * DetailsBuilder in this class fills it.
     */
    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Stays null until AwardsManager delivers the context. loadData tests it to pick its phase,
     * and handleAction tests it before routing Cancel.
     */
    private AwardsContext model;

    /**
     * Created in onModelLoaded, so it can still be null when bindFooter runs; onModelLoaded then
     * puts it on the binding.
     */
    private ActionButtonItem footerButton;
    private ItemAwardsButtonFooterBinding footerBinding;

    public static AwardsGiveStep2Fragment newInstance(Category category) {
        AwardsGiveStep2Fragment fragment = new AwardsGiveStep2Fragment();
        // Only the category goes into the arguments. The selection that onAwardsLoaded reads comes
        // from the AwardsContext, not from the Bundle.
        fragment.setArguments(BasePageFragment.createArguments(category, null));
        return fragment;
    }

    public AwardsGiveStep2Fragment() {
        super(new ListHost(-1), AwardsContext.stepTag("TWO"));
    }

    @Override
    public String getScreenName() {
        return AwardsContext.stepTagFor("TWO", getCategory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the footer layout through the base view's stub and passes the inflated view to
        // bindFooter.
        inflateFooter(view, R.layout.item_awards_button_footer, this::bindFooter);

        return view;
    }

    private void bindFooter(ViewStub stub, View inflated) {
        // DataBindingUtil.bind returns null for a view that has no generated binding. In that case
        // footer setup is skipped here, and no HeightObserver row is added later.
        footerBinding = DataBindingUtil.bind(inflated);

        if (footerBinding != null) {
            // The lifecycle owner lets the binding observe LiveData on this fragment's lifecycle.
            // footerButton is null here if the context has not arrived yet.
            footerBinding.setLifecycleOwner(this);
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

        // Two-phase load: with no model yet, wait for the shared context for this page key.
        // onModelLoaded stores it and calls loadData again, which then takes the request branch.
        if (model == null) {
            AwardsManager.getInstance()
                    .withContext(getCategory().id, this::onModelLoaded);
        } else {
            // The refresh flag is passed on to loadAwardTypes, and the response is handled in
            // onAwardsLoaded.
            model.loadAwardTypes(isRefreshing()).enqueue(this::onAwardsLoaded);
        }
    }

    @Override
    public void handleAction(ActionMenu.ActionType action) {
        // Cancel does nothing while the context is still missing.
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
        // Cancel is always claimed by this step, pairing with handleAction above, which forwards it to
        // the model.
        if (action == ActionMenu.ActionType.Cancel) {
            return true;
        } else {
            return super.canHandleAction(action);
        }
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        // model is assigned before loadData runs, so the second call takes the request branch
        // instead of asking for the context again.
        model = awardsContext;
        footerButton = new ActionButtonItem(
                awardsContext,
                ActionButtonItem.ActionType.Continue,
                MallcommApplication.getStringRes(R.string.awards_give_button_continue_text),
                this::onContinueClicked
        );

        // If the footer was bound first, it was given a null button; this supplies the real one.
        if (footerBinding != null) {
            footerBinding.setButton(footerButton);
        }

        loadData();
    }

    private void onAwardsLoaded(ApiResponse response) {
        ListResult<KudosType> items;

        // A failed request becomes an empty list, so the fixed header and prompt rows still
        // render, just with no toggles.
        if (response.isSuccess()) {
            items = (ListResult<KudosType>) response.getData();
        } else {
            items = new ListResult<>();
        }

        int dividerColour = MallcommApplication.getColorRes(R.color.awards_divider_colour);

        // Every load rebuilds the list from scratch: fixed header and prompt rows with padding
        // between them, then a divider, then one toggle and one divider per award type.
        DetailsBuilder result = new DetailsBuilder(this, adapter).begin()
                .add(new HeaderItem(model,
                        MallcommApplication.getStringRes(
                                R.string.awards_give_header_text)))
                .add(new DimensionsState(this.pageContext, 2, 4, 6,
                        Color.parseColor("#1CC162")))
                .add(new PaddingItem(getContext(), 40))
                .add(new TextItem(model,
                        MallcommApplication.getStringRes(
                                R.string.awards_give_step2_title)))
                .add(new PaddingItem(getContext(), 12))
                .add(new SubtitleItem(model,
                        MallcommApplication.getStringRes(
                                R.string.awards_give_step2_select_award_type_title)))
                .add(new PaddingItem(getContext(), 12))
                .add(new TitleItem(model,
                        MallcommApplication.getStringRes(
                                R.string.awards_give_step2_select_award_type_subtitle)))
                .add(new PaddingItem(getContext(), 20))
                .add(new MarginItem(getContext(), 1, 8, dividerColour));

        // items can be null when a successful response carries no data.
        if (items != null) {
            KudosType selectedAwardType = model.getSelectedAwardType();
            // When nothing is selected, a placeholder string is compared instead of null, so
            // contentEquals is never passed null.
            String selectedTypeUuid = selectedAwardType != null
                    ? selectedAwardType.getUuid()
                    : "(null)";

            for (KudosType awardsType : items.getItems()) {
                // Example: with a stored selection whose uuid is "b" and loaded types a, b, c, the
                // toggles come out off, on, off. The model's selection is then replaced by the
                // freshly loaded b object.
                boolean isActive = awardsType.getUuid().contentEquals(selectedTypeUuid);

                if (isActive) {
                    model.setAwardType(awardsType);
                }

                result.add(new AwardToggleItem(model, awardsType, isActive));
                result.add(new MarginItem(getContext(), 1, 0, dividerColour));
            }
        }

        // The footer height observer is added only once the footer binding exists.
        if (footerBinding != null) {
            result.add(new HeightObserver(footerBinding));
        }

        result.commit();
        finishLoading();
    }

    private void onContinueClicked(View v) {
        // Continue moves on only when a type is chosen. Otherwise a toast asks for one and the
        // user stays on this step.
        if (model.hasAwardType()) {
            model.openSentView();
        } else {
            Toaster.makeText(requireContext(),
                    R.string.awards_give_step2_select_award_type_error).show();
        }
    }
}
