/*
 * Repeat frequency of a schedule, named by its lowercase text form.
 */
package schedule;

public enum Frequency {
    single,
    daily,
    weekly;

    /**
     * Any unrecognised text maps to single, and a null argument throws NullPointerException from
     * the string switch.
     */
    public static Frequency fromString(String freq) {
        switch (freq) {
            case "single":
            default:
                return single;
            case "daily":
                return daily;
            case "weekly":
                return weekly;
        }
    }
}
