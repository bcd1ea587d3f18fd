package app.auth;

/**
 * Extra sign-in scopes that AuthOptions is given and does not keep.
 */
public class AuthExtras {
}
