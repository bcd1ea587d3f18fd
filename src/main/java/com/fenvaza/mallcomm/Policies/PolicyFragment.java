/*
 * Shows one policy in a WebView and, when asked, lets the user accept it before the hosting
 * activity closes with result code 1. The intent decides the path: a positive policyId takes a
 * one-time text from Policy.pendingTexts. Otherwise FetchPolicyTask loads the policy on a
 * background thread behind a progress dialog. The accept button calls acceptPolicy, which either
 * finishes at once or, if setPolicyAccepted was set, runs AcceptPolicyTask to submit acceptance
 * first. Both tasks offer a cancel or retry dialog on failure, where cancel goes back and retry
 * starts a fresh task.
 */
package com.fenvaza.mallcomm.Policies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MainActivity;

import payload.ParcelablePayload;
import network.ResultStatus;

public class PolicyFragment extends Fragment {

    /**
     * Set in onCreateView, which runs before onViewCreated uses it.
     */
    WebView webView;
    Policy policy = null;
    /**
     * Taken from setPolicyAccepted; decides whether pressing accept submits to the server or only
     * closes.
     */
    boolean acceptRequested = false;
    /**
     * Never null after onViewCreated. A missing extra becomes an empty payload that is passed to
     * loadFromServer.
     */
    ParcelablePayload profileAccountIds = new ParcelablePayload();

    /**
     * Puts the type's title on both the toolbar and the activity and returns it; policy must
     * already be set.
     */
    public String updateTitle() {
        final String title = policy.getType().getTitle();
        Activity activity = getActivity();
        if (activity != null) {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            toolbar.setTitle(title);
            activity.setTitle(title);

        }
        return title;
    }

    /**
     * Reads the intent extras once the view exists. A policyId above 0 takes its text from
     * Policy.pendingTexts with no network call. A missing or zero policyId fetches the policy by
     * type. Any path that leaves policy null closes the activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            Intent i = activity.getIntent();
            if (i != null) {
                Bundle b = i.getExtras();

                if (b != null) {
                    final String snackbarText = b.getString("snackbarText", null);
                    final int requestCode = b.getInt("requestCode", 0);
                    final Policy.PolicyType policyType = (Policy.PolicyType) b.getSerializable("policyType");
                    final int policyId = b.getInt("policyId", 0);
                    acceptRequested = b.getBoolean("setPolicyAccepted", false);
                    profileAccountIds = b.getParcelable("profileAccountIds");
                    if (profileAccountIds == null) profileAccountIds = new ParcelablePayload();
                    if (policyType != null) {
                        if (policyId > 0) {
                            // Taking the text and removing it under the map's lock makes it
                            // one-time: a second open with the same id finds nothing, leaves
                            // policy null and closes the activity.
                            synchronized (Policy.pendingTexts) {
                                if (Policy.pendingTexts.containsKey(policyId)) {
                                    policy = new Policy(policyType, policyId, Policy.pendingTexts.get(policyId));
                                    Policy.pendingTexts.remove(policyId);
                                    updateTitle();

                                    webView.loadDataWithBaseURL(null,policy.getText(), "text/html", "utf-8", null);
                                    // The accept panel appears only when a positive requestCode
                                    // was passed, and snackbarText replaces its text only when
                                    // given.
                                    if (requestCode > 0) {
                                        ViewGroup acceptPanel = activity.findViewById(R.id.policy_accept_group);
                                        TextView acceptTextView = acceptPanel.findViewById(R.id.policy_accept_text);
                                        Button acceptButton = acceptPanel.findViewById(R.id.policy_accept_button);
                                        if (snackbarText != null) {
                                            acceptTextView.setText(snackbarText);
                                        }
                                        // Tablets show OK and other devices show Accept; both call
                                        // acceptPolicy.
                                        acceptButton.setText(DeviceUtils.isTablet() ? R.string.ok : R.string.action_accept);
                                        acceptButton.setOnClickListener(this::onAcceptClicked);
                                        acceptPanel.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // Only the type is set here; loadFromServer fills id and text in the
                            // background.
                            policy = new Policy(policyType);
                            updateTitle();
                            new FetchPolicyTask(snackbarText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
            // Also reached when the extras, the type or the pending text are missing.
            if (policy == null) {
                activity.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.policy_fragment, container, false);

        webView = (WebView) rootView.findViewById(R.id.policy_webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        return rootView;
    }

    private void onAcceptClicked(View view) {
        acceptPolicy();
    }

    /**
     * Loads the policy through loadFromServer off the main thread. acceptText also decides the
     * accept panel: null keeps it hidden.
     */
    private class FetchPolicyTask extends AsyncTask<String, Void, ResultStatus> {
        ProgressDialog dialog;
        String acceptText;

