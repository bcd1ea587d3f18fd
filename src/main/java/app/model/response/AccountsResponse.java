/*
 * Parses an accounts response into a centre profile and a list of accounts. On failure or a
 * missing object, centre is a default UserProfile2 and accounts is null.
 */
package app.model.response;

import app.model.UserProfile;
import app.model.UserProfile2;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.List;

import api.ApiResponse;

public class AccountsResponse {

    public final UserProfile2 centre;
    public final List<UserProfile> accounts;

    public AccountsResponse(ApiResponse<AccountsResponse> obj) {
        if (obj.isSuccess() && obj.getObject() != null) {
            centre = new UserProfile2(obj);
            accounts = UserProfile.parseList(JsonHelper.getArray(obj.getObject(), "accounts"));
        } else {
            centre = new UserProfile2();
            accounts = null;
        }
    }

    public boolean hasAccounts() {
        // False when accounts is null after a failed response, as well as when the list is empty.
        return accounts != null && accounts.size() > 0;
    }

    public boolean hasCentre() {
        // centre is assigned in both constructor branches, so only its userId decides the result.
        return centre.userId > 0;
    }
}
