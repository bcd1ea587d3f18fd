package events;

/**
 * Posted when stored data that pages show (favourites, read states) changes.
 */
public class DataChangeEvent {
}
