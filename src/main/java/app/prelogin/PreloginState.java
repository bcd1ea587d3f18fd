/*
 * Process-wide singleton that holds pre-login form data: field values keyed by name, the selected
 * centre, registration group, store group and local stores, plus a policy cache for the current
 * centre. Selection setters cascade: a new centre clears the policies and resets the local stores
 * and store group, and a new registration group resets the local stores. A list setter
 * auto-selects its item when the list has exactly one. The build methods turn these lists into
 * dropdown fields whose change listeners call back into the setters. fetchPolicy answers from the
 * cache or loads the policy asynchronously, and restarts if the centre changed while the request
 * was in flight.
 */
package app.prelogin;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.FieldFormatter;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.Policy.PolicyType;
import com.fenvaza.mallcomm.prelogin.fields.DropdownField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;

import app.api.ApiEndpoints;
import app.model.AppChannel;
import app.model.Store;
import app.model.UserProfile;
import app.model.UserProfile2;
import app.model.response.StoreListResponse;

import centres.Centre;
import centres.Centre2;
import channels.ChannelOption;
import channels.ChannelSource;
import centres.Group;
import app.registration.RegistrationGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import forms.FieldValue;

import network.ApiCall;
import api.ApiResponse;

import common.Callback;

public class PreloginState {
	/**
	 * Read from a resource at construction. When false, the constructor builds the single centre,
	 * and setCentre and setCentres ignore every call.
	 */
	private final boolean multiCentre;
	private boolean loggedIn;
	private boolean rememberCredentials;

	/**
	 * Keys such as "email", "centre", "local" and "registration_group" map to values shared by all
	 * screens.
	 */
	private final HashMap<String, FieldValue> fieldValues = new HashMap<>();
	/**
	 * Cleared on every centre change, so entries always belong to the current centre.
	 */
	private final HashMap<PolicyType, Policy> policyCache = new HashMap<>();

	public Centre2 centres = null;
	public Centre centre = null;
	public Store localStore = null;

	private UserProfile account = null;
	private ChannelSource storeGroup = null;

	private StoreListResponse localStores = null;

	public Group registrationGroups = null;
	public RegistrationGroup registrationGroup = null;

	private AppChannel accountType;

	private static PreloginState instance;

	/**
	 * Replaces the singleton with a fresh state and drops all earlier values. getInstance instead
	 * creates one lazily on first use.
	 */
	public static PreloginState create()
	{
		return instance = new PreloginState();
	}

	public static PreloginState getInstance()
	{
		if (instance == null)
			instance = new PreloginState();
		return instance;
	}

	/**
	 * The account comes from the session only when the saved session is valid. Saved email and
	 * password are restored only when remember-login is set and no account is pending.
	 */
	private PreloginState()
	{
		loggedIn = false;

		ProfilePreferences profile = ProfilePreferences.getInstance();
		if (profile.isSessionValid())
			account = SessionManager2.getInstance().activeAccount;

		multiCentre = MallcommApplication.getIntegerRes(R.integer.search_centres) == 1;

		if (!multiCentre)
		{
			// Wraps the configured centre as the only item of the list, so buildCentreField offers
			// exactly one option.
			centre = new Centre(MallcommApplication.getIntegerRes(R.integer.centreid), "Centre", MallcommApplication.getStringRes(R.string.multi_region_default_country_code));
			centres = new Centre2(Collections.singletonList(centre));
		}

		if (!SessionManager2.isAccountPending())
		{
			rememberCredentials = profile.isRememberLogin();

			if (rememberCredentials && !SessionManager2.isAccountPending())
			{
				putFieldValue("email", new FieldValue(profile.getEmail()));
				putFieldValue("password", new FieldValue(profile.getPassword()));
			}
		}
		else
		{
			rememberCredentials = false;
		}
	}

	public void applyFields(List<PreloginField> fields)
	{
		for (PreloginField field : fields)
			applyField(field);
	}

	/**
	 * Besides updating centre, clears the policy cache and the store group and local stores that
	 * depended on the old centre, which in turn sets accountType and localStore to null.
	 */
	public void setCentre(Centre newCentre)
	{
		if (!multiCentre)
			return;
		centre = newCentre;
		policyCache.clear();

		if (newCentre != null)
			fieldValues.put("centre", new FieldValue(newCentre.getName(), newCentre.getName(), newCentre));
		else
			fieldValues.remove("centre");

		setLocalStores(null);
		setStoreGroup(null);
	}

