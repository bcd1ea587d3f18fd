/*
 * Runs category policy requests on AsyncTask threads and hands each outcome to a callback on the
 * main thread. submitAcceptance sends an acceptance and maps any exception to Unknown. loadPolicy
 * reads the local PolicyRecord store first and fetches and saves the policy only on a miss. When
 * neither source yields a record, it passes null to the callback.
 */
package com.fenvaza.mallcomm.Policies;

import android.os.AsyncTask;

import com.fenvaza.mallcomm.DataBaseWithORM.PolicyRecord;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

import app.api.ApiEndpoints.PolicyEndpoints;
import api.ApiResponse;
import network.ResultStatus;

public class PolicyRequests {

    public interface PolicyAcceptCallback {
        void onAccepted(PolicyRecord record, ResultStatus result);
    }

    public interface PolicyLoadCallback {
        void onLoaded(PolicyRecord record);
    }

    public static void submitAcceptance(PolicyRecord record, PolicyAcceptCallback callback) {
        new AsyncTask<Void, Void, ResultStatus>() {
            @Override
            protected ResultStatus doInBackground(Void... voids) {
                try {
                    // Passes on the server status as it is; no local state changes here.
                    return PolicyEndpoints.acceptCategoryPolicy(record.categoryId, record.policyId).execute().getStatus();
                } catch (Exception ex) {
                    MallcommApplication.reportException(ex);
                    return ResultStatus.Unknown;
                }
            }

            @Override
            protected void onPostExecute(ResultStatus status) {
                callback.onAccepted(record, status);
            }
        }.execute();
    }

    public static void loadPolicy(final int categoryId, final int policyId, final PolicyLoadCallback callback) {
        new AsyncTask<Void, Void, PolicyRecord>() {
            @Override
            protected PolicyRecord doInBackground(Void... voids) {
                PolicyRecord policyRecord = null;

                try {
                    // A failed local lookup is reported and then treated as a miss.
                    policyRecord = PolicyRecord.find(categoryId, policyId);
                } catch (Exception ex) {
                    MallcommApplication.reportException(ex);
                }

                // Not stored locally yet: fetch it and store it
                if (policyRecord == null) {
                    try {
                        ApiResponse response = PolicyEndpoints.getCategoryPolicy(categoryId, policyId).execute();
                        if (response.isSuccess()) {
                            JSONObject jsonObject = response.getObject();
                            // The record takes categoryId and policyId from the arguments and only
                            // its text from the answer. It is saved only when the answer has both
                            // id and policy.
                            if (jsonObject != null && jsonObject.has("id") && jsonObject.has("policy")) {
                                policyRecord = new PolicyRecord();
                                policyRecord.categoryId = categoryId;
                                policyRecord.policyId = policyId;
                                policyRecord.text = jsonObject.getString("policy");
                                PolicyRecord.save(policyRecord);
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure here leaves the record null for the callback.
                        ex.printStackTrace();
                    }
                }

                return policyRecord;
            }

            @Override
            protected void onPostExecute(PolicyRecord record) {
                callback.onLoaded(record);
            }
        }.execute();
    }
}
