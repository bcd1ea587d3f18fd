/*
 * Runs the profile editing screen. Name, email and phone fields, plus an optional security phone,
 * are filled from the session profile, and the avatar can be removed, photographed or picked from
 * files. onCreateView wires the views and requests a profile configuration; its callback,
 * populateProfile, restyles the change-password and register-for-another-store buttons, adds
 * server-defined link buttons and may reveal the security section. The visibility of those two
 * buttons is shared state across these steps: GONE means switched off, and INVISIBLE means waiting
 * for a response. The Done action runs saveProfile, which sends collected differences or simply
 * goes back when there are none.
 */
package app.change;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.hbb20.CountryCodePicker;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.SearchCentreActivity;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.Helpers.PasswordUtils;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.api.managers.MoreMenuManager;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;
import com.fenvaza.mallcomm.views.AvatarView;
import com.fenvaza.mallcomm.views.ToggleImageView;

import app.api.ApiEndpoints;
import app.layout.MaxSizeRule;
import app.menu2.MenuTitle;
import app.menu2.TabActionType;
import app.model.Category;
import app.model.UserProfile2;
import app.fragment.MallcommFragment;
import app.prelogin.PreloginState;
import app.prelogin.RegistrationFlow;
import app.resources2.BaseActivity;
import api.ApiResponse;
import avatar.AvatarUploadTask;
import app.picker.ImagePickerCallback;
import app.picker.ImagePickerResult;
import account.ProfileApi;
import form.PreloginViewModel;
import text.SortKeys;
import singlesignon.EventBus;
import databinding.FragmentMyProfileBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileFragment extends MallcommFragment {

    /**
     * Created in onCreateView, so onStart depends on the view having been built first.
     */
    private FragmentMyProfileBinding binding;
    /**
     * Holds the extra detail fields. It is seeded from the active account's details in
     * onCreateView and read back by saveProfile.
     */
    private PreloginViewModel fieldsState =new PreloginViewModel();
    /**
     * Stays false unless the configuration's options turn it on. It decides whether
     * bindSecurityProfile assigns securityPhoneEdit and securityCountryPicker at all; they stay
     * null otherwise.
     */
    private Boolean showSecurityFields = false;
    private EditText firstNameEdit, lastNameEdit, emailEdit, phoneEdit, securityPhoneEdit;
    private CountryCodePicker phoneCountryPicker, securityCountryPicker;

    private AvatarView avatarView;
    private LinearLayout profileContainer;
    private SessionManager2 userData;
    private TextView ssoErrorView;
    private View phoneUnderline;
    /**
     * Rebuilt from scratch on each save. Every entry is built with the stored value first, then
     * the edited value, then the field type.
     */
    private ArrayList<ValueChange> pendingChanges = new ArrayList<>();
    private Button passwordButton;
    private Button registerForAnotherStoreButton;


    /**
     * Radius and stroke width are given in dp and converted to pixels. The stroke is rounded to
     * the nearest pixel by adding 0.5 before truncating: a converted width of 2.6 becomes 3, and
     * 2.4 becomes 2.
     */
    public static Drawable createRoundedDrawable(float radius, int fillColor, int strokeColor, float strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(radius, MallcommApplication.getInstance()));
        gradientDrawable.setColor(fillColor);

        int px = (int) (DisplayUtils.dpToPx(strokeWidth, MallcommApplication.getInstance()) + 0.5f);
        gradientDrawable.setStroke(px, strokeColor);
        return gradientDrawable;
    }

    /**
     * Handles the outcome of both avatar pickers. A null result resets the fragments that
     * onPreExecute paused. A result with an exception is reported. A result carrying data is
     * encoded as Base64 and uploaded.
     */
    private void onAvatarResult(MainActivity a, String title, ImagePickerResult result) {
        if (result != null) {
            if (result.exception != null) {
                MallcommApplication.logWarning("Avatar", title + " - onResult - Exception");
                MallcommApplication.reportException(result.exception);
            } else if (result.getData() != null) {
                MallcommApplication.logWarning("Avatar", title + " - onResult - ExecuteSetAvatar");
                AvatarUploadTask.setAvatar(MainActivity.getInstance(), result.toBase64());
            }
        } else {
            MallcommApplication.logWarning("Avatar", title + " - onResult - (null)");
            a.resetFragments();
        }
    }

    /**
     * Shared callback for the profile save: on success the screen is closed through a back press,
     * otherwise the response's own error is shown and the user stays on the form.
     */
    private static void finishOnSuccess(BaseActivity activity, ApiResponse ar) {
        if (ar.isSuccess()) {
            activity.onBackPressed();
        } else {
            ar.showError(activity);
        }
    }

    /**
     * The icon's state follows validity in every case. Only a visible icon is announced and
     * described to accessibility services; an invisible one has its description cleared, so
     * nothing is read for an empty number.
     */
    private static void updatePhoneValidity(ToggleImageView img, boolean valid) {
        if (img.getVisibility() == View.VISIBLE) {
            String announceString;
            if (valid) {
                announceString = "Phone number is valid";
            } else {
                announceString = "Phone number is not valid";

            }

            img.announceForAccessibility(announceString);
            img.setContentDescription(announceString);
        } else {
            img.setContentDescription(null);
        }
        img.setTogged(valid);
    }

    /**
     * A boolean resource chooses the flow. The newer one starts a fresh prelogin state and hands
     * it the current profile; the older one opens the centre search screen. Nothing happens if the
     * fragment has no host activity.
     */
    private void onRegisterForAnotherStoreClick(View view) {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            if (MallcommApplication.getBooleanRes(R.bool.new_login_registration_process)) {
                PreloginState.create();
                RegistrationFlow.saveDetails(activity, SessionManager2.getInstance().profile);
            } else
                SearchCentreActivity.launch(activity);
        }
    }

    public static CountryCodePicker.PhoneNumberValidityChangeListener phoneValidityListener(final ToggleImageView img) {
        return isValid -> updatePhoneValidity(img, isValid);
    }

    /**
     * Second-stage callback that decides the register button's final visibility from a whitelabel
     * config flag, which defaults to true when the key is absent.
     */
    private void updateRegisterButtonVisibility(ApiResponse ar) {
        // On failure a button still INVISIBLE as a placeholder becomes GONE, and one already
        // VISIBLE is left as it is.
        if (!ar.isSuccess() || ar.getObject() == null) {
            if (registerForAnotherStoreButton.getVisibility() != View.VISIBLE)
                registerForAnotherStoreButton.setVisibility(View.GONE);
            return; //case if api call fails
        }
        if (JsonHelper.getBoolean(ar.getObject(), "register_for_another_store_enabled", true)) {
            registerForAnotherStoreButton.setVisibility(View.VISIBLE);
        } else {
            registerForAnotherStoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the profile configuration request. It runs on every outcome and is where the
     * placeholder buttons from onCreateView are resolved.
     */
    private void populateProfile(View view, LayoutInflater inflater, ApiResponse ar) {
        int defaultBgColour = MallcommApplication.getColorRes(R.color.profileButtonBackgroundColour);
        int defaultTextColour = MallcommApplication.getColorRes(R.color.profileButtonForegroundColour);
        profileContainer = (LinearLayout) view.findViewById(R.id.profile_layout_container);


        // On failure, a pending password button is still revealed with default styling, and the
        // register button still gets its own config check.
        if (!ar.isSuccess() || ar.getObject() == null) {
            if (passwordButton.getVisibility() != View.GONE) {
                passwordButton.setVisibility(View.VISIBLE);
            }
            if (registerForAnotherStoreButton.getVisibility() != View.GONE) {
                ApiEndpoints.AppConfigEndpoints.getWhitelabelConfigs("register_for_another_store_enabled").enqueue(result -> {
                    updateRegisterButtonVisibility(result);
                });
            }
            return; //case if api call fails
        }

        Button button;
        LinearLayout inflateContainer;
        if (ar.getObject().has("options")) {

            JSONObject options = JsonHelper.getObject(ar.getObject(), "options");
            if (options != null) {
                // Must be set before bindSecurityProfile below, which returns early while this is
                // false.
                showSecurityFields = JsonHelper.getBoolean(options, "show_security_fields");

                JSONObject changePasswordJson = JsonHelper.getObject(options, "change_your_password");

                // Styling is applied only to an enabled button. SSO restrictions or an existing
                // menu entry can leave it disabled and GONE, in which case it is skipped.
                if (changePasswordJson != null && passwordButton.isEnabled()) {
                    int bgColour = JsonHelper.getColour(changePasswordJson, "background_colour", defaultBgColour);
                    int outlineColour = JsonHelper.getColour(changePasswordJson, "outline_colour", defaultTextColour);
                    int textColour = JsonHelper.getColour(changePasswordJson, "text_colour", defaultTextColour);
                    passwordButton.setBackgroundDrawable(createRoundedDrawable(25f, bgColour, outlineColour, 1f));
                    passwordButton.setTextColor(textColour);
                }
                JSONObject registerJson = JsonHelper.getObject(options, "register_for_another_store");
                if(registerJson != null && registerForAnotherStoreButton.isEnabled()){
                    int bgColour = JsonHelper.getColour(registerJson, "background_colour", defaultBgColour);
                    int outlineColour = JsonHelper.getColour(registerJson, "outline_colour", defaultTextColour);
                    int textColour = JsonHelper.getColour(registerJson, "text_colour", defaultTextColour);
                    registerForAnotherStoreButton.setBackgroundDrawable(createRoundedDrawable(25f, bgColour, outlineColour, 1f));
                    registerForAnotherStoreButton.setTextColor(textColour);
                }
            }
        }


        // The title and details are stored in fields and then bound. If "lang" is absent they keep
        // their earlier values, which start as null.
        JSONObject lang = JsonHelper.getObject(ar.getObject(), "lang");
        if (lang != null) {
            securityProfileTitle = JsonHelper.getString(lang, "security_profile_title");
            securityProfileDetails = JsonHelper.getString(lang, "security_profile_details");
        }
        bindSecurityProfile(view);
        // Each entry in "buttons" becomes one styled button appended to profile_layout_container,
        // in array order; null entries are skipped.
        JSONArray jArray = JsonHelper.getArray(ar.getObject(), "buttons");

        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jButton = JsonHelper.getObjectAt(jArray, i);
                if (jButton != null) {
                    String label = JsonHelper.getString(jButton, "label");
                    String url = JsonHelper.getString(jButton, "url");
                    String actionType = JsonHelper.getString(jButton, "action_type");


                    int bgColour = JsonHelper.getColour(jButton, "background_colour", defaultBgColour);
                    int outlineColour = JsonHelper.getColour(jButton, "outline_colour", defaultTextColour);
                    int textColour = JsonHelper.getColour(jButton, "text_colour", defaultTextColour);


                    // An entry without a url can still work through its action_type. "DELETE_ME"
                    // is given the region's delete-my-profile plugin URL; other types keep the
                    // empty url.
                    if (url.isEmpty()) {
                        switch (actionType) {
                            case "DELETE_ME":
                                url = RegionHelper.getInstance().getRegion().buildPluginUrl("delete-my-profile");
                                break;
                        }
                    }

                    inflateContainer = (LinearLayout) inflater.inflate(R.layout.button_my_profile, profileContainer, false);
                    profileContainer.addView(inflateContainer);
                    button = (Button) inflateContainer.findViewById(R.id.profileButton);
                    // Each button is wrapped as a plugin Category with id -1 and view permission
                    // granted, so opening it goes through the same category navigation as other
                    // screens.
                    Category cat = new Category();
                    cat.name = label;
                    cat.url = url;
                    cat.setType(SegueKey.segue_plugin);
                    cat.id = -1;
                    cat.permissionToView = true;

                    // On tablets the button fills the container width instead of using the
                    // layout's width.
                    if (DeviceUtils.isTablet()) button.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;


                    button.setText(cat.name);
                    button.setTextColor(textColour);
                    button.setGravity(Gravity.CENTER);
                    button.setBackgroundDrawable(createRoundedDrawable(25f, bgColour, outlineColour, 1f));
                    button.setOnClickListener(v -> openButtonLink(cat, v));

                }
            }
        }

        // Success path: the INVISIBLE placeholder is revealed, while GONE, meaning disabled, is
        // respected.
        if (passwordButton.getVisibility() != View.GONE) {
            passwordButton.setVisibility(View.VISIBLE);
        }
        // Only a register button that survived the enabled and SSO checks triggers the extra
        // request, and updateRegisterButtonVisibility settles it.
        if (registerForAnotherStoreButton.getVisibility() != View.GONE) {
            ApiEndpoints.AppConfigEndpoints.getWhitelabelConfigs("register_for_another_store_enabled").enqueue(result -> {
                updateRegisterButtonVisibility(result);
            });
        }
    }

    /**
     * Opens the change-password dialog on the main activity instance rather than this fragment's
     * host; showChangePasswordDialog returns without effect if that instance is null.
     */
    private static void onPasswordClick(View v) {
        showChangePasswordDialog(MainActivity.getInstance());
    }

    private static void openButtonLink(Category cat, View v) {
        ApiHelper.openCategory(v.getContext(), null, cat, new NavigationTarget());
    }

    private void onAvatarClick(View v) {
        showAvatarOptions();
    }

    private void onAvatarHelperClick(View v) {
        showAvatarOptions();
    }

    @Override
    public String getScreenName() {
        return TabActionType.MY_PROFILE.getName();
    }

    /**
     * Shows the loading animation, deletes the local avatar file if there is one, asks the upload
     * task to clear the server avatar, and closes the options dialog.
     */
    private void removeAvatar(final AlertDialog dialog, View v) {
        avatarView.showLoadingAnimation();
        File f = SessionManager2.getInstance().getAvatarFile();
        if (f != null) {
            f.delete();
        }
        AvatarUploadTask.clearAvatar(getContext());
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before the picker starts, so it is not left behind the picker
     * screen.
     */
    private void pickAvatarFromFiles(final AlertDialog dialog, View v) {
        dialog.dismiss();
        openFileExplorer();
    }

    private void takeAvatarPhoto(final AlertDialog dialog, View v) {
        dialog.dismiss();
        Logger.log("CAMERA", "open camera");
        openCamera();
    }

    /**
     * A success opens a confirmation dialog. A failure shows the response error, using the failure
     * string as the fallback message.
     */
    private static void onPasswordChanged(BaseActivity activity, ApiResponse ar) {
        if (ar.isSuccess()) {
            showPasswordChangeResult(activity, true);
        } else {
            ar.showError(activity, activity.getString(R.string.password_changed_failure));
        }
    }

    /**
     * Checks run in order: current password, then complexity, then retyped match. The first
     * failure marks its field, focuses it and returns, leaving the dialog open; each passed check
     * clears that field's error.
     */
    private static void submitPasswordChange(final View dialogView, final BaseActivity activity, final AlertDialog dialog, View v) {
        EditText old_password = (EditText) dialogView.findViewById(R.id.edit_old);
        EditText new_password = (EditText) dialogView.findViewById(R.id.edit_new);
        EditText matchPassword = (EditText) dialogView.findViewById(R.id.edit_retype);

        String mOldPassword = old_password.getText().toString();
        String mNewPassword = new_password.getText().toString();
        String mMatchPassword = matchPassword.getText().toString();

        // The entered text is checked against the deviceToken of the stored session profile; see
        // isCurrentPassword.
        if (!isCurrentPassword(mOldPassword)) {
            old_password.setError(activity.getString(R.string.error_incorrect_password));
            old_password.requestFocus();
            return;
        }
        old_password.setError(null);


        if (!PasswordUtils.isValidPassword(mNewPassword)) {
            new_password.setError(activity.getString(R.string.password_complexity));
            new_password.requestFocus();
            return;
        }
        new_password.setError(null);

        if (!mNewPassword.equals(mMatchPassword)) {
            matchPassword.setError(activity.getString(R.string.password_does_not_match));
            matchPassword.requestFocus();
            return;
        }
        matchPassword.setError(null);

        // The request runs asynchronously and the dialog closes right after it is sent, so its
        // result appears later in a separate dialog. If starting the request throws, the exception
        // is reported and the dialog still closes.
        try {
            ProfileApi.changePassword(activity, mOldPassword, mNewPassword, result -> onPasswordChanged(activity, result));
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }

        //noinspection ConstantConditions
        dialog.cancel();
        //noinspection ConstantConditions
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
    }

    /**
     * Factory that sets the title, which getTitle returns instead of the default when it is
     * non-empty.
     */
    public static MyProfileFragment newInstance(String title) {
        MyProfileFragment f = new MyProfileFragment();
        f.setTitle(title);
        return f;
    }

    /**
     * The icon starts visible only when SortKeys.isNotEmpty accepts the current text. After that, any
     * non-empty text shows it. Validity itself comes from the picker's listener.
     */
    private static void bindPhoneValidator(EditText view, CountryCodePicker ccp, final ToggleImageView img) {
        // Validity is pushed by the picker's listener; the watcher below controls only visibility.
        ccp.setPhoneNumberValidityChangeListener(phoneValidityListener(img));
        img.setVisibility(SortKeys.isNotEmpty(view.getText()) ? View.VISIBLE : View.INVISIBLE);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                img.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * The positive button gets an empty listener so the button exists, and its real handler is
     * attached after show().
     */
    public static void showChangePasswordDialog(final BaseActivity activity) {
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.pref_title_password);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.password_change, null);

        builder.setView(v);

        builder.setPositiveButton(R.string.regUpdate1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> cancelDialog(dialogInterface, i));
        AlertDialog dialog = builder.create();
        dialog.show();

        // Replacing the click listener after show() stops the dialog's automatic dismiss, which
        // lets submitPasswordChange keep it open on validation errors.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> submitPasswordChange(v, activity, dialog, view));
    }


    public static void showPasswordChangeResult(final BaseActivity activity, boolean sucess) {
        if (activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        int messageId = sucess ? R.string.password_changed_success : R.string.password_changed_failure;
        builder.setMessage(messageId);

        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns false for a null password, and also when reading the profile throws, for example
     * when the session profile is null.
     */
    private static boolean isCurrentPassword(String password) {
        try {
            UserProfile2 profile = SessionManager2.getInstance().profile;
            return password != null && password.equals(profile.deviceToken);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Runs when the Done action is handled. It compares each editable input with the session
     * profile, then sends the differences or simply goes back.
     */
    public void saveProfile() {
        pendingChanges.clear();
        // addChangedField skips disabled fields, so inputs locked by SSO restrictions are never
        // sent.
        addChangedField(firstNameEdit, userData.profile.firstName, ProfileApi.ProfileField.FIRSTNAME);
        addChangedField(lastNameEdit, userData.profile.lastName, ProfileApi.ProfileField.LASTNAME);
        addChangedField(emailEdit, userData.profile.email, ProfileApi.ProfileField.EMAIL);
        addChangedPhone(phoneCountryPicker, userData.profile.phone, ProfileApi.ProfileField.PHONE);
        // The security phone is compared with the profile's sessionToken. The picker is null
        // unless the security section was bound, and a null picker is skipped.
        addChangedPhone(securityCountryPicker, userData.profile.sessionToken, ProfileApi.ProfileField.SECURITYPHONE);
        List<PreloginField> fields = fieldsState.getFieldsLiveData().getValue();
        if (fields!=null) {
            for (PreloginField field:fields) {
                // These six detail keys are added without comparing old and new values, so any
                // such field in the list makes the change list non-empty and forces a save
                // request. Other keys are ignored.
                switch (field.getKey()) {
                    case "gender":
                        pendingChanges.add(new ValueChange(userData.activeAccount.details.getGender(), field.getValue().value, ProfileApi.ProfileField.GENDER));
                        break;
                    case "age_range":
                        pendingChanges.add(new ValueChange(userData.activeAccount.details.getAgeRange(), field.getValue().value, ProfileApi.ProfileField.AGE_RANGE));
                        break;
                    case "activity":
                        pendingChanges.add(new ValueChange(userData.activeAccount.details.getActivity(), field.getValue().value, ProfileApi.ProfileField.ACTIVITY));
                        break;
                    case "postcode":
                        pendingChanges.add(new ValueChange(userData.activeAccount.details.getPostcode(), field.getValue().value, ProfileApi.ProfileField.POSTCODE));
                        break;
                    case "dob":
                        pendingChanges.add(new ValueChange(userData.activeAccount.details.getDob(), field.getValue().value, ProfileApi.ProfileField.DOB));
                        break;
                    case "question_yes_no":
                        pendingChanges.add(new ValueChange(userData.activeAccount.details.getQuestionYesNo(), field.getValue().value, ProfileApi.ProfileField.QUESTION_YES_NO));
                        break;

                }
            }
        }

        // With changes, the save request closes the screen only on success. Without any, the
        // screen goes back right away.
        if (pendingChanges.size() > 0) {
            BaseActivity activity = getHostActivity();
            if (activity != null) {
                ProfileApi.saveProfile(activity, pendingChanges, changeResult -> finishOnSuccess(activity, changeResult));
            }
        } else {
            ComponentActivity activity = getHostActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }


    /**
     * A null stored value never equals the field text. So with, for example, a null last name,
     * even an empty field records a change from null to "".
     */
    public void addChangedField(EditText field, String value, ProfileApi.ProfileField type) {
        if (field != null && field.isEnabled()) {
            String editFieldString = field.getText().toString();
            if (!editFieldString.equals(value)) {
                pendingChanges.add(new ValueChange(value, editFieldString, type));
            }
        }
    }

    /**
     * The picker's formatted full number is compared, and a null number counts as "".
     */
    public void addChangedPhone(CountryCodePicker field, String value, ProfileApi.ProfileField type) {
        if (field != null && field.isEnabled()) {
            String editFieldString = field.getFormattedFullNumber();
            if (editFieldString == null) editFieldString = "";
            if (!editFieldString.equals(value)) {
                pendingChanges.add(new ValueChange(value, editFieldString, type));
            }
        }
    }

    /**
     * Refreshing on every resume refills the fields from the session profile, which replaces any
     * unsaved edits, and reloads the avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        reloadAvatar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ties binding updates to the view lifecycle, so observed live data stops updating the
        // views once the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // binding variable for the fields state
        binding.setVariable(8, fieldsState);
        binding.executePendingBindings();
    }

    /**
     * A list item is returned only for navigation targets that keep the back stack; otherwise
     * null.
     */
    @Override
    public MenuTitle getListItem() {
        NavigationTarget target = getListData();
        return target != null && target.isKeepStack() ? target.getScreen() : null;
    }

    @Override
    public String getTitle() {
        String title = super.getTitle();
        if (title != null && !title.isEmpty()) {
            return title;
        }
        return MallcommApplication.getStringRes(R.string.fragment_title_my_profile);
    }

    /**
     * Done triggers saveProfile; canHandleAction claims Done so this path is reachable.
     */
    @Override
    public void handleAction(final ActionMenu.ActionType action) {
        switch (action) {
            case Done:
                saveProfile();
                break;
            default:
                super.handleAction(action);
        }
    }

    @Override
    public boolean canRefreshShort() {
        return false;
    }

    @Override
    public boolean canRefreshLong() {
        return false;
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    public void reloadAvatar() {
        avatarView.refreshWithLoading();
    }

    public void clearAvatar() {
        avatarView.showLoadingAnimation();
    }

    /**
     * Starts the image chooser on the main activity instance. Output is PNG, so the quality value
     * of 100 has no effect on the lossless format.
     */
    public void openCamera() {

        final MainActivity a = MainActivity.getInstance();
        if (a != null) {
            a.startImageChooser(Bitmap.CompressFormat.PNG, 100, new MaxSizeRule(512), new ImagePickerCallback() {
                @Override
                public void onPreExecute() {
                    MallcommApplication.logWarning("Avatar", "openCamera() - onPreExecute");
                    // Paused here; onAvatarResult resets the fragments when the result is null.
                    MainActivity.getInstance().pauseFragments();
                }

                @Override
                public void onResult(ImagePickerResult result) {
                    onAvatarResult(a, "openCamera()", result);
                }
            });
        }
    }

    /**
     * Filling order has no dependency between fields. Each restore method returns without effect
     * when its view is null.
     */
    @Override
    public void onRefresh() {
        restoreFirstName();
        restoreLastName();
        restorePhone();
        restoreEmail();
        restoreSecurityPhone();
    }

    /**
     * Same pipeline as openCamera but through the upload picker; both callbacks end in
     * onAvatarResult.
     */
    public void openFileExplorer() {
        final MainActivity a = MainActivity.getInstance();
        if (a != null) {
            a.startImageUpload(Bitmap.CompressFormat.PNG, 100, new MaxSizeRule(512), new ImagePickerCallback() {
                @Override
                public void onPreExecute() {
                    MallcommApplication.logWarning("Avatar", "openFileExplorer() - onPreExecute");
                    MainActivity.getInstance().pauseFragments();
                }

                @Override
                public void onResult(ImagePickerResult result) {
                    onAvatarResult(a, "openFileExplorer()", result);
                }
            });
        }
    }

    public void restoreEmail() {
        if (emailEdit != null) emailEdit.setText(userData.profile.email);
    }

    public void restoreFirstName() {
        if (firstNameEdit != null) firstNameEdit.setText(userData.profile.firstName);
    }

    public void restoreLastName() {
        if (lastNameEdit != null) lastNameEdit.setText(userData.profile.lastName);
    }

    /**
     * An empty or null stored phone leaves the picker's current contents untouched instead of
     * clearing it.
     */
    public void restorePhone() {
        if (phoneCountryPicker != null && userData.profile.phone != null && !userData.profile.phone.isEmpty()) {
            phoneCountryPicker.setFullNumber(userData.profile.phone);
        }
    }

    /**
     * The security number is read from the profile's sessionToken field.
     */
    public void restoreSecurityPhone() {
        if (securityCountryPicker != null && userData.profile.sessionToken != null && !userData.profile.sessionToken.isEmpty()) {
            securityCountryPicker.setFullNumber(userData.profile.sessionToken);
        }
    }

    /**
     * Must run before onCreateView decides button visibility, because it disables fields and
     * buttons that later checks read.
     */
    public void applySsoRestrictions() {
        if (EventBus.getSsoState().isSsoActive()) {
            // Update restriction greys out and disables name, email and phone, and explains why in
            // the SSO error view. 97 is the alpha component, out of 255, applied to black.
            if (EventBus.getSsoState().isUpdateRestricted()) {
                firstNameEdit.setEnabled(false);
                lastNameEdit.setEnabled(false);
                emailEdit.setEnabled(false);
                phoneEdit.setEnabled(false);
                phoneCountryPicker.setEnabled(false);
                phoneCountryPicker.setCcpClickable(false);
                phoneCountryPicker.setContentColor(Color.argb(97, 0, 0, 0));
                phoneUnderline.setBackgroundColor(Color.argb(97, 0, 0, 0));
                ssoErrorView.setText(MallcommApplication.getStringRes(R.string.sso_my_profile_update_not_allowed_message));
            }
            // While SSO is active the password button is switched off, whether or not updates are
            // restricted.
            passwordButton.setVisibility(View.GONE);
            passwordButton.setEnabled(false);
            if (EventBus.getSsoState().isRegisterRestricted()) {
                registerForAnotherStoreButton.setVisibility(View.GONE);
                registerForAnotherStoreButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean canHandleAction(ActionMenu.ActionType action) {
        switch (action) {
            case Done:
                return true;
            default:
                return super.canHandleAction(action);
        }
    }

    /**
     * The remove option is shown only when a local avatar file exists. Choosing or taking a photo
     * is always offered; each option dismisses the dialog before acting.
     */
    public void showAvatarOptions() {

        Activity activity = MainActivity.getInstance();
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_avatar_dialog, null);
        builder.setView(dialogView);

        final TextView removeTextView = (TextView) dialogView.findViewById(R.id.removeImageTextView);
        final TextView takePhotoTextView = (TextView) dialogView.findViewById(R.id.takePhotoTextView);
        final TextView chooseTextView = (TextView) dialogView.findViewById(R.id.chooseTextView);

        final AlertDialog dialog = builder.create();

        if (SessionManager2.getInstance().getAvatarFile() != null) {
            removeTextView.setVisibility(View.VISIBLE);
            removeTextView.setOnClickListener(view -> removeAvatar(dialog, view));
        }

        chooseTextView.setOnClickListener(view -> pickAvatarFromFiles(dialog, view));
        takePhotoTextView.setOnClickListener(view -> takeAvatarPhoto(dialog, view));
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Filled from the configuration's "lang" object in populateProfile and read by
     * bindSecurityProfile.
     */
    private String securityProfileTitle, securityProfileDetails;

    /**
     * Reveals and wires the security phone section only when the configuration enabled it. It
     * assigns securityPhoneEdit and securityCountryPicker, which saveProfile and
     * restoreSecurityPhone then use.
     */
    public void bindSecurityProfile(View rootView) {

        if(!showSecurityFields)return;
        View secProView = rootView.findViewById(R.id.security_profile_layout);
        secProView.setVisibility(View.VISIBLE);

        TextView title = (TextView) rootView.findViewById(R.id.securityProfileTitle);
        TextView details = (TextView) rootView.findViewById(R.id.securityProfileText);
        title.setText(securityProfileTitle);
        details.setText(securityProfileDetails);
        securityPhoneEdit = (EditText) rootView.findViewById(R.id.securityPhoneEditText);
        securityPhoneEdit.setHintTextColor(MallcommApplication.getColorRes(R.color.colorGrey));
        securityCountryPicker = (CountryCodePicker) rootView.findViewById(R.id.ccp3);
        // Registering the number field lets the picker read the carrier number from it for
        // formatting and validity.
        securityCountryPicker.registerCarrierNumberEditText(securityPhoneEdit);
        // Runs after the picker is assigned, since onRefresh from onResume may have run while the
        // picker was still null.
        restoreSecurityPhone();
        bindPhoneValidator(securityPhoneEdit, securityCountryPicker, (ToggleImageView) rootView.findViewById(R.id.securityPhoneIcon));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_my_profile, container, false);
        View rootView = binding.getRoot();

        // The session holds both the profile and the active account details; the first is used for
        // the fields, the second for fieldsState.
        userData = SessionManager2.getInstance();
        fieldsState.getFieldsLiveData().setValue(PreloginFields.fromDetails(userData.activeAccount.details));

        firstNameEdit = (EditText) rootView.findViewById(R.id.nameEditText);
        lastNameEdit = (EditText) rootView.findViewById(R.id.surnameEditText);
        phoneEdit = (EditText) rootView.findViewById(R.id.phoneEditText);
        phoneEdit.setHintTextColor(MallcommApplication.getColorRes(R.color.colorGrey));
        phoneCountryPicker = (CountryCodePicker) rootView.findViewById(R.id.ccp2);
        phoneCountryPicker.registerCarrierNumberEditText(phoneEdit);
        phoneUnderline = rootView.findViewById(R.id.phoneUnderline);

        emailEdit = (EditText) rootView.findViewById(R.id.emailEditText);
        ssoErrorView = rootView.findViewById(R.id.sso_error_view);
        passwordButton = (Button) rootView.findViewById(R.id.passwordButton);
        // The button is enabled only when the more menu has no change-password item of its own,
        // which avoids a second entry point.
        passwordButton.setEnabled(!MoreMenuManager.getInstance().hasItem(TabActionType.CHANGE_PASSWORD));
        registerForAnotherStoreButton = (Button) rootView.findViewById(R.id.registerForAnotherStore);
        // Registering for another store also needs a stored email and password; without both the
        // button is disabled.
        registerForAnotherStoreButton.setEnabled(SessionManager2.canRegisterAnother());
        if (registerForAnotherStoreButton.isEnabled()) {
            if (!ProfilePreferences.getInstance().hasEmail() || !ProfilePreferences.getInstance().hasPassword()) {
                registerForAnotherStoreButton.setEnabled(false);
            }
        }
        bindPhoneValidator(phoneEdit, phoneCountryPicker, (ToggleImageView) rootView.findViewById(R.id.phoneIcon));

        if (DeviceUtils.isTablet()) {
            registerForAnotherStoreButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            passwordButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Applied before the visibility blocks below so any SSO disabling turns into GONE.
        applySsoRestrictions();

        if (passwordButton.isEnabled()) {
            passwordButton.setVisibility(View.VISIBLE);
            passwordButton.setText(R.string.pref_title_password);
            passwordButton.setOnClickListener(view1 -> onPasswordClick(view1));
        } else {
            passwordButton.setVisibility(View.GONE);
        }

        if (registerForAnotherStoreButton.isEnabled()) {
            registerForAnotherStoreButton.setVisibility(View.VISIBLE);
            registerForAnotherStoreButton.setText(R.string.pref_title_register_for_another_store);
            registerForAnotherStoreButton.setOnClickListener(v -> onRegisterForAnotherStoreClick(v));
        } else {
            registerForAnotherStoreButton.setVisibility(View.GONE);
        }


        avatarView = (AvatarView) rootView.findViewById(R.id.profile_image);
        avatarView.setOnClickListener(view -> onAvatarClick(view));
        avatarView.setContentDescription(MallcommApplication.getStringRes(R.string.change_avatar));

        View helperAvatarText = rootView.findViewById(R.id.profile_image_helper_text);
        helperAvatarText.setOnClickListener(v -> onAvatarHelperClick(v));


        // Enabled buttons become INVISIBLE so they keep their space until populateProfile or the
        // whitelabel config settles them. GONE buttons stay GONE.
        if (passwordButton.getVisibility() != View.GONE) {
            passwordButton.setVisibility(View.INVISIBLE); // show placeholder until api call is complete
        }
        if (registerForAnotherStoreButton.getVisibility() != View.GONE) {
            registerForAnotherStoreButton.setVisibility(View.INVISIBLE); // show placeholder until api call is complete
        }

        // The configuration request drives populateProfile with this root view and inflater for
        // the link buttons.
        ApiEndpoints.AppConfigEndpoints.getMyProfileConfig().enqueue(result -> {
            populateProfile(rootView, inflater, result);
        });
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }
}