        public FetchPolicyTask(String acceptText) {
            this.acceptText = acceptText;
        }

        @Override
        protected void onPostExecute(ResultStatus resultStatus) {

            Activity activity = getActivity();
            // The dialog is dismissed only while the activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
            if (resultStatus == ResultStatus.Success) {
                webView.loadDataWithBaseURL(null, policy.getText(), "text/html", "UTF-8", null);
                if (acceptText != null && activity != null) {
                    ViewGroup acceptPanel = activity.findViewById(R.id.policy_accept_group);
                    TextView acceptTextView = acceptPanel.findViewById(R.id.policy_accept_text);
                    Button acceptButton = acceptPanel.findViewById(R.id.policy_accept_button);
                    acceptTextView.setText(acceptText);
                    acceptButton.setText(DeviceUtils.isTablet() ? R.string.ok: R.string.action_accept);
                    acceptButton.setOnClickListener(this::onAcceptClicked);
                    acceptPanel.setVisibility(View.VISIBLE);
                }
            } else {
                // Retry passes the same acceptText, so the panel behaves as it would have on the
                // first try.
                AlertDialogs.showNoInternetCancelRetryDialog(getActivity(), new AlertDialogs.CancelRetryListener() {
                    @Override
                    public void onCancel() {
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onRetry() {
                        new FetchPolicyTask(acceptText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        }

        private void onAcceptClicked(View view) {
            acceptPolicy();
        }

        @Override
        protected ResultStatus doInBackground(String... params) {
            return policy.loadFromServer(getContext(), profileAccountIds);
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getContext(), getString(R.string.please_wait), getString(R.string.fetching_data));
        }
    }

    /**
     * Submits acceptance through Policy.accept off the main thread.
     */
    private class AcceptPolicyTask extends AsyncTask<String, Void, ResultStatus> {
        ProgressDialog dialog;

        @Override
        protected void onPostExecute(ResultStatus resultStatus) {
            dialog.dismiss();
            if (resultStatus == ResultStatus.Success) {
                // On success the activity closes with result 1, then MainActivity, if an instance
                // exists, is asked to request permissions.
                finishWithResult();
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.requestPermissions();
                }
            } else {
                AlertDialogs.showNoInternetCancelRetryDialog(getActivity(), new AlertDialogs.CancelRetryListener() {
                    @Override
                    public void onCancel() {
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onRetry() {
                        new AcceptPolicyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        }

        @Override
        protected ResultStatus doInBackground(String... params) {
            return policy.accept(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getContext(), policy.getType().getTitle(), getString(R.string.please_wait));
        }
    }

    /**
     * Without acceptRequested a press only closes with result 1 and nothing is sent.
     */
    public void acceptPolicy() {
        if (acceptRequested) {
            new AcceptPolicyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            finishWithResult();
        }
    }

    public void finishWithResult() {
        Activity activity = getActivity();
        if (activity != null) {
            // Result code 1 is set both on a plain close and on the close after a successful
            // submission.
            activity.setResult(1);
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
