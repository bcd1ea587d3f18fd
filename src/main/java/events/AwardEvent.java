package events;

/**
 * Posted when awards change, so the screens that list them load again.
 */
public class AwardEvent {
}