	public void setCentres(Centre2 newCentres)
	{
		if (!multiCentre)
			return;

		centres = newCentres;
		// A list of exactly one centre selects it. A null list, an empty one or one with several
		// centres clears the selection, for example 3 centres gives null.
		if (newCentres != null && newCentres.getCount() == 1)
			setCentre(newCentres.getItems().get(0));
		else
			setCentre(null);
	}

	void setStoreGroup(ChannelSource storeGroup)
	{
		this.storeGroup = storeGroup;
		// The account type follows the same rule: it is set only when the store group has exactly
		// one option.
		if (storeGroup != null && storeGroup.getCount() == 1)
			setAccountType(storeGroup.getOptions().get(0).getChannel());
		else
			setAccountType(null);
	}

	public void setLocalStore(Store newLocalStore)
	{
		localStore = newLocalStore;
		if (newLocalStore != null)
			fieldValues.put("local", new FieldValue(newLocalStore.name, newLocalStore.name, newLocalStore));
		else
			fieldValues.remove("local");
	}

	void setLocalStores(StoreListResponse localStores)
	{
		if (localStores != null)
		{
			String emailDomain = getEmailDomain();
			if (!emailDomain.isEmpty())
				localStores = localStores.filterByName(emailDomain);
		}
		this.localStores = localStores;
		// A single remaining store is selected automatically. Otherwise localStore is cleared.
		if (localStores != null && localStores.stores.size() == 1)
			setLocalStore(localStores.stores.get(0));
		else
			setLocalStore(null);
	}

	public void setRegistrationGroup(RegistrationGroup newRegistrationGroup)
	{
		registrationGroup = newRegistrationGroup;
		if (newRegistrationGroup != null)
			fieldValues.put("registration_group", new FieldValue(newRegistrationGroup.getId(), newRegistrationGroup.getName(), newRegistrationGroup));
		else
			fieldValues.remove("registration_group");

		setLocalStores(null);
	}

	public void setRegistrationGroups(Group registrationGroups)
	{
		this.registrationGroups = registrationGroups;
		if (registrationGroups != null && registrationGroups.getCount() == 1)
			setRegistrationGroup(registrationGroups.getItems().get(0));
		else
			setRegistrationGroup(null);
	}

	/**
	 * The device token is stored under "password_new", the key hasNewPassword checks. The remember
	 * flag can only be raised from preferences here, never cleared.
	 */
	public void applyUserDetails(UserProfile2 userProfile, boolean loggedIn)
	{
		putFieldValue("email", new FieldValue(userProfile.email));
		putFieldValue("firstname", new FieldValue(userProfile.firstName));
		putFieldValue("lastname", new FieldValue(userProfile.lastName));
		putFieldValue("phone", new FieldValue(userProfile.phone));
		putFieldValue("password_new", new FieldValue(userProfile.deviceToken));

		if (!shouldRememberCredentials())
			setRememberCredentials(ProfilePreferences.getInstance().isRememberLogin());

		setLoggedIn(loggedIn);
	}

	private boolean hasNewPassword()
	{
		return hasFieldValue("password_new");
	}

	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	public boolean isMultiCentre()
	{
		return multiCentre;
	}

	public boolean isCentre(int centreId)
	{
		return loggedIn && centre != null && centre.getId() == centreId;
	}

	public boolean shouldRememberCredentials()
	{
		return rememberCredentials;
	}

	public boolean showMarketingOptIn()
	{
		return MallcommApplication.getBooleanRes(R.bool.prelogin_show_marketing_opt_in);
	}

	/**
	 * False only when logged in with a non-empty "password_new" value.
	 */
	public boolean isFormValid()
	{
		return !loggedIn || !hasNewPassword();
	}

	/**
	 * True when the session account belongs to the selected centre.
	 */
	boolean isSessionForCentre()
	{
		return centre != null && account != null &&
				account.centreId == centre.getId();
	}

	public void applyField(PreloginField field)
	{
		putFieldValue(field.getKey(), field.getValue());
	}

	public void setField(PreloginField field, FieldValue value)
	{
		putFieldValue(field.getKey(), value);
	}

	public void putFieldValue(String key, FieldValue value)
	{
		fieldValues.put(key, value);
	}

	public void setAccountType(AppChannel appChannel)
	{
		accountType = appChannel;
	}

