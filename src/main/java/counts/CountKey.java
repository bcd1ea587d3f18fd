package counts;

/**
 * Which badge count a view shows: a category's own new items (Main), or those of the category and
 * all its subcategories (SubDashboard).
 */
public enum CountKey {
    Main,
    SubDashboard;

    public static CountKey of(boolean subDashboard) {
        return subDashboard ? SubDashboard : Main;
    }
}
