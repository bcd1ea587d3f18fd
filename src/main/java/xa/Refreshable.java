package xa;

/**
 * A list row that a search query can match, by its own texts or by extra ones.
 */
public interface Refreshable {
    boolean matchesQuery(String query);

    boolean matchesExtra(String query);
}
