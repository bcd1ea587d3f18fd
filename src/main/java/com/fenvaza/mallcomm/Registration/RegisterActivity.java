/*
 * Drives a registration screen in three modes taken from the launching intent: creating an account
 * (0), updating the saved profile (1), and switching centre with the stored profile (2). In modes
 * 0 and 2 it fetches the organisation on a background task, loads the terms and privacy policies,
 * then fills the store spinner with stores filtered by the email's domain, refreshed 700 ms after
 * typing stops. Pressing register validates the form, copies values into the shared
 * registrationData, and chains terms acceptance, password entry and profile setup through
 * onActivityResult request codes. SetupProfileTask saves the profile, writes centre, store and
 * role ids to UserPrefs and logs in, restoring the old ids if login fails; PolicyAcceptTask then
 * records policy acceptance and opens the main screen. One progress dialog is shared: showProgress
 * replaces it, and while it exists further register presses are ignored.
 */
package com.fenvaza.mallcomm.Registration;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.FieldFormatter;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.PolicyActivity;
import com.fenvaza.mallcomm.views.ToggleImageView;

import app.resources2.AnalyticsTracker;
import app.api.ApiEndpoints;
import app.model.StoreSummary;
import app.model.UserProfile;
import api.ApiResponse;
import network.ResultStatus;
import app.change.MyProfileFragment;
import app.model.response.CentreResponse;
import sso.SsoManager;

import java.util.HashSet;
import java.util.List;

public class RegisterActivity extends AppCompatActivity
{
	CheckBox marketingCheckBox;
	TextView registerButton;
	ViewGroup phoneLayout;
	EditText emailInput, firstNameInput, lastNameInput, phoneInput;
	CountryCodePicker countryCodePicker;
	MySpinner storeSpinner;
	/**
	 * Full store list from the last organisation fetch; refreshStores filters it again on each
	 * email change, so it is kept unfiltered.
	 */
	CentreResponse cachedStores = null;
	/**
	 * Filtered list the spinner currently shows; spinner position pos maps to
	 * stores.stores.get(pos - 1) because position 0 is the please-choose entry.
	 */
	CentreResponse stores = null;
	/**
	 * Name of the chosen store, used to find its position again when the filtered list is rebuilt.
	 */
	String selectedLocalName = "";

	/**
	 * Form values and request payload shared by every task and callback; version holds the launch
	 * mode 0, 1 or 2.
	 */
	RegistrationInfo registrationData;
	/**
	 * Account active at launch in switch mode; when its centreId equals the payload's, registerGo
	 * skips the terms screen.
	 */
	UserProfile savedCentre = null;
	Typeface typeface;
	/**
	 * Non-null exactly while a progress dialog is shown; isProgressShowing relies on this.
	 */
	ProgressDialog progressDialog;

	Policy privacyPolicy;
	Policy termsPolicy;

	/**
	 * May be null when the layout lacks the view, so each use checks it first.
	 */
	TextView ssoErrorView;

	// Launching Register Activity methods.
	// mode 0 registers a new account, 1 updates the existing profile,
	// 2 switches centre
	public static void launch(Context context, int version, int centreid)
	{
		// Both extras are read later: mode in onCreate, centreid in loadStores, where 0 or less
		// leaves the centre at 0 for the organisation request.
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("mode", version);
		intent.putExtra("centreid", centreid);
		context.startActivity(intent);
	}

