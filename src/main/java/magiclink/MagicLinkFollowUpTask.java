package magiclink;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.prelogin.splash.SplashActivity;

/**
 * Signs in with a magic link's profile, on the link's account, then opens the main screen; a
 * failed sign-in shows the login error and the prelogin start. The link's screen closes either way.
 */
public class MagicLinkFollowUpTask extends AsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private final MagicLinkData data;

    public MagicLinkFollowUpTask(Activity activity, MagicLinkData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String email = data.profile.optString("email", "");
        return new ApiHelper(activity).loginWithAccounts(email, "",
                activity.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE), data.accountId, data.profile);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success != null && success) {
            MainActivity.start(activity);
        } else {
            Toast.makeText(activity, R.string.invalid_login, Toast.LENGTH_LONG).show();
            SplashActivity.openPrelogin(activity);
        }
        activity.finish();
    }
}