	public void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}

	public void setRememberCredentials(boolean rememberCredentials)
	{
		this.rememberCredentials = rememberCredentials;
	}

	public boolean isGuest()
	{
		return !loggedIn;
	}

	public boolean hasEmail()
	{
		return hasFieldValue("email");
	}

	boolean isConsumerGuest()
	{
		return account != null && account.channel == AppChannel.ConsumersGuests;
	}

	public ChannelOption getStore()
	{
		// Needs both a store group and an account type, and returns null otherwise.
		return storeGroup != null && accountType != null ? storeGroup.findOption(accountType) : null;
	}

	private void onCentreSelected(FieldValue v)
	{
		setCentre(v.getTypedData(Centre.class));
	}

	private void onLocalSelected(FieldValue v)
	{
		setLocalStore(v.getTypedData(Store.class));
	}

	private void onRegistrationGroupSelected(FieldValue v)
	{
		setRegistrationGroup(v.getTypedData(RegistrationGroup.class));
	}

	/**
	 * Returns null when there are no centres, so callers must check for null. Each option carries
	 * its Centre as typed data.
	 */
	public PreloginField buildCentreField()
	{
		if (centres == null || centres.getCount() <= 0)
			return null;

		FieldValue[] centreList = new FieldValue[centres.getCount()];
		for (int i = 0; i < centres.getCount(); i++)
		{
			Centre c = centres.getItems().get(i);
			centreList[i] = new FieldValue(c.getName(), c.getName(), c);
		}

		String labelOverride = MallcommApplication.getStringRes(R.string.prelogin_field_centre_label);
		String hintOverride = MallcommApplication.getStringRes(R.string.prelogin_field_centre_hint);

		return new DropdownField("centre", labelOverride, hintOverride, FieldFormatter::format, centreList)
				.setChangeListener(this::onCentreSelected);
	}

	public ChannelSource getStoreGroup()
	{
		return storeGroup;
	}

	public String getEmailDomain()
	{
		try
		{
			FieldValue emailField = getFieldValue("email");
			String email = emailField.value;
			String emailDomain = email.substring(email.indexOf("@") + 1);
			return emailDomain;
		}
		catch (Exception ex)
		{
			MallcommApplication.reportException(ex);
			return "";
		}
	}

	/**
	 * Returns null when there are no stores or when hasSingleStoreWithFlag holds. The label comes
	 * from the store option. The hint equals the label on phones and becomes the store hint
	 * resource on tablets and large displays. Both fall back to resources when the label is empty.
	 */
	public PreloginField buildLocalField()
	{
		if (localStores == null || localStores.stores.size() <= 0)
			return null;

		if (localStores.hasSingleStoreWithFlag())
			return null;

		FieldValue[] localList = new FieldValue[localStores.stores.size()];

		for (int i = 0; i < localStores.stores.size(); i++)
		{
			Store store = localStores.stores.get(i);
			localList[i] = new FieldValue(store.name, store.name, store);
		}
		ChannelOption storeOption = getStore();

		String labelOverride = null;
		String hintOverride = null;

		if (storeOption != null)
		{
			labelOverride = storeOption.getLabel();
			hintOverride = labelOverride;
			if (DeviceUtils.isTablet() || DeviceUtils.isLargeDisplay())
				hintOverride = MallcommApplication.getStringRes(R.string.prelogin_field_store_hint);
		}

		boolean labelEmpty = labelOverride == null || labelOverride.length() == 0;
		if (labelEmpty)
		{
			labelOverride = MallcommApplication.getStringRes(R.string.prelogin_field_store_label);
			hintOverride = MallcommApplication.getStringRes(R.string.prelogin_field_store_hint);
		}

		return new DropdownField("local", labelOverride, hintOverride, FieldFormatter::format, localList)
				.setChangeListener(this::onLocalSelected);
	}

	public PreloginField buildRegistrationGroupField()
	{
		if (registrationGroups == null || registrationGroups.getCount() <= 0)
			return null;

		FieldValue[] registrationGroupList = new FieldValue[registrationGroups.getCount()];
		for (int i = 0; i < registrationGroups.getCount(); i++)
		{
			RegistrationGroup r = registrationGroups.getItems().get(i);
			registrationGroupList[i] = new FieldValue(r.getId(), r.getName(), r);
		}

		String labelOverride = MallcommApplication.getStringRes(R.string.prelogin_field_registration_group_label);
		String hintOverride = MallcommApplication.getStringRes(R.string.prelogin_field_registration_group_hint);

		return new DropdownField("registration_group", labelOverride, hintOverride, FieldFormatter::format, registrationGroupList)
				.setChangeListener(this::onRegistrationGroupSelected);
	}

	public FieldValue getFieldValueFor(PreloginField field)
	{
		return getFieldValue(field.getKey());
	}

	public FieldValue getFieldValue(String key)
	{
		// Never returns null: a missing key yields FieldValue.empty().
		FieldValue result = fieldValues.get(key);
		return result == null
		       ? FieldValue.empty()
		       : result;
	}

	Collection<String> getFieldNames()
	{
		// The map's live key set view, which reflects later puts and removes.
		return fieldValues.keySet();
	}

	public String getFieldText(PreloginField field)
	{
		return getFieldValueFor(field).text;
	}

	public Centre getCentre()
	{
		return centre;
	}

	public Store getLocalStore()
	{
		return localStore;
	}

	/**
	 * Null without a centre. Otherwise the locals are filtered by the current account type and
	 * registration group.
	 */
	ApiCall<StoreListResponse> createStoresQuery()
	{
		return centre != null
		       ? ApiEndpoints.OrganisationEndpoints.getFilteredLocals(centre, accountType, registrationGroup)
		       : null;
	}

	public boolean hasFieldValue(String name)
	{
		FieldValue value = fieldValues.get(name);
		// A key that is present with an empty value counts as absent.
		return value != null && value.value.length() > 0;
	}

	public boolean hasField(PreloginField centreField)
	{
		return hasFieldValue(centreField.getKey());
	}

	/**
	 * Reflects only policies already fetched, so before any fetch it is false.
	 */
	public boolean hasPolicyText()
	{
		Policy termsAndConditions = getCachedPolicy(PolicyType.TermsAndConditions);
		Policy privacyPolicy = getCachedPolicy(PolicyType.PrivacyPolicy);
		return (termsAndConditions != null && termsAndConditions.hasText()) || (privacyPolicy != null && privacyPolicy.hasText());
	}

	/**
	 * The first response is cached even when it has no text. When terms are empty, the
	 * registration terms are tried instead, and onPolicyLoaded may then overwrite that cache
	 * entry.
	 */
	private void onPolicyFetched(PolicyType policyType, Callback<Policy> callback, ApiResponse<Policy> response)
	{
		Policy terms = response.getData();
		policyCache.put(policyType, terms);

		if (policyType == PolicyType.TermsAndConditions && (terms == null || !terms.hasText()))
		{
			Centre requestCentre = centre;
			ApiEndpoints.PolicyEndpoints.getRegistrationTerms(requestCentre.getId())
					.enqueue(r -> {
						// If the centre changed during the request, the response is dropped and
						// the fetch restarts for the new centre.
						if (centre == requestCentre)
							onPolicyLoaded(policyType, callback, r);
						else
							fetchPolicy(policyType, callback);
					});
		}
		else
			callback.onResult(terms);
	}

	/**
	 * A failed request passes null to the callback and leaves the cache as it was.
	 */
	private void onPolicyLoaded(PolicyType policyType, Callback<Policy> callback, ApiResponse<Policy> response)
	{
		if (!response.isSuccess())
		{
			callback.onResult(null);
			return;
		}
		Policy policy = response.getData();
		policyCache.put(policyType, policy);
		callback.onResult(policy);
	}

	/**
	 * With no centre the callback gets null at once. containsKey is used so that a cached null
	 * answers without a new request.
	 */
	void fetchPolicy(PolicyType policyType, Callback<Policy> callback)
	{
		if (centre == null)
		{
			callback.onResult(null);
			return;
		}

		if (policyCache.containsKey(policyType))
			callback.onResult(policyCache.get(policyType));
		else
		{
			Centre requestCentre = centre;
			ApiEndpoints.PolicyEndpoints.getPolicy(requestCentre.getId(), policyType)
					.enqueue(r -> {
						// requestCentre is compared by reference, so any reassignment of centre,
						// even to an equal object, restarts the fetch.
						if (centre == requestCentre)
							onPolicyFetched(policyType, callback, r);
						else
							fetchPolicy(policyType, callback);
					});
		}
	}

	/**
	 * Null both when the policy was never fetched and when a null was cached.
	 */
	Policy getCachedPolicy(PolicyType policyType)
	{
		return policyCache.get(policyType);
	}
}
