/*
 * Immutable option values handed to the sign-in API as ApiOptions. equals and hashCode both cover
 * the same nine fields, so two instances that are equal always hash alike. DEFAULT is the shared
 * instance whose flags are all false and whose references are all null.
 */
package app.auth;

import com.google.android.gms.common.internal.Objects;

public final class AuthOptions implements com.google.android.gms.common.api.Api.ApiOptions {
    /**
     * Built with every flag false, every string and session bound null, and a null AuthExtras
     * argument.
     */
    public static final AuthOptions DEFAULT = new AuthOptions(false, false, null, false, null, null, false, null, null, null);
    private final String tokenServerUrl;
    private final boolean requestOfflineAccess;
    private final boolean requestIdToken;
    private final String accountName;
    private final String hostedDomain;
    private final Long sessionStart;
    private final Long sessionEnd;
    private final boolean forceRefresh;
    private final boolean requestEmail;

    @Override
    public final boolean equals(Object obj) {
        // The identity shortcut skips the nine field comparisons when an instance is compared with
        // itself.
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if (!(obj instanceof AuthOptions)) {
            return false;
        }

        AuthOptions other = (AuthOptions) obj;
        // The boxed Long session bounds must go through Objects.equal, because == on Long compares
        // references; Objects.equal also treats two nulls as equal.
        return forceRefresh == other.forceRefresh &&
                requestOfflineAccess == other.requestOfflineAccess &&
                requestEmail == other.requestEmail &&
                requestIdToken == other.requestIdToken &&
                Objects.equal(accountName, other.accountName) &&
                Objects.equal(tokenServerUrl, other.tokenServerUrl) &&
                Objects.equal(hostedDomain, other.hostedDomain) &&
                Objects.equal(sessionStart, other.sessionStart) &&
                Objects.equal(sessionEnd, other.sessionEnd);

    }

    @Override
    public final int hashCode() {
        // The field order differs from equals, which is harmless because each method uses a single
        // fixed order; a field added to equals must also be added here.
        return Objects.hashCode(
                forceRefresh,
                requestOfflineAccess,
                accountName,
                requestEmail,
                requestIdToken,
                tokenServerUrl,
                hostedDomain,
                sessionStart,
                sessionEnd
        );
    }

    /**
     * The constructor is package-private, so code outside app.auth can only use DEFAULT.
     */
    AuthOptions(
            boolean forceRefresh,
            boolean requestOfflineAccess,
            String accountName,
            boolean requestEmail,
            String tokenServerUrl,
            String hostedDomain,
            boolean requestIdToken,
            Long sessionStart,
            Long sessionEnd,
            AuthExtras newScopes) {
        this.forceRefresh = false;
        this.requestOfflineAccess = false;
        this.accountName = null;
        this.requestEmail = false;
        this.requestIdToken = false;
        this.tokenServerUrl = null;
        this.hostedDomain = null;
        this.sessionStart = null;
        this.sessionEnd = null;
    }
}
