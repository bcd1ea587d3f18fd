package app.auth;

/**
 * The options PlaceholderClientFactory accepts before it fails.
 */
final class PlaceholderOptions {
}
