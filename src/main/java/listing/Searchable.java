package listing;

/**
 * A row that the search box and the tag filters can match.
 */
public interface Searchable {
    /**
     * Whether the row matches the search text; null text matches every row.
     */
    boolean matches(String query);

    /**
     * Whether the row carries the tag; a null tag matches every row.
     */
    boolean hasTag(String tag);
}
