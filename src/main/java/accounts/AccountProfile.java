package accounts;

import app.model.UserProfile;
import app.model.UserProfile2;

/**
 * Who is using the app now: the signed-in profile's id and its active account's centre, local and
 * role. Favourites and read states are kept per profile id; categories per local and role.
 */
public class AccountProfile {
    public final int id;
    public final int centreId;
    public final int localId;
    public final int roleId;

    public AccountProfile(UserProfile2 profile, UserProfile account) {
        this.id = profile != null ? profile.userId : 0;
        this.centreId = account != null ? account.centreId : 0;
        this.localId = account != null ? account.localId : 0;
        this.roleId = account != null ? account.roleId : 0;
    }

    @Override
    public String toString() {
        return "profile " + id + ", centre " + centreId + ", local " + localId + ", role " + roleId;
    }
}
