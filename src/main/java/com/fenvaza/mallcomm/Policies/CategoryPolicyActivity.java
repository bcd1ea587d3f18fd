/*
 * Hosts the category policy screen and keeps a static registry of result callbacks keyed by
 * request code. A caller registers a callback through launchForResult and learns the acceptance
 * outcome when deliverResult is called with the same code. Access to the registry is synchronized
 * on the map itself, because registration and delivery may come from different activity instances.
 */
package com.fenvaza.mallcomm.Policies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.resources2.BaseActivity;
import app.model.Category;

public class CategoryPolicyActivity extends BaseActivity {

    public interface ResultCallback {
        void onResult(int requestCode, int status);
    }

    // pending result callbacks, keyed by request code
    private static final SparseArray<ResultCallback> policyCallbacks = new SparseArray<>();
    /**
     * Invokes the callback registered for requestCode and then removes it, so each registration
     * fires at most once. Unknown codes are ignored. If the callback throws, removal is skipped
     * and the exception is reported.
     */
    public static void deliverResult(int requestCode, int status) {
        try {
            synchronized(policyCallbacks) {
                ResultCallback callback = policyCallbacks.get(requestCode);
                if (null != callback) {
                    callback.onResult(requestCode, status);
                    policyCallbacks.remove(requestCode);
                }
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    /**
     * Registering again with a request code that is already in use replaces the earlier callback.
     * The extras carry the title, the prompt text and the ids that the fragment reads.
     */
    public static void launchForResult(Activity activity, Category category, int requestCode, ResultCallback resultCallback) {
        Intent intent = new Intent(activity, CategoryPolicyActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("title", category.name);
        intent.putExtra("snackbarText", MallcommApplication.getStringRes(R.string.terms_happy_to_continue));
        intent.putExtra("categoryId", category.id);
        intent.putExtra("policyId", category.getPolicyId());

        // The callback is stored before the activity starts, so it is in place by the time a
        // result can be delivered.
        synchronized(policyCallbacks) {
            policyCallbacks.put(requestCode, resultCallback);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.policy_category_activity);
    }



}
