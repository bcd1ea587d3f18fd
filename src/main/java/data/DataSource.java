package data;

/**
 * Where a feed item may come from: DEFAULT asks the server, REMOTE_OFFLINE takes the copy kept
 * from an earlier answer and asks the server only without one, OFFLINE takes only the kept copy.
 */
public enum DataSource {
    DEFAULT,
    REMOTE_OFFLINE,
    OFFLINE;

    /**
     * Whether the server may be asked, when nothing is kept (noKeptCopy) or something is.
     */
    public boolean allowsRemote(boolean noKeptCopy) {
        return this == DEFAULT || (this == REMOTE_OFFLINE && noKeptCopy);
    }
}
