/*
 * Base screen for the pre-login forms, where each subclass supplies a layout, its field list and
 * what Continue does. onCreate inflates the layout through data binding and hands the fields to
 * the view model. It then wires the optional policy links and buttons and fills the fields from
 * the shared PreloginState singleton. collectFields copies edited values back into that singleton,
 * so several screens in turn read and write the same state.
 */
package app.prelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.LoginActivity.AboutActivity;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.Policy.PolicyType;
import com.fenvaza.mallcomm.Policies.PolicyActivity;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.views.ActionBarButton;
import com.fenvaza.mallcomm.views.ActionBarView;

import app.resources2.BaseActivity;

import java.util.Collections;
import java.util.List;

import form.PreloginViewModel;

public abstract class PreloginActivity extends BaseActivity
{
	/**
	 * Holds the field list as live data. It is set only in onCreate, so it is empty before then.
	 */
	private final PreloginViewModel viewModel = new PreloginViewModel();

	/**
	 * Falls back to an empty list while the live data is unset, so applyFieldValues and
	 * collectFields do nothing if called before onCreate.
	 */
	public List<PreloginField> getPreloginFields()
	{
		List<PreloginField> value = viewModel.getFieldsLiveData().getValue();
		return value == null
		       ? Collections.emptyList()
		       : value;
	}

	/**
	 * Any field without a stored value receives FieldValue.empty(), because getFieldValueFor never
	 * returns null.
	 */
	public void applyFieldValues()
	{
		PreloginState pf = PreloginState.getInstance();
		for (PreloginField field : getPreloginFields())
			field.setValue(pf.getFieldValueFor(field));
	}

	/**
	 * Returns the singleton itself, so callers see these values merged with everything stored by
	 * earlier screens.
	 */
	public PreloginState collectFields() {
		PreloginState pf = PreloginState.getInstance();
		for (PreloginField field : getPreloginFields())
			pf.applyField(field);
		return pf;
	}

	public abstract void onContinue();

	/**
	 * Does nothing by default. Only subclasses whose layout has a skip button need to override it.
	 */
	public void onSkip()
	{

	}

	/**
	 * If the layout has no action_bar_view, a default toolbar is set up on phones only and null is
	 * returned. Otherwise a back button is added, plus the title, or the logo when the title is
	 * null or empty.
	 */
	public ActionBarView setupActionBar(CharSequence title)
	{
		ActionBarView actionBarView = findViewById(R.id.action_bar_view);
		if (actionBarView == null)
		{
			if (DeviceUtils.isPhone())
				ActionBarHelper.setupToolbarDefault(this, true);
		}
		else
		{
			actionBarView.showLeft(new ActionBarButton.ActionBarButtonData(
			   getString(R.string.action_back),
			   R.drawable.ic_arrow_left,
			   this::onBackClicked));
			if (title != null && title.length() > 0)
				actionBarView.showTitleText(title);
			else
				actionBarView.showLogoDrawable(getString(R.string.prelogin_logo_res), getString(R.string.app_name));
		}
		return actionBarView;
	}

	protected abstract int getLayoutId();

	protected abstract List<PreloginField> createFields();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ViewDataBinding binding = DataBindingUtil.setContentView(this, getLayoutId());
		// The fields must be in the live data before the pending bindings run, or the layout would
		// first render with no fields.
		viewModel.getFieldsLiveData().setValue(createFields());
		binding.setLifecycleOwner(this);
		// 8 is the generated binding variable id of the view model
		binding.setVariable(8, viewModel);
		binding.executePendingBindings();

		// Both links share one divider. updatePolicyVisibility only ever shows it, so it ends up
		// visible when either policy has text.
		bindPolicyLink(
				this,
				findViewById(R.id.prelogin_privacy_policy),
				PolicyType.PrivacyPolicy,
				findViewById(R.id.prelogin_policy_footer_divider));

		bindPolicyLink(
				this,
				findViewById(R.id.prelogin_terms_and_conditions),
				PolicyType.TermsAndConditions,
				findViewById(R.id.prelogin_policy_footer_divider));

		// One variable is reused for three optional buttons, and any id missing from the layout is
		// simply skipped.
		View continueButton = findViewById(R.id.prelogin_about_button);
		if (continueButton != null)
			continueButton.setOnClickListener(this::onAboutClicked);

		continueButton = findViewById(R.id.prelogin_continue);
		if (continueButton != null)
			continueButton.setOnClickListener(this::onContinueClicked);

		continueButton = findViewById(R.id.prelogin_skip);
		if (continueButton != null)
			continueButton.setOnClickListener(this::onSkipClicked);

		// Runs last so the fields created above receive the saved values.
		applyFieldValues();
	}

	private void onAboutClicked(View view)
	{
		startActivity(new Intent(this, AboutActivity.class));
	}

	private void onContinueClicked(View view)
	{
		onContinue();
	}

	private void onSkipClicked(View view)
	{
		onSkip();
	}

	private void onBackClicked(View view)
	{
		onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				super.onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private static void openPolicy(BaseActivity activity, Policy policy)
	{
		if (policy != null)
		{
			PolicyActivity.startPolicyWithText(activity, policy);
		}
	}

	/**
	 * The link is hidden when the policy is null or has no text. The divider is never hidden here.
	 */
	private static void updatePolicyVisibility(TextView textView, View divider, Policy policy)
	{
		boolean hasPolicy = policy != null && policy.hasText();
		textView.setVisibility(hasPolicy ? View.VISIBLE : View.GONE);
		if (hasPolicy && divider != null)
			divider.setVisibility(View.VISIBLE);
	}

	/**
	 * Usually answered straight from the cache filled by bindPolicyLink. With no centre selected
	 * the callback gets null and openPolicy does nothing.
	 */
	private static void onPolicyLinkClicked(PolicyType policyType, BaseActivity activity, View textView)
	{
		PreloginState state = PreloginState.getInstance();
		state.fetchPolicy(policyType, p -> openPolicy(activity, p));
	}

	/**
	 * A null text view means the layout has no such link, and nothing is fetched or bound.
	 */
	public static void bindPolicyLink(BaseActivity activity, TextView textView, PolicyType policyType, View divider)
	{
		if (textView == null)
			return;

		PreloginState state = PreloginState.getInstance();
		state.fetchPolicy(policyType, p -> updatePolicyVisibility(textView, divider, p));
		textView.setOnClickListener(v -> onPolicyLinkClicked(policyType, activity, v));
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
