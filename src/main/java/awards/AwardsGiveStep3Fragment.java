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
import app.items.ItemListBuilder;

import app.listing.ListDetailsFragment;

import app.model.Category;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.PageParams;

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

import bindings.FooterBinding;

/**
 * Third step of giving an award: a reason entry row followed by the Continue footer.
 */
public class AwardsGiveStep3Fragment extends ListDetailsFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    private AwardsContext model;

    private FooterBinding footerBinding;
    private ActionButtonItem footerButton;

    public static AwardsGiveStep3Fragment newInstance(Category category) {
        AwardsGiveStep3Fragment fragment = new AwardsGiveStep3Fragment();
        fragment.A1(BasePageFragment.buildArgs(category, null));
        return fragment;
    }

    public AwardsGiveStep3Fragment() {
        super(new PageParams(-1), AwardsContext.stepTag("THREE"));
    }

    @Override
    public String getScreenName() {
        return AwardsContext.stepTagFor("THREE", getPageParams());
    }

    @Override
    public void t0(Bundle bundle) {
        super.t0(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inflateFooter(view, R.layout.item_awards_button_footer, this::bindFooter);

        return view;
    }

    /**
     * May run before onModelLoaded. footerButton is then still null, and onModelLoaded sets it on
     * the binding afterwards.
     */
    private void bindFooter(ViewStub stub, View inflated) {
        footerBinding = DataBindingUtil.a(inflated);

        if (footerBinding != null) {
            footerBinding.setLifecycleOwner(this);
            footerBinding.setButton(footerButton);
        }
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void reload() {
        showLoading();

        // Same two-phase load as the other steps. Once the model exists, the rows here need no
        // request, so the list is built and committed straight away.
        if (model == null) {
            AwardsManager.getInstance().onReady(getPageParams().key, this::onModelLoaded);
            return;
        }

        ItemListBuilder result = new ItemListBuilder(this, adapter).begin()
                .add(new HeaderItem(model, MallcommApplication.getStringRes(R.string.awards_give_header_text)))
                .add(new DimensionsState(this.context, 3, 4, 6, Color.parseColor("#1CC162")))
                .add(new PaddingItem(w(), 40))
                .add(new TextItem(model
                        , MallcommApplication.getStringRes(R.string.awards_give_step3_title)
                        , MallcommApplication.getStringRes(R.string.awards_give_step3_optional)))
                .add(new PaddingItem(w(), 12))
                .add(new SubtitleItem(model,
                        MallcommApplication.getStringRes(R.string.awards_give_step3_reason_title)))
                .add(new AwardReasonItem(model));

        // Footer height is observed only after the footer has been inflated.
        if (footerBinding != null) {
            result.add(new HeightObserver(footerBinding));
        }

        result.commit();
        hideLoading();
    }

    @Override
    public void onAction(ActionMenu.ActionType action) {
        if (action == ActionMenu.ActionType.Cancel) {
            // Cancel pressed before the model has arrived does nothing.
            if (model != null) {
                model.cancel();
            }
        } else {
            super.onAction(action);
        }
    }

    @Override
    public boolean interceptAction(ActionMenu.ActionType action) {
        // Cancel is always claimed here, pairing with onAction, which hands it to the model
        // instead of the base class.
        if (action == ActionMenu.ActionType.Cancel) {
            return true;
        } else {
            return super.interceptAction(action);
        }
    }

    private void onModelLoaded(AwardsContext awardsContext) {
        this.model = awardsContext;
        footerButton = new ActionButtonItem(
                awardsContext,
                ActionButtonItem.ActionType.Continue,
                MallcommApplication.getStringRes(R.string.awards_give_button_continue_text),
                this::onContinueClicked
        );

        // Handles the footer being bound first. Otherwise bindFooter applies the button when it
        // runs.
        if (footerBinding != null) {
            footerBinding.setButton(footerButton);
        }

        reload();
    }

    private void onContinueClicked(View v) {
        if (model.isRefreshing()) {
            model.openMyTeam();
        } else {
            Toaster.makeText(u1(),
                    R.string.awards_give_step3_reason_error).show();
        }
    }

}
