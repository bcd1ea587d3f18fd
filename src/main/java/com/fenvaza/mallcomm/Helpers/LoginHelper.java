/*
 * Singleton that decides what the main activity shows after sign-in and runs the follow-up network
 * checks. navigateByContentState resolves a ContentState from the session and policy status, then
 * either shows content, opens a policy dialog, starts email verification, starts the approval and
 * trial check, or logs out. Email verification and approval both fetch registration alerts, cache
 * the JSON in cachedLoginResponse and branch from there into dialogs, which in turn show content,
 * restart authentication or log out. onStart and onResume count calls, and after more than ten
 * they re-run authentication and restart the process if the account's key fields changed.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.LogoutActivity;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.PolicyActivity;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import app.api.ApiEndpoints;
import content.ContentRouter;
import login.LoginDialog;
import app.model.UserProfile;
import app.model.UserProfile2;
import app.task.TaskScheduler;

import org.json.JSONObject;

import api.ApiResponse;

public class LoginHelper {

    /**
     * Outcomes of resolveContentState; only SHOW_CONTENT makes isContentShown return true.
     */
    enum ContentState {
        SHOW_CONTENT,
        SHOW_PRIVACY_POLICY,
        SHOW_TERMS_AND_CONDITIONS,
        SHOW_EMAIL_VALIDATION_ALERT,
        SHOW_APPROVAL_ALERT,
        LOGOUT
    }

    /**
     * Created lazily by getInstance and cleared by resetInstance, so all fields below live as long
     * as one instance.
     */
    private static LoginHelper instance;
    private ContentState state;
    /**
     * Last registration-alerts object from a successful request, shared by the email-validation
     * and approval paths. A failed request leaves an earlier value in place, so the retry dialog
     * appears only if no request has ever succeeded.
     */
    private JSONObject cachedLoginResponse = null;
    /**
     * Set to true by a running trial, the unlimited demo or days still left; it is only cleared
     * when a new instance is created.
     */
    private boolean trialActive = false;
    /**
     * Counts onStart and onResume calls since the last scheduleRefresh.
     */
    private int checkCount = 0;

    private LoginHelper() {
        // disables constructor
    }

    /**
     * Ignores the response if the activity is finishing. With the new registration process
     * enabled, it moves on to the email-code flow even without a cached response; otherwise it
     * needs the cached alerts and offers a retry that repeats the fetch.
     */
    private void handleLoginResponse(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
        if (mainActivity.isFinishing()) return;
        if (response.isSuccess()==true) {
            if (response.getObject() != null) {
                cachedLoginResponse = response.getObject();
            }
        }
        if (MallcommApplication.getBooleanRes(R.bool.new_login_registration_process_code)) {
            fetchLoginStatus(mainActivity);
        } else {
            // retry if response parsing failed
            if (cachedLoginResponse == null) {
                AlertDialogs.showNoInternetRetryOnlyDialog(mainActivity,
                        () -> {
                            retryEmailValidation(mainActivity);
                        });
            } else {
                AlertDialogs.showEmailValidationAlert(mainActivity, cachedLoginResponse);
            }
        }
    }

    /**
     * OK on a success dialog either shows content or restarts authentication, depending on the
     * flag captured when the dialog was built.
     */
    private void onSuccessAlertDismissed(boolean canShowContents, @NonNull MainActivity mainActivity, @NonNull DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
        if (canShowContents) {
            state = ContentState.SHOW_CONTENT;
            showContent(mainActivity);
        } else {
            mainActivity.startAuthentication();
        }
    }

    private static void logoutFromDialog(@NonNull MainActivity mainActivity, @NonNull DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
        LogoutActivity.start(mainActivity);
    }

    /**
     * Reached from the approval dialog's server-labelled cancel button; it sends the user back
     * through authentication instead of logging out.
     */
    private static void exitOnCancel(@NonNull MainActivity mainActivity, @NonNull DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
        mainActivity.startAuthentication();
    }

    private void onContentAlertOk(@NonNull MainActivity mainActivity, @NonNull DialogInterface dialogInterface, int i) {
        state = ContentState.SHOW_CONTENT;
        showContent(mainActivity);
    }

    /**
     * Runs after a new email code has been requested. On success the code-entry dialog opens; on
     * failure the error dialog's action restarts authentication.
     */
    private void handleSessionResponse(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
        if (response.isSuccess()==true) {
            showLoginRequiredDialog(mainActivity);
        } else {
            response.showErrorWithAction(mainActivity, (alertDialog, whichButton) -> {
                onReturnToMainClicked(alertDialog, whichButton);
            });
        }
    }

    /**
     * The response data is read as a Boolean saying whether a code is already available. If it is
     * true, the code-entry dialog opens directly; otherwise a new code is requested first.
     */
    private void handleUserFetch(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
        if (response.getData() != null && (Boolean) response.getData()) {
            showLoginRequiredDialog(mainActivity);
        } else{
            ApiEndpoints.EmailEndpoints.EmailVerifyEndpoints.requestEmailCode()
                    .enqueue((ApiResponse next) -> {
                        handleSessionResponse(mainActivity, next);
                    });
        }
    }

    /**
     * The unlimited-demo message is shown after content is already on screen, so OK needs no
     * further action.
     */
    private static void onDemoDialogOk(DialogInterface dialogInterface, int i) {

    }

    /**
     * Uses the current MainActivity singleton rather than a captured reference, because a dialog
     * may outlive the activity that opened it.
     */
    private void resetMainActivity() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null || mainActivity.isFinishing()) return;
        mainActivity.startRefreshing();
        mainActivity.startAuthentication();
    }

    private void onReturnToMainClicked(@NonNull DialogInterface dialogInterface, int i) {
        resetMainActivity();
    }

    /**
     * Fetches registration alerts for the approval path; the result goes to
     * handleApprovalResponse.
     */
    private void checkApprovalStatus(@NonNull MainActivity mainActivity) {
        if (mainActivity.isFinishing()) return;
        ApiEndpoints.CentreEndpoints.getRegistrationAlerts()
                .enqueue((ApiResponse response) -> {
                    handleApprovalResponse(mainActivity, response);
                });
    }

    /**
     * Picks the trial source in priority order: a server alert with an end date, then the
     * unlimited-demo flag, then the daysFree count since account setup. Both the server alert and
     * daysFree fall back to the approval dialog once time has run out.
     */
    private void checkTrialStatus(@NonNull MainActivity mainActivity, @NonNull JSONObject alertsResponse) {
        if (mainActivity.isFinishing()) return;
        try {
            JSONObject trialAlertsJsonObject = JsonHelper.getObject(alertsResponse, "registration_alert_success");
            if (trialAlertsJsonObject != null) {
                long now = System.currentTimeMillis();
                long dateMillis = ApiHelper.toMillis(ApiHelper.parseServerDate(trialAlertsJsonObject.getString("enddate")));
                if (now > dateMillis) { // trial period expired
                    showApprovalDialog(mainActivity, alertsResponse);
                } else {
                    trialActive = true;
                    showSuccessDialog(
                            mainActivity,
                            trialAlertsJsonObject.getString("title"),
                            trialAlertsJsonObject.getString("message"),
                            true);
                }
                return;
            }
            if (MallcommApplication.getBooleanRes(R.bool.unlimited_demo)) {
                trialActive = true;
                showUnlimitedDemoMessage(mainActivity);
                return;
            }
            // setupTime is treated as seconds, since it is subtracted from the current time
            // divided by 1000, and that long division drops the milliseconds first. Example:
            // daysFree 14 with setup 302400 s ago gives elapsedDays 3.5, and 14 - 3.5 = 10.5 > 0,
            // so the time-left message is shown.
            long now = SessionManager2.getInstance().getActiveAccount().setupTime;
            // seconds elapsed since setup
            double countDown = System.currentTimeMillis() / 1000 - now;
            double elapsedDays = countDown / 86400d;
            int calc = MallcommApplication.getIntegerRes(R.integer.daysFree);
            if (calc - elapsedDays > 0) { // we have time left to do approval registration
                trialActive = true;
                showTimeLeftMessage(mainActivity, calc, countDown);
            } else {
                showApprovalDialog(mainActivity, alertsResponse);
            }
        } catch (Exception e) {
            // Any failure here, such as a missing key, an unparseable end date or a missing
            // account, is reported and the user is logged out through the application context.
            MallcommApplication.reportException(e);
            LogoutActivity.start(MallcommApplication.getInstance());
        }
    }

    /**
     * Starts loading category data before content is routed into contentFrame. A routing exception
     * is reported and not rethrown, so startUsage has already run by then.
     */
    private void showContent(@NonNull MainActivity mainActivity) {
        Logger.log("STARTING", "showContent()");

        // pre-cache category data
        CategoryManager.getInstance().ensureLoaded();

        mainActivity.startUsage();
        try {
            View transitionContent = mainActivity.findViewById(R.id.contentFrame);
            ContentRouter.getInstance().showContent(mainActivity, transitionContent);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    /**
     * Uses the same alerts endpoint as the approval path, but hands the result to
     * handleLoginResponse.
     */
    private void showEmailValidation(@NonNull MainActivity mainActivity) {
        if (mainActivity.isFinishing()) return;
        ApiEndpoints.CentreEndpoints.getRegistrationAlerts()
                .enqueue((ApiResponse response) -> {
                    handleLoginResponse(mainActivity, response);
                });
    }

    private void showSuccessDialog(@NonNull MainActivity mainActivity, @Nullable String title, @NonNull String message, boolean canShowContents) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(mainActivity.getString(R.string.ok), (dialogInterface, i) -> {
            onSuccessAlertDismissed(canShowContents, mainActivity, dialogInterface, i);
        });
        builder.show();
    }

    /**
     * Stops the refresh indicator so it is not left running behind the policy dialog.
     */
    private void showPrivacyPolicy(@NonNull MainActivity mainActivity) {
        mainActivity.stopRefreshing();

        PolicyActivity.showPolicyDialog(mainActivity, 200, Policy.PolicyType.PrivacyPolicy);
    }

    private void showTermsAndConditions(@NonNull MainActivity mainActivity) {
        mainActivity.stopRefreshing();

        PolicyActivity.showPolicyDialog(mainActivity, 200, Policy.PolicyType.TermsAndConditions);
    }

    /**
     * The dialog cannot be cancelled, so the user must either restart authentication or log out.
     * The title, message and cancel label come from "registration_alert_approval"; if any of them
     * is missing, the exception is reported and no dialog appears.
     */
    private void showApprovalDialog(@NonNull MainActivity mainActivity, @NonNull JSONObject alertsResponse) {
        if (mainActivity.isFinishing()) return;
        // Showing a dialog with message, user can log out
        try {
            JSONObject approvalAlerts = alertsResponse.getJSONObject("registration_alert_approval");
            JSONObject approvalButtons = approvalAlerts.getJSONObject("buttons");

            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(mainActivity);

            builder.setTitle(approvalAlerts.getString("title"));
            builder.setMessage(approvalAlerts.getString("message"));
            builder.setCancelable(false);
            builder.setPositiveButton(approvalButtons.getString("cancel"), (dialogInterface, i) -> {
                exitOnCancel(mainActivity, dialogInterface, i);
            });
            builder.setNegativeButton(MallcommApplication.getStringRes(R.string.action_logout),(dialogInterface, i) -> {
                logoutFromDialog(mainActivity, dialogInterface, i);
            });
            builder.create().show();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    /**
     * calc is the elapsed seconds, and the unit shown is the largest one in which the remaining
     * time is at least 1. Example: initialTime 1 and calc 72000 give 1 - 0.833 days, which is
     * below 1, so hours are used: 24 - 20 = 4, and "4" is shown with the plural hour words.
     */
    private void showTimeLeftMessage(@NonNull MainActivity mainActivity, int initialTime, double calc) {
        if (mainActivity.isFinishing()) return;
        Logger.log("DashboardFragment", "showTimeLeftMessage()");
        String total;
        String value;
        String wordDecl;

        total = mainActivity.getString(R.string.days_left);
        double timeLeft = initialTime;
        timeLeft = timeLeft - calc / 86400d;
        // Exact equality picks the singular only when exactly one unit remains; fractional values
        // above 1 use the plural forms.
        if (timeLeft == 1d) {
            wordDecl = mainActivity.getString(R.string.time_day);
            value = wordDecl;
        } else if (timeLeft > 1) {
            wordDecl = mainActivity.getString(R.string.time_days);
            value = mainActivity.getString(R.string.time_days2);
        } else {
            timeLeft = (initialTime) * 24;
            timeLeft = timeLeft - calc / 3600d;
            if (timeLeft == 1d) {
                wordDecl = mainActivity.getString(R.string.time_hour);
                value = wordDecl;
            } else if (timeLeft > 1) {
                wordDecl = mainActivity.getString(R.string.time_hours);
                value = mainActivity.getString(R.string.time_hours2);
            } else {
                timeLeft = (initialTime) * 24d * 60;
                timeLeft = timeLeft - calc / 60d;
                if (timeLeft == 1d) {
                    wordDecl = mainActivity.getString(R.string.time_minute);
                    value = wordDecl;
                } else if (timeLeft > 1) {
                    wordDecl = mainActivity.getString(R.string.time_minutes);
                    value = mainActivity.getString(R.string.time_minutes2);
                } else {
                    // Below one minute the remaining seconds are shown, which can be zero after
                    // flooring.
                    timeLeft = (initialTime) * 24d * 3600;
                    timeLeft = timeLeft - calc;
                    wordDecl = mainActivity.getString(R.string.time_seconds);
                    value = wordDecl;
                }
            }
        }
        // The template's ?1, ?2 and ?3 are replaced by the floored count, the unit word and its
        // second form.
        total = total.replace("?1", String.valueOf((int) Math.floor(timeLeft)));
        total = total.replace("?2", wordDecl);
        total = total.replace("?3", value);

        Dialog timeLeftAlert = AlertDialogs.showTextDialog(mainActivity, mainActivity.getString(R.string.information), total, false,
                mainActivity.getString(R.string.ok),
                (dialogInterface, i) -> {
                    onContentAlertOk(mainActivity, dialogInterface, i);
                });
        timeLeftAlert.show();
    }

    /**
     * Content is shown before the message, so the dialog sits on top of it. An empty message
     * string resource shows no dialog, and a null dialog is tolerated.
     */
    private void showUnlimitedDemoMessage(@NonNull MainActivity mainActivity) {
        if (mainActivity.isFinishing()) return;
        // show content right away
        state = ContentState.SHOW_CONTENT;
        showContent(mainActivity);

        // show message on top
        String message = mainActivity.getString(R.string.unlimited_demo_message);
        String title = mainActivity.getString(R.string.information);
        if (message.length() > 0) {
            Dialog dialog = AlertDialogs.showTextDialog(mainActivity, title, message, true,
                    mainActivity.getString(R.string.ok),
                    (dialogInterface, i) -> {
                        onDemoDialogOk(dialogInterface, i);
                    });
            if (dialog != null) dialog.show();
        }
    }

    /**
     * Starts from LOGOUT, which stays the result if no centre is set, the user id is not positive
     * or the account is blocked. The remaining checks run in order: privacy policy, terms, email
     * verification, approval (only for non-consumer channels), and finally content.
     */
    private ContentState resolveContentState(@NonNull MainActivity mainActivity) {
        logMessage("canShowContentToUser()");
        ContentState action = ContentState.LOGOUT;

        if (MallcommApplication.isCentreSet()) {
            UserProfile2 userProfile = SessionManager2.getInstance().profile;
            UserProfile userData = SessionManager2.getInstance().activeAccount;
            if (userProfile.userId > 0 && userData.blocked <= 0) {
                if (Policy.needsAcceptance(Policy.PolicyType.PrivacyPolicy)) {
                    // ask user to accept new policies first
                    action = ContentState.SHOW_PRIVACY_POLICY;
                } else if (Policy.needsAcceptance(Policy.PolicyType.TermsAndConditions)) {
                    action = ContentState.SHOW_TERMS_AND_CONDITIONS;
                } else if (userData.emailVerified <= 0) {
                    // ask user to verify email first
                    action = ContentState.SHOW_EMAIL_VALIDATION_ALERT;
                } else if (userData.approved <= 0 && userData.channel.isNonConsumer()==true) {
                    action = ContentState.SHOW_APPROVAL_ALERT;
                } else {
                    action = ContentState.SHOW_CONTENT;
                }
            }
        }

        return action;
    }

    /**
     * Compares seven fields of the snapshot taken in scheduleRefresh with the current account. Any
     * difference restarts the process and returns false; with no current account it logs out
     * instead.
     */
    private boolean verifyUserData(@NonNull UserProfile mOriginalUserData) {
        UserProfile currentUserData = SessionManager2.getInstance().getActiveAccount();
        if (currentUserData == null) {
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                mainActivity.logout();
            }
        } else {
            if (mOriginalUserData.centreId != currentUserData.centreId ||
                    mOriginalUserData.localId != currentUserData.localId ||
                    mOriginalUserData.roleId != currentUserData.roleId ||
                    mOriginalUserData.approved != currentUserData.approved ||
                    mOriginalUserData.approvedBackup != currentUserData.approvedBackup ||
                    mOriginalUserData.blocked != currentUserData.blocked ||
                    mOriginalUserData.emailVerified != currentUserData.emailVerified) {
                // current user data differs from original one
                MallcommApplication.restartProcess();
                return false;
            }
        }
        return true;
    }

    public synchronized static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }

        return instance;
    }

    /**
     * The alerts and plugin-data tasks run only while verifyUserData reports the account
     * unchanged.
     */
    private void refreshAppAlerts(@NonNull UserProfile mOriginalUserData) {
        if (verifyUserData(mOriginalUserData) == true) {
            // force to refresh app alerts
            TaskScheduler.runTaskNow(TaskScheduler.TaskType.AppAlertsTask, MainActivity.getInstance());
            TaskScheduler.runTaskNow(TaskScheduler.TaskType.PluginDataSubmit, null);
        }
    }

    /**
     * Uses the same caching and retry pattern as handleLoginResponse, and the cached alerts then
     * drive checkTrialStatus.
     */
    private void handleApprovalResponse(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
        if (mainActivity.isFinishing()) return;
        if (response.isSuccess()==true) {
            if (response.getObject() != null) {
                cachedLoginResponse = response.getObject();
            }
        }
        // retry if response parsing failed
        if (cachedLoginResponse == null) {
            AlertDialogs.showNoInternetRetryOnlyDialog(mainActivity,
                    () -> {
                        checkApprovalOnRetry(mainActivity);
                    });
        } else {
            checkTrialStatus(mainActivity, cachedLoginResponse);
        }
    }

    /**
     * The eleventh call since the last reset pushes checkCount to 11 and triggers a refresh;
     * onStart shares the same counter.
     */
    public void onResume() {
        ++checkCount;
        if (checkCount > 10) {
            scheduleRefresh();
        }
    }

    public void onStart() {
        ++checkCount;
        if (checkCount > 10) {
            scheduleRefresh();
        }
    }

    /**
     * The account is captured before the auth task runs, so refreshAppAlerts can detect changes
     * the task makes. The counter resets even when no activity is available.
     */
    public void scheduleRefresh() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity!=null && !mainActivity.isFinishing()) {
            UserProfile originalUserData = SessionManager2.getInstance().getActiveAccount();
            mainActivity.runAuthTask(() -> {
                refreshAppAlerts(originalUserData);
            });
        }
        checkCount = 0;
    }

    public void logMessage(String msg) {
        Logger.log("LoginHelper", msg);

    }

    /**
     * state is stored before dispatch; later dialogs set it to SHOW_CONTENT only when content is
     * actually shown.
     */
    public void navigateByContentState(@NonNull MainActivity mainActivity) {
        state = resolveContentState(mainActivity);
        logMessage("action: " + state.name());

        switch (state) {
            case SHOW_CONTENT:
                showContent(mainActivity);
                break;
            case SHOW_PRIVACY_POLICY:
                showPrivacyPolicy(mainActivity);
                break;
            case SHOW_TERMS_AND_CONDITIONS:
                showTermsAndConditions(mainActivity);
                break;
            case SHOW_EMAIL_VALIDATION_ALERT:
                showEmailValidation(mainActivity);
                break;
            case SHOW_APPROVAL_ALERT:
                checkApprovalStatus(mainActivity);
                break;
            case LOGOUT:
                mainActivity.logout();
                break;
        }
    }

    private void fetchLoginStatus(@NonNull MainActivity mainActivity) {
        ApiEndpoints.EmailEndpoints.EmailVerifyEndpoints.isEmailCodeAvailable()
                .enqueue(response -> {
                    handleUserFetch(mainActivity, response);
                });
    }

    /**
     * The code-entry dialog. Each server reply dismisses the progress dialog and passes the
     * response to showErrorWithAction, whose action restarts authentication through
     * resetMainActivity.
     */
    private void showLoginRequiredDialog(@NonNull MainActivity mainActivity) {
        LoginDialog.show(mainActivity, new LoginDialog.Callback() {
            @Override
            public String getEmail() {
                return SessionManager2.getInstance().getProfileEmail();
            }

            @Override
            public int getCodeLength() {
                // Code length passed to the dialog; onCodeEntered receives the code as an int.
                return 6;
            }

            @Override
            public void onCodeEntered(int code) {
                mainActivity.showDefaultProgressDialog();
                ApiEndpoints.EmailEndpoints.EmailVerifyEndpoints.checkEmailCode(code)
                        .enqueue((ApiResponse response) -> handleCodeResponse(mainActivity, response));
            }

            @Override
            public void onEmailChanged(@NonNull String email) {
                mainActivity.showDefaultProgressDialog();
                String originalEmail = getEmail();

                // The same address requests a fresh code. A new address is first updated on the
                // server, and a code is requested only if that update succeeds.
                if (originalEmail.equals(email)) {
                    // request a new email code
                    ApiEndpoints.EmailEndpoints.EmailVerifyEndpoints.requestEmailCode()
                            .enqueue((ApiResponse response) -> handleSameEmail(mainActivity, response));
                } else {
                    // send update email request to server
                    ApiEndpoints.EmailEndpoints.updateEmail(originalEmail, email)
                            .enqueue((ApiResponse response) -> handleEmailUpdate(mainActivity, response));
                }
            }

            @Override
            public void onLogout() {
                LogoutActivity.start(mainActivity);
            }

            private void handleCodeResponse(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
                mainActivity.dismissProgressDialog();
                response.showErrorWithAction(mainActivity, (dialogInterface, i) -> {
                            onLoginAlertOk(dialogInterface, i);
                        });
            }

            private void handleSameEmail(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
                mainActivity.dismissProgressDialog();
                response.showErrorWithAction(mainActivity, (dialogInterface, i) -> {
                            onCodeAlertOk(dialogInterface, i);
                        });
            }

            // Called once the follow-up code request finishes; the dialog shows the email-update
            // response.
            private void handleUpdateResponse(@NonNull MainActivity mainActivity, @NonNull ApiResponse firstResponse, @NonNull ApiResponse secondResponse) {
                mainActivity.dismissProgressDialog();
                firstResponse.showErrorWithAction(mainActivity, (dialogInterface, i) -> {
                            onEmailAlertOk(dialogInterface, i);
                        });
            }

            private void handleEmailUpdate(@NonNull MainActivity mainActivity, @NonNull ApiResponse response) {
                if (response.isSuccess() == true) {
                    // request a new email code
                    ApiEndpoints.EmailEndpoints.EmailVerifyEndpoints.requestEmailCode()
                            .enqueue((ApiResponse secondResponse) -> handleUpdateResponse(mainActivity, response, secondResponse));
                } else {
                    mainActivity.dismissProgressDialog();
                    response.showErrorWithAction(mainActivity, (dialogInterface, i) -> {
                                onUpdateAlertOk(dialogInterface, i);
                            });
                }
            }

            private void onLoginAlertOk(@NonNull DialogInterface dialogInterface, int i) {
                resetMainActivity();
            }

            private void onCodeAlertOk(@NonNull DialogInterface dialogInterface, int i) {
                resetMainActivity();
            }

            private void onEmailAlertOk(@NonNull DialogInterface dialogInterface, int i) {
                resetMainActivity();
            }

            private void onUpdateAlertOk(@NonNull DialogInterface dialogInterface, int i) {
                resetMainActivity();
            }
        });
    }

    /**
     * The next getInstance builds a fresh helper, so the state, cached alerts, trial flag and
     * counter all start over.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Retries repeat the whole alerts request rather than reusing the failed response.
     */
    private void checkApprovalOnRetry(@NonNull MainActivity mainActivity) {
        checkApprovalStatus(mainActivity);
    }

    private void retryEmailValidation(@NonNull MainActivity mainActivity) {
        showEmailValidation(mainActivity);
    }

    public boolean isContentShown() {
        return state == ContentState.SHOW_CONTENT;
    }

    /**
     * Reflects only the last trial decision made by this instance.
     */
    public boolean isTrialActive() { return trialActive; }
}
