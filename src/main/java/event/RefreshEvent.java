package event;

/**
 * Asks the screen on top of a tab to load its content again.
 */
public class RefreshEvent {
}
