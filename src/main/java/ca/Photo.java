package ca;

/**
 * A cart's title photo. The title view model only holds it in its LiveData; nothing reads a member.
 */
public class Photo {
}
