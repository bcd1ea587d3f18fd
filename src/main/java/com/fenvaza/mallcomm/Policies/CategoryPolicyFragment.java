/*
 * Loads a category's policy into a WebView and lets the user accept it. onCreateView inflates the
 * layout and keeps the WebView. onActivityCreated then reads the title, request code, prompt text,
 * category id and policy id from the host activity's intent and starts the load; without extras it
 * finishes the activity instead. Once a record arrives, showPolicy renders its HTML and reveals
 * the accept bar. Accepting submits the stored record, and success reports RESULT_OK through the
 * static callback and through setResult. A failed load or submit offers retry or cancel, and
 * cancel closes the host activity.
 */
package com.fenvaza.mallcomm.Policies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.PolicyRecord;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import network.ResultStatus;

public class CategoryPolicyFragment extends Fragment {

    /**
     * Copied from the intent extras; it is the key under which CategoryPolicyActivity holds the
     * caller's callback.
     */
    int requestCode;
    int categoryId;
    int policyId;
    /**
     * Set only by showPolicy and sent by submitAcceptance. The accept button is wired in
     * showPolicy, so a record is present before acceptance can be tapped.
     */
    PolicyRecord policyRecord;
    /**
     * Overwritten from the extras, where a missing key yields null.
     */
    String snackbarText = "";
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void loadPolicy() {
        // The dialog stays up until onPolicyFetched dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.please_wait), getString(R.string.fetching_data));
        // A null record is treated by onPolicyFetched as a failed load.
        PolicyRequests.loadPolicy(categoryId, policyId, (PolicyRecord policyRecord) -> onPolicyFetched(progressDialog, policyRecord) );
    }

    private void onPolicyFetched(ProgressDialog progressDialog, PolicyRecord model) {
        progressDialog.dismiss();

        if (model != null) {
            showPolicy(model);
        } else {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                // Retry calls loadPolicy again, which shows a fresh progress dialog.
                AlertDialogs.showNoInternetCancelRetryDialog(fragmentActivity, new AlertDialogs.CancelRetryListener() {
                    @Override
                    public void onCancel() {
                        Activity activity = getActivity();
                        if (activity != null) activity.finish();
                    }

                    @Override
                    public void onRetry() {
                        loadPolicy();
                    }
                });
            }
        }
    }

    public void submitAcceptance() {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.please_wait), getString(R.string.fetching_data));
        // The record passed back to the callback is not used by onAcceptResponse; only the status
        // decides the outcome.
        PolicyRequests.submitAcceptance(policyRecord, (PolicyRecord vmodel, ResultStatus status) -> onAcceptResponse(progressDialog, vmodel, status) );
    }

    private void onAcceptResponse(ProgressDialog progressDialog, PolicyRecord vmodel, ResultStatus status) {
        // On success the result is delivered and the activity finished before the dialog is
        // dismissed. On failure the dialog is dismissed first so the retry prompt is not hidden
        // behind it.
        if (status == ResultStatus.Success) {
            finishWithResult(Activity.RESULT_OK);
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                AlertDialogs.showNoInternetCancelRetryDialog(fragmentActivity, new AlertDialogs.CancelRetryListener() {
                    @Override
                    public void onCancel() {
                        Activity activity = getActivity();
                        if (activity != null) activity.finish();
                    }

                    @Override
                    public void onRetry() {
                        submitAcceptance();
                    }
                });
            }
        }
    }

    private void onAcceptClicked(View v) {
        submitAcceptance();
    }

    /**
     * The accept views are looked up in the activity, so they belong to the activity's layout
     * rather than this fragment's view. Without an attached activity nothing is shown or stored.
     */
    public void showPolicy(PolicyRecord model) {
        Activity activity = getActivity();
        if (activity != null) {
            policyRecord = model;
            // The HTML is rendered with no base URL or history URL, decoded as UTF-8.
            webView.loadDataWithBaseURL(null, model.text, "text/html", "UTF-8", null);
            ViewGroup acceptGroup = activity.findViewById(R.id.policy_accept_group);
            TextView acceptText= acceptGroup.findViewById(R.id.policy_accept_text);
            Button acceptButton = acceptGroup.findViewById(R.id.policy_accept_button);
            acceptText.setText(snackbarText);

            // DeviceUtils.useGenericLabels chooses between a plain OK label and the accept label.
            acceptButton.setText((DeviceUtils.useGenericLabels() ? R.string.ok : R.string.action_accept));
            acceptButton.setOnClickListener((View v) -> onAcceptClicked(v));
            // The accept bar becomes visible only after a policy has loaded.
            acceptGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * deliverResult runs before setResult and finish, so a registered callback gets the status
     * before the caller's onActivityResult.
     */
    public void finishWithResult(int result) {
        Activity activity = getActivity();
        if (null != activity) {
            CategoryPolicyActivity.deliverResult(requestCode, result);
            activity.setResult(result);
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            final Intent intent = activity.getIntent();
            if (intent != null) {
                final Bundle data = intent.getExtras();
                if (data != null) {

                    String title = data.getString("title", "");
                    Toolbar toolbar = activity.findViewById(R.id.toolbar);
                    toolbar.setTitle(title);
                    activity.setTitle(title);

                    // Missing ids and the missing request code default to 0.
                    requestCode = data.getInt("requestCode", 0);
                    String snackbarText = data.getString("snackbarText", null);
                    this.snackbarText = snackbarText;

                    categoryId = data.getInt("categoryId", 0);
                    policyId = data.getInt("policyId", 0);

                    loadPolicy();

                    // Returning keeps the activity open; falling through to finish means the
                    // intent carried no extras.
                    return;
                }
            }
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.policy_fragment, container, false);
        webView = view.findViewById(R.id.policy_webview);

        return view;
    }
}
