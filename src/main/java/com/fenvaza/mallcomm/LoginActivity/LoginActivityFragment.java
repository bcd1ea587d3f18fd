/*
 * Drives the email and password login screen: it checks the form, runs a LoginTask in the
 * background, and swaps the form for a progress view until the task calls back. Handlers share
 * state that decides what may run. loginTask and ssoPending together block a second attempt, and
 * savedToken holds a remembered password that stands in for typed input until the password field
 * gains focus. When SsoManager is enabled, each email change starts an SSO check whose result
 * clears any saved password and shows or hides views tagged for SSO. It also routes to
 * registration, password recovery and region switching.
 */
package com.fenvaza.mallcomm.LoginActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ForgottenPasswordActivity;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Registration.RegisterActivity;
import com.fenvaza.mallcomm.SearchCentreActivity;

import api.ApiResponse;
import sso.OnSsoCallback;
import sso.SsoManager;
import sso.SsoUtils;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivityFragment extends Fragment
{

	/**
	 * Kept so updateRegionButton can find the region button after onCreateView has returned.
	 */
	private View rootView;
	private TextInputLayout emailLayout;
	private TextInputLayout passwordLayout;

	private EditText emailField;
	private EditText passwordField;
	private View loginForm;
	/**
	 * Main-looper handler that onResume uses to post the delayed SSO reset.
	 */
	private Handler handler;
	private View loginProgress;
	private Typeface typeface;

	private SwitchCompat rememberSwitch;
	private Button ssoSignInButton;
	private TextView ssoErrorView;

	/**
	 * Non-null from startLoginTask until onLoginFinished; together with ssoPending it makes
	 * isLoginInProgress true.
	 */
	private LoginTask loginTask = null;
	private boolean ssoPending = false;
	private String savedToken = null; // are we using a saved token to log in?

	public LoginActivityFragment()
	{
	}

	/**
	 * Visits the tree depth first and applies the action to children before their parent, so every
	 * descendant and the root itself are covered. A plain View gets just the one call.
	 */
	private void forEachView(View view, ViewAction action)
	{
		if(view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				forEachView(((ViewGroup) view).getChildAt(i), action);
			}
		}

		action.accept(view);
	}

	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (missing fields), the
	 * errors are presented and no actual login attempt is made.
	 */
	private void attemptLogin(View view)
	{
		// The keyboard is hidden even when the attempt is then ignored because another one is
		// running.
		ApiHelper.hideKeyboard(getActivity());

		if (isLoginInProgress()) {
			return;
		}

		emailLayout.setError(null);
		passwordLayout.setError(null);

		String email = getEmail();
		String password = passwordField.getText().toString();

		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(email)) {
			emailLayout.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		}

		// A saved token stands in for the password, so the field is required only when none is
		// saved. With both fields empty, both errors show and focus lands on the password field
		// because it is checked last.
		if (savedToken == null && TextUtils.isEmpty(password)) {
			passwordLayout.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			LoginTask task = new LoginTask(email, savedToken != null ? savedToken : password, getActivity(),
					() -> onLoginFinished());
			// The saved token goes in the password slot, so LoginTask sends it to the same
			// password authentication call as typed input. The callback clears the in-progress
			// state when the task ends.
			startLoginTask(task);
		}
	}

	private void attemptSsoLogin(View view)
	{
		ApiHelper.hideKeyboard(getActivity());

		if(isLoginInProgress()) return;

		// ssoPending is set before checkLogin and stays set whether or not checkLogin returns
		// true. It is cleared by onLoginFinished, which onResume schedules two seconds after the
		// fragment resumes.
		ssoPending = true;
		if(ssoErrorView != null) {
			ssoErrorView.setText("");
			ssoErrorView.setVisibility(View.GONE);
		}

		String email = getEmail();
		if(SsoManager.getInstance().checkLogin(getActivity(), email, new OnSsoCallback() {})) {
			// The progress view is shown only when checkLogin returns true.
			showProgress(true);
		}
	}

	private void startLoginTask(LoginTask task)
	{
		// Progress and loginTask are set before execute, so a second tap sees a login in progress
		// at once.
		showProgress(true);
		loginTask = task;
		task.execute();
	}

	private void goToForgottenPassword(View view)
	{
		Intent forgottenPasswordActivity = new Intent(getActivity(), ForgottenPasswordActivity.class);
		// NEW_TASK together with CLEAR_TASK clears the current task, so the login screen is not
		// left behind the new activity.
		forgottenPasswordActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(forgottenPasswordActivity);
	}

	private void onLoginFinished()
	{
		// The fragment might have been detached before the task finished.
		if(getActivity() != null && !getActivity().isFinishing()) {
			// All three resets are skipped while the activity is finishing or detached. The same
			// method ends a pending SSO attempt when onResume posts it.
			loginTask = null;
			ssoPending = false;
			showProgress(false);
		}
	}

	private void openRegister(View view)
	{
		Intent registerIntent = null;

		// When search_centres is 1 the user picks a centre first. Otherwise registration opens
		// directly, and the centreid resource is passed along only when it is above zero.
		if (getResources().getInteger(R.integer.search_centres) == 1)
		{
			registerIntent = new Intent(getActivity(), SearchCentreActivity.class);
		}
		else
		{
			registerIntent = new Intent(getActivity(), RegisterActivity.class);
			if (getResources().getInteger(R.integer.centreid) > 0)
			{
				registerIntent.putExtra("centreid", getResources().getInteger(R.integer.centreid));
			}
		}

		registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(registerIntent);
	}

	private void onPasswordFocusChanged(View view, boolean hasFocus)
	{
		// Focusing the field while a saved token is in use wipes the placeholder and the token, so
		// the user has to type a password. This listener is attached only when remember-login was
		// on.
		if(hasFocus && savedToken != null) {
			passwordField.setText("");
			savedToken = null;
		}
	}

	//@formatter:off
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View loginView = inflater.inflate(R.layout.fragment_login_activity, container, false);
		rootView = loginView;
		
		handler = new Handler( Looper.getMainLooper());
		
		// Set up the login form.
		emailLayout = (TextInputLayout) loginView.findViewById(R.id.email_layout);
		emailField = (EditText) loginView.findViewById(R.id.email);
		passwordLayout = (TextInputLayout) loginView.findViewById(R.id.password_layout);
		passwordField = (EditText) loginView.findViewById(R.id.password);

		ProfilePreferences session = ProfilePreferences.getInstance();
		if(session.isRememberLogin()) {
			// Restore the username /password if values were previously saved
			emailField.setText(session.getEmail());

			// The remembered value is held in savedToken, and the field shows a fixed placeholder
			// instead of the saved value.
			savedToken = session.getPassword();
			if(savedToken != null && savedToken.length() > 0) {
				// if we have a saved password, display a placeholder value instead
				passwordField.setText("**************");
			}
			passwordField.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
		}

		View signInButton = loginView.findViewById(R.id.email_sign_in_button);
		signInButton.setOnClickListener(view -> attemptLogin(view));

		// Change the font of the Hints
		if (DeviceUtils.useGothamFont())
		{
			typeface = DeviceUtils.loadTypeface(getContext(), "fonts/Gotham-Ultra.otf");
			emailLayout.setTypeface(typeface);
			passwordLayout.setTypeface(typeface);
		}

		DeviceUtils.applyDefaultStyle(signInButton);
		// The view is cast only after an instanceof check, so a sign-in view that is not a Button
		// keeps its default font.
		if (signInButton instanceof Button)
		{
			Button btnSignIn = (Button) signInButton;
			if (DeviceUtils.useSlideButtonFont())
			{
				btnSignIn.setTypeface(DeviceUtils.loadTypeface(MallcommApplication.getInstance(), getString(R.string.font_slideButton1)));
			}
		}

		loginForm = loginView.findViewById(R.id.login_form);
		loginProgress = loginView.findViewById(R.id.login_progress);

		View registerButton = loginView.findViewById(R.id.register_button);
		registerButton.setOnClickListener(view -> openRegister(view));

		View forgottenPassword = loginView.findViewById(R.id.forgotten_password);
		forgottenPassword.setOnClickListener(view -> goToForgottenPassword(view));
		// Region taps go through onClick, which acts only if RegionHelper allows a region change
		// at login.
		loginView.findViewById(R.id.button_change_region).setOnClickListener(this::onClick);

		View rememberSwitchButton = loginView.findViewById(R.id.button_remember_my_details);
		// The row button flips the switch, and the switch's change listener saves the choice, so
		// both paths persist through onRememberChanged.
		rememberSwitchButton.setOnClickListener(view -> toggleRemember(view));

		rememberSwitch = loginView.findViewById(R.id.switch_remember_my_details);
		// The switch state is set before its listener is attached, so restoring it does not write
		// the preference back.
		rememberSwitch.setChecked(ProfilePreferences.getInstance().isRememberLogin());
		rememberSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRememberChanged(buttonView, isChecked));

		ssoSignInButton = loginView.findViewById(R.id.sso_sign_in_button);
		ssoErrorView = loginView.findViewById(R.id.sso_error_view);

		// SSO wiring is skipped entirely when SsoManager is disabled, and the null test allows a
		// layout without the SSO button.
		if(SsoManager.getInstance().isEnabled()) {
			if (ssoSignInButton != null) {
				ssoSignInButton.setOnClickListener(view -> attemptSsoLogin(view));
			}

			// The remembered email is checked right away and then again after every edit through
			// afterTextChanged.
			checkSso(session.getEmail());

			emailField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					checkSso(s.toString());
				}
			});
		}

		return loginView;
	}
	//@formatter:on

	private String getEmail()
	{
		return emailField.getText().toString();
	}

	private void onRegionChanged(ApiResponse response)
	{
		updateRegionButton();
	}

	private static void onRememberChanged(CompoundButton button, boolean checked)
	{
		ProfilePreferences.getInstance().setRememberLogin(checked);
	}

	private void toggleRemember(View view)
	{
		rememberSwitch.toggle();
	}

	private boolean isLoginInProgress()
	{
		// True while a LoginTask is tracked or an SSO attempt is pending; both attempt methods
		// return early when it holds.
		return loginTask != null || ssoPending;
	}

	private void checkSso(String email)
	{
		// Each call starts its own check, so quick edits each produce a result that reaches
		// onSsoCheckResult when it is emitted.
		SsoManager.getInstance().checkEmail(email)
				.subscribe((response) -> onSsoCheckResult(response));
	}

	private void onSsoCheckResult(ApiResponse response)
	{
		// An SSO account signs in without a password, so any typed or remembered password is
		// discarded.
		boolean isSso = SsoUtils.isSsoAccount(response);
		if(isSso) {
			// remove the saved password from the frgment
			passwordField.setText("");
			savedToken = null;
		}

		// Walks the whole login form so tagged views anywhere in it switch with the account type.
		forEachView(loginForm, (v) -> updateSsoVisibility(isSso, v));
	}

	private static void updateSsoVisibility(boolean isSso, View view)
	{
		Object tag = view.getTag();
		// Views tagged "sso_gone" show only for non-SSO accounts and views tagged "sso_visible"
		// show only for SSO accounts; untagged views are left alone. For example, with isSso true
		// a "sso_gone" view becomes GONE.
		if("sso_gone".equals(tag)) {
			view.setVisibility(isSso ? View.GONE: View.VISIBLE);
		}
		else if("sso_visible".equals(tag)) {
			view.setVisibility(isSso ? View.VISIBLE : View.GONE);
		}
	}

	private void updateRegionButton()
	{
		if(RegionHelper.isRegionChangeInLogin()) {
			RegionHelper.bindRegionButton((Button)rootView.findViewById(R.id.button_change_region));
		}
	}



	@Override
	public void onResume()
	{
		super.onResume();
		// The region button is rebound on every resume as well as after a region switch through
		// onRegionChanged.
		updateRegionButton();

		// A pending SSO attempt is cleared 2000 ms after resuming, and the current email is
		// checked again on each resume.
		if(ssoPending) {
			// reset the pending SSO login state after 2 seconds
			handler.postDelayed(() -> onLoginFinished(), 2000);
		}

		checkSso(getEmail());
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private void showProgress(final boolean show)
	{
		// The form and the progress view cross-fade over the platform's short animation time.
		int shortAnimTime = MallcommApplication.getIntegerRes(android.R.integer.config_shortAnimTime);

		// Visibility is set both before the fade and again when it ends, so the final state holds
		// even if the alpha animation is cut short.
		loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		loginForm.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
			}
		});

		loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		loginProgress.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void onClick(View view)
	{
		if(view == null) return;

		// Only the region button is handled; any other id passes through with no effect.
		switch(view.getId()) {
			case R.id.button_change_region:
				if(RegionHelper.isRegionChangeInLogin()) {
					// The switch result triggers onRegionChanged, which rebinds the button without
					// reading the response.
					RegionHelper.switchRegion(getActivity(), (response) -> onRegionChanged(response));
				}
				break;
		}

	}

	/**
	 * Callback that forEachView applies to each visited view.
	 */
	private interface ViewAction
	{
		void accept(View view);
	}
}
