package com.fenvaza.mallcomm.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.fenvaza.mallcomm.AppDriver;

import java.util.HashMap;
import java.util.Map;

import api.ApiResponse;
import app.api.ApiEndpoints;
import app.model.response.AccountsResponse;
import network.ResultStatus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The request and answer rules the log in rests on: the request's ids and its encrypted data (ApiHelper.buildApiUrl),
 * and how an answer's status is read (success, 401 login time-out, 403 forbidden, no network).
 */
public class ApiRequestTest extends AppDriver {

    /** The ids come from the stored preferences; extra centreid/localid values replace them; all travels encrypted. */
    @Test
    public void requestCarriesTheStoredIdsEncrypted() throws Exception {
        // These are the stored ids that getApiUrl reads. commit writes them before the URL is
        // built, so the first request already carries them.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
                .putInt("deviceid", 7).putInt("centreid", 1).putInt("localid", 11).putInt("roleid", 2).commit();
        ProfilePreferences.getInstance().setProfileId(3);

        String url = new ApiHelper().getApiUrl("/profiles/get");
        // The prefix is the developer-mode API address set before each test, the server base plus
        // "/uk/api", followed by the path.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/uk/api/profiles/get?data="));
        Uri uri = Uri.parse(url);
        // Only the data parameter travels, and the plain field names do not show in it.
        assertEquals(1, uri.getQueryParameterNames().size());
        assertFalse(uri.getQueryParameter("data").contains("profileid"));
        // The decrypt helper below returns the name-value pairs that were sent, so each id can be
        // checked one by one.
        Map<String, String> sent = decrypt(url);
        assertEquals("7", sent.get("deviceid"));
        assertEquals("3", sent.get("profileid"));
        assertEquals("1", sent.get("centreid"));
        assertEquals("11", sent.get("localid"));
        assertEquals("2", sent.get("roleid"));
        assertEquals("standin-api-key", sent.get("api_key"));
        assertEquals("4.1.33a", sent.get("release"));

        // The value "Harbour & Co" only comes back whole if each pair is URL-encoded before
        // encryption. Otherwise decrypt would split it at its '&'.
        sent = decrypt(new ApiHelper().getApiUrl("locals", "centreid=5", "localid=12", "search=Harbour & Co"));
        assertEquals("5", sent.get("centreid"));
        assertEquals("12", sent.get("localid"));
        assertEquals("Harbour & Co", sent.get("search"));
        // A zero centreid and an empty localid do not replace anything: the stored 1 and 11 are
        // sent instead.
        sent = decrypt(new ApiHelper().getApiUrl("locals", "centreid=0", "localid="));
        assertEquals("1", sent.get("centreid"));
        assertEquals("11", sent.get("localid"));

        // An extra baseURL value replaces the developer-mode API address as the start of the URL.
        String other = new ApiHelper().getApiUrl("pages", "baseURL=http://127.0.0.1:1/x/");
        assertTrue(other, other.startsWith("http://127.0.0.1:1/x/pages?data="));
    }

    /** The answer's status: success with its data, 401 as a login time-out, 403 as forbidden, no answer as a network issue. */
    @Test
    public void answersAreReadByTheirStatus() {
        // A started screen is needed so that showError has an activity in which to open its
        // dialog.
        android.app.Activity screen = start();
        ApiResponse<AccountsResponse> ok = ApiEndpoints.ProfileEndpoints.authenticate(ANN, ANN_PASSWORD).execute();
        assertEquals(ResultStatus.Success, ok.getStatus());
        assertTrue(ok.getData().hasAccounts());
        assertEquals(ANN, ok.getObject().optString("email"));

        ApiResponse<AccountsResponse> wrong = ApiEndpoints.ProfileEndpoints.authenticate(ANN, "Wrong#2024").execute();
        // A wrong password comes back as the 401 case, which is read as a login time-out with no
        // data.
        assertEquals(ResultStatus.LoginTimeOut, wrong.getStatus());
        assertNull(wrong.getData());
        wrong.showError(screen);
        assertTrue(screenTextOf(ShadowDialog.getLatestDialog()).contains("Sorry\nInvalid e-mail or password"));

        ApiResponse<?> expired = ApiEndpoints.getMagicLink("4711", "bad0bad0").execute();
        assertEquals(ResultStatus.Forbidden, expired.getStatus());
        assertTrue(expired.isForbidden() && expired.isHandled());
        assertEquals("The link has expired", expired.getMessage());

        // No server answers at this address, so the request gets no answer and is read as a
        // network issue.
        DebugTracer.getInstance().setApiUrl("http://127.0.0.1:1/uk/api");
        ApiResponse<?> offline = ApiEndpoints.ProfileEndpoints.authenticate(ANN, ANN_PASSWORD).execute();
        assertEquals(ResultStatus.NetworkIssue, offline.getStatus());
        assertTrue(offline.isNetworkError() && offline.hasError());
        offline.showError(screen);
        assertTrue(screenTextOf(ShadowDialog.getLatestDialog()).startsWith("No internet connection"));
    }

    /**
     * Decrypts with the same static encryptor that ApiHelper uses. Each pair is split at its first
     * '=', so a value that contains '=' stays whole.
     */
    private static Map<String, String> decrypt(String url) throws Exception {
        java.lang.reflect.Field field = ApiHelper.class.getDeclaredField("requestSigner");
        field.setAccessible(true);
        AesEncryptor signer = (AesEncryptor) field.get(null);
        Map<String, String> out = new HashMap<>();
        for (String pair : signer.decrypt(Uri.parse(url).getQueryParameter("data")).split("&")) {
            int eq = pair.indexOf('=');
            out.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
        }
        return out;
    }

    /**
     * Reads the latest dialog directly, without AppDriver's check that it is showing. AppDriver's
     * collect is private, so this class has its own copy.
     */
    private static String screenTextOf(android.app.Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