	//! Load all stores
	public void loadStores()
	{
		showProgress(this.getString(R.string.please_wait),
				this.getString(R.string.fetching_data));

		registrationData.payload.centreId = 0; // ensure default is zero if cannot
													// find the group
		termsPolicy = new Policy(Policy.PolicyType.TermsAndConditions);
		privacyPolicy = new Policy(Policy.PolicyType.PrivacyPolicy);

		if (getIntent().getExtras() != null && getIntent().getExtras().getInt("centreid", 0) > 0)
		{
			registrationData.payload.centreId = getIntent().getExtras().getInt(
					"centreid", 0);
			Logger.log("REGISTER", "centreid: " + registrationData.payload.centreId);
		}

		Logger.log("REGISTER", "get stores()");
		// The progress dialog shown above is hidden in onPostExecute; doInBackground reads the
		// centre id from registrationData.payload.
		new FetchStoresTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, "" + registrationData.payload.centreId);
	}

	// Validation of Fields
	public HashSet<String> collectErrors()
	{
		// Returns keys that registerGo turns into alert lines; an empty set means the form may be
		// submitted.
		HashSet<String> errors = new HashSet<>();

		// Name and email are checked only in modes 0 and 1, since switch mode hides these fields
		// and uses the stored profile.
		if (registrationData.version == 0 || registrationData.version == 1)
		{
			if (firstNameInput.getText().toString().trim().equals(""))
				errors.add("firstname");
			if (lastNameInput.getText().toString().trim().equals(""))
				errors.add("lastname");
			if (!FieldFormatter.isValidEmail(emailInput.getText().toString().trim()))
				errors.add("email");
		}

		// Both ids must be positive; in mode 1 they come from UserPrefs because the spinner is
		// removed there.
		if (registrationData.payload.centreId <= 0 || registrationData.payload.localId <= 0)
			errors.add("store");

		// The privacy box is required only when the loaded policy has text, matching
		// setupPrivacyPolicy, which hides the box otherwise.
		if (privacyPolicy != null && privacyPolicy.hasText() && !((CheckBox) RegisterActivity.this.findViewById(R.id.privacy_policy_check_box)).isChecked())
		{
			errors.add("privacyPolicy");
		}

		Logger.log("ERRORS", String.valueOf(errors.size()));
		return errors;
	}

	/**
	 * Returns false and hides the register button when SSO is enabled, configured and claims the
	 * typed email; otherwise it clears the message and shows the button again. With SSO off
	 * nothing changes and true is returned.
	 */
	public boolean checkSsoAllowed()
	{
		SsoManager ssoManager = SsoManager.getInstance();
		if (ssoManager.isEnabled() && ssoManager.isConfigured())
		{
			if (ssoManager.isSsoEmail(getEmail()))
			{
				if (ssoErrorView != null) {
					ssoErrorView.setText(MallcommApplication.getAppStringRes(R.string.sso_registration_not_allowed_error));
					ssoErrorView.setVisibility(View.VISIBLE);
				}

				registerButton.setVisibility(View.GONE);

				return false;
			}
			else
			{
				if (ssoErrorView != null) {
					ssoErrorView.setText("");
					ssoErrorView.setVisibility(View.GONE);
				}
				registerButton.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}

	public void hideProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// Clearing the field even when no dialog existed keeps isProgressShowing accurate.
		progressDialog = null;
	}

	public void registerGo(View v)
	{
		// A visible progress dialog means a fetch or save is running, so repeat presses are
		// ignored.
		if (isProgressShowing())
			return;

		if (!checkSsoAllowed())
			return;

		// Shown before validation; on errors it is hidden again, while on the success paths a
		// dialog stays up until a task or onActivityResult hides it.
		showProgress(null, this.getString(R.string.please_wait));
		try
		{
			HashSet<String> errors = collectErrors();
			if (errors.size() > 0)
			{
				hideProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RegisterActivity.this);
				builder.setTitle(R.string.alert_title_sorry);
				// One bulleted line per failing key follows the heading, e.g. a missing first name
				// and store give the heading plus two lines.
				String alertText = getString(R.string.registration_warning) + "\n";
				if (errors.contains("firstname"))
				{
					alertText += "\n - " + getString(R.string.regInput1);
				}
				if (errors.contains("lastname"))
				{
					alertText += "\n - " + getString(R.string.regInput2);
				}
				if (errors.contains("email"))
				{
					alertText += "\n - " + getString(R.string.regInput4);
				}
				if (errors.contains("password"))
				{
					alertText += "\n - " + getString(R.string.password_complexity);
				}
				if (errors.contains("password2"))
				{
					alertText += "\n - " + getString(R.string.password_does_not_match);
				}
				if (errors.contains("store"))
				{
					alertText += "\n - " + getString(R.string.regInput6);
				}
				if (errors.contains("privacyPolicy"))
				{
					alertText += "\n - " + getString(R.string.privacy_policy);
				}

				builder.setMessage(alertText)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
			else
			{
				Logger.log("password", "no errors");
				ProfilePreferences profile = ProfilePreferences.getInstance();
				// The marketing choice travels as the string 1 or 0 in the gender field.
				int marketingIsCheckedInt = marketingCheckBox.isChecked() ? 1 : 0;

				if (registrationData.version == 0 || registrationData.version == 1)
				{
					// New account reg and update an existing profile
					registrationData.name = firstNameInput.getText().toString()
							.trim();
					registrationData.surname = lastNameInput.getText().toString()
							.trim();
					// The email field receives the phone number with its plus prefix and the
					// mobile field the typed email; SetupProfileTask sends them as phone= and
					// email= respectively.
					registrationData.email = String.valueOf(countryCodePicker.getFullNumberWithPlus());
					registrationData.mobile = emailInput.getText().toString().trim();
					// address becomes old_email for profiles/set; for a new account it simply
					// repeats the typed email.
					registrationData.address = registrationData.mobile;
					registrationData.gender = String.valueOf(marketingIsCheckedInt);

					// When updating, old_email is the stored email rather than the typed one, and
					// a stored password placed in postcode lets startProfileSetup skip the
					// password screen.
					if (registrationData.version == 1) {
						registrationData.address = profile.getEmail();

						if (profile.hasPassword()){
							registrationData.postcode = profile.getPassword();
						}
					}
				}
				else if (registrationData.version == 2)
				{
					// Switch Centre reg
					registrationData.name = profile.getFirstName();
					registrationData.surname = profile.getLastName();
					registrationData.email = profile.getPhone();
					registrationData.mobile = profile.getEmail();
					registrationData.postcode = profile.getPassword();
					registrationData.address = profile.getEmail();

					// Marketing comes from the saved profile because the form is hidden in this
					// mode.
					registrationData.gender = profile.getMarketing();
				}

				// Updates, and switches back to the centre already active, go straight to profile
				// setup; new accounts and switches to another centre first show the terms, whose
				// result returns under request code 1, RESULT_POLICY_TERMS.
				if (registrationData.version == 1 || (registrationData.version == 2 && savedCentre != null && savedCentre.centreId == registrationData.payload.centreId))
				{
					startProfileSetup();
				}
				else
				{
					showProgress(null, this.getString(R.string.please_wait));
					PolicyActivity.startPolicyForResult(this, registrationData.payload, termsPolicy, MallcommApplication.getAppStringRes(R.string.terms_happy_to_continue), 1);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void startProfileSetup()
	{
		// postcode holds the password; when present the profile is saved at once, otherwise
		// PasswordActivity opens and its result re-enters here through onActivityResult.
		if (registrationData.postcode != null && registrationData.postcode.length() > 0)
		{
			showProgress(null, this.getString(R.string.please_wait));
			new SetupProfileTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}

		PasswordActivity.start(this,
				RESULT_SHOW_PASSWORD_ACTIVITY);
	}

	public boolean isProgressShowing()
	{
		return progressDialog != null;
	}

	public String getEmail()
	{
		return emailInput.getText().toString();
	}

	public String getEmailDomain()
	{
		String text = "";
		try
		{
			String email = getEmail();
			text = email.substring(email.indexOf("@") + 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return text;
	}

	// Screen Layout init.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ActionBarHelper.setupToolbarDefault(this, true);

		// Created before any listener or loadStores reads its payload.
		registrationData = new RegistrationInfo();

		firstNameInput = (EditText) findViewById(R.id.regInput1);
		lastNameInput = (EditText) findViewById(R.id.regInput2);
		phoneLayout = (ViewGroup) findViewById(R.id.phoneLayout);
		phoneInput = (EditText) findViewById(R.id.regInput3);
		emailInput = (EditText) findViewById(R.id.regInput4);
		emailInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}
			private Handler handler = new Handler();
			private Runnable refresh= () -> refreshStores();
			@Override
			public void afterTextChanged(Editable s)
			{
				// Cancelling the pending refresh before reposting means refreshStores runs once,
				// 700 ms after the last keystroke.
				handler.removeCallbacks(refresh);
				handler.postDelayed(refresh, 700);
			}
		});

		countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
		// Links the phone field to the picker so getFullNumberWithPlus and setFullNumber use its
		// text.
		countryCodePicker.registerCarrierNumberEditText(phoneInput);
		countryCodePicker.setPhoneNumberValidityChangeListener(MyProfileFragment.phoneValidityListener(
				(ToggleImageView) findViewById(R.id.phoneIcon)));

		marketingCheckBox = (CheckBox) findViewById(R.id.marketing_opt_in);
		// The marketing option is shown only when this integer resource is non-zero.
		if (getResources().getInteger(R.integer.marketing_opt_in_button) == 0)
		{
			marketingCheckBox.setVisibility(View.GONE);
		}
		else
		{
			marketingCheckBox.setChecked(false);
			marketingCheckBox.setVisibility(View.VISIBLE);
		}

		TextView regText1 = (TextView) findViewById(R.id.regText1);
		TextView regText2 = (TextView) findViewById(R.id.regText2);
		registerButton = (TextView) findViewById(R.id.regButton1);
		registerButton.setOnClickListener(this::registerGo);
		DeviceUtils.applyDefaultStyle(registerButton);

		ssoErrorView = (TextView) findViewById(R.id.sso_error_view);
		if (ssoErrorView != null)
		{
			ssoErrorView.setVisibility(View.GONE);
		}

		storeSpinner = (MySpinner) findViewById(R.id.regSpinner);
		// Opening the spinner rebuilds its list from the current email.
		storeSpinner.setSpinnerClickListener(this::refreshStores);
		storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id)
			{
				// Position 0 is the please-choose entry, so store i sits at position i + 1; any
				// other choice clears the store.
				if (pos > 0)
				{
					int ix = pos - 1;
					RegisterActivity.this.registrationData.payload.localId = RegisterActivity.this.stores.stores.get(ix).localId;
					RegisterActivity.this.selectedLocalName = RegisterActivity.this.stores.stores.get(ix).name;
				}
				else
				{
					RegisterActivity.this.registrationData.payload.localId = 0;
					RegisterActivity.this.selectedLocalName = "";
				}

				// The selected text uses the normal colour only when a real store is chosen, the
				// hint colour otherwise.
				if (view instanceof TextView)
				{
					if (RegisterActivity.this.registrationData.payload.localId > 0)
					{
						((TextView) view).setTextColor(getResources().getColor(
								R.color.registerEditTextColor));
					}
					else
					{
						((TextView) view).setTextColor(getResources().getColor(
								R.color.registerEditTextHintColor));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
				RegisterActivity.this.registrationData.payload.localId = 0;
				RegisterActivity.this.selectedLocalName = "";
			}
		});

		// If both font flags are set the Gotham face, loaded second, wins; typeface is also
		// applied by the spinner adapter.
		if (DeviceUtils.useInterstateFont())
		{
			typeface = DeviceUtils.loadTypeface(this,
					"fonts/Interstate-Light.otf");
			firstNameInput.setTypeface(typeface);
			lastNameInput.setTypeface(typeface);
			phoneInput.setTypeface(typeface);
			emailInput.setTypeface(typeface);
		}

		if (DeviceUtils.useGothamFont())
		{
			typeface = DeviceUtils.loadTypeface(this,
					"fonts/Gotham-Ultra.otf");
			firstNameInput.setTypeface(typeface);
			lastNameInput.setTypeface(typeface);
			phoneInput.setTypeface(typeface);
			emailInput.setTypeface(typeface);
		}

		try
		{

			// A missing or non-positive mode extra keeps mode 0.
			registrationData.version = 0;
			if (getIntent().getExtras() != null && getIntent().getExtras().getInt(
					"mode", 0) > 0)
				registrationData.version = getIntent().getExtras().getInt(
						"mode", 0);

			if (registrationData.version == 1)
			{
				regText1.setText(getString(R.string.regUpdate1));
				regText2.setText(getString(R.string.regUpdate2));
				registerButton.setText(getString(R.string.regUpdate1));

				ProfilePreferences profile = ProfilePreferences.getInstance();
				firstNameInput.setText(profile.getFirstName());
				lastNameInput.setText(profile.getLastName());
				countryCodePicker.setFullNumber(profile.getPhone());
				emailInput.setText(profile.getEmail());

				// Mode 1 fills the payload from ids saved by an earlier SetupProfileTask, since
				// collectErrors needs positive centre and store ids.
				SharedPreferences prefs = getSharedPreferences("UserPrefs", 0);
				registrationData.payload.deviceId = prefs.getInt("deviceid", 0);
				registrationData.payload.profileId = ApiHelper.currentProfileId();
				registrationData.payload.localId = prefs.getInt("localid", 0);
				registrationData.payload.centreId = prefs.getInt("centreid", 0);
				registrationData.payload.roleId = 0;
				marketingCheckBox.setChecked(profile.isMarketingOptIn());

				// the store cannot be changed when updating a profile
				storeSpinner.setVisibility(View.INVISIBLE);
				((LinearLayout) storeSpinner.getParent()).removeView(storeSpinner);
			}
			else
			{
				// Modes 0 and 2 fetch the centre and its stores; the task calls onStoresLoaded
				// when done.
				loadStores();
				if (registrationData.version == 2)
				{
					// hide the form fields, the stored profile is used instead
					firstNameInput.setVisibility(View.GONE);
					lastNameInput.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.GONE);
					emailInput.setVisibility(View.GONE);

					savedCentre = SessionManager2.getInstance().activeAccount;
				}
				else
				{
					// A new registration clears the stored profile id and the session before
					// anything is saved.
					ProfilePreferences.getInstance().setProfileId(0);
					SessionManager2.getInstance().reset();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void refreshStores()
	{
		// the store list is derived from the email
		checkSsoAllowed();
		// Until the first fetch completes there is nothing to filter, so only the SSO check runs.
		if (cachedStores != null) {
			populateStoreSpinner(cachedStores.filterStores(getEmailDomain()));
		}
	}

	public void populateStoreSpinner(CentreResponse centre)
	{
		try
		{
			// Kept as the exact list the adapter shows, because onItemSelected indexes it by
			// position - 1.
			stores = centre;
			List<String> storesList = StoreSummary.collectNames(stores.stores,
					MallcommApplication.getAppStringRes(R.string.please_choose), "");

			ArrayAdapter<String> storesAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_dropdown_item, storesList)
			{
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent)
				{
					TextView tv = (TextView) super.getDropDownView(position,
							convertView, parent);
					if (typeface != null)
						tv.setTypeface(typeface);
					return tv;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					TextView tv = (TextView) super.getView(position,
							convertView, parent);
					if (typeface != null)
						tv.setTypeface(typeface);
					return tv;
				}
			};
			storeSpinner.setAdapter(storesAdapter);
			storeSpinner.setTitle("");
			storeSpinner.setEnabled(true);
			storeSpinner.setEnabled(true);
			storeSpinner.setPositiveButton(getString(R.string.action_close_dialog));

			// set default to 0 (Please select)
			int selectItemOffset = 0;

			if (storesList.size() == 2)
			{
				// only one store to select - automatically select the the store
				// option after the "Please select"
				selectItemOffset = 1;
			}
			else if (registrationData.payload.localId > 0)
			{
				try
				{
					// Looks up the previously chosen store by name in the rebuilt, refiltered
					// list.
					selectItemOffset = storesList.indexOf(selectedLocalName);
				}
				catch (Exception e)
				{
					selectItemOffset = 0;
				}
			}

			// The false argument selects without animation.
			storeSpinner.setSelection(selectItemOffset, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onStoresLoaded(CentreResponse centre)
	{
		// Runs on the main thread after the fetch; the privacy checkbox is set up from text loaded
		// in the background, then the spinner is filled for the current email.
		cachedStores = centre;
		setupPrivacyPolicy();
		hideProgress();
		refreshStores();
	}

	/**
	 * Request codes for activities started here; onActivityResult dispatches on them.
	 */
	private static final int RESULT_SHOW_PASSWORD_ACTIVITY = 3;
	private static final int RESULT_POLICY_TERMS = 1;
	private static final int RESULT_POLICY_PRIVACY = 2;

	public void setupPrivacyPolicy()
	{
		if (privacyPolicy.hasText())
		{
			final CheckBox checkBox = (CheckBox) findViewById(R.id.privacy_policy_check_box);
			// A custom accept label replaces the checkbox text only when it is non-blank.
			String postActionLabel = privacyPolicy.getAcceptPrivacyText();
			if (postActionLabel != null && postActionLabel.trim().length() > 0)
			{
				checkBox.setText(postActionLabel);
			}
			checkBox.setVisibility(View.VISIBLE);

			View viewPolicyButton = findViewById(R.id.view_privacy_policy);
			viewPolicyButton.setVisibility(View.VISIBLE);
			viewPolicyButton.setOnClickListener(view -> onViewPrivacyPolicy(view));
		}
		else
		{
			((CheckBox) findViewById(R.id.privacy_policy_check_box)).setVisibility(View.GONE);
			findViewById(R.id.view_privacy_policy).setVisibility(View.GONE);
		}
	}

	private void onViewPrivacyPolicy(View v)
	{
		// A result of 1 from this screen ticks the privacy checkbox in onActivityResult.
		PolicyActivity.startPolicyForResult(this, registrationData.payload, privacyPolicy, MallcommApplication.getAppStringRes(R.string.terms_happy_to_continue), RESULT_POLICY_PRIVACY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any returning activity ends the wait dialog shown before it started.
		hideProgress();

		if (requestCode == RESULT_POLICY_PRIVACY)
		{
			// The policy screen signals acceptance with result code 1 rather than RESULT_OK.
			if (resultCode == 1)
			{
				CheckBox checkBox = (CheckBox) findViewById(R.id.privacy_policy_check_box);
				checkBox.setChecked(true);
			}
		}
		else if (requestCode == RESULT_POLICY_TERMS)
		{
			if (resultCode == 1)
			{
				// Switch mode already put the stored password into postcode, so startProfileSetup
				// can save directly.
				if (registrationData.version == 2)
				{
					startProfileSetup();
				}
				else
				{
					PasswordActivity.start(this,
							RESULT_SHOW_PASSWORD_ACTIVITY);
				}
			}
		}
		else if (requestCode == RESULT_SHOW_PASSWORD_ACTIVITY)
		{
			// The password returns in the Password extra and is kept in postcode for
			// SetupProfileTask.
			if (resultCode == RESULT_OK && data.hasExtra("Password"))
			{
				registrationData.postcode = data.getStringExtra("Password");
				startProfileSetup();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back from a profile update reopens the main screen before this activity closes.
		if (registrationData.version == 1)
		{
			MainActivity.start(this);
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Home calls the base back handling directly, so the mode 1 start of MainActivity
				// in onBackPressed does not run here.
				super.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void showProgress(String title, String message)
	{
		// Dismisses any earlier dialog so only one is ever tracked.
		hideProgress();
		progressDialog = ProgressDialog.show(this, title, message);
	}

	@Override
	public void onDestroy()
	{
		// Dismisses the dialog so it does not outlive this activity's window.
		hideProgress();
		super.onDestroy();
	}

	// ----------------------------------------------------------------------

	@SuppressLint("CommitPrefEdits")
	private class FetchStoresTask extends
			AsyncTask<String, Void, ApiResponse>
	{
		@Override
		protected ApiResponse doInBackground(String... params)
		{
			try
			{
				// Requests the organisation for the current centre id, which is 0 when none was
				// passed in the intent.
				ApiResponse<CentreResponse> ret = ApiEndpoints.OrganisationEndpoints.getOrganisation(registrationData.payload.centreId).execute();
				if (ret.isSuccess()) {
					Object data = ret.getData();
					if (data instanceof CentreResponse) {
						int returnedCentreId = ((CentreResponse) data).centreId;

						// A positive centre id from the server replaces the requested one, so
						// later requests use it.
						if (returnedCentreId > 0)
							registrationData.payload.centreId = returnedCentreId;
					}

					// Policy texts load here on the background thread, only after a successful
					// fetch, before onStoresLoaded reads them.
					if (termsPolicy != null){
						termsPolicy.loadFromServer(RegisterActivity.this, registrationData.payload);
					}
					if (privacyPolicy != null){
						privacyPolicy.loadFromServer(RegisterActivity.this, registrationData.payload);
					}
				}
				return ret;
			}
			catch (Exception ex)
			{
				MallcommApplication.reportException(ex);
				// null signals an exception; onPostExecute then closes the activity.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ApiResponse ret)
		{
			try
			{
				if (ret != null) {
					if (ret.isSuccess())
					{
						Object data = ret.getData();
						if (data instanceof CentreResponse) {
							onStoresLoaded((CentreResponse) data);
						}
					}
					else
					{
						// Server errors show a dialog whose action closes the activity.
						ret.showErrorWithAction(RegisterActivity.this, this::onDialogDismissed);
					}
				} else {
					finish();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				hideProgress();
			}
		}

		private void onDialogDismissed(DialogInterface dialog, int which)
		{
			RegisterActivity.this.finish();
		}
	}

	// ----------------------------------------------------------------------

	private class SetupProfileTask extends
			AsyncTask<Void, Void, ApiResponse>
	{
		@Override
		protected ApiResponse doInBackground(Void... d)
		{
			Logger.log("RegisterActivity", "SetupProfile.doInBackground()");
			try
			{
				ApiHelper api = new ApiHelper(RegisterActivity.this);
				// An existing profile is edited through profiles/set with old_email, except in
				// switch mode, which always posts profiles/setup.
				boolean modifyExisting = ApiHelper.currentProfileId() > 0 && registrationData.version != 2;
				// The password held in postcode is sent as an MD5 hash and as a Base64 SHA-256
				// hash.
				ApiResponse ret = JsonHelper.executeRequest(modifyExisting ?
						api.apiUrlForEntity(registrationData.payload, "profiles/set/",
								"firstname=" + registrationData.name, "lastname=" + registrationData.surname,
								"phone=" + registrationData.email, "email=" + registrationData.mobile,
								"password=" + ApiHelper.md5(registrationData.postcode),
								"password_sha=" + ApiHelper.sha256Base64(registrationData.postcode),
								"old_email=" + registrationData.address,
								"marketing=" + registrationData.gender) :
						api.apiUrlForEntity(registrationData.payload, "profiles/setup/",
								"firstname=" + registrationData.name, "lastname=" + registrationData.surname,
								"phone=" + registrationData.email, "email=" + registrationData.mobile,
								"password=" + ApiHelper.md5(registrationData.postcode),
								"password_sha=" + ApiHelper.sha256Base64(registrationData.postcode),
								"marketing=" + registrationData.gender), false);

				if (ret.isSuccess())
				{
					SharedPreferences prefs = getSharedPreferences("UserPrefs", 0);

					int oldCentreId = prefs.getInt("centreid", 0);
					int oldLocalId = prefs.getInt("localid", 0);
					int oldRoleId = prefs.getInt("roleid", 0);

					// try and login with the update to UserPrefs to see if
					// login will succeed - if fails then restore the "old"
					// values
					SharedPreferences.Editor e = prefs.edit();
					e.putInt("centreid", registrationData.payload.centreId);
					e.putInt("localid", registrationData.payload.localId);
					e.putInt("roleid", registrationData.payload.roleId);
					e.commit();

					// Login with the new credentials
					ApiHelper apiHelper = new ApiHelper(RegisterActivity.this);
					// Logs in with the typed email and password together with the object returned
					// by the setup request.
					Boolean loggedIn = apiHelper.loginWithLocalId(registrationData.mobile,
							registrationData.postcode,
							ret.getObject());
					Logger.log("loggedIn", String.valueOf(loggedIn));

					if (!loggedIn)
					{
						// if fail, restore values, and do not report success.

						e = prefs.edit();
						e.putInt("centreid", oldCentreId);
						e.putInt("localid", oldLocalId);
						e.putInt("roleid", oldRoleId);
						e.commit();

						// null makes onPostExecute show the terms warning dialog instead of the
						// server's error.
						ret = null;
					}
				}
				return ret;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ApiResponse ret)
		{
			if (ret != null)
			{
				if (ret.isSuccess())
				{
					// Policy acceptance runs only after the profile is saved and login succeeds.
					new PolicyAcceptTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					ret.showError(RegisterActivity.this);
				}
			}
			else if (!isFinishing()) {
				Dialog dialog = AlertDialogs.showMessageDialog(RegisterActivity.this, R.string.alert_title_sorry, R.string.terms_warning, true, true, false);
				if (dialog != null) {
					dialog.show();
				}
			}
			hideProgress();
		}
	}

	private class PolicyAcceptTask extends AsyncTask<String, Void, ResultStatus>
	{
		/**
		 * Read on the UI thread in onPreExecute so doInBackground does not touch views.
		 */
		boolean privacyChecked = false;

		@Override
		protected ResultStatus doInBackground(String... ps)
		{
			// Starts as Success so a missing terms policy does not block; privacy is accepted only
			// after the terms succeed, when it has text and its box was ticked.
			ResultStatus ret = ResultStatus.Success;
			if (termsPolicy != null)
			{
				ret = termsPolicy.accept(RegisterActivity.this);
			}
			if (ret == ResultStatus.Success && privacyPolicy != null && privacyPolicy.hasText() && privacyChecked)
			{
				ret = privacyPolicy.accept(RegisterActivity.this);
			}
			return ret;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			CheckBox checkBox = (CheckBox) findViewById(R.id.privacy_policy_check_box);
			privacyChecked = checkBox.isChecked();
		}

		@Override
		protected void onPostExecute(ResultStatus errorStatus)
		{
			if (errorStatus == ResultStatus.Success)
			{
				AnalyticsTracker.trackRegistration();
				MainActivity.start(RegisterActivity.this);
				finish();
			}
			else
			{
				// Retry starts a fresh task because an AsyncTask instance can run only once.
				AlertDialogs.showNoInternetCancelRetryDialog(RegisterActivity.this, new AlertDialogs.CancelRetryListener()
				{
					@Override
					public void onRetry()
					{
						new PolicyAcceptTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					@Override
					public void onCancel() {
						// Do nothing
					}
				});
			}

			// Hides any dialog left from profile setup after success or failure.
			hideProgress();
		}
	}
}
